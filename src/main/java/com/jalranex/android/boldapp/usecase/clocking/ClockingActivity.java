/*
 * Shows the user's schedule and clockings for a chosen day, and lets them send a new clocking
 * tagged with the device's current location. Each load runs in an intent service, which posts its
 * result back over EventBus to one of the main-thread subscriber methods; two loaded flags decide
 * when the loading indicator stops. A new clocking goes from the button through the permission and
 * GPS checks, then starts fused location updates, then requests the available clocking options,
 * and opens the options dialog when they arrive; onClockingAdded then sends the choice with the
 * last received location. isClockingPending and isAskingToEnableGPS carry a requested clocking
 * across the permission and settings screens, so that onResume can pick it up again. EventBus
 * registration lasts only from onResume to onPause, so results posted while the activity is paused
 * are not handled here.
 */
package com.jalranex.android.boldapp.usecase.clocking;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseDrawerActivity;
import com.jalranex.android.boldapp.base.bean.OfflineClocking;
import com.jalranex.android.boldapp.base.customview.DividerItemDecoration;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.dialog.DatePickerDialogFragment;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.clocking.adapter.ClockingsAdapter;
import com.jalranex.android.boldapp.usecase.clocking.dialog.AddNewClockingDialogFragment;
import com.jalranex.android.boldapp.usecase.clocking.event.IsMenuOptionsEvent;
import com.jalranex.android.boldapp.usecase.clocking.event.LoadAvailableClockingOptionsEvent;
import com.jalranex.android.boldapp.usecase.clocking.event.LoadClockingsEvent;
import com.jalranex.android.boldapp.usecase.clocking.event.LoadScheduleEvent;
import com.jalranex.android.boldapp.usecase.clocking.event.SendNewClockingEvent;
import com.jalranex.android.boldapp.usecase.clocking.task.LoadAvailableClockingOptionsIntentService;
import com.jalranex.android.boldapp.usecase.clocking.task.LoadClockingsIntentService;
import com.jalranex.android.boldapp.usecase.clocking.task.LoadScheduleIntentService;
import com.jalranex.android.boldapp.usecase.clocking.task.SendNewClockingIntentService;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.clockings.Clocking;
import com.jalranex.boldapp.api.bean.clockings.ClockingList;
import com.jalranex.boldapp.api.bean.clockings.ClockingOption;
import com.jalranex.boldapp.api.bean.clockings.ClockingOptionList;
import com.jalranex.boldapp.api.bean.clockings.Schedule;
import com.jalranex.boldapp.api.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Acts as the listener for drawer item selection, for the date picker result (onDateSet) and for
 * the add-clocking dialog (onClockingAdded and onClockingDialogDismissed).
 */
public class ClockingActivity extends BaseDrawerActivity implements NavigationView.OnNavigationItemSelectedListener, DatePickerDialogFragment.DatePickerDialogListener, AddNewClockingDialogFragment.AddNewClockingDialogListener {


    public static final String KEY_COMING_FROM_MENU = "comingFromMenu";
    /**
     * Request code for the fine-location permission request; onRequestPermissionsResult ignores
     * any result carrying another code.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Request code passed to startResolutionForResult; onActivityResult restarts location updates
     * only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;
    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;
    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Represents a geographical location.
     */
    private Location lastLocation;
    /**
     * Header above the list: it shows the "today" string or the selected date, and is set only
     * when a LoadClockingsEvent with an OK or offline code arrives.
     */
    private TextView clockingsDate;
    private Toolbar toolbar;
    /**
     * Day whose clockings are listed. loadScheduleAndClockings and a successful send reset it to
     * now, the arrow buttons move it by one day, and onDateSet replaces it. onResume sets it
     * before the user can tap the arrows, which dereference it.
     */
    private DateTime selectedDate;
    private TextView scheduleTitle;
    private TextView scheduleText;
    private TextView scheduleDetailedInfo;
    private ProgressBar progressBar;
    /**
     * Both flags are cleared when their request is launched and set when the matching event
     * arrives, whatever its code; the indicator stops only once both are true. updateClockings
     * clears only this one, so a day change stops the indicator as soon as the clockings event
     * arrives.
     */
    private boolean isClockingsLoaded = false;
    private boolean isScheduleLoaded = false;
    private TextView emptyView;
    /**
     * Options shown in the add dialog. It is filled from the options event or the saved copy, and
     * cleared when the dialog is dismissed; while it is null, launchAddClockingDialog shows
     * nothing.
     */
    private ClockingOptionList clockingOptionList;
    /**
     * True when a button tap is waiting on a permission answer or the GPS prompt;
     * launchAddNewClockingDialogFragment clears it, and onResume resumes the clocking while it is
     * still set.
     */
    private boolean isClockingPending = false;
    private RecyclerView recyclerView;
    private TextView tvRequestPermission;
    private Button butRequestPermission;
    private View rootView;
    private ImageView butNext;
    private ImageView butPrevious;
    /**
     * True while the enable-GPS dialog is open, so that onResume does not start the options
     * request behind it; each of the dialog's two buttons clears it.
     */
    private boolean isAskingToEnableGPS = false;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the base drawer activity's onCreate
        // runs with this layout already in place.
        setContentView(R.layout.activity_clockings);
        super.onCreate(savedInstanceState);

