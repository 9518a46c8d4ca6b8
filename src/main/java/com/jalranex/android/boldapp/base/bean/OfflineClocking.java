/*
 * Immutable record of a clocking held for later sending: terminal id, position with accuracy,
 * notes, type id and date string. BaseActivity reads it back when relaunching the send service.
 */
package com.jalranex.android.boldapp.base.bean;

public class OfflineClocking {

    private final String idTerm;

    private final double lat;

    private final double lon;

    private final float acc;

    private final String notes;

    private final int idType;

    private final String date;

    public OfflineClocking(String idTerm, double lat, double lon, float acc, String notes,
                           int idType, String date) {
        this.idTerm = idTerm;
        this.lat = lat;
        this.lon = lon;
        this.acc = acc;
        this.notes = notes;
        this.idType = idType;
        this.date = date;
    }

    public String getIdTerm() {
        return idTerm;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public float getAcc() {
        return acc;
    }

    public String getNotes() {
        return notes;
    }

    public int getIdType() {
        return idType;
    }

    public String getDate() {
        return date;
    }

    /**
     * Equality and hashing use only the date, so two clockings with the same date string match
     * whatever their other fields hold. The date must be non-null for both methods.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && getClass() == obj.getClass() &&
                ((OfflineClocking) obj).date.equals(this.date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }
}
