/*
 * Binds the content_clockings layout, a RelativeLayout root holding three image views, a button,
 * six text views, two linear layouts, a frame layout, a progress bar, a recycler view, a floating
 * action button and two plain views. bind finds these eighteen children in a fixed order and
 * creates the holder only when every one is present; otherwise it throws, naming the first missing
 * id. The root view is stored twice, privately as root for getRoot and publicly as rootView. Both
 * inflate overloads inflate the layout and finish through bind.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalranex.android.boldapp.R;

public final class ContentClockingsBinding implements ViewBinding {
  @NonNull
  public final ImageView butCalendar;

  @NonNull
  public final ImageView butNext;

  @NonNull
  public final ImageView butPrevious;

  @NonNull
  public final Button butRequestPermission;

  @NonNull
  public final TextView clockingsTitle;

  /**
   * divider and loading are typed as plain View, so callers get only View methods, such as
   * visibility, without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout frameProgress;

  @NonNull
  public final LinearLayout llClockingDate;

  @NonNull
  public final LinearLayout llRequestPermission;

  @NonNull
  public final View loading;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is what getRoot returns; it and the public rootView below both refer to the view passed
   * to bind.
   */
  @NonNull
  private final RelativeLayout root;

  /**
   * Public handle on the root layout, filled from the same cast as root, so the two fields are
   * always the same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView scheduleDetailedInfo;

  @NonNull
  public final TextView scheduleText;

  @NonNull
  public final TextView scheduleTitle;

  @NonNull
  public final TextView tvRequestPermission;

  /**
   * Parameter order differs from field order: the first parameter is the root returned by getRoot,
   * while the later rootView parameter fills the public field.
   */
  private ContentClockingsBinding(@NonNull RelativeLayout root, @NonNull ImageView butCalendar,
      @NonNull ImageView butNext, @NonNull ImageView butPrevious,
      @NonNull Button butRequestPermission, @NonNull TextView clockingsTitle,
      @NonNull View divider, @NonNull TextView emptyView, @NonNull FloatingActionButton fab,
      @NonNull FrameLayout frameProgress, @NonNull LinearLayout llClockingDate,
      @NonNull LinearLayout llRequestPermission, @NonNull View loading,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rootView, @NonNull TextView scheduleDetailedInfo,
      @NonNull TextView scheduleText, @NonNull TextView scheduleTitle,
      @NonNull TextView tvRequestPermission) {
    this.root = root;
    this.butCalendar = butCalendar;
    this.butNext = butNext;
    this.butPrevious = butPrevious;
    this.butRequestPermission = butRequestPermission;
    this.clockingsTitle = clockingsTitle;
    this.divider = divider;
    this.emptyView = emptyView;
    this.fab = fab;
    this.frameProgress = frameProgress;
    this.llClockingDate = llClockingDate;
    this.llRequestPermission = llRequestPermission;
    this.loading = loading;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.scheduleDetailedInfo = scheduleDetailedInfo;
    this.scheduleText = scheduleText;
    this.scheduleTitle = scheduleTitle;
    this.tvRequestPermission = tvRequestPermission;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContentClockingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentClockingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_clockings, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the one-argument overload passes null with false, so it
      // never reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentClockingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first and then breaks on a null lookup, so the failure path resolves
    // exactly the view that was absent. With eighteen required children, any single missing one
    // stops the build, and the earliest in this order is the one reported.
    missingId: {
      id = R.id.but_calendar;
      ImageView butCalendar = ViewBindings.findChildViewById(rootView, id);
      if (butCalendar == null) {
        break missingId;
      }

      id = R.id.but_next;
      ImageView butNext = ViewBindings.findChildViewById(rootView, id);
      if (butNext == null) {
        break missingId;
      }

      id = R.id.but_previous;
      ImageView butPrevious = ViewBindings.findChildViewById(rootView, id);
      if (butPrevious == null) {
        break missingId;
      }

      id = R.id.but_request_permission;
      Button butRequestPermission = ViewBindings.findChildViewById(rootView, id);
      if (butRequestPermission == null) {
        break missingId;
      }

      id = R.id.clockings_title;
      TextView clockingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (clockingsTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.frame_progress;
      FrameLayout frameProgress = ViewBindings.findChildViewById(rootView, id);
      if (frameProgress == null) {
        break missingId;
      }

      id = R.id.ll_clocking_date;
      LinearLayout llClockingDate = ViewBindings.findChildViewById(rootView, id);
      if (llClockingDate == null) {
        break missingId;
      }

      id = R.id.ll_request_permission;
      LinearLayout llRequestPermission = ViewBindings.findChildViewById(rootView, id);
      if (llRequestPermission == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root needs no lookup because it is the bound view itself. The cast throws
      // ClassCastException if the layout's top element is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.schedule_detailed_info;
      TextView scheduleDetailedInfo = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDetailedInfo == null) {
        break missingId;
      }

      id = R.id.schedule_text;
      TextView scheduleText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleText == null) {
        break missingId;
      }

      id = R.id.schedule_title;
      TextView scheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTitle == null) {
        break missingId;
      }

      id = R.id.tv_request_permission;
      TextView tvRequestPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestPermission == null) {
        break missingId;
      }

      // rootView is cast again for the root parameter, and the local root fills the public
      // rootView field, so both hold the same object.
      return new ContentClockingsBinding((RelativeLayout) rootView, butCalendar, butNext,
          butPrevious, butRequestPermission, clockingsTitle, divider, emptyView, fab, frameProgress,
          llClockingDate, llRequestPermission, loading, progressBar, recyclerView, root,
          scheduleDetailedInfo, scheduleText, scheduleTitle, tvRequestPermission);
    }
    // Reached only through a break; the resource name of the last id assigned goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
