/*
 * Named ArrayList of offline clockings that adds no behaviour of its own.
 */
package com.jalranex.android.boldapp.base.bean;

import java.util.ArrayList;

public class OfflineClockingList  extends ArrayList<OfflineClocking> {

}
