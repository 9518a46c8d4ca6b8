/*
 * Binds the navigation-header layout, rooted in a RelativeLayout, to a logo image and three text
 * views for name, nick and worker id. sideNavBar is not looked up but is the root view itself, so
 * it and getRoot refer to the same object. inflate creates the header unattached and passes it to
 * bind, which finds the four children by id and throws a NullPointerException naming the first
 * missing one.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView logoMenu;

  /**
   * Same object as rootView; set in bind by casting the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout sideNavBar;

  @NonNull
  public final TextView tvNavDrawerName;

  @NonNull
  public final TextView tvNavDrawerNick;

  @NonNull
  public final TextView tvNavDrawerWorkerId;

  private NavHeaderMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logoMenu,
      @NonNull RelativeLayout sideNavBar, @NonNull TextView tvNavDrawerName,
      @NonNull TextView tvNavDrawerNick, @NonNull TextView tvNavDrawerWorkerId) {
    this.rootView = rootView;
    this.logoMenu = logoMenu;
    this.sideNavBar = sideNavBar;
    this.tvNavDrawerName = tvNavDrawerName;
    this.tvNavDrawerNick = tvNavDrawerNick;
    this.tvNavDrawerWorkerId = tvNavDrawerWorkerId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the header's RelativeLayout so bind can cast it; adding it to parent
    // afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.logoMenu;
      ImageView logoMenu = ViewBindings.findChildViewById(rootView, id);
      if (logoMenu == null) {
        break missingId;
      }

      // No id is set for sideNavBar, because findChildViewById only searches below rootView and
      // the root cannot be its own child; this cast therefore cannot trigger the missing-view
      // path.
      RelativeLayout sideNavBar = (RelativeLayout) rootView;

      id = R.id.tv_nav_drawer_name;
      TextView tvNavDrawerName = ViewBindings.findChildViewById(rootView, id);
      if (tvNavDrawerName == null) {
        break missingId;
      }

      id = R.id.tv_nav_drawer_nick;
      TextView tvNavDrawerNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNavDrawerNick == null) {
        break missingId;
      }

      id = R.id.tv_nav_drawer_worker_id;
      TextView tvNavDrawerWorkerId = ViewBindings.findChildViewById(rootView, id);
      if (tvNavDrawerWorkerId == null) {
        break missingId;
      }

      return new NavHeaderMainBinding((RelativeLayout) rootView, logoMenu, sideNavBar,
          tvNavDrawerName, tvNavDrawerNick, tvNavDrawerWorkerId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
