/*
 * Collects a permission request: it starts a background load of available permissions, receives
 * the result as an EventBus event, fills a group-choice dialog and, once a group is picked, a
 * type-choice dialog built from the same list. The chosen AvailablePermission and the start and
 * end DateTime live in static fields so that the two static nested picker fragments can read and
 * change them along with the shared views. After each date, time, type or switch change,
 * updateViewsVisibilityForPermissionType recomputes which of the full-day switch and hour fields
 * show. The Next button packs the permission as Gson JSON, both dates as ISO 8601 text and the
 * switch state into an Intent for PreviewPermissionRequestActivity.
 */
package com.jalranex.android.boldapp.usecase.permission;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.fewlaps.prettystrings.PrettyString;
import com.google.gson.Gson;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.permission.event.LoadAvailablePermissionsEvent;
import com.jalranex.android.boldapp.usecase.permission.task.LoadAvailablePermissionsIntentService;
import com.jalranex.android.boldapp.usecase.permission.utils.PermissionsUtils;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.boldapp.api.bean.permission.AvailablePermission;
import com.jalranex.boldapp.api.bean.permission.AvailablePermissionList;
import com.jalranex.boldapp.api.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class RequestPermissionActivity extends BaseActivity {
    /**
     * Keys of the extras that the Next button puts on the Intent for
     * PreviewPermissionRequestActivity; start and end dates travel as ISO 8601 text and the switch
     * as a boolean.
     */
    public static final String KEY_START_DATE = "startDate";
    public static final String KEY_END_DATE = "endDate";
    public static final String KEY_SELECTED_PERMISSION = "selectedPermission";
    public static final String KEY_FULL_DAY_SWITCH = "key full day switch";
    /**
     * Optional launch extras: a date string parsed by the Joda DateTime constructor to preset both
     * dates, and a flag that preselects the guard permission once the list loads.
     */
    public static final String INTENT_EXTRA_START_DATE = "intent_extra_start_date";
    public static final String INTENT_EXTRA_NOTIFY_PRESENCE = "notify_presence";
    private final static String TAG = "Permission";
    /**
     * Argument keys for the picker fragments; their value is START or END and picks which of the
     * two request dates the dialog reads and writes.
     */
    private static final String KEY_DATE = "key_date";
    private static final String KEY_TIME = "key_time";
    private static final int END = 1;
    private static final int START = 0;
    /**
     * These are static because the static nested DatePickerFragment and TimePickerFragment have no
     * reference to the activity instance and reach them directly; views and dates are reassigned
     * on each onCreate, while selectedPermission and permissionsUtils keep their last values.
     */
    private static TextView tvStartDate;
    private static TextView tvEndDate;
    private static TextView tvStartHour;
    private static TextView tvEndHour;
    private static DateTime startRequestDate;
    private static DateTime endRequestDate;
    private static Resources resources;
    private static SwitchCompat switchFullDay;
    private static PermissionsUtils permissionsUtils;
    private static AvailablePermission selectedPermission;
    private LinearLayout layoutDates;
    private View rootView;
    private TextView tvPermissionGroup;
    private TextView tvPermissionType;
    private AlertDialog permissionsTypesDialog;
    private AlertDialog permissionsGroupsDialog;
    private View llRowType;
    private View llRowGroup;
    private TextView tvPermissionTypeLabel;
    private String selectedGroupName;
    private String selectedTypeName;
    private AvailablePermissionList availablePermissionList;
    private View wizardView;
    private View butInfo;
    private Button butNext;
    /**
     * Display names for the two choice dialogs, stored after capitalization and kept free of
     * duplicates; the group list is only appended to, and the type list is rebuilt for each
     * selected group.
     */
    private final List<String> permissionsGroupsNamesList = new ArrayList<String>();
    private final List<String> permissionsTypesNamesList = new ArrayList<String>();
    private final PrettyString prettyString = new PrettyString();
    /**
     * When set, later calls to resetStartAndEndDates keep the start date that came in the launch
     * Intent.
     */
    private boolean isLaunchedWithStartDate = false;
    private boolean isLaunchedToNotifyPresence = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_request_permission);
        super.onCreate(savedInstanceState);
        resources = getResources();

        // Only a true boolean extra turns on presence mode; a missing extra reads as false.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean(INTENT_EXTRA_NOTIFY_PRESENCE))
            isLaunchedToNotifyPresence = true;
        // setupViews must run first because every following step touches the view fields.
        // detectIfLaunchedWithStartDate runs after resetStartAndEndDates so that a launch date
        // overrides the midnight-today default; the flag it sets is still false during this first
        // reset.
        setupViews();
        resetStartAndEndDates();
        loadAvailablePermissions();
        setClickListeners();
        detectIfLaunchedWithStartDate();//setup dates with coming start and end requested dates
        // In the multi-URL flavor, the Next button takes the configured secondary color.
        if (Flavors.isMultiURLEnabled()) {
            View button = findViewById(R.id.but_next);
            if (button != null) {
                button.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load result arrives as an event, so the activity receives it only while registered,
        // between onResume and onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void setClickListeners() {

        llRowGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The groups dialog field is built only after a successful load has filled these
                // names, so this guard keeps the tap from reaching a dialog that does not exist
                // yet.
                if (!permissionsGroupsNamesList.isEmpty()) {
                    permissionsGroupsDialog.show();
                }
            }
        });

        butInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info dialog reads the legal text of selectedPermission, so the tap does
                // nothing before a permission is chosen.
                if (selectedPermission != null) {
                    showInfoDialog();
                }
            }
        });

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchDatePickerFragmentDialog(START);
            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchDatePickerFragmentDialog(END);
            }
        });

        tvStartHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchTimePickerFragmentDialog(START);
            }
        });

        tvEndHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchTimePickerFragmentDialog(END);
            }
        });

        // Toggling changes the label and hides the hour fields with INVISIBLE, then
        // updateViewsVisibilityForPermissionType may replace that with GONE or VISIBLE. setChecked
        // calls elsewhere fire this same listener whenever the state actually changes.
        switchFullDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    switchFullDay.setText(getResources().getString(R.string.full_day));
                    tvStartHour.setVisibility(View.INVISIBLE);
                    tvEndHour.setVisibility(View.INVISIBLE);
                } else {
                    switchFullDay.setText(getResources().getString(R.string.hours_to_request));
                    tvStartHour.setVisibility(View.VISIBLE);
                    tvEndHour.setVisibility(View.VISIBLE);
                }
                updateViewsVisibilityForPermissionType();
            }
        });

        butNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is enabled on the three selection paths and disabled by
                // resetPermissionType. ISODateTimeFormat.dateTime prints
                // yyyy-MM-dd'T'HH:mm:ss.SSSZZ, so both dates keep their time and offset.
                Intent intentPreviewPermissionRequest = new Intent(RequestPermissionActivity.this, PreviewPermissionRequestActivity.class);
                Gson gson = new Gson();
                String jsonAvailablePermission;
                jsonAvailablePermission = gson.toJson(selectedPermission);
                intentPreviewPermissionRequest.putExtra(KEY_SELECTED_PERMISSION, jsonAvailablePermission);
                DateTimeFormatter isoFormatter = ISODateTimeFormat.dateTime();
                intentPreviewPermissionRequest.putExtra(KEY_START_DATE, isoFormatter.print(startRequestDate));
                intentPreviewPermissionRequest.putExtra(KEY_END_DATE, isoFormatter.print(endRequestDate));
                intentPreviewPermissionRequest.putExtra(KEY_FULL_DAY_SWITCH, switchFullDay.isChecked());
                startActivity(intentPreviewPermissionRequest);

            }
        });

    }

    /**
     * START or END goes in the arguments bundle rather than a constructor, so the fragment can
     * still read it with getArguments after Android recreates it.
     */
    private void launchTimePickerFragmentDialog(int key) {
        DialogFragment timePicker = new TimePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TIME, key);
        timePicker.setArguments(bundle);
        timePicker.show(getSupportFragmentManager(), "timePicker");
    }

    private void launchDatePickerFragmentDialog(int key) {
        DialogFragment datePicker = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DATE, key);
        datePicker.setArguments(bundle);
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    private void loadAvailablePermissions() {
        // Shows the loading indicator, which onEventMainThread stops whatever the event code is.
        LoadingIconUtil.startLoading(this);
        LoadAvailablePermissionsIntentService.launchService(this);
    }

    /**
     * Sets the start to midnight today unless a launch date was given, in which case the existing
     * start is kept. The end always becomes equal to the start, so any chosen end date and time
     * are dropped. The text is written as day and month with no year, even for dates outside the
     * current year.
     */
    private void resetStartAndEndDates() {
        long currentTimeInMillis = System.currentTimeMillis();
        DateTime currentDate = new DateTime(currentTimeInMillis);
        if (!this.isLaunchedWithStartDate)
            startRequestDate = new DateTime(currentDate.getYear(), currentDate.getMonthOfYear(), currentDate.getDayOfMonth(), 0, 0);
        endRequestDate = startRequestDate;
        tvStartDate.setText(startRequestDate.toString("d MMMM"));
        tvEndDate.setText(endRequestDate.toString("d MMMM"));
    }

    private void setupViews() {
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvStartHour = findViewById(R.id.tv_start_hour);
        tvEndHour = findViewById(R.id.tv_end_hour);
        switchFullDay = findViewById(R.id.switch_full_day);
        layoutDates = findViewById(R.id.grid_dates);
        rootView = findViewById(R.id.rootView);
        tvPermissionGroup = findViewById(R.id.tv_permission_group);
        tvPermissionType = findViewById(R.id.tv_permission_type);
        wizardView = findViewById(R.id.wizard);
        butInfo = findViewById(R.id.but_info);
        tvPermissionTypeLabel = findViewById(R.id.tv_permission_type_label);
        butNext = findViewById(R.id.but_next);
        llRowGroup = findViewById(R.id.ll_row_group);
        llRowType = findViewById(R.id.ll_row_type);
    }

    /**
     * Called again after each group choice because resetPermissionType removes this listener; an
     * empty type list shows the no-group error instead of an empty dialog.
     */
    private void enablePermissionType() {
        tvPermissionType.setTextColor(resources.getColor(R.color.secondary_text));
        tvPermissionTypeLabel.setTextColor(resources.getColor(R.color.primary_text));

        llRowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!permissionsTypesNamesList.isEmpty()) {
                    permissionsTypesDialog.show();
                } else {
                    ErrorMessage.show(RequestPermissionActivity.this, rootView, ErrorMessage.NO_PERMISSION_GROUP_SELECTED);
                }

            }
        });
    }

    private void showInfoDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(this.getString(R.string.legal_dialog_title));
        // The legal text is parsed as HTML, so its links become tappable once the movement method
        // is set below.
        dialog.setMessage(Html.fromHtml(selectedPermission.getLegal()));
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        //Make the textview clickable. Must be called after show()
        ((TextView) alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Clears the type choice, hides info, resets the dates, disables Next and detaches the type
     * row listener. selectedPermission itself stays as it was until a new choice replaces it.
     */
    private void resetPermissionType() {
        selectedTypeName = null;
        tvPermissionType.setText(getString(R.string.select_permission_type_hint));
        butInfo.setVisibility(View.GONE);
        resetStartAndEndDates();
        butNext.setEnabled(false);
        llRowType.setOnClickListener(null);
    }

    private void prepareAvailableGroupsDialog() {
        // The names are copied into an array when the dialog is built, so names added later only
        // show after a rebuild, which happens on each successful load.
        final CharSequence[] items = permissionsGroupsNamesList.toArray(new CharSequence[permissionsGroupsNamesList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.select_permission_group);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Resetting first means that picking a group, even the same one again, discards
                // the previous type and dates before the new type list is built.
                resetPermissionType();
                selectedGroupName = items[item].toString().trim();
                tvPermissionGroup.setText(prettyString.capitalizeFirstCharIgnoringRomanNumerals(selectedGroupName));
                prepareAvailableTypesDialog();
                enablePermissionType();
                // Dates stay hidden until a type is chosen, either by the single-type shortcut
                // below or through the type dialog.
                layoutDates.setVisibility(View.INVISIBLE);

                // A group with exactly one type selects it right away, skipping the type dialog.
                // The list holds capitalized names, so both sides are lowercased, and the
                // group and description are trimmed.
                if (permissionsTypesNamesList.size() == 1) {
                    for (AvailablePermission availablePermission : availablePermissionList) {
                        if (availablePermission.getGroupP().toLowerCase().trim().equals(selectedGroupName.toLowerCase()) &&
                                permissionsTypesNamesList.get(0).toLowerCase().equals(availablePermission.getDescr().toLowerCase().trim())) {
                            selectedPermission = availablePermission;
                            // The helper is created on the first selection and afterwards receives
                            // each new selection and the current dates through update.
                            if (permissionsUtils == null) {
                                permissionsUtils = new PermissionsUtils(selectedPermission, startRequestDate, endRequestDate);
                            } else {
                                permissionsUtils.update(selectedPermission, startRequestDate, endRequestDate);
                            }
                            break;
                        }
                    }
                    tvPermissionType.setText(permissionsTypesNamesList.get(0));
                    butInfo.setVisibility(View.VISIBLE);
                    layoutDates.setVisibility(View.VISIBLE);
                    updateViewsVisibilityForPermissionType();
                    butNext.setEnabled(true);
                }

                dialog.dismiss();
            }
        });
        permissionsGroupsDialog = builder.create();
    }

    private void prepareAvailableTypesDialog() {
        resetAvailablePermissionsTypesForSelectedGroup();
        // Rebuilds the type names for selectedGroupName before copying them, so the dialog lists
        // only that group's types.
        final CharSequence[] items = permissionsTypesNamesList.toArray(new CharSequence[permissionsTypesNamesList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_permission_type);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                selectedTypeName = items[item].toString().trim();
                tvPermissionType.setText(prettyString.capitalizeFirstCharIgnoringRomanNumerals(selectedTypeName));
                butNext.setEnabled(true);

                // Matching lowercases both sides and trims the stored values; the loop has no
                // break, so when several entries match, the last one wins.
                for (AvailablePermission availablePermission : availablePermissionList) {
                    if (availablePermission.getGroupP().toLowerCase().trim().equals(selectedGroupName.toLowerCase()) &&
                            availablePermission.getDescr().toLowerCase().trim().equals(selectedTypeName.toLowerCase())) {
                        selectedPermission = availablePermission;
                        if (permissionsUtils == null) {
                            permissionsUtils = new PermissionsUtils(selectedPermission, startRequestDate, endRequestDate);

                        } else {
                            permissionsUtils.update(selectedPermission, startRequestDate, endRequestDate);
                            // Unlike the first selection, later selections also force the switch
                            // on, which fires its listener.
                            switchFullDay.setChecked(true);
                        }
                    }

                }
                layoutDates.setVisibility(View.VISIBLE);
                butInfo.setVisibility(View.VISIBLE);
                updateViewsVisibilityForPermissionType();
                dialog.dismiss();
            }
        });
        permissionsTypesDialog = builder.create();
    }

    /**
     * Three passes decide visibility. First, the switch is shown and checked only when
     * permissionsUtils asks for it and the switch is currently INVISIBLE; otherwise it becomes
     * INVISIBLE. Second, the hours are GONE while the switch is checked. Third, assign type 0 on a
     * single day makes the switch visible; any other case makes the switch and both hours GONE.
     * Requires selectedPermission to be non-null, because its assign type is read unconditionally.
     */
    private static void updateViewsVisibilityForPermissionType() {
        if (permissionsUtils != null && permissionsUtils.mustShowFullDaySwitch() && switchFullDay.getVisibility() == View.INVISIBLE) {
            switchFullDay.setVisibility(View.VISIBLE);
            // Checking fires the switch listener, which calls back into this method before the
            // rest of this call runs. The third pass below always sets the switch to VISIBLE or
            // GONE, so only this setChecked has a lasting effect from the first pass.
            switchFullDay.setChecked(true);
        } else {
            switchFullDay.setVisibility(View.INVISIBLE);
        }

        if (switchFullDay.isChecked()) {
            tvStartHour.setVisibility(View.GONE);
            tvEndHour.setVisibility(View.GONE);
        } else {
            tvStartHour.setVisibility(View.VISIBLE);
            tvEndHour.setVisibility(View.VISIBLE);
        }

        //Permission has assign type 0 and the start and end date are the same day
        if ((selectedPermission.getAssignType() == 0) && DateUtils.isSameDayDates(startRequestDate, endRequestDate)) {
            switchFullDay.setVisibility(View.VISIBLE);
            if (!switchFullDay.isChecked()) {
                // With the switch off on a single day, the end date is shown as dashes; turning
                // the switch on restores the formatted end date.
                tvEndDate.setText("-------------");
            } else {
                updateEndDateText();
            }

        } else {
            switchFullDay.setVisibility(View.GONE);
            tvStartHour.setVisibility(View.GONE);
            tvEndHour.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the distinct capitalized descriptions of entries whose trimmed, lowercased group
     * equals the lowercased selectedGroupName. The duplicate test uses the capitalized form, the
     * same form that is stored.
     */
    private void resetAvailablePermissionsTypesForSelectedGroup() {
        permissionsTypesNamesList.clear();
        for (AvailablePermission availablePermission : availablePermissionList) {
            if (availablePermission.getGroupP().toLowerCase().trim().equals(selectedGroupName.toLowerCase())) {
                if (!permissionsTypesNamesList.contains(prettyString.capitalizeFirstCharIgnoringRomanNumerals(availablePermission.getDescr())))
                    permissionsTypesNamesList.add(prettyString.capitalizeFirstCharIgnoringRomanNumerals(availablePermission.getDescr()));
            }
        }
    }

    /**
     * The year is added only for dates outside the current year, as DateUtils.isCurrentYearDate
     * decides.
     */
    private static void updateStartDateText() {
        if (DateUtils.isCurrentYearDate(startRequestDate)) {
            tvStartDate.setText(startRequestDate.toString("d MMMM"));
        } else {
            tvStartDate.setText(startRequestDate.toString("d MMMM yyyy"));
        }
    }


    private static void updateEndDateText() {
        if (DateUtils.isCurrentYearDate(endRequestDate)) {
            tvEndDate.setText(endRequestDate.toString("d MMMM"));
        } else {
            tvEndDate.setText(endRequestDate.toString("d MMMM yyyy"));
        }
    }

    /**
     * EventBus delivers this on the main thread, so it can touch views directly. The loading
     * indicator stops for every outcome; only OK fills the lists, and other codes show an error
     * and leave the wizard visibility as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadAvailablePermissionsEvent event) {
        LoadingIconUtil.stopLoading(this);
        if (event.code == EventCode.OK) {
            wizardView.setVisibility(View.VISIBLE);
            availablePermissionList = event.availablePermissionList;
            if (isLaunchedToNotifyPresence) {
                AvailablePermission presencePermission = null;
                // There is no break, so the last guard entry in the list is chosen; if none
                // exists, only the normal group flow remains.
                for (AvailablePermission permission : availablePermissionList) {
                    if (permission.isGuard()) {
                        presencePermission = permission;
                    }
                }
                if (presencePermission != null) {
                    selectedPermission = presencePermission;
                    // The group label is shown as received and the type label through
                    // capitalizeFirstChar, unlike the dialog paths. enablePermissionType is not
                    // called here, so the type row has no click listener until a group is picked.
                    tvPermissionGroup.setText(presencePermission.getGroupP());
                    tvPermissionType.setText(prettyString.capitalizeFirstChar(selectedPermission.getDescr()));
                    butNext.setEnabled(true);
                    if (permissionsUtils == null) {
                        permissionsUtils = new PermissionsUtils(selectedPermission, startRequestDate, endRequestDate);

                    } else {
                        permissionsUtils.update(selectedPermission, startRequestDate, endRequestDate);
                        switchFullDay.setChecked(true);
                    }
                    layoutDates.setVisibility(View.VISIBLE);

                    butInfo.setVisibility(View.VISIBLE);
                    updateViewsVisibilityForPermissionType();
                }
            }
            // This runs in presence mode too, so the user can still pick another group.
            updateAvailablePermissionsGroups();
            prepareAvailableGroupsDialog();
        } else if (event.code == EventCode.NO_INTERNET_CONNECTION) {
            ErrorMessage.show(this, rootView, ErrorMessage.NO_INTERNET);
        } else {
            ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
        }
    }

    /**
     * Appends capitalized group names that are not already present; the list is never cleared, so
     * a repeated load adds only names it has not seen.
     */
    private void updateAvailablePermissionsGroups() {
        for (AvailablePermission availablePermission : availablePermissionList) {
            if (!permissionsGroupsNamesList.contains(prettyString.capitalizeFirstCharIgnoringRomanNumerals(availablePermission.getGroupP())))
                permissionsGroupsNamesList.add(prettyString.capitalizeFirstCharIgnoringRomanNumerals(availablePermission.getGroupP()));
        }
    }

    /**
     * The extra is parsed by the Joda ISO parser into both dates; text that does not parse makes
     * the DateTime constructor throw.
     */
    private void detectIfLaunchedWithStartDate() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String value = extras.getString(RequestPermissionActivity.INTENT_EXTRA_START_DATE);
            if (value != null) {
                startRequestDate = new DateTime(value);
                endRequestDate = new DateTime(value);
                updateStartDateText();
                updateEndDateText();
                isLaunchedWithStartDate = true;
            }
        }

    }

    /**
     * Edits the start or end date chosen by the KEY_DATE argument, keeping each date's hour and
     * minute.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int year = 0;
            int month = 0;
            int day = 0;

            if (getArguments().getInt(KEY_DATE) == START) {
                year = startRequestDate.getYear();
                // Joda months run from 1 to 12, while DatePickerDialog expects 0 to 11, so March
                // reads as 3 and is passed as 2.
                month = startRequestDate.getMonthOfYear() - 1;
                day = startRequestDate.getDayOfMonth();

            } else if (getArguments().getInt(KEY_DATE) == END) {
                year = endRequestDate.getYear();
                month = endRequestDate.getMonthOfYear() - 1;
                day = endRequestDate.getDayOfMonth();

            }
            return new DatePickerDialog(getActivity(), this, year, month, day);

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The Calendar starts at the current moment and only its date fields are set. Its time
            // of day does not matter, because only year, month and day are read from it.
            Calendar c = Calendar.getInstance();
            c.set(year, month, day);
            if (getArguments().getInt(KEY_DATE) == START) {
                DateTime selectedDate = new DateTime(c.getTimeInMillis());
                startRequestDate = new DateTime(selectedDate.getYear(), selectedDate.getMonthOfYear(), selectedDate.getDayOfMonth(), startRequestDate.getHourOfDay(), startRequestDate.getMinuteOfHour());
                // && binds tighter than ||, so the end moves to the start's date when the
                // permission has assign type 0 with the switch on, or whenever the end now falls
                // before the start; the end keeps its own hour and minute. Example: moving the
                // start to the 10th while the end is on the 8th puts the end on the 10th.
                if ((selectedPermission.getAssignType() == 0) && switchFullDay.isChecked() || endRequestDate.isBefore(startRequestDate)) {
                    endRequestDate = new DateTime(startRequestDate.getYear(), startRequestDate.getMonthOfYear(), startRequestDate.getDayOfMonth(), endRequestDate.getHourOfDay(), endRequestDate.getMinuteOfHour());
                }
                updateStartDateText();
                updateEndDateText();

            } else if (getArguments().getInt(KEY_DATE) == END) {
                DateTime selectedDate = new DateTime(c.getTimeInMillis());
                // Picking the end's current day changes nothing. A day before the start's day
                // shows a toast and keeps the old end. Any other day replaces only the date part.
                if (!DateUtils.isSameDayDates(endRequestDate, selectedDate)) {
                    if (DateUtils.isEndDayBeforeStartDay(startRequestDate, selectedDate)) {
                        Toast.makeText(getActivity(), R.string.error_message_wrong_date, Toast.LENGTH_SHORT).show();

                    } else {
                        endRequestDate = new DateTime(selectedDate.getYear(), selectedDate.getMonthOfYear(), selectedDate.getDayOfMonth(), endRequestDate.getHourOfDay(), endRequestDate.getMinuteOfHour());
                    }
                }
                updateEndDateText();
            }

            //Permission has assign type 0 and the start and end date are the same day
            if ((selectedPermission.getAssignType() == 0) && DateUtils.isSameDayDates(startRequestDate, endRequestDate)) {
                // Checking fires the switch listener, which already runs
                // updateViewsVisibilityForPermissionType; the call below runs it again in every
                // case.
                switchFullDay.setChecked(true);
            }

            updateViewsVisibilityForPermissionType();
        }
    }

    /**
     * Edits the start or end hour and minute chosen by KEY_TIME and leaves the date part alone;
     * the dialog follows the device's 12- or 24-hour setting.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int hour = 0;
            int minute = 0;

            // Any value other than START opens the dialog on the end time.
            if (getArguments().getInt(KEY_TIME) == START) {
                hour = startRequestDate.getHourOfDay();
                minute = startRequestDate.getMinuteOfHour();
            } else {
                hour = endRequestDate.getHourOfDay();
                minute = endRequestDate.getMinuteOfHour();
            }

            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }


        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (getArguments().getInt(KEY_TIME) == START) {
                startRequestDate = new DateTime(startRequestDate.getYear(), startRequestDate.getMonthOfYear(), startRequestDate.getDayOfMonth(), hourOfDay, minute);
                // The label shows 24-hour HH:mm whatever mode the dialog used.
                tvStartHour.setText(startRequestDate.toString("HH:mm"));
            } else if (getArguments().getInt(KEY_TIME) == END) {
                endRequestDate = new DateTime(endRequestDate.getYear(), endRequestDate.getMonthOfYear(), endRequestDate.getDayOfMonth(), hourOfDay, minute);
                tvEndHour.setText(endRequestDate.toString("HH:mm"));
            }
            updateViewsVisibilityForPermissionType();
        }


    }


}
