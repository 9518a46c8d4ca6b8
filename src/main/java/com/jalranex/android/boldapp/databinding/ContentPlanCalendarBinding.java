/*
 * Binds the content_plan_calendar layout, whose root is a DrawerLayout: inflate builds the tree
 * and hands it to bind, which looks up eleven children by ID, takes the root itself as
 * drawerLayout, and passes everything to the private constructor. The same DrawerLayout object is
 * therefore stored twice, in the private rootView returned by getRoot and in the public
 * drawerLayout field. Lookups run in a fixed order, and the first missing ID ends binding with an
 * exception that names it.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.jalranex.android.boldapp.R;

public final class ContentPlanCalendarBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView butArrowLeft;

  @NonNull
  public final ImageView butArrowRight;

  @NonNull
  public final Button butFilter;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final View divider;

  /**
   * Same reference as rootView, offered as a public field with the DrawerLayout type.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final View loading;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView tvFilterHeader;

  private ContentPlanCalendarBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView butArrowLeft, @NonNull ImageView butArrowRight, @NonNull Button butFilter,
      @NonNull FrameLayout contentFrame, @NonNull View divider,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout llFilter, @NonNull View loading,
      @NonNull NavigationView navView, @NonNull RecyclerView recyclerView,
      @NonNull Spinner spinner, @NonNull TextView tvFilterHeader) {
    this.rootView = rootView;
    this.butArrowLeft = butArrowLeft;
    this.butArrowRight = butArrowRight;
    this.butFilter = butFilter;
    this.contentFrame = contentFrame;
    this.divider = divider;
    this.drawerLayout = drawerLayout;
    this.llFilter = llFilter;
    this.loading = loading;
    this.navView = navView;
    this.recyclerView = recyclerView;
    this.spinner = spinner;
    this.tvFilterHeader = tvFilterHeader;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPlanCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPlanCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the inflater returns the DrawerLayout root itself; if attachment
    // is asked for, it follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.content_plan_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPlanCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so breaking out of this block leaves id on the view that was not
    // found. For example, a layout without nav_view passes the first seven lookups (the root cast
    // between them needs no lookup) and fails on the eighth, which reports nav_view.
    missingId: {
      id = R.id.but_arrow_left;
      ImageView butArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (butArrowLeft == null) {
        break missingId;
      }

      id = R.id.but_arrow_right;
      ImageView butArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (butArrowRight == null) {
        break missingId;
      }

      id = R.id.but_filter;
      Button butFilter = ViewBindings.findChildViewById(rootView, id);
      if (butFilter == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is the drawer itself, so it is taken by cast instead of by ID lookup and can
      // never be the missing view; the cast throws ClassCastException if the root is not a
      // DrawerLayout, before the remaining lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nav_view;
      // Assigning to NavigationView checks the found view's class; a view of another class with
      // this ID fails with ClassCastException rather than the missing-view error.
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tv_filter_header;
      TextView tvFilterHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterHeader == null) {
        break missingId;
      }

      // This second cast of rootView repeats the earlier one and yields the same object that is
      // passed as drawerLayout.
      return new ContentPlanCalendarBinding((DrawerLayout) rootView, butArrowLeft, butArrowRight,
          butFilter, contentFrame, divider, drawerLayout, llFilter, loading, navView, recyclerView,
          spinner, tvFilterHeader);
    }
    // Converts the failed ID to its resource name, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
