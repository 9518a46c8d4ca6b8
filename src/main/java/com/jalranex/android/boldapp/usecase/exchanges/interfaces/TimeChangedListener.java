/*
 * Receives changes to origin and destiny start and finish times, each given as an hour and a
 * minute.
 */
package com.jalranex.android.boldapp.usecase.exchanges.interfaces;

public interface TimeChangedListener {

    void onOriginStartTimeChanged(int hour, int min);

    void onOriginFinishTimeChanged(int hour, int min);

    void onDestinyStartTmeChanged(int hour, int min);

    void onDestinyFinishTmeChanged(int hour, int min);

}
