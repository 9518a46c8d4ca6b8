/*
 * Shows the user's permissions in a paged list, fetched in ranges by LoadPermissionsIntentService
 * and received as LoadPermissionsEvent on the main thread. onCreate registers with EventBus,
 * requests the first range and shows a loading icon. Scrolling near the end asks the endless
 * scroll listener for the next range. Each successful event appends its page to permissionsList,
 * flags permissions whose status differs from the last saved copy, saves the list and shows the
 * new rows; other codes show an error message instead. The floating button opens
 * RequestPermissionActivity.
 */
package com.jalranex.android.boldapp.usecase.permission;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.DividerItemDecoration;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.usecase.permission.adapter.EndlessRecyclerViewScrollListener;
import com.jalranex.android.boldapp.usecase.permission.adapter.PermissionAdapter;
import com.jalranex.android.boldapp.usecase.permission.event.LoadPermissionsEvent;
import com.jalranex.android.boldapp.usecase.permission.task.LoadPermissionsIntentService;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.permission.Permission;
import com.jalranex.boldapp.api.bean.permission.PermissionsList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PermissionActivity extends BaseActivity {

  private PermissionsList permissionsList = new PermissionsList();

  private RecyclerView recyclerView;
  private FloatingActionButton floatingActionButton;
  private PermissionAdapter adapter;

  private int first;
  private int last;

  private View rootView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // The layout is set before super.onCreate, so BaseActivity's onCreate runs with the views
    // already inflated.
    setContentView(R.layout.activity_permission);

    super.onCreate(savedInstanceState);

    recyclerView = findViewById(R.id.recyclerView);
    floatingActionButton = findViewById(R.id.fab);
    rootView = findViewById(R.id.rootView);

    new Tracker().trackContentView(this, "Permissions list");
    // Hidden until the first successful load makes it visible in onEventMainThread.
    floatingActionButton.setVisibility(View.INVISIBLE);

    // Setup RecycleView
    setupRecyclerView(new DividerItemDecoration(this),
      new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    // Subscribed from onCreate to onDestroy, so a page that loads while the screen is away is shown.
    EventBus.getDefault().register(this);
    // The first request asks for indexes 0 to 30; later pages come from customLoadMoreDataFromApi.
    first = 0;
    last = 30;
    LoadPermissionsIntentService.launchService(this, first, last);
    LoadingIconUtil.startLoading(this);

    setFabButtonClickListener();

    cancellAllNotifications();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Clears the not-seen marks from preferences when the screen leaves the foreground.
    PrefsManager.resetNotSeedNewPermissions(this);
  }

  @Override
  public void onBackPressed() {
    // Back starts MainActivity in a fresh task instead of popping this activity, so no earlier
    // screens remain behind it.
    Intent i = new Intent(this, MainActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  /**
   * Setup the RecycleView to refill with more data on scroll, with decoration
   */
  private void setupRecyclerView(final DividerItemDecoration dividerItemDecoration,
    LinearLayoutManager linearLayoutManager) {
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addItemDecoration(dividerItemDecoration);
    recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount) {
        LoadingIconUtil.startLoading(PermissionActivity.this);
        customLoadMoreDataFromApi(totalItemsCount);
      }
    });
  }

  /**
   * Requests the ten-index range that follows the current item count; with 31 items loaded, it
   * asks for 32 to 42.
   */
  private void customLoadMoreDataFromApi(int offset) {
    first = offset + 1;
    last = offset + 11;
    LoadPermissionsIntentService.launchService(this, first, last);
  }

  /**
   * For the floating button it defines an OnClickListener.
   */
  private void setFabButtonClickListener() {
    floatingActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(PermissionActivity.this, RequestPermissionActivity.class);
        startActivity(i);
        new Tracker().trackNewPermissionRequest(PermissionActivity.this, "Permissions list");
      }
    });
  }

  /**
   * Set the adapter to the RecycleView.
   */
  private void setupAdapter() {
    // The first call creates the adapter over permissionsList and attaches it; later calls only
    // tell the existing adapter that the data changed.
    if (adapter == null) {
      adapter = new PermissionAdapter(this, permissionsList);
      recyclerView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  private void cancellAllNotifications() {
    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // Removes every notification this app has posted, then clears the notified-permissions record
    // in preferences.
    manager.cancelAll();

    PrefsManager.resetNotifiedPermissions(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LoadPermissionsEvent event) {

    LoadingIconUtil.stopLoading(this);

    if (event.code == EventCode.OK) {
      // Read before savePermissions below overwrites it, so this still holds the list from the
      // previous load.
      PermissionsList oldPermissionList = PrefsManager.loadSavedPermissions(this);
      floatingActionButton.setVisibility(View.VISIBLE);
      PermissionsList newPermissionList = event.permissionsList;
      // Pages are appended, so permissionsList grows with each successful load and is never
      // cleared here.
      permissionsList.addAll(newPermissionList);
      // check if we have permissions with status changed
      if (oldPermissionList != null) {
        if (!oldPermissionList.isEmpty()) {
          for (Permission oldPermission : oldPermissionList) {
            // Each old permission is compared with every item loaded so far; an id whose status
            // changed is recorded as not seen.
            for (Permission newPermission : permissionsList) {
              if (oldPermission.getID() == newPermission.getID()) {
                if (oldPermission.getStatus() != newPermission.getStatus()) {
                  PrefsManager.addNotSeenNewPermission(this, oldPermission.getID());
                }
              }
            }
          }
        }
      }
      // Saved after the comparison, so the next load compares against this list.
      PrefsManager.savePermissions(this, permissionsList);
      setupAdapter();
      int itemCount = adapter.getItemCount();
      // New rows sit at the end: with 40 items after adding a page of 10, rows 30 to 39 are marked
      // as inserted.
      adapter.notifyItemRangeInserted(itemCount - newPermissionList.size(), newPermissionList.size());

    } else if (event.code == EventCode.NO_INTERNET_CONNECTION) {
      // Every error code only shows a message; the list and the loading state stay as they were.
      ErrorMessage.show(PermissionActivity.this, rootView, ErrorMessage.NO_INTERNET);
    } else if (event.code == EventCode.ERROR_WRONG_CREDENTIALS) {
      ErrorMessage.show(PermissionActivity.this, rootView, ErrorMessage.WRONG_CREDENTIALS);
    } else if (event.code == EventCode.ERROR_DISABLED_CREDENTIALS) {
      ErrorMessage.show(PermissionActivity.this, rootView, ErrorMessage.DISABLED_CREDENTIALS);
    } else {
      ErrorMessage.show(PermissionActivity.this, rootView, ErrorMessage.UNKNOWN_ERROR);
    }
  }
}
