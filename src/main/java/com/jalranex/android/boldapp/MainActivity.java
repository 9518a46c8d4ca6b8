/*
 * Hosts the month calendar screen behind the navigation drawer. onCreate sends a missing user to
 * login; otherwise it starts background work, fetches the menu flags and this year's events, and
 * waits for the first layout pass to size and add the calendar fragment. onResume checks the user
 * again, registers with the EventBus, may hand over to the clocking screen, offers an update
 * dialog, fills the event cache from preferences and opens any screen a notification asked for.
 * Toolbar items move or refresh the calendar, open the plan calendar or start PDF downloads whose
 * date range sits in two fields. Results come back as events handled on the main thread.
 */
package com.jalranex.android.boldapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.jalranex.android.boldapp.base.BaseDrawerActivity;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.background.BackgroundManager;
import com.jalranex.android.boldapp.usecase.calendar.fragment.CalendarMonthViewFragment;
import com.jalranex.android.boldapp.usecase.calendar.task.GetCalendarEventsIntentService;
import com.jalranex.android.boldapp.usecase.calendar.util.CalendarEventCache;
import com.jalranex.android.boldapp.usecase.clocking.ClockingActivity;
import com.jalranex.android.boldapp.usecase.clocking.event.IsMenuOptionsEvent;
import com.jalranex.android.boldapp.usecase.clocking.task.IsMenuOptionsEnabledIntentService;
import com.jalranex.android.boldapp.usecase.login.LoginActivity;
import com.jalranex.android.boldapp.usecase.plancalendar.PlanCalendarActivity;
import com.jalranex.android.boldapp.usecase.reports.event.DownloadPdfEvent;
import com.jalranex.android.boldapp.usecase.reports.task.DownloadPdfReportIntentService;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.Logger;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.android.boldapp.utils.VersionChecker;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;
import com.jalranex.boldapp.api.util.DateUtils;
import com.roomorama.caldroid.CaldroidFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class MainActivity extends BaseDrawerActivity {

    /**
     * Measured height of the frame, set in the first global layout callback and passed to the
     * fragment; it stays 0 until then.
     */
    private int availableHeightForCalendar = 0;

    /**
     * Report kinds understood by downloadReport, which starts a download only for these two
     * values.
     */
    private static final int MONTHLY_REGISTER = 1;
    private static final int YEAR_CALENDAR = 2;
    private User user;


    private Toolbar toolbar;

    private static final int NOTIFICATION_REQUEST_CODE = 222;
    final int PERMISSION_REQUEST_CODE = 112;
    /**
     * ISO date strings written by downloadMonthlyRegister or downloadYearCalendar just before
     * downloadReport reads them; a later permission result reuses the last range stored here.
     */
    private String reportDateFromString;
    private String reportDateToString;

    /**
     * Created only when the first layout pass runs; the menu actions and moveToDate dereference
     * it, so they rely on that pass having happened.
     */
    private CalendarMonthViewFragment calendarMonthViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the views already exist when the base
        // class's setup runs.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // Logs only whether a push token is stored, never the token itself.
        Log.e("TAG", "onCreate: token available =>" + (PrefsManager.getPushNotificationsToken(this) != null));
        user = PrefsManager.loadUser(this);
        // With no stored user, login opens with CLEAR_TOP and this activity finishes; execution
        // continues, but the isFinishing check below skips the UI setup.
        if (user == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            new BackgroundManager().startPermissionsAndCalendarPeriodicTask(this);

            // Menu flags are fetched only when a valid configuration exists or the build does not
            // use multiple URLs; the same condition guards loadCurrentYear below.
            if ((ConfigurationProvider.isValidConfigurationAvailable(this)) || !(Flavors.isMultiURLEnabled())) {
                IsMenuOptionsEnabledIntentService.launchService(this);
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        frame = findViewById(R.id.frame);


        if (!isFinishing()) {
            setSupportActionBar(toolbar);
            setToolbarTitle();
            if (isMainScreen()) {
                setupDrawer(toolbar, navigationView);
            }

            // The frame's height is known only after layout, so the fragment is added from the
            // first global layout callback.
            frame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the fragment is created once, not on every
                    // later layout; this older method name is why the deprecation warning is
                    // suppressed.
                    frame.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    availableHeightForCalendar = frame.getMeasuredHeight();
                    addCalendarMonthViewFragment(availableHeightForCalendar);
                }
            });
            if ((ConfigurationProvider.isValidConfigurationAvailable(this)) || !(Flavors.isMultiURLEnabled())) {
                loadCurrentYear();
            }

            // Multi-URL builds replace the drawer header logo and the bottom logo with images from
            // the configuration.
            if (Flavors.isMultiURLEnabled()) {
                loadMenuDownImage();
                loadMenuImage();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with unregistering in onPause, so the two handlers at the end
        // receive events only while the screen is in the foreground.
        EventBus.getDefault().register(this);
        navigationView.getMenu().findItem(R.id.nav_calendar).setChecked(true);
        user = PrefsManager.loadUser(this);
        // The user may have been cleared while the screen was paused; here login is started
        // without CLEAR_TOP, unlike in onCreate.
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // May finish this activity and open the clocking screen; the remaining steps still
            // run.
            checkAndLaunchAlternativeMainScreen();
            // Compares the app's version name with the version stored on the user. The dialog
            // ignores back presses and outside taps, and its button opens the store listing.
            VersionChecker versionChecker = new VersionChecker(BuildConfig.VERSION_NAME, user.getVersionNumber());
            if (versionChecker.isUpdateAvailable()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_update_title);
                builder.setMessage(R.string.update_the_app);
                builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=com.jalranex.android.WKGT"));
                        startActivity(i);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
            // Copies events saved in preferences into CalendarEventCache under their stored keys.
            loadSavedEventsToTheCache();
        }
        // Runs whether or not a user was found.
        launchScreenIfComingFromNotification();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calendar_month_view_menu, menu);

        // The team calendar item is kept only when a stored user has a nested user and the team
        // calendar is enabled in the configuration; in every other case it is removed.
        User user = PrefsManager.loadUser(this);
        if (user != null && user.getUser() != null) {
            if (!ConfigurationProvider.isTeamCalendarEnabled(this)) {
                menu.removeItem(R.id.but_guards);
            }
        } else {
            menu.removeItem(R.id.but_guards);
        }


        // Versions are compared as numbers, e.g. "1.10.0" is at or above "1.8.2".
        if (user != null && user.getShowVersion() != null && !new VersionChecker(user.getShowVersion(), "1.8.2").isUpdateAvailable()) {

            // Both report items are added in code and only for users whose shown version passes
            // the check above; each stays hidden unless its stored flag is on.
            MenuItem menuItemRegisterDownload = menu.add(0, R.id.but_download_monthly_report, 0, R.string.download_monthly_report);
            menuItemRegisterDownload.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.findItem(R.id.but_download_monthly_report).setVisible(PrefsManager.isMobileMonthlyReportEnabled(this));
            MenuItem menuItemYearCalendarDownload = menu.add(0, R.id.but_download_year_calendar, 0, R.string.download_year_calendar);
            menuItemYearCalendarDownload.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.findItem(R.id.but_download_year_calendar).setVisible(PrefsManager.isMobileYearCalendarReportEnabled(this));
        }


        // Starts the loading indicator on the refresh item each time the menu is built, including
        // the rebuild asked for by invalidateOptionsMenu in the menu-options handler.
        LoadingIconUtil.startLoading(this, findViewById(R.id.but_refresh));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.but_go_to_today) {
            calendarMonthViewFragment.moveToDate(new Date());
            new Tracker().trackCalendarGoToToday(this);

        } else if (itemId == R.id.but_refresh) {
            // Refresh reloads the month held in the fragment class's static currentYear and
            // currentMonth, not a value read from this activity.
            CalendarMonthViewFragment.getEvents(this, CalendarMonthViewFragment.currentYear, CalendarMonthViewFragment.currentMonth);

        } else if (itemId == R.id.but_guards) {
            startActivity(new Intent(this, PlanCalendarActivity.class));

        } else if (itemId == R.id.but_download_monthly_report) {
            downloadMonthlyRegister();

        } else if (itemId == R.id.but_download_year_calendar) {
            downloadYearCalendar();
        }

        return super.onOptionsItemSelected(item);
    }

    private void downloadYearCalendar() {

        // Covers the whole year the calendar shows: for year Y the range is Y-01-01 to Y-12-31.
        reportDateFromString = DateUtils.getISOFormattedDate(new DateTime().withDate(calendarMonthViewFragment.getCurrentYear(), 1,1));
        reportDateToString = DateUtils.getISOFormattedDate(new DateTime().withDate(calendarMonthViewFragment.getCurrentYear(), 12, 31));

        downloadReport(YEAR_CALENDAR);
    }

    /**
     * Runs from the 1st of the shown month to its last day, or to yesterday when the shown month
     * is the current one. On the 15th that means the 1st to the 14th. On the 1st, it is the 1st
     * alone.
     */
    private void downloadMonthlyRegister() {

        DateTime nowDate = new DateTime();
        // withDate takes a month from 1 to 12, matching the Calendar.MONTH + 1 value the fragment
        // was built with.
        DateTime dateFrom = new DateTime().withDate(calendarMonthViewFragment.getCurrentYear(), calendarMonthViewFragment.getCurrentMonth(), 1);

        reportDateFromString = DateUtils.getISOFormattedDate(dateFrom);

        // Whether the shown month is the current one is decided by the device clock's year and
        // month.
        if (nowDate.getYear() == dateFrom.getYear() && nowDate.getMonthOfYear() == dateFrom.getMonthOfYear()) {
            DateTime dateTo = nowDate;

            reportDateToString = DateUtils.getISOFormattedDate(dateTo.getDayOfMonth() == 1 ? dateTo : dateTo.minusDays(1));
        } else {
            // withMaximumValue gives the month's last day, for example 29 for February in a leap
            // year and 30 for April.
            DateTime dateTo = dateFrom.dayOfMonth().withMaximumValue();
            reportDateToString = DateUtils.getISOFormattedDate(dateTo);
        }

        downloadReport(MONTHLY_REGISTER);
    }

    /**
     * Shows a toast and the loading indicator, then hands the stored range to the download
     * service; the DownloadPdfEvent handler stops the indicator. Any other option value does
     * nothing.
     */
    private void downloadReport(int option) {

        if (option == MONTHLY_REGISTER) {
            Toast.makeText(this, R.string.downloading_monthly_report, Toast.LENGTH_SHORT).show();
            LoadingIconUtil.startLoading(this);
            DownloadPdfReportIntentService.downloadClockingsReport(this, reportDateFromString,
                    reportDateToString);

        } else if (option == YEAR_CALENDAR) {
            Toast.makeText(this, R.string.downloading_year_calendar, Toast.LENGTH_SHORT).show();
            LoadingIconUtil.startLoading(this);
            DownloadPdfReportIntentService.downloadCalendarReport(this, reportDateFromString,
                    reportDateToString);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was interrupted. On a grant, the request code is
        // passed on as the report option, so a download starts only when it equals
        // MONTHLY_REGISTER or YEAR_CALENDAR, using the range last stored in the fields.
        if (grantResults.length <= 0) {
            Logger.log("Permission", "User cancelled");
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.log("Permission", "Granted");
            downloadReport(requestCode);
        } else {
            Logger.log("Permission", "Denied");
        }


        if (requestCode == PERMISSION_REQUEST_CODE) {

            if (grantResults.length > 0) {
                int cameraResult = grantResults[0];
            }

        }
    }

    /**
     * In multi-URL builds whose configuration picks main screen 1, the clocking screen replaces
     * this one unless the launching intent carries comingFromMenu set to true.
     */
    private void checkAndLaunchAlternativeMainScreen() {
        if((Flavors.isMultiURLEnabled()) && (ConfigurationProvider.getMainScreenID(this) == 1)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null || !bundle.getBoolean("comingFromMenu", false)) {
                Intent intent = new Intent(this, ClockingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Opens the screen for a notification type carried in the launch intent's extras; removing the
     * extra keeps the next onResume from opening it again.
     */
    private void launchScreenIfComingFromNotification() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.getString(MyFirebaseMessagingService.KEY_TYPE) != null) {
                Tracker tracker = new Tracker();
                tracker.trackAppOpenedFromPush(this);
                Intent intent = MyFirebaseMessagingService.getIntentByNotificationType(this, bundle.getString(MyFirebaseMessagingService.KEY_TYPE));
                getIntent().removeExtra(MyFirebaseMessagingService.KEY_TYPE);
                startActivity(intent);
            }
        }
    }

    private View frame;


    /**
     * Builds the fragment for the current month, with weeks starting on Monday, and passes the
     * measured height under available_height_for_calendar. commitAllowingStateLoss keeps the
     * commit from throwing if the layout callback runs after the activity's state was saved.
     */
    private void addCalendarMonthViewFragment(int availableHeightForCalendar) {
        calendarMonthViewFragment = new CalendarMonthViewFragment();
        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March is 2 and is passed as 3.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CalendarMonthViewFragment.MONDAY);
        args.putInt("available_height_for_calendar", availableHeightForCalendar);

        calendarMonthViewFragment.setArguments(args);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.frame, calendarMonthViewFragment);

        t.commitAllowingStateLoss();
    }

    /**
     * A null map from preferences leaves the cache untouched.
     */
    private void loadSavedEventsToTheCache() {
        HashMap<String, List<CalendarEvent>> events = PrefsManager.loadSavedEvents(this);
        if (events != null) {
            for (Map.Entry<String, List<CalendarEvent>> entry : events.entrySet()) {
                CalendarEventCache.addEventsList(entry.getKey(), entry.getValue());

            }
        }
    }


    /**
     * withDate changes only the date, so both ends keep the current time of day; Joda's toString
     * gives ISO-8601 text with the offset, and the service receives the whole current year.
     */
    private void loadCurrentYear() {
        int year = new DateTime(System.currentTimeMillis()).getYear();
        DateTime yearStart = new DateTime().withDate(year, 1, 1);

        DateTime yearEnd = new DateTime().withDate(year, 12, 31);
        GetCalendarEventsIntentService.launchService(this, yearStart.toString(), yearEnd.toString(), true);

    }


    /**
     * Uses the configured menu image URL; an empty value shows the bundled logo, and the same logo
     * is Glide's fallback when loading fails.
     */
    private void loadMenuImage() {
        ImageView imageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.logoMenu);
        String urlToImage = "";
        if (ConfigurationProvider.getMenuImage(this).isEmpty()) {
            urlToImage = "Empty";
        } else {
            urlToImage = ConfigurationProvider.getMenuImage(this);
        }
        if (urlToImage == "Empty") {
            imageView.setImageResource(R.drawable.bold_workplanner_logo_white);
        } else {
            Glide.with(this)
                    .load(ConfigurationProvider.getMenuImage(this))
                    .error(R.drawable.bold_workplanner_logo_white)
                    .into(imageView);


        }

    }

    /**
     * Same pattern as loadMenuImage for the bottom logo, with its own fallback drawable.
     */
    private void loadMenuDownImage() {
        ImageView imageView = (ImageView) findViewById(R.id.menuDownLogo);
        String urlToImage = "";
        if (ConfigurationProvider.getMenuDownImage(this).isEmpty()) {
            urlToImage = "Empty";
        } else {
            urlToImage = ConfigurationProvider.getMenuDownImage(this);
        }
        if (urlToImage == "Empty") {
            imageView.setImageResource(R.drawable.logo_gps);
        } else {
            Glide.with(this)
                    .load(ConfigurationProvider.getMenuDownImage(this))
                    .error(R.drawable.logo_gps)
                    .into(imageView);

        }

    }

    /**
     * Delegates to the fragment, so calling it before the first layout pass fails.
     */
    public void moveToDate(Date date) {
        calendarMonthViewFragment.moveToDate(date);
    }


    /**
     * On success, saves the three feature flags and marks them updated, then shows the clockings
     * drawer item only when clocking is enabled; invalidateOptionsMenu makes onCreateOptionsMenu
     * run again and rebuild the report items from these flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // Called on Main(UI) thread
    public void onEventMainThread(IsMenuOptionsEvent event) {
        if (event.code == EventCode.OK) {

            invalidateOptionsMenu();
            PrefsManager.setMobileClockingEnabled(this, event.isEnabledClockings);
            PrefsManager.setMobileYearCalendarReportEnabled(this, event.isEnabledYearCalendarReport);
            PrefsManager.setMobileMonthlyReportEnabled(this, event.isEnabledMonthlyReport);
            PrefsManager.setMenuOptionsEnabledUpdated(this);
            navigationView.getMenu().findItem(R.id.nav_clockings).setVisible(PrefsManager.isMobileClockingEnabled(this));
            setExchangesItemMenuVisibility(navigationView);
        }
    }

    /**
     * Stops the indicator started by downloadReport for every result and shows an error toast for
     * any code other than OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadPdfEvent event) {
        LoadingIconUtil.stopLoading(this);
        if (event.code != EventCode.OK) {
            Toast.makeText(getApplicationContext(), R.string.error_downloading_document, Toast.LENGTH_SHORT).show();
        }
    }

}
