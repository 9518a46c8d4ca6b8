package com.jalranex.boldapp.api.bean.clockings;

import java.util.ArrayList;

/**
 * Named subclass keeps the ClockingOption element type visible through reflection, for Jackson
 * and for Gson.
 */
public class ClockingOptionList extends ArrayList<ClockingOption> {
}
