/*
 * Receives changes to origin and destiny dates, each as year, month and day.
 */
package com.jalranex.android.boldapp.usecase.exchanges.interfaces;

public interface DateChangedListener {

    void onOriginDateChanged(int year, int month, int day);

    void onDestinyDateChanged(int year, int month, int day);

}
