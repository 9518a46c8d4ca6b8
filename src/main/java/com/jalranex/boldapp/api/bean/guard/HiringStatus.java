package com.jalranex.boldapp.api.bean.guard;

/**
 * These are ints, while Guard.hiringStatus stores them as strings.
 */
public class HiringStatus {
    /*  define possible values to be used in Guard asociated to a given task */
    public static final int NO_INFO_ASOCIATED=0;
    public static final int READY_TO_APPLY=1;
    public static final int JOINED_AS_CANDIDATE=2;
    public static final int REJECTED=3;
    public static final int GUARD_ASSIGNED=4;
}
