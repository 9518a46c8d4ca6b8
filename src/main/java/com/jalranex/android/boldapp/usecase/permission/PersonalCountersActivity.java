/*
 * Shows the user's personal counters for one year, fetched by LoadPersonalCountersIntentService
 * and returned as a LoadPersonalCountersEvent on the EventBus. onCreate starts the loading icon,
 * registers for events, selects the current year and launches the service only if a user is
 * stored. The menu's year item opens YearPickerDialogFragment, and its callback updates the menu
 * title and reloads. Each successful result replaces the list and builds a new adapter.
 */
package com.jalranex.android.boldapp.usecase.permission;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.usecase.permission.adapter.PermissionTypeCounterAdapter;
import com.jalranex.android.boldapp.usecase.permission.dialogfragment.YearPickerDialogFragment;
import com.jalranex.android.boldapp.usecase.permission.event.LoadPersonalCountersEvent;
import com.jalranex.android.boldapp.usecase.permission.task.LoadPersonalCountersIntentService;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.permission.PersonalCountesrList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Counter's list activity.
 */
public class PersonalCountersActivity extends BaseActivity implements YearPickerDialogFragment.YearSelectedListener {
    /**
     * Replaced only by a successful event; the adapter is built from it.
     */
    private PersonalCountesrList list;
    private RecyclerView recyclerView;
    /**
     * Starts as the current calendar year and changes only through the year picker. It is both the
     * menu title and the year sent to the service.
     */
    private int selectedYear;
    private View rootView;
    /**
     * Kept from onCreateOptionsMenu so the year title can be changed after inflation.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_counters);
        super.onCreate(savedInstanceState);
        new Tracker().trackContentView(this, "Counters");

        // UI References
        recyclerView = findViewById(R.id.recyclerView);
        rootView = findViewById(R.id.rootView);

        //Show the loading icon in the center of the view
        LoadingIconUtil.startLoading(PersonalCountersActivity.this);

        // Subscribed from onCreate to onDestroy, so counters that load while the screen is away
        // are shown.
        EventBus.getDefault().register(this);
        //Save the selected year to use in all the use case
        selectedYear = new DateTime(System.currentTimeMillis()).getYear();
        // Load list of counters
        if (PrefsManager.loadUser(this) != null) {

            //Launch task
            LoadPersonalCountersIntentService.launchService(this, selectedYear);
        }

        setupRecyclerView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //Unregister events for this activity
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set-up the adapter to populate the recycler view
     */
    private void setupAdapter() {

        // A fresh adapter is created for every successful load instead of updating the existing
        // one.
        PermissionTypeCounterAdapter adapter = new PermissionTypeCounterAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Set-up the recycler view
     */
    private void setupRecyclerView() {

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Fixed size tells the RecyclerView that adapter changes do not resize the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);

    }


    private void updateMenuYearText(String title) {
        menu.findItem(R.id.but_year_picker).setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_personal_counter_menu, menu); // Inflate the menu
        this.menu = menu;
        updateMenuYearText(String.valueOf(selectedYear));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            // Both menu items fall through to the same case and open the year picker.
            case R.id.but_year_picker:
            case R.id.but_year_picker_calendar: {
                YearPickerDialogFragment.launch(this);
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onFinishYearPickerDialog(int pickerYear) {
        //Show the loading icon in the center of the view
        LoadingIconUtil.startLoading(PersonalCountersActivity.this);

        selectedYear = pickerYear;
        updateMenuYearText(String.valueOf(selectedYear));
        // Reload with new year selection
        LoadPersonalCountersIntentService.launchService(this, selectedYear);
    }



    /*
    Event Bus section
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadPersonalCountersEvent event) {
        //Task completed, hide loading
        LoadingIconUtil.stopLoading(PersonalCountersActivity.this);

        // Only OK replaces the list. Every error code shows its own message and leaves the
        // previous adapter in place, so the last loaded counters stay visible.
        if (event.code == EventCode.OK) {
            list = event.personalCountesrList;
            setupAdapter();

        } else {

            // Each known failure code maps to its own message; any other code falls back to the
            // generic error.
            if (event.code == EventCode.NO_INTERNET_CONNECTION) {


                ErrorMessage.show(this, rootView, ErrorMessage.NO_INTERNET);

            } else if (event.code == EventCode.ERROR_WRONG_CREDENTIALS) {

                ErrorMessage.show(this, rootView, ErrorMessage.WRONG_CREDENTIALS);
            } else if (event.code == EventCode.ERROR_DISABLED_CREDENTIALS) {

                ErrorMessage.show(this, rootView, ErrorMessage.DISABLED_CREDENTIALS);

            } else {
                ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
            }


        }

    }

}