        new Tracker().trackContentView(this, "Clockings");

        clockingsDate = (TextView) findViewById(R.id.clockings_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (TextView) findViewById(R.id.empty_view);
        scheduleTitle = (TextView) findViewById(R.id.schedule_title);
        scheduleText = (TextView) findViewById(R.id.schedule_text);
        scheduleDetailedInfo = (TextView) findViewById(R.id.schedule_detailed_info);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        rootView = findViewById(R.id.drawer_layout);
        tvRequestPermission = (TextView) findViewById(R.id.tv_request_permission);
        butRequestPermission = (Button) findViewById(R.id.but_request_permission);

        butNext = findViewById(R.id.but_next);
        butPrevious = findViewById(R.id.but_previous);

        // Needs butNext and butPrevious, so it must stay after the two lookups above.
        setUpNextAndPreviousButtons();

        if (Flavors.isMultiURLEnabled()) {
            butRequestPermission.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
        }

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        setupRecyclerView(itemDecoration, linearLayoutManager);

        // The in-screen permission prompt reflects the grant state at creation; the permission
        // result callback updates it later.
        if (isLocationPermissionGranted()) {
            hideRequestPermissionText();
        } else {
            showRequestPermissionText();
        }

        // Initialize location
        initializeLocation();

        // Tapping the date row opens the picker, and the chosen day comes back through onDateSet.
        findViewById(R.id.ll_clocking_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialogFragment.launch(getSupportFragmentManager());
            }
        });

        // Has three outcomes. With permission and GPS on, location updates start and the options
        // request goes out at once. With permission but GPS off, the GPS prompt opens and the
        // clocking is marked pending. Without permission, the clocking is marked pending and
        // permission is requested. The indicator started here is stopped in
        // launchAddClockingDialog once options arrive.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start loading
                LoadingIconUtil.startLoading(ClockingActivity.this);

                if (isLocationPermissionGranted()) {
                    if (isGPSLocationDisabled()) {
                        askToEnableLocation();
                        // Left set so that onResume, after the user returns from the location
                        // settings screen, starts updates and requests options; the prompt's OK
                        // button clears isAskingToEnableGPS before it leaves the screen, which
                        // lets that check pass.
                        isClockingPending = true;
                    } else {
                        startLocationUpdates();
                        launchAddNewClockingDialogFragment();
                    }
                } else if (!isLocationPermissionGranted()) { // Permission not granted yet
                    // When permission is granted and GPS is on, the result callback only starts
                    // updates and leaves this flag set, so the options request comes from
                    // onResume's pending check.
                    isClockingPending = true;
                    requestPermissions();
                }
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle();

        //Customize drawer menu
        if (Flavors.isMultiURLEnabled()) {
            // In the multi-URL flavor, the drawer is set up here only when isMainScreen returns
            // true.
            if (isMainScreen()) {
                setupDrawer(toolbar, navigationView);
            }

            scheduleDetailedInfo = (TextView) findViewById(R.id.schedule_detailed_info);
            // Null check so that a layout without the detailed-info view does not throw while it
            // is tinted with the secondary colour.
            if (scheduleDetailedInfo != null) {
                scheduleDetailedInfo.setTextColor(ConfigurationProvider.getSecondaryColor(this));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so service results reach these subscribers only while
        // the activity is resumed.
        EventBus.getDefault().register(this);
        navigationView.getMenu().findItem(R.id.nav_clockings).setChecked(true);

        // Every resume reloads the schedule and today's clockings and resets selectedDate to now,
        // so a day picked earlier is replaced on return.
        loadScheduleAndClockings();

        // Resumes a clocking that was waiting on permission or the settings screen, unless the GPS
        // prompt is still open.
        if (isClockingPending && !isAskingToEnableGPS) {
            startLocationUpdates();
            launchAddNewClockingDialogFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Location is tracked only while resumed; after a pause, lastLocation keeps its last fix
        // until updates are started again by a new clocking request.
        stopLocationUpdates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the user accepts the settings resolution dialog; if they decline, updates
        // stay off and any clocking is sent with zero coordinates.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            startLocationUpdates();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty result (the request was interrupted) skips both branches, but the schedule
            // reload below still runs.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hideRequestPermissionText();
                    if (isGPSLocationDisabled()) {
                        askToEnableLocation();
                    } else {
                        startLocationUpdates();
                    }
                } else {
                    showRequestPermissionText();
                    // When permission is denied, the clocking still goes ahead without location;
                    // onClockingAdded then sends zeros for the coordinates and accuracy.
                    launchAddNewClockingDialogFragment();
                }
            }

            // Only the schedule flag is cleared, so if the clockings are already loaded the
            // indicator stops when this schedule event arrives.
            LoadingIconUtil.startLoading(ClockingActivity.this);
            //Peticion de horario
            isScheduleLoaded = false;
            LoadScheduleIntentService.launchService(this);
        }
    }

    private boolean isGPSLocationDisabled() {
        // Checks the GPS provider only, so a device with network location alone counts as
        // disabled.
        return !((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons always runs and clears
     * isAskingToEnableGPS. OK opens the system location settings and keeps the clocking pending
     * for onResume; Cancel goes ahead at once without GPS.
     */
    private void askToEnableLocation() {
        isAskingToEnableGPS = true;
        new AlertDialog.Builder(this)
                .setMessage(R.string.enable_gps_location)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        isAskingToEnableGPS = false;
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        isAskingToEnableGPS = false;
                        launchAddNewClockingDialogFragment();
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Asks for the options at the current time, formatted with the "d MMMMM yyyy - HH:mm" pattern;
     * the answer arrives as a LoadAvailableClockingOptionsEvent. Clearing the pending flag keeps
     * onResume from sending the request a second time.
     */
    private void launchAddNewClockingDialogFragment() {
        //Peticion de puestos disponibles
        LoadAvailableClockingOptionsIntentService.launchService(this, new DateTime().toString("d MMMMM yyyy - HH:mm"));
        isClockingPending = false;
    }

    /**
     * Both flags are cleared before either service is launched, so the indicator waits for both
     * answers.
     */
    private void loadScheduleAndClockings() {
        LoadingIconUtil.startLoading(ClockingActivity.this);

        isScheduleLoaded = false;
        isClockingsLoaded = false;
        //Peticion de horario
        LoadScheduleIntentService.launchService(this);

        //Peticion de fichajes del dia
        selectedDate = new DateTime();
        LoadClockingsIntentService.launchService(this, selectedDate);
    }

    private boolean isAllDataLoaded() {
        return isScheduleLoaded && isClockingsLoaded;
    }

    private void setupRecyclerView(DividerItemDecoration itemDecoration, LinearLayoutManager linearLayoutManager) {
        // The adapter is replaced on each load, but the list's own size does not depend on its
        // content.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onDateSet(Calendar calendar) {
        // Only the clockings are reloaded for the new day; the schedule shown is left unchanged.
        selectedDate = new DateTime(calendar.getTime());
        updateClockings();
    }

    private void updateClockings() {
        LoadingIconUtil.startLoading(ClockingActivity.this);
        isClockingsLoaded = false;
        LoadClockingsIntentService.launchService(this, selectedDate);
    }

    private void hideRequestPermissionText() {
        tvRequestPermission.setVisibility(View.GONE);
        butRequestPermission.setVisibility(View.GONE);
    }

    private void showRequestPermissionText() {
        tvRequestPermission.setVisibility(View.VISIBLE);
        butRequestPermission.setVisibility(View.VISIBLE);
        // This button asks for the permission directly and skips the rationale check that
        // requestPermissions makes; the listener is set again each time the prompt is shown.
        butRequestPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(ClockingActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_PERMISSIONS_REQUEST_CODE);
            }
        });
    }

    private void setUpNextAndPreviousButtons() {
        Drawable rightArrow = getResources().getDrawable(R.drawable.arrow_right);
        // SRC_IN replaces the arrow's colours with the tint and keeps its alpha; in the multi-URL
        // flavor the secondary colour below overrides this primary tint.
        rightArrow.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
        Drawable leftArrow = getResources().getDrawable(R.drawable.arrow_left);
        leftArrow.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);

        if (Flavors.isMultiURLEnabled()) {
            rightArrow.setColorFilter(ConfigurationProvider.getSecondaryColor(this), PorterDuff.Mode.SRC_IN);
            leftArrow.setColorFilter(ConfigurationProvider.getSecondaryColor(this), PorterDuff.Mode.SRC_IN);
        }

        butNext.setImageDrawable(rightArrow);
        butPrevious.setImageDrawable(leftArrow);

        butNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves the day by one and reloads only the clockings.
                selectedDate = selectedDate.plusDays(1);
                updateClockings();
            }
        });

        butPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate = selectedDate.minusDays(1);
                updateClockings();
            }
        });
    }

    /**
     * Return the current state of the permissions needed.
     */
    private boolean isLocationPermissionGranted() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // Returns true when the user has already denied the permission once and may still be
        // asked.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        // After an earlier denial, the in-screen prompt is shown instead of the system dialog, and
        // the clocking goes ahead without location; this also clears the pending flag.
        if (shouldProvideRationale) {
            showRequestPermissionText();
            launchAddNewClockingDialogFragment();
        } else {
            ActivityCompat.requestPermissions(ClockingActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Order matters here: buildLocationSettingsRequest reads mLocationRequest, so the request must
     * exist first. All of these run in onCreate, before any start or stop call.
     */
    private void initializeLocation() {
        // Location
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    // Listeners tied to the activity are removed when it stops, so a result that
                    // arrives late does not reach a stopped screen.
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Called from the success listener on the main thread, so
                        // Looper.myLooper() delivers the location callbacks on the main looper. A
                        // second call with the same callback, from the button and then from
                        // onResume, updates the existing request.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        // RESOLUTION_REQUIRED opens the system dialog, whose answer comes back to
                        // onActivityResult with REQUEST_CHECK_SETTINGS.
                        // SETTINGS_CHANGE_UNAVAILABLE cannot be fixed from here, so only a toast
                        // is shown. Any other code is ignored.
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(ClockingActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    // Recorded to Crashlytics; updates are not started, so the
                                    // clocking uses whatever lastLocation already holds.
                                    FirebaseCrashlytics.getInstance().recordException(sie);
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                Toast.makeText(ClockingActivity.this, R.string.permission_location_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void stopLocationUpdates() {
        // Uses the same callback instance that startLocationUpdates registered, which is what lets
        // removal find the request.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Sets up the location request.
     */
    private void createLocationRequest() {
        // Asks for a fix about every 1000 ms and accepts one every 500 ms at most (1000 / 2), at
        // high accuracy.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Callback for Location events.
     */
    private void createLocationCallback() {
        // Keeps only the newest fix; each result overwrites the previous one.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();

            }
        };
    }

    /**
     * Stays null until the first fix arrives, and onClockingAdded handles that case.
     */
    public Location getLastKnownLocation() {
        return lastLocation;
    }

    private void setExchangesItemMenuVisibility() {
        MenuItem menuItemExchanges = navigationView.getMenu().findItem(R.id.nav_exchanges);
        // Hidden every time, whatever options the server returned.
        menuItemExchanges.setVisible(false);
    }

    private void launchAddClockingDialog() {
        // The indicator stops even when the list is null and no dialog opens.
        LoadingIconUtil.stopLoading(ClockingActivity.this);

        if (clockingOptionList != null) {
            AddNewClockingDialogFragment.launch(getSupportFragmentManager(), clockingOptionList);
        }
    }

    @Override
    public void onClockingAdded(ClockingOption clockingSelected) {
        LoadingIconUtil.startLoading(ClockingActivity.this);
        Location lastKnownLocation = getLastKnownLocation();
        int idClocking = 0;

        double latitude;
        double longitude;
        float accuracy;

        if (clockingSelected != null) {
            idClocking = clockingSelected.getId();
        }

        if (lastKnownLocation != null) {
            latitude = lastKnownLocation.getLatitude();
            longitude = lastKnownLocation.getLongitude();
            accuracy = lastKnownLocation.getAccuracy();
        } else {
            latitude = 0;
            longitude = 0;
            accuracy = 0;
        }

        //Peticion de envio nuevo fichaje
        String idTerm = "AndroidApp";
        String notes = "";
        final boolean offline = false;

        DateTime dateTime = new DateTime(System.currentTimeMillis());
        String time = dateTime.toString(ISODateTimeFormat.dateTime());

        SendNewClockingIntentService.launchService(this, idTerm, latitude, longitude, accuracy, notes, idClocking, offline, time);
    }

    @Override
    public void onClockingDialogDismissed() {
        // Clearing the list means a later launchAddClockingDialog call shows nothing until new
        // options are loaded.
        clockingOptionList = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IsMenuOptionsEvent event) {
        // Saves the three feature flags and stamps the update, then shows or hides the clockings
        // drawer item from the saved flag rather than from the event directly.
        if (event.code == EventCode.OK) {
            invalidateOptionsMenu();
            PrefsManager.setMobileClockingEnabled(this, event.isEnabledClockings);
            PrefsManager.setMobileYearCalendarReportEnabled(this, event.isEnabledYearCalendarReport);
            PrefsManager.setMobileMonthlyReportEnabled(this, event.isEnabledMonthlyReport);
            PrefsManager.setMenuOptionsEnabledUpdated(this);

            //Set menu item visibility
            MenuItem clockings = navigationView.getMenu().findItem(R.id.nav_clockings);
            clockings.setVisible(PrefsManager.isMobileClockingEnabled(this));

            setExchangesItemMenuVisibility();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadScheduleEvent event) {
        // Set before the code is checked, so a failed load still counts as finished for the
        // indicator.
        isScheduleLoaded = true;

        if (isAllDataLoaded()) {
            LoadingIconUtil.stopLoading(ClockingActivity.this);
        }

        if (event.code == EventCode.OK) {
            Schedule schedule = event.schedule;
            // On success the schedule is cached; on NO_NEW_DATA the cached copy is painted
            // instead.
            PrefsManager.setScheduleUpdated(this);
            ScheduleCache.saveSchedule(schedule);
            paintScheduleInfo(schedule);
        } else if (event.code == EventCode.NO_INTERNET_CONNECTION) {
            ErrorMessage.show(ClockingActivity.this, rootView, ErrorMessage.NO_INTERNET);
        } else if (event.code == EventCode.ERROR_WRONG_CREDENTIALS) {
            ErrorMessage.show(ClockingActivity.this, rootView, ErrorMessage.WRONG_CREDENTIALS);
        } else if (event.code == EventCode.ERROR_DISABLED_CREDENTIALS) {
            ErrorMessage.show(ClockingActivity.this, rootView, ErrorMessage.DISABLED_CREDENTIALS);
        } else if (event.code == EventCode.NO_NEW_DATA) {
            paintScheduleInfo(ScheduleCache.loadSchedule());
        } else {
            ErrorMessage.show(ClockingActivity.this, rootView, ErrorMessage.UNKNOWN_ERROR);
        }
    }

    private void paintScheduleInfo(Schedule schedule) {
        scheduleTitle.setText(schedule.getMessage());
        // The maximum is 100, so the server's percent maps directly: 40 fills 40% of the bar.
        progressBar.setMax(100);
        progressBar.setProgress(schedule.getProgressBarPercent());
        scheduleText.setText(schedule.getScheduleText());
        scheduleDetailedInfo.setText(schedule.getScheduleDetailedInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadAvailableClockingOptionsEvent event) {
        if (event.code == EventCode.OK) {
            clockingOptionList = event.clockingOptionList;
            launchAddClockingDialog();
        } else if (event.code == EventCode.NO_INTERNET_CONNECTION || event.code == EventCode.ERROR_SERVER_DOWN) {
            clockingOptionList = PrefsManager.getSavedClockingOptions(this);
            launchAddClockingDialog();
        } else {
            ErrorMessage.show(ClockingActivity.this, findViewById(R.id.rootView), ErrorMessage.UNKNOWN_ERROR);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadClockingsEvent event) {
        // Set before the code is checked, like the schedule flag, so errors also count as
        // finished.
        isClockingsLoaded = true;

        if (isAllDataLoaded()) {
            LoadingIconUtil.stopLoading(ClockingActivity.this);
        }

        if (event.code == EventCode.OK) {
            if (DateUtils.isTodayDate(selectedDate)) {
                clockingsDate.setText(R.string.today);
            } else {
                clockingsDate.setText(selectedDate.toString("d MMMM yyyy"));
            }

            // An empty list swaps the list for the empty view instead of showing an empty adapter.
            if (event.clockingList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                ClockingsAdapter clockingAdapter = new ClockingsAdapter(this, event.clockingList);
                recyclerView.setAdapter(clockingAdapter);
                clockingAdapter.notifyDataSetChanged();
            }

        } else if (event.code == EventCode.NO_INTERNET_CONNECTION || event.code == EventCode.ERROR_SERVER_DOWN) {
            if (DateUtils.isTodayDate(selectedDate)) {
                clockingsDate.setText(R.string.today);
            } else {
                clockingsDate.setText(selectedDate.toString("d MMMM yyyy"));
            }
            List<OfflineClocking> offlineClockingList = PrefsManager.getOfflineClockingList(this);

            if (!offlineClockingList.isEmpty()) {
                // parse reads from the start of each stored date and ignores trailing characters
                // such as fractional seconds; an entry that fails to parse is logged and left out.
                SimpleDateFormat dateFormatGet = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat dateFormatPrint = new SimpleDateFormat("HH:mm - dd MMMM");
                ClockingList clockingList = new ClockingList();

                for (OfflineClocking offlineClocking : offlineClockingList) {
                    try {
                        Date date = dateFormatGet.parse(offlineClocking.getDate());
                        clockingList.add(new Clocking(dateFormatPrint.format(date), "(" + getString(R.string.status_pending) + ")"));
                    } catch (ParseException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }


                // The list becomes visible even when no entry parsed, because the check above
                // tests the stored list and not the converted one.
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                ClockingsAdapter clockingAdapter = new ClockingsAdapter(this, clockingList);
                recyclerView.setAdapter(clockingAdapter);
                clockingAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            ErrorMessage.show(this, findViewById(R.id.rootView), ErrorMessage.NO_INTERNET);
        } else {
            ErrorMessage.show(ClockingActivity.this, findViewById(R.id.rootView), ErrorMessage.UNKNOWN_ERROR);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendNewClockingEvent event) {
        // Stops the indicator started in onClockingAdded whatever the outcome.
        LoadingIconUtil.stopLoading(ClockingActivity.this);

        if (event.code == EventCode.OK) {
            Toast.makeText(this, R.string.clocking_sent, Toast.LENGTH_LONG).show();

            //Peticion de fichajes del dia
            selectedDate = new DateTime();
            LoadClockingsIntentService.launchService(this, selectedDate);
        } else if (event.code == EventCode.NO_INTERNET_CONNECTION || event.code == EventCode.ERROR_SERVER_DOWN) {
            // When the send fails for lack of connection, the selected day is reloaded, which
            // lands in the offline branch of the clockings handler.
            LoadClockingsIntentService.launchService(this, selectedDate);
            ErrorMessage.show(ClockingActivity.this, findViewById(R.id.rootView), ErrorMessage.NO_INTERNET);
        } else {
            ErrorMessage.show(ClockingActivity.this, findViewById(R.id.rootView), ErrorMessage.UNKNOWN_ERROR);
        }
    }
}
