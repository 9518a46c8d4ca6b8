/*
 * Gives a yes-or-no answer from a permission's assign type and a start and end date. The
 * constructor and update store all three values, and mustShowFullDaySwitch reads the stored values
 * on each call, so update has to run before asking again after any of them changes.
 */
package com.jalranex.android.boldapp.usecase.permission.utils;

import com.jalranex.boldapp.api.bean.permission.AvailablePermission;
import com.jalranex.boldapp.api.util.DateUtils;

import org.joda.time.DateTime;

public class PermissionsUtils
{

    private AvailablePermission     permission;
    private DateTime                startDate;
    private DateTime                endDate;

    public PermissionsUtils(AvailablePermission permission, DateTime startDate, DateTime endDate)
    {
        this.permission = permission;
        this.startDate = startDate;
        this.endDate = endDate;

    }

    public void update(AvailablePermission permission, DateTime startDate, DateTime endDate)
    {
        this.permission = permission;
        this.startDate = startDate;
        this.endDate = endDate;

    }

    /**
     * A permission needs a full day assign or a time assign?
     *
     * @return true if must show the full day switch, false otherwise.
     */
    public boolean mustShowFullDaySwitch()
    {
        // Assign type 1 always gives false and type 0 gives true only when both dates fall on the
        // same day; every other type value gives true. DateUtils decides what counts as the same
        // day.
        if (permission.getAssignType() == 1)
            return false;
        if (permission.getAssignType() == 0)
            return DateUtils.isSameDayDates(startDate, endDate);

        return true;
    }

}
