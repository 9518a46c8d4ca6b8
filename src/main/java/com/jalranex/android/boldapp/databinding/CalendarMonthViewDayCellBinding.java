/*
 * Holds the four text views of one calendar month day cell (a counter, the day number and two
 * event lines) under a RelativeLayout root. bind looks up the four children in a fixed order and
 * builds the holder only when all are present. The inflate overloads inflate
 * calendar_month_view_day_cell and route the new root through bind. All references are final, so a
 * binding stays tied to the view tree it was built from.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class CalendarMonthViewDayCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDayCellCounter;

  @NonNull
  public final TextView tvDayCellDayNumber;

  @NonNull
  public final TextView tvDayCellEvent1;

  @NonNull
  public final TextView tvDayCellEvent2;

  private CalendarMonthViewDayCellBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvDayCellCounter, @NonNull TextView tvDayCellDayNumber,
      @NonNull TextView tvDayCellEvent1, @NonNull TextView tvDayCellEvent2) {
    this.rootView = rootView;
    this.tvDayCellCounter = tvDayCellCounter;
    this.tvDayCellDayNumber = tvDayCellDayNumber;
    this.tvDayCellEvent1 = tvDayCellEvent1;
    this.tvDayCellEvent2 = tvDayCellEvent2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarMonthViewDayCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarMonthViewDayCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent, as passed by the one-argument overload, inflates the cell with no layout
    // params taken from a container. A non-null parent supplies them but is joined only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_month_view_day_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarMonthViewDayCellBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run counter, day number, event 1, event 2, and the first null breaks out with id
    // still holding that view's id. A cell lacking both event lines therefore reports
    // tv_day_cell_event_1.
    missingId: {
      id = R.id.tv_day_cell_counter;
      TextView tvDayCellCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvDayCellCounter == null) {
        break missingId;
      }

      id = R.id.tv_day_cell_day_number;
      TextView tvDayCellDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDayCellDayNumber == null) {
        break missingId;
      }

      id = R.id.tv_day_cell_event_1;
      TextView tvDayCellEvent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDayCellEvent1 == null) {
        break missingId;
      }

      id = R.id.tv_day_cell_event_2;
      TextView tvDayCellEvent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDayCellEvent2 == null) {
        break missingId;
      }

      return new CalendarMonthViewDayCellBinding((RelativeLayout) rootView, tvDayCellCounter,
          tvDayCellDayNumber, tvDayCellEvent1, tvDayCellEvent2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
