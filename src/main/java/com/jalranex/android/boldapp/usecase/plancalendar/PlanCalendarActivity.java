/*
 * Shows a week of guard entries for one chosen calendar under per-day headers, with a drawer of
 * group checkboxes that narrows the list. Startup only asks for the allowed calendars; that reply
 * fills the spinner and launches the week load, and the week reply rebuilds the checkboxes and the
 * guard list. guardList keeps every guard of the loaded week, while filteredGuardList is the very
 * list object the adapter and the section headers read, so filterContent refreshes the screen by
 * refilling it in place and notifying the adapter. The date and both loaded flags are static so
 * the nested date picker can change them, and the loading icon stops only once both flags are
 * true.
 */
package com.jalranex.android.boldapp.usecase.plancalendar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.DividerItemDecoration;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.plancalendar.adapter.AllowedPlanCalendarAdapter;
import com.jalranex.android.boldapp.usecase.plancalendar.adapter.PlanCalendarAdapter;
import com.jalranex.android.boldapp.usecase.plancalendar.customview.RecyclerSectionItemDecoration;
import com.jalranex.android.boldapp.usecase.plancalendar.event.ApplyForHireEvent;
import com.jalranex.android.boldapp.usecase.plancalendar.event.LoadAllowedPlanAreaCalendarEvent;
import com.jalranex.android.boldapp.usecase.plancalendar.event.LoadPlanAreaCalendarEvent;
import com.jalranex.android.boldapp.usecase.plancalendar.task.LoadAllowedPlanAreaCalendarIntentService;
import com.jalranex.android.boldapp.usecase.plancalendar.task.LoadPlanAreaCalendarIntentService;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.guard.AllowedPlanAreaCalendar;
import com.jalranex.boldapp.api.bean.guard.AllowedPlanAreaCalendarList;
import com.jalranex.boldapp.api.bean.guard.Group;
import com.jalranex.boldapp.api.bean.guard.Guard;
import com.jalranex.boldapp.api.bean.guard.PlanAreaCalendar;
import com.jalranex.boldapp.api.bean.guard.PlanAreaCalendarList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class PlanCalendarActivity extends BaseActivity
{

    private View                    rootView;
    /**
     * Static so the static DatePickerFragment can read it to open the dialog and replace it with
     * the picked day; the arrow buttons shift it by seven days.
     */
    private static DateTime         selectedDateTime;
    private RecyclerView            recyclerView;
    private PlanCalendarAdapter     adapter;
    private ImageView               butRight;
    private ImageView               butLeft;
    private int                     selectedPlanAreaCalendarId;
    private Spinner                 spinner;
    /**
     * Distinct group texts of the loaded week, sorted, one checkbox each.
     */
    private List<String>            filter                          = new ArrayList<>();
    /**
     * Swallows the spinner's first selection callback, which follows setting its adapter, so only
     * the load started directly by the allowed-calendar handler runs.
     */
    private Boolean                 isSpinnerFirstCall              = true;
    private DrawerLayout            drawerLayout;
    /**
     * Each load clears its own flag before launching and its reply handler sets it again, even on
     * error, so the icon stops only when neither reply is still pending.
     */
    private static boolean          isPlanAreaCalendarLoaded        = false;
    private static boolean          isAllowedPlanAreaCalendarLoaded = false;
    private List<Guard>             guardList                       = new ArrayList<>();
    /**
     * The adapter and the section callback hold this exact list, so it is cleared and refilled
     * rather than replaced.
     */
    private List<Guard>             filteredGuardList               = new ArrayList<>();
    private LinearLayout            layoutFilter;
    private List<AppCompatCheckBox> checkBoxList                    = new ArrayList<>();
    /**
     * Checkboxes ticked at the last filter pass; updateFilter matches their texts to tick the new
     * checkboxes it builds after a reload.
     */
    private List<AppCompatCheckBox> selectedCheckboxes              = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_plan_calendar);
        super.onCreate(savedInstanceState);

        Tracker gt = new Tracker();
        gt.trackContentView(this, "Permissions list");

        //bindViews
        rootView = findViewById(R.id.rootView);
        recyclerView = findViewById(R.id.recyclerView);
        spinner = findViewById(R.id.spinner);
        butRight = findViewById(R.id.but_arrow_right);
        butLeft = findViewById(R.id.but_arrow_left);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        layoutFilter = findViewById(R.id.ll_filter);
        Button butFilter = findViewById(R.id.but_filter);

        //Start loading
        LoadingIconUtil.startLoading(this);

        //Load the allowed plan area calendars; the plan area calendar is loaded once they arrive
        selectedDateTime = new DateTime(System.currentTimeMillis());
        // Only the allowed-calendar list is requested here; its OK reply launches the week load
        // once the spinner selection is known. The date is sent to second precision with a literal
        // T between date and time.
        LoadAllowedPlanAreaCalendarIntentService.launchService(this, selectedDateTime.toString("yyyy-MM-dd'T'HH:mm:ss"));

        //Setup the layout
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter must exist before any week reply arrives, because filterContent ends by
        // notifying it.
        setupRecyclerView(itemDecoration, layoutManager);

        //Set up the previous and next buttons
        setUpNextAndPreviousButtons();

        butLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Moves back a whole week and reloads with the current calendar id; the
                // allowed-calendar list is not requested again.
                selectedDateTime = selectedDateTime.minusDays(7);
                loadPlanAreaCalendars();

            }
        });

        butRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                selectedDateTime = selectedDateTime.plusDays(7);
                loadPlanAreaCalendars();
            }
        });

        //Set the colours
        if (Flavors.isMultiURLEnabled())
        {
            butFilter.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
        }

        //Apply the filter when the button is pressed
        butFilter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The drawer closes first, then the guards are filtered by whatever boxes are
                // ticked at that moment.
                drawerLayout.closeDrawer(Gravity.RIGHT);

                filterContent(checkBoxList);
            }
        });

    }

    /**
     * Refills filteredGuardList from guardList by the ticked group checkboxes and records the
     * ticked ones. Example: with A ticked and B not, guards in groups {A}, {A,B} and {B} give the
     * first two; a guard in both A and a second ticked C is added once thanks to the contains
     * check.
     */
    private void filterContent(List<AppCompatCheckBox> checkBoxList)
    {
        this.filteredGuardList.clear();
        this.selectedCheckboxes.clear();

        //Show all contents.
        if (areAllCheckboxChecked(checkBoxList) || areAllCheckboxUnchecked(checkBoxList))
        {
            this.filteredGuardList.addAll(guardList);
        }
        else
        {
            for (AppCompatCheckBox checkBox : checkBoxList)
            {
                if (checkBox.isChecked())
                {
                    // Only the mixed case records ticks; when every box is ticked nothing is
                    // recorded, so after a reload the new boxes come up unticked, which still
                    // shows every guard.
                    this.selectedCheckboxes.add(checkBox);

                    for (Guard guard : guardList)
                    {
                        for (Group g : guard.getGroup())
                        {
                            // contentEquals compares the group text with the checkbox's
                            // CharSequence character by character.
                            if (g.getText().contentEquals(checkBox.getText()))
                                if (!this.filteredGuardList.contains(guard))
                                    this.filteredGuardList.add(guard);
                        }
                    }
                }

            }
        }

        // Uses Guard's own ordering; the section callback starts a header only where neighbouring
        // entries differ in day, so entries of one day have to sit together to share one header.
        Collections.sort(this.filteredGuardList);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered only while resumed, so a reply posted while the activity is paused is not
        // delivered to these handlers and their flags stay unchanged.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Close the NavDrawer If opened.
     */
    @Override
    public void onBackPressed()
    {
        // Back first closes an open filter drawer and leaves the activity only when the drawer is
        // already shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.END))
        {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_plan_calendar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            case R.id.but_day_picker:
                // Opens the date picker; a picked day reloads both lists from
                // DatePickerFragment.onDateSet.
                DialogFragment dialogFragment = new DatePickerFragment();
                dialogFragment.show(this.getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.but_filter:
                // The menu button toggles the same right-hand filter drawer that the in-drawer
                // button closes.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                else
                    drawerLayout.openDrawer(Gravity.RIGHT);

                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Check if all checkboxes are checked
     *
     * @param checkBoxList list of checkboxes
     * @return if all checkboxes are checked
     */
    private boolean areAllCheckboxChecked(List<AppCompatCheckBox> checkBoxList)
    {
        // Starts true and turns false on any unticked box, so an empty list returns true.
        boolean areAllCheckboxChecked = true;

        for (AppCompatCheckBox checkBox : checkBoxList)
        {
            if (!checkBox.isChecked())
            {
                areAllCheckboxChecked = false;
            }
        }

        return areAllCheckboxChecked;
    }

    /**
     * Check if all checkboxes are unchecked
     *
     * @param checkBoxList list of checkboxes
     * @return if all checkboxes are unchecked
     */
    private boolean areAllCheckboxUnchecked(List<AppCompatCheckBox> checkBoxList)
    {
        boolean areAllCheckboxUnchecked = true;

        for (AppCompatCheckBox checkBox : checkBoxList)
        {
            if (checkBox.isChecked())
            {
                areAllCheckboxUnchecked = false;
            }
        }

        return areAllCheckboxUnchecked;
    }

    /**
     * Fetch and set up the next and previous buttons
     */
    private void setUpNextAndPreviousButtons()
    {
        // Both arrows are tinted with the primary colour first; for the multi-URL flavour the
        // later filters replace that tint with the configured secondary colour.
        Drawable nextDrawable = getResources().getDrawable(R.drawable.arrow_right);
        nextDrawable.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);

        Drawable previousDrawable = getResources().getDrawable(R.drawable.arrow_left);
        previousDrawable.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);

        if (Flavors.isMultiURLEnabled())
        {
            nextDrawable.setColorFilter(ConfigurationProvider.getSecondaryColor(this), PorterDuff.Mode.SRC_IN);
            previousDrawable.setColorFilter(ConfigurationProvider.getSecondaryColor(this), PorterDuff.Mode.SRC_IN);
        }

        butLeft.setImageDrawable(previousDrawable);
        butRight.setImageDrawable(nextDrawable);

    }

    /**
     * Set up the layout
     *
     * @param itemDecoration Decoration of the divider
     * @param layoutManager  The manager of the layout
     */
    private void setupRecyclerView(DividerItemDecoration itemDecoration, LinearLayoutManager layoutManager)
    {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter gets filteredGuardList itself, not a copy made here, which is why later code
        // only mutates that list.
        adapter = new PlanCalendarAdapter(this, filteredGuardList);
        // The section decoration draws headers of the given pixel height and asks the callback
        // below, built over the same list, where headers go and what they say.
        RecyclerSectionItemDecoration sectionItemDecoration = new RecyclerSectionItemDecoration(this,
                getResources().getDimensionPixelSize(R.dimen.recycler_section_header_height), true,
                getSectionCallback(filteredGuardList));

        recyclerView.addItemDecoration(sectionItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    private boolean isAllDataLoaded()
    {
        // Used by both reply handlers to stop the loading icon only when neither load is still
        // pending.
        return isPlanAreaCalendarLoaded && isAllowedPlanAreaCalendarLoaded;
    }

    /**
     * Run a new {@link LoadPlanAreaCalendarIntentService}
     */
    private void loadPlanAreaCalendars()
    {
        //Start loading
        LoadingIconUtil.startLoading(this);
        // Only the week flag is cleared, so the icon stops at the week reply as long as the
        // allowed-calendar list has already arrived.
        isPlanAreaCalendarLoaded = false;

        //Load plan area calendar week by week
        LoadPlanAreaCalendarIntentService.launchService(this, selectedDateTime.toString("yyyy-MM-dd'T'HH:mm:ss"), selectedPlanAreaCalendarId);

    }

    /**
     * Rebuilds the drawer's checkboxes from every group text in the loaded week and ticks those
     * whose text was ticked at the last filter pass. It must run before filterContent, which
     * clears the recorded ticks.
     */
    private void updateFilter(PlanAreaCalendarList planAreaCalendarList)
    {
        filter.clear();
        layoutFilter.removeAllViews();
        this.checkBoxList.clear();

        // A null or empty week leaves no group texts, so no checkboxes are built and filterContent
        // shows every guard.
        if (planAreaCalendarList != null && !planAreaCalendarList.isEmpty())
        {
            for (PlanAreaCalendar planAreaCalendar : planAreaCalendarList)
            {
                for (Guard guard : planAreaCalendar.getData())
                {
                    for (Group g : guard.getGroup())
                    {
                        if (!filter.contains(g.getText()))
                            filter.add(g.getText());
                    }
                }
            }
        }


        Collections.sort(filter);

        for (String item : filter)
        {
            AppCompatCheckBox checkBox = new AppCompatCheckBox(this);
            checkBox.setText(item);

            checkBoxList.add(checkBox);

            // Matched by text because the old checkbox views were discarded by removeAllViews
            // above.
            for (AppCompatCheckBox selectedCheckBox : selectedCheckboxes)
            {
                if (selectedCheckBox.getText().equals(item))
                    checkBox.setChecked(true);
            }

            this.layoutFilter.addView(checkBox);
        }
    }

    private void showErrorDialog(String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setTitle(getString(R.string.error));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Return the SectionCallback
     *
     * @param guardList List of guards where object contains dates
     * @return SectionCallback
     */
    private RecyclerSectionItemDecoration.SectionCallback getSectionCallback(final List<Guard> guardList)
    {
        return new RecyclerSectionItemDecoration.SectionCallback()
        {

            @Override
            public boolean isSection(int position)
            {
                // The first entry always opens a section, since there is no earlier entry to
                // compare with.
                if (position == 0)
                {
                    return true;
                }
                else
                {
                    DateTime currentDate = new DateTime(guardList.get(position).getFrom());
                    DateTime previousDate = new DateTime(guardList.get(position - 1).getFrom());
                    // Only day and month are compared. Example: entries starting at 09:00 and
                    // 18:00 on one day format to the same text and share a header, while an entry
                    // on the next day differs and starts a new one.
                    return !currentDate.toString("d MMMM").equals(previousDate.toString("d MMMM"));
                }

            }

            @Override
            public CharSequence getSectionHeader(int position)
            {
                DateTime currentDate = new DateTime(guardList.get(position).getFrom());
                // The header shows the weekday name, day number and month name, formatted in the
                // default locale.
                return currentDate.toString("EEEE d MMMM");
            }

        };
    }

    /**
     * Listen the message from the task: {@link LoadPlanAreaCalendarIntentService}
     *
     * @param event The event data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadPlanAreaCalendarEvent event)
    {
        // Set before checking the code so a failed load still lets the icon stop.
        isPlanAreaCalendarLoaded = true;

        if (isAllDataLoaded())
            LoadingIconUtil.stopLoading(this);

        if (event.code == EventCode.OK)
        {
            //Paint the results of the rest service.
            PlanAreaCalendarList planAreaCalendarList = event.planAreaCalendarList;

            // Each calendar contributes its day value followed by its guards; the loop below keeps
            // only Guard objects, so the day values never reach guardList.
            List<Object> listForAdapter = new ArrayList<>();

            if (planAreaCalendarList != null && !planAreaCalendarList.isEmpty())
                for (PlanAreaCalendar planAreaCalendar : planAreaCalendarList)
                {
                    listForAdapter.add(planAreaCalendar.getDay());
                    listForAdapter.addAll(planAreaCalendar.getData());
                }


            // Must precede filterContent, which clears selectedCheckboxes that this call reads to
            // restore ticks.
            updateFilter(planAreaCalendarList);

            guardList.clear();

            for (Object o : listForAdapter)
            {
                if (o instanceof Guard)
                {
                    guardList.add((Guard) o);
                }
            }

            // Refilters with the fresh checkboxes, so the previous group choice carries over to
            // the newly loaded week.
            filterContent(checkBoxList);
        }
        else if (event.code == EventCode.NO_INTERNET_CONNECTION)
        {
            // Each known error code maps to its own message; any other code shows the
            // unknown-error message and leaves the current list on screen.
            ErrorMessage.show(this, rootView, ErrorMessage.NO_INTERNET);
        }
        else if (event.code == EventCode.ERROR_WRONG_CREDENTIALS)
        {
            ErrorMessage.show(this, rootView, ErrorMessage.WRONG_CREDENTIALS);
        }
        else if (event.code == EventCode.ERROR_DISABLED_CREDENTIALS)
        {
            ErrorMessage.show(this, rootView, ErrorMessage.DISABLED_CREDENTIALS);
        }
        else
        {
            ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
        }
    }

    /**
     * Listen the message from the task: {@link LoadAllowedPlanAreaCalendarEvent}
     *
     * @param event The event data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadAllowedPlanAreaCalendarEvent event)
    {
        // Set before the code check so the icon can stop even when this load fails.
        isAllowedPlanAreaCalendarLoaded = true;

        if (isAllDataLoaded())
            LoadingIconUtil.stopLoading(this);

        if (event.code == EventCode.OK)
        {
            final AllowedPlanAreaCalendarList allowedPlanAreaCalendarList = event.allowedPlanAreaCalendarList;
            // Inserts an entry with id 0 at index 0 of the event's own list, so spinner positions
            // line up with list indexes.
            allowedPlanAreaCalendarList.add(0, new AllowedPlanAreaCalendar(0, "TODOS"));
            final AllowedPlanCalendarAdapter adapter = new AllowedPlanCalendarAdapter(this, allowedPlanAreaCalendarList);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Skipped only for the first callback; each later pick loads the week for the
                    // chosen calendar.
                    if (!isSpinnerFirstCall)
                    {
                        LoadingIconUtil.startLoading(PlanCalendarActivity.this);
                        AllowedPlanAreaCalendar allowedPlanAreaCalendar = allowedPlanAreaCalendarList.get(position);
                        selectedPlanAreaCalendarId = allowedPlanAreaCalendar.getId();
                        // Stored so the next allowed-calendar reply, after a date change or a
                        // restart, preselects this calendar.
                        PrefsManager.setAllowedPlanAreaCalendarSelectedId(PlanCalendarActivity.this, allowedPlanAreaCalendar.getId());
                        isPlanAreaCalendarLoaded = false;
                        //Load plan area calendar week by week
                        LoadPlanAreaCalendarIntentService.launchService(PlanCalendarActivity.this, selectedDateTime.toString("yyyy-MM-dd'T'HH:mm:ss"), selectedPlanAreaCalendarId);
                    }

                    isSpinnerFirstCall = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });

            // Starts at 0 and takes the stored id only when an entry matches. Example: stored id 7
            // at index 3 selects position 3 and loads id 7; an unmatched id keeps 0 and the first
            // entry.
            selectedPlanAreaCalendarId = 0;

            for (AllowedPlanAreaCalendar allowedPlanAreaCalendar : allowedPlanAreaCalendarList)
            {
                if (allowedPlanAreaCalendar.getId() == PrefsManager.getAllowedPlanAreaCalendarSelectedId(this))
                {
                    selectedPlanAreaCalendarId = allowedPlanAreaCalendar.getId();
                    spinner.setSelection(allowedPlanAreaCalendarList.indexOf(allowedPlanAreaCalendar));
                }
            }

            // The week load for the resolved id; a non-OK allowed reply launches nothing more and
            // shows no message.
            LoadingIconUtil.startLoading(PlanCalendarActivity.this);
            isPlanAreaCalendarLoaded = false;
            //Load plan area calendar week by week
            LoadPlanAreaCalendarIntentService.launchService(PlanCalendarActivity.this, selectedDateTime.toString("yyyy-MM-dd'T'HH:mm:ss"), selectedPlanAreaCalendarId);

        }
    }

    /**
     * Listen the message from the task: {@link ApplyForHireEvent}
     *
     * @param event The event data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyForHireEvent event)
    {
        // Stops the icon at once, whatever the outcome.
        LoadingIconUtil.stopLoading(this);

        // A failed call shows the week load's message for its code.
        if (event.code != EventCode.OK)
        {
            // Only missing connection and wrong credentials get their own messages; every other
            // failure code, disabled credentials included, shows the unknown-error message.
            ErrorMessage.show(this, rootView, event.code == EventCode.NO_INTERNET_CONNECTION ? ErrorMessage.NO_INTERNET
                    : event.code == EventCode.ERROR_WRONG_CREDENTIALS ? ErrorMessage.WRONG_CREDENTIALS : ErrorMessage.UNKNOWN_ERROR);
            return;
        }

        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(event.response);
        JsonObject responseJson = element.getAsJsonObject();

        // With "ok" true a toast appears; with "ok" false the "err" text is shown in a dialog if
        // present, otherwise nothing is shown. Both cases reload the week. A body without "ok"
        // shows an error, records a failed request and reloads nothing.
        if (responseJson.has("ok"))
        {
            boolean ok = responseJson.get("ok").getAsBoolean();

            if (ok)
            {
                Toast.makeText(this, R.string.request_sent_correctly, Toast.LENGTH_SHORT).show();
            }
            else if (responseJson.has("err"))
            {
                String err = responseJson.get("err").getAsString();
                showErrorDialog(err);
            }

            // Clears the week flag but does not restart the loading icon for this reload.
            isPlanAreaCalendarLoaded = false;
            //Load plan area calendar week by week
            LoadPlanAreaCalendarIntentService.launchService(this, selectedDateTime.toString("yyyy-MM-dd'T'HH:mm:ss"), selectedPlanAreaCalendarId);

        }
        else
        {
            ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
            new Tracker().trackNewPermissionRequestFailed(this);
        }


    }

    /**
     * Static nested fragment, so it reaches the activity's state only through the static date and
     * flags.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, selectedDateTime.getYear(), selectedDateTime.getMonthOfYear() - 1, selectedDateTime.getDayOfMonth());

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            // Reload both calendars for the date chosen by the user
            LoadingIconUtil.startLoading(getActivity());
            // Plus one converts back to Joda's month, so picker month 0 becomes January; the time
            // is set to one minute past midnight.
            selectedDateTime = new DateTime(year, month + 1, day, 0, 1);
            // Both flags are cleared because both lists are requested again, so the icon waits for
            // both replies.
            isPlanAreaCalendarLoaded = false;
            isAllowedPlanAreaCalendarLoaded = false;
            //Load plan area calendar week by week
            LoadPlanAreaCalendarIntentService.launchService(getActivity(), selectedDateTime.toString("yyyy-MM-dd'T'HH:mm:ss"), 0);
            LoadAllowedPlanAreaCalendarIntentService.launchService(getActivity(), selectedDateTime.toString("yyyy-MM-dd'T'HH:mm:ss"));

        }
    }
}
