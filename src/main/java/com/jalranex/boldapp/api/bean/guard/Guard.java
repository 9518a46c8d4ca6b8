/*
 * Holds one guard entry read from JSON: its start and end as strings, the worker, the need and
 * calendar text, hiring data, a color, its groups and a localizable flag. Jackson fills it through
 * the no-arg constructor and the setters and skips unknown keys, while the full constructor serves
 * code that builds entries directly. compareTo parses from with Joda-Time on every call, so
 * sorting a GuardList orders entries by their start instant.
 */
package com.jalranex.boldapp.api.bean.guard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.joda.time.DateTime;

/**
 * Keys in the JSON that have no matching property are dropped instead of making deserialization
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Guard implements Comparable<Guard>{

    /**
     * Start of the entry as text; compareTo parses it with Joda-Time, so it must be in a form the
     * DateTime constructor accepts, such as ISO 8601.
     */
    private String from;
    private String to;
    private String worker;
    private int idWorker;
    private String need;
    private String textCalendar;
    private int idHire;
    /**
     * Kept as a String, so comparing it with the int constants in HiringStatus needs a parse
     * first.
     */
    private String hiringStatus;  //0:no info asociated, 1:ready to apply, 2:joined as candidate, 3:rejected, 4:guard assigned
    private String color;
    private GroupList group;
    private String localizable;

    public Guard() {
    }

    public Guard(String from, String to, String worker, int idWorker, String need, String textCalendar, int idHire, String hiringStatus, String color, GroupList group, String localizable) {
        this.from = from;
        this.to = to;
        this.worker = worker;
        this.idWorker = idWorker;
        this.need = need;
        this.textCalendar = textCalendar;
        this.idHire = idHire;
        this.hiringStatus = hiringStatus;
        this.color = color;
        this.group = group;
        this.localizable = localizable;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public int getIdWorker() {
        return idWorker;
    }

    public void setIdWorker(int idWorker) {
        this.idWorker = idWorker;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getTextCalendar() {
        return textCalendar;
    }

    public void setTextCalendar(String textCalendar) {
        this.textCalendar = textCalendar;
    }

    public int getIdHire() {
        return idHire;
    }

    public void setIdHire(int idHire) {
        this.idHire = idHire;
    }

    public String getHiringStatus() {
        return hiringStatus;
    }

    public void setHiringStatus(String hiringStatus) {
        this.hiringStatus = hiringStatus;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public GroupList getGroup() {
        return group;
    }

    public void setGroup(GroupList group) {
        this.group = group;
    }

    public String getLocalizable() {
        return localizable;
    }

    public void setLocalizable(String localizable) {
        this.localizable = localizable;
    }

    /**
     * True only for the exact string "1"; values such as "01", " 1" or "true" give false.
     */
    public boolean isLocalizable(){
        if (localizable.equals("1"))
            return true;

        return false;
    }

    /**
     * Orders by the instant parsed from from: an earlier start returns -1, a later one 1, and
     * equal instants 0, so a stable sort such as Collections.sort keeps equal entries in list
     * order. Texts with different offsets that denote the same instant compare equal.
     */
    @Override
    public int compareTo(Guard another) {
        // Both values are parsed anew on each call, and text Joda-Time cannot parse throws
        // IllegalArgumentException out of the sort.
        DateTime thisDt = new DateTime(from);
        DateTime anotherDt = new DateTime(another.from);

        if (thisDt.isAfter(anotherDt)){
            return 1;
        }else if (thisDt.isBefore(anotherDt)){
            return -1;
        }
        return 0;
    }
}
