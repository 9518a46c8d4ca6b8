package com.jalranex.boldapp.api.bean.clockings;

import java.util.ArrayList;

/**
 * Named subclass keeps the Clocking element type visible through reflection.
 */
public class ClockingList extends ArrayList<Clocking> {
}
