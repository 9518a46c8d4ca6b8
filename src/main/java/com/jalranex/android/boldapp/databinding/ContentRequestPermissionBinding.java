/*
 * Binds the views of the content_request_permission layout to typed final fields that callers use
 * instead of searching the tree themselves. The inflate overloads inflate the layout, attach it to
 * a parent if asked, and hand the root to bind. bind searches for twenty children by id in a fixed
 * order and constructs the binding only when all of them are present. If any is missing, it
 * throws, naming the first missing id. The root must be a RelativeLayout; unlike the other
 * bindings, it is reachable only through getRoot, not through a public field.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class ContentRequestPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ImageView rather than Button, so click handling goes through the generic View
   * listener API.
   */
  @NonNull
  public final ImageView butInfo;

  @NonNull
  public final Button butNext;

  @NonNull
  public final LinearLayout gridDates;

  @NonNull
  public final LinearLayout llPermissionGroup;

  @NonNull
  public final LinearLayout llPermissionType;

  @NonNull
  public final LinearLayout llRowGroup;

  @NonNull
  public final LinearLayout llRowType;

  /**
   * Declared as plain View, so only View methods are available on it, whatever widget the layout
   * uses.
   */
  @NonNull
  public final View loading;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final SwitchCompat switchFullDay;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvEndHour;

  @NonNull
  public final TextView tvEndLabel;

  @NonNull
  public final TextView tvPermissionGroup;

  @NonNull
  public final TextView tvPermissionType;

  @NonNull
  public final TextView tvPermissionTypeLabel;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartHour;

  @NonNull
  public final TextView tvStartLabel;

  @NonNull
  public final ScrollView wizard;

  /**
   * Private; bind calls this only once all twenty lookups have succeeded, so no field is ever null
   * after construction.
   */
  private ContentRequestPermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView butInfo, @NonNull Button butNext, @NonNull LinearLayout gridDates,
      @NonNull LinearLayout llPermissionGroup, @NonNull LinearLayout llPermissionType,
      @NonNull LinearLayout llRowGroup, @NonNull LinearLayout llRowType, @NonNull View loading,
      @NonNull LinearLayout mainContent, @NonNull SwitchCompat switchFullDay,
      @NonNull TextView tvEndDate, @NonNull TextView tvEndHour, @NonNull TextView tvEndLabel,
      @NonNull TextView tvPermissionGroup, @NonNull TextView tvPermissionType,
      @NonNull TextView tvPermissionTypeLabel, @NonNull TextView tvStartDate,
      @NonNull TextView tvStartHour, @NonNull TextView tvStartLabel, @NonNull ScrollView wizard) {
    this.rootView = rootView;
    this.butInfo = butInfo;
    this.butNext = butNext;
    this.gridDates = gridDates;
    this.llPermissionGroup = llPermissionGroup;
    this.llPermissionType = llPermissionType;
    this.llRowGroup = llRowGroup;
    this.llRowType = llRowType;
    this.loading = loading;
    this.mainContent = mainContent;
    this.switchFullDay = switchFullDay;
    this.tvEndDate = tvEndDate;
    this.tvEndHour = tvEndHour;
    this.tvEndLabel = tvEndLabel;
    this.tvPermissionGroup = tvPermissionGroup;
    this.tvPermissionType = tvPermissionType;
    this.tvPermissionTypeLabel = tvPermissionTypeLabel;
    this.tvStartDate = tvStartDate;
    this.tvStartHour = tvStartHour;
    this.tvStartLabel = tvStartLabel;
    this.wizard = wizard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root itself, whichever parent
    // is given; attaching is done separately below.
    View root = inflater.inflate(R.layout.content_request_permission, parent, false);
    // A true flag with a null parent fails at addView, so callers attaching must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRequestPermissionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // On failure, id is left at the last value assigned, which is the id whose lookup just
    // returned null; later ids are never searched.
    missingId: {
      // Lookups go in this order, so when several views are missing, only the one earliest in this
      // sequence is reported, such as but_info before wizard.
      id = R.id.but_info;
      ImageView butInfo = ViewBindings.findChildViewById(rootView, id);
      if (butInfo == null) {
        break missingId;
      }

      id = R.id.but_next;
      Button butNext = ViewBindings.findChildViewById(rootView, id);
      if (butNext == null) {
        break missingId;
      }

      id = R.id.grid_dates;
      LinearLayout gridDates = ViewBindings.findChildViewById(rootView, id);
      if (gridDates == null) {
        break missingId;
      }

      id = R.id.ll_permission_group;
      LinearLayout llPermissionGroup = ViewBindings.findChildViewById(rootView, id);
      if (llPermissionGroup == null) {
        break missingId;
      }

      id = R.id.ll_permission_type;
      LinearLayout llPermissionType = ViewBindings.findChildViewById(rootView, id);
      if (llPermissionType == null) {
        break missingId;
      }

      id = R.id.ll_row_group;
      LinearLayout llRowGroup = ViewBindings.findChildViewById(rootView, id);
      if (llRowGroup == null) {
        break missingId;
      }

      id = R.id.ll_row_type;
      LinearLayout llRowType = ViewBindings.findChildViewById(rootView, id);
      if (llRowType == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.switch_full_day;
      SwitchCompat switchFullDay = ViewBindings.findChildViewById(rootView, id);
      if (switchFullDay == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_end_hour;
      TextView tvEndHour = ViewBindings.findChildViewById(rootView, id);
      if (tvEndHour == null) {
        break missingId;
      }

      id = R.id.tv_end_label;
      TextView tvEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEndLabel == null) {
        break missingId;
      }

      id = R.id.tv_permission_group;
      TextView tvPermissionGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionGroup == null) {
        break missingId;
      }

      id = R.id.tv_permission_type;
      TextView tvPermissionType = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionType == null) {
        break missingId;
      }

      id = R.id.tv_permission_type_label;
      TextView tvPermissionTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_start_hour;
      TextView tvStartHour = ViewBindings.findChildViewById(rootView, id);
      if (tvStartHour == null) {
        break missingId;
      }

      id = R.id.tv_start_label;
      TextView tvStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLabel == null) {
        break missingId;
      }

      id = R.id.wizard;
      ScrollView wizard = ViewBindings.findChildViewById(rootView, id);
      if (wizard == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after every lookup succeeded, so a root of
      // another type with all children present throws ClassCastException, while a missing child is
      // reported first.
      return new ContentRequestPermissionBinding((RelativeLayout) rootView, butInfo, butNext,
          gridDates, llPermissionGroup, llPermissionType, llRowGroup, llRowType, loading,
          mainContent, switchFullDay, tvEndDate, tvEndHour, tvEndLabel, tvPermissionGroup,
          tvPermissionType, tvPermissionTypeLabel, tvStartDate, tvStartHour, tvStartLabel, wizard);
    }
    // The id is turned into its full resource name, such as one ending in id/main_content, to make
    // the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
