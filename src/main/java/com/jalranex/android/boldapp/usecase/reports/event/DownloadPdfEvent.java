/*
 * Event reporting a PDF report download's result through a code set at construction.
 */
package com.jalranex.android.boldapp.usecase.reports.event;

import com.jalranex.android.boldapp.base.event.IntentServiceEvent;

public class DownloadPdfEvent extends IntentServiceEvent {
  public int code;

  public DownloadPdfEvent(int code) {
    this.code = code;
  }
}
