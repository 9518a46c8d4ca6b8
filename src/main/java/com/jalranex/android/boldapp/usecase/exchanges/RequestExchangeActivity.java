/*
 * Collects an exchange request: an origin date and optional times, an optional return (destiny)
 * date, and a coworker picked on a separate search screen, then sends them all as extras to the
 * exchange detail screen. The four dates live in static fields that this activity and its two
 * nested picker dialogs share. Each picker reads its starting value from those fields and reports
 * the user's choice back through the listener callbacks, which rewrite the fields. An exchange
 * config loaded by a background service arrives over EventBus and decides whether the return and
 * full-day switches appear.
 */
package com.jalranex.android.boldapp.usecase.exchanges;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.exchanges.event.LoadExchangeConfigEvent;
import com.jalranex.android.boldapp.usecase.exchanges.interfaces.DateChangedListener;
import com.jalranex.android.boldapp.usecase.exchanges.interfaces.TimeChangedListener;
import com.jalranex.android.boldapp.usecase.exchanges.task.LoadExchangeConfigIntentService;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.SoftKeyboardUtil;
import com.jalranex.boldapp.api.bean.exchange.Candidate;
import com.jalranex.boldapp.api.bean.exchange.ExchangeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class RequestExchangeActivity extends BaseActivity implements DateChangedListener, TimeChangedListener {

    /**
     * Extra keys for the coworker id and name. The search screen receives the typed name under the
     * name key and returns the chosen id and name under both keys.
     */
    public static final String KEY_CANDIDATE_ID = "candidate_id";
    public static final String KEY_CANDIDATE_NAME = "candidate_name";


    /**
     * Argument keys that tell a picker dialog which of the four dates it edits. Its value is one
     * of the EXTRA_DATE_* codes below.
     */
    public static final String EXTRA_DATE_TYPE = "date_type";
    public static final String EXTRA_TIME_TYPE = "time_type";
    /**
     * Request code for the coworker search; onActivityResult acts only on results carrying it.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * The date pickers only use ORIGIN_START and DESTINY_START. The time pickers use all four
     * codes, one for each hour view.
     */
    public static final int EXTRA_DATE_ORIGIN_START = 0;
    public static final int EXTRA_DATE_ORIGIN_FINISH = 1;
    public static final int EXTRA_DATE_DESTINY_START = 2;
    public static final int EXTRA_DATE_DESTINY_FINISH = 3;

    /**
     * Keys for the extras sent to the detail screen. ORIGIN_START_DATE is also read from the
     * incoming intent and passed to the search screen.
     */
    public static final String ORIGIN_START_DATE = "originStartDate";
    public static final String ORIGIN_FINISH_DATE = "originFinishDate";
    public static final String DESTINY_START_DATE = "destinyStartDate";
    public static final String DESTINY_FINISH_DATE = "destinyFinishDate";
    public static final String IS_FULL_DAY_REQUEST = "isFullDayRequest";
    public static final String HAS_RETURN = "hasReturn";
    public static final String CANDIDATE_ID = "candidateId";
    public static final String CANDIDATE_NAME = "candidateName";
    public static final String STATUS = "status";
    public static final String ID_FORM = "idForm";

    /**
     * Static so the picker fragments can read them without a reference to the activity. The values
     * therefore outlive a single activity instance, and a new instance starts from whatever the
     * last one left.
     */
    public static DateTime originStartDate = new DateTime(System.currentTimeMillis());
    public static DateTime originFinishDate = new DateTime(System.currentTimeMillis());
    public static DateTime destinyStartDate = new DateTime(System.currentTimeMillis());
    public static DateTime destinyFinishDate = new DateTime(System.currentTimeMillis());

    /**
     * Set once an origin date comes from the intent or the picker; the next button refuses to
     * continue until it is true.
     */
    private boolean originDateSelected = false;

    private View containerDestiny;

    private EditText tvSearch;
    private SwitchCompat switchReturn;
    private SwitchCompat switchFullDay;
    private TextView tvOriginDate;
    private TextView tvDestinyDate;
    private TextView tvOriginStartHour;
    private TextView tvOriginFinishHour;
    private TextView tvDestinyStartHour;
    private TextView tvDestinyFinishHour;
    /**
     * Set by applyExchangeConfig; when false the request is sent without a return even if the
     * return switch is on.
     */
    private boolean canShowDestiny = false;
    private View rootView;
    /**
     * Stays null until the search screen returns a coworker; the next button requires it.
     */
    private Candidate candidate;
    private View candidateErrorMessage;
    private View containerCandidate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_request_exchange);
        super.onCreate(savedInstanceState);
        Tracker tracker = new Tracker();
        tracker.trackNewExchangeRequest(this);
        tvSearch = (EditText) findViewById(R.id.tv_search);
        switchReturn = (SwitchCompat) findViewById(R.id.switch_return);
        switchFullDay = (SwitchCompat) findViewById(R.id.switch_full_day);
        tvOriginDate = (TextView) findViewById(R.id.tv_origin_date);
        tvOriginStartHour = (TextView) findViewById(R.id.tv_origin_start_hour);
        tvOriginFinishHour = (TextView) findViewById(R.id.tv_origin_finish_hour);
        TextView tvDestinyLabel = (TextView) findViewById(R.id.tv_destiny_label);
        tvDestinyDate = (TextView) findViewById(R.id.tv_destiny_date);
        tvDestinyStartHour = (TextView) findViewById(R.id.tv_destiny_start_hour);
        tvDestinyFinishHour = (TextView) findViewById(R.id.tv_destiny_finish_hour);
        containerDestiny = findViewById(R.id.container_destiny);
        Button nextButton = (Button) findViewById(R.id.but_next);
        rootView = findViewById(R.id.root_view);
        candidateErrorMessage = findViewById(R.id.candidateErrorMessage);
        containerCandidate = findViewById(R.id.container_candidate);

        // A caller may pass an ISO date string under ORIGIN_START_DATE. It becomes the origin
        // start, and the origin finish moves to the same day while keeping its own time. The date
        // then counts as selected, and the coworker section is shown.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String datePassedFromCalendar = bundle.getString(ORIGIN_START_DATE);
            if (datePassedFromCalendar != null) {
                originStartDate = new DateTime(datePassedFromCalendar);
                originFinishDate = originFinishDate.withDate(originStartDate.toLocalDate());
                containerCandidate.setVisibility(View.VISIBLE);
                originDateSelected = true;
            }
        }
        // Starts the config load. Its result is delivered to onEventMainThread, but only while the
        // activity is registered between onResume and onPause.
        LoadExchangeConfigIntentService.launchService(this);
        setSwitchListeners();
        // Tints the search icon and sets it as the right-hand compound drawable; the touch
        // listener later measures its width to detect taps on it.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_search);
        drawable.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
        tvSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        tvOriginDate.setText(originStartDate.toString("d MMMM yyyy"));
        tvDestinyDate.setText(destinyStartDate.toString("d MMMM yyyy"));
        setListeners();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a missing date is reported before a missing coworker, and
                // either one stops the request.
                if (!originDateSelected) {
                    Snackbar.make(rootView, R.string.no_date_selected, Snackbar.LENGTH_LONG).show();
                    return;
                }
                if (candidate == null) {
                    Snackbar.make(rootView, R.string.no_coworker_selected, Snackbar.LENGTH_LONG).show();
                    return;
                }
                // Each date travels as an ISO 8601 string with milliseconds and offset, so the
                // receiving screen can parse it back into a DateTime.
                DateTimeFormatter isoDateTimeFormatter = ISODateTimeFormat.dateTime();
                // A full-day request zeroes the hour, minute, second and millisecond of each start
                // and copies it into the matching finish. For example, 14:30:15.250 becomes
                // 00:00:00.000 on the same day, with finish equal to start.
                if (switchFullDay.isChecked()) {
                    originStartDate = originStartDate.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                    originFinishDate = originStartDate;
                    destinyStartDate = destinyStartDate.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                    destinyFinishDate = destinyStartDate;
                }
                Intent intent = new Intent(RequestExchangeActivity.this, ExchangesDetailActivity.class);
                intent.putExtra(CANDIDATE_NAME, candidate.getName());
                intent.putExtra(CANDIDATE_ID, candidate.getId());
                intent.putExtra(ORIGIN_START_DATE, isoDateTimeFormatter.print(originStartDate));
                intent.putExtra(ORIGIN_FINISH_DATE, isoDateTimeFormatter.print(originFinishDate));
                intent.putExtra(DESTINY_START_DATE, isoDateTimeFormatter.print(destinyStartDate));
                intent.putExtra(DESTINY_FINISH_DATE, isoDateTimeFormatter.print(destinyFinishDate));
                intent.putExtra(IS_FULL_DAY_REQUEST, switchFullDay.isChecked());
                // A return is sent only when the switch is on and the config allows one. With a
                // free return the switch is hidden and canShowDestiny is false, so this is false.
                intent.putExtra(HAS_RETURN, switchReturn.isChecked() && canShowDestiny);
                intent.putExtra(ExchangesDetailActivity.KEY_COMING_FROM, ExchangesDetailActivity.REQUEST_EXCHANGE);
                RequestExchangeActivity.this.startActivity(intent);
            }
        });
        // In the multi-URL flavor the button takes the configured secondary color.
        if (Flavors.isMultiURLEnabled() && nextButton != null) {
            nextButton.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits event delivery to while the screen
        // is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, as ThreadMode.MAIN requires, so it can change views directly.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadExchangeConfigEvent event) {
        // Code 0 applies the loaded config and code 3 shows NO_INTERNET. Any other code shows
        // UNKNOWN_ERROR.
        if (event.code == EventCode.OK) {
            applyExchangeConfig(event.exchangeConfig);
        } else if (event.code == EventCode.NO_INTERNET_CONNECTION) {
            ErrorMessage.show(this, rootView, ErrorMessage.NO_INTERNET);
        } else {
            ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
        }
    }

    private void setListeners() {
        // Live check on the search text: fewer than 3 characters keeps the error color and leaves
        // the error message visible. At 3 or more the text turns to the normal color and the
        // message is hidden.
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shown before each change; onTextChanged hides it again once the text is long
                // enough.
                candidateErrorMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() < 3) {
                    tvSearch.setTextColor(getResources().getColor(R.color.error_message));
                } else {
                    tvSearch.setTextColor(getResources().getColor(R.color.primary_text));
                    candidateErrorMessage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index of the right-hand drawable in the array from getCompoundDrawables, whose
                // order is left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                // A tap counts as a search only on finger-up with at least 3 characters and with
                // its raw X at or past the view's right edge minus the icon width. For example, a
                // right edge of 1000 and a 48-wide icon accept X values of 952 or more. Returning
                // true consumes the event; otherwise normal touch handling goes on.
                if (tvSearch.getText().toString().length() >= 3 && event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (tvSearch.getRight() - tvSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        launchSearchScreen();
                        return true;
                    }
                }
                return false;

            }
        });
        tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action, on a null key event, or on Enter. Checking for
                // null first keeps getKeyCode from being called on a missing event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        event == null ||
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (tvSearch.getText().toString().length() >= 3) {
                        launchSearchScreen();
                        SoftKeyboardUtil.hideKeyboard(RequestExchangeActivity.this, tvSearch);
                    }
                }

                // Always returns false, so the default editor action still runs after the search
                // is launched.
                return false;
            }
        });
        // Only two date pickers exist; finish dates have no date picker of their own and follow
        // their start date through the date callbacks.
        tvOriginDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment.launch(RequestExchangeActivity.this, EXTRA_DATE_ORIGIN_START);
            }
        });
        tvDestinyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment.launch(RequestExchangeActivity.this, EXTRA_DATE_DESTINY_START);
            }
        });
        tvOriginStartHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment.launch(RequestExchangeActivity.this, EXTRA_DATE_ORIGIN_START);
            }
        });
        tvOriginFinishHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment.launch(RequestExchangeActivity.this, EXTRA_DATE_ORIGIN_FINISH);
            }
        });
        tvDestinyStartHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment.launch(RequestExchangeActivity.this, EXTRA_DATE_DESTINY_START);
            }
        });
        tvDestinyFinishHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment.launch(RequestExchangeActivity.this, EXTRA_DATE_DESTINY_FINISH);
            }
        });
    }

    /**
     * Opens coworker search with the typed text and the origin start as an ISO string; the chosen
     * coworker comes back in onActivityResult.
     */
    private void launchSearchScreen() {
        Intent intent = new Intent(RequestExchangeActivity.this, SearchCandidateActivity.class);
        intent.putExtra(KEY_CANDIDATE_NAME, tvSearch.getText().toString());
        intent.putExtra(ORIGIN_START_DATE,originStartDate.toString());
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void setSwitchListeners() {
        // Full day hides all four hour views; turning it off shows them again. The hours are
        // zeroed only when the request is sent.
        switchFullDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hideHours();
                } else {
                    showHours();
                }
            }
        });

        switchReturn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showDestinyViews();
                } else {
                    hideDestinyViews();
                }
            }
        });
    }

    private void showHours() {
        tvOriginStartHour.setVisibility(View.VISIBLE);
        tvOriginFinishHour.setVisibility(View.VISIBLE);
        tvDestinyStartHour.setVisibility(View.VISIBLE);
        tvDestinyFinishHour.setVisibility(View.VISIBLE);
    }

    private void hideHours() {
        tvOriginStartHour.setVisibility(View.GONE);
        tvOriginFinishHour.setVisibility(View.GONE);
        tvDestinyStartHour.setVisibility(View.GONE);
        tvDestinyFinishHour.setVisibility(View.GONE);
    }

    /**
     * The three return modes are checked in order, and the first true one wins. If none is true,
     * the return switch and destiny views stay as they are. A required return shows the destiny
     * section at once, while an optional one waits for the switch or a returned coworker.
     */
    private void applyExchangeConfig(ExchangeConfig exchangeConfig) {

        if (exchangeConfig.isReturnFree()) {
            canShowDestiny = false;
            switchReturn.setVisibility(View.GONE);
            hideDestinyViews();
        } else if (exchangeConfig.isReturnOptional()) {
            canShowDestiny = true;
            switchReturn.setVisibility(View.VISIBLE);
        } else if (exchangeConfig.isReturnRequired()) {
            canShowDestiny = true;
            // The hidden switch is set on, so the required return is sent with the request.
            switchReturn.setChecked(true);
            switchReturn.setVisibility(View.GONE);
            showDestinyViews();
        }

        // When partial exchanges are not allowed, the full-day switch disappears and the hour
        // views are hidden. The switch stays as it was, so the times are still sent as chosen.
        if (exchangeConfig.isPartialInterchangeAllowed()) {
            switchFullDay.setVisibility(View.VISIBLE);
        } else {
            switchFullDay.setVisibility(View.GONE);
            hideHours();
        }
    }

    private void hideDestinyViews() {
        containerDestiny.setVisibility(View.GONE);
    }

    private void showDestinyViews() {
        containerDestiny.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled search or another request code leaves the current coworker unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // A missing id falls back to 0.
            int candidateId = data.getIntExtra(KEY_CANDIDATE_ID, 0);
            String candidateName = data.getStringExtra(KEY_CANDIDATE_NAME);
            // The candidate is built with the origin start as it stands now; later date changes do
            // not update it.
            candidate = new Candidate(candidateId, candidateName, originStartDate.toString());
            tvSearch.setText(candidateName);
            // The destiny section opens whenever the config allows a return, whether or not the
            // return switch is on.
            if (canShowDestiny) {
                showDestinyViews();
            }
        }
    }

    @Override
    public void onOriginDateChanged(int year, int monthOfYear, int dayOfMonth) {
        // The picker's 0-based month is turned back into Joda's 1-based month. The hour and minute
        // already chosen are kept, so picking a day never resets the time; the finish moves to the
        // same day.
        originStartDate = new DateTime(year, monthOfYear + 1, dayOfMonth, originStartDate.getHourOfDay(), originStartDate.getMinuteOfHour());
        originFinishDate = originFinishDate.withDate(year, monthOfYear + 1, dayOfMonth);
        tvOriginDate.setText(originStartDate.toString("d MMMM yyyy"));
        originDateSelected = true;
        containerCandidate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestinyDateChanged(int year, int monthOfYear, int dayOfMonth) {
        // Same steps as the origin date: 0-based month plus 1, start keeps its hour and minute,
        // finish moves to the new day. It does not set originDateSelected, so choosing only a
        // return date does not unlock the next button.
        destinyStartDate = new DateTime(year, monthOfYear + 1, dayOfMonth, destinyStartDate.getHourOfDay(), destinyStartDate.getMinuteOfHour());
        destinyFinishDate = destinyFinishDate.withDate(year, monthOfYear + 1, dayOfMonth);
        tvDestinyDate.setText(destinyStartDate.toString("d MMMM yyyy"));
    }

    @Override
    public void onOriginStartTimeChanged(int hourOfDay, int minute) {
        originStartDate = new DateTime(originStartDate.getYear(), originStartDate.getMonthOfYear(),
                originStartDate.getDayOfMonth(), hourOfDay, minute);
        tvOriginStartHour.setText(originStartDate.toString("HH:mm"));
    }

    @Override
    public void onOriginFinishTimeChanged(int hourOfDay, int minute) {
        // This keeps the finish value's own year, month and day, which the origin date picker moves
        // with the start, and replaces only the hour and minute.
        originFinishDate = new DateTime(originFinishDate.getYear(), originFinishDate.getMonthOfYear(),
                originFinishDate.getDayOfMonth(), hourOfDay, minute);
        tvOriginFinishHour.setText(originFinishDate.toString("HH:mm"));
    }

    /**
     * Same rebuild as the origin start, applied to the return start; seconds and milliseconds
     * reset to zero.
     */
    @Override
    public void onDestinyStartTmeChanged(int hourOfDay, int minute) {
        destinyStartDate = new DateTime(destinyStartDate.getYear(), destinyStartDate.getMonthOfYear(),
                destinyStartDate.getDayOfMonth(), hourOfDay, minute);
        tvDestinyStartHour.setText(destinyStartDate.toString("HH:mm"));
    }

    /**
     * Same rebuild for the return finish: its own date is kept and only the hour and minute
     * change.
     */
    @Override
    public void onDestinyFinishTmeChanged(int hourOfDay, int minute) {
        destinyFinishDate = new DateTime(destinyFinishDate.getYear(), destinyFinishDate.getMonthOfYear(),
                destinyFinishDate.getDayOfMonth(), hourOfDay, minute);
        tvDestinyFinishHour.setText(destinyFinishDate.toString("HH:mm"));
    }

    /**
     * Time dialog for one of the four dates. Its code passes through the fragment arguments so the
     * dialog knows which static field to read and which callback to call.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        /**
         * Read from the arguments in onCreateDialog and used later in onTimeSet, so the dialog
         * must be created before a time can be set.
         */
        private int timeType;
        private TimeChangedListener timeChangedListener;

        /**
         * Every date code is accepted; an unknown code opens the dialog at 00:00, and choosing a
         * time then changes nothing.
         */
        public static void launch(RequestExchangeActivity activity, int timeType) {
            TimePickerFragment timePickerFragment = new TimePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_TIME_TYPE, timeType);
            timePickerFragment.setArguments(bundle);
            timePickerFragment.show(activity.getSupportFragmentManager(), "timePickerFragment");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            timeType = getArguments().getInt(EXTRA_TIME_TYPE);
            int hour = 0;
            int minute = 0;
            if (timeType == EXTRA_DATE_ORIGIN_START) {
                hour = originStartDate.getHourOfDay();
                minute = originStartDate.getMinuteOfHour();
            } else if (timeType == EXTRA_DATE_ORIGIN_FINISH) {
                hour = originFinishDate.getHourOfDay();
                minute = originFinishDate.getMinuteOfHour();
            } else if (timeType == EXTRA_DATE_DESTINY_START) {
                hour = destinyStartDate.getHourOfDay();
                minute = destinyStartDate.getMinuteOfHour();
            } else if (timeType == EXTRA_DATE_DESTINY_FINISH) {
                hour = destinyFinishDate.getHourOfDay();
                minute = destinyFinishDate.getMinuteOfHour();
            }
            // The final true selects the 24-hour view.
            return new TimePickerDialog(getActivity(), this, hour, minute, true);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The host activity must implement TimeChangedListener or this cast throws.
            timeChangedListener = (TimeChangedListener) getActivity();
            if (timeType == EXTRA_DATE_ORIGIN_START) {
                timeChangedListener.onOriginStartTimeChanged(hourOfDay, minute);
            } else if (timeType == EXTRA_DATE_ORIGIN_FINISH) {
                timeChangedListener.onOriginFinishTimeChanged(hourOfDay, minute);
            } else if (timeType == EXTRA_DATE_DESTINY_START) {
                timeChangedListener.onDestinyStartTmeChanged(hourOfDay, minute);
            } else if (timeType == EXTRA_DATE_DESTINY_FINISH) {
                timeChangedListener.onDestinyFinishTmeChanged(hourOfDay, minute);
            }
        }
    }

    /**
     * Date dialog for the origin or return start. Like the time dialog, it carries its code in the
     * arguments and reports through the activity's DateChangedListener.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        private int dateType;
        private DateChangedListener dateChangedListener;

        public static void launch(RequestExchangeActivity activity, int dateType) {
            DatePickerFragment datePickerFragment = new DatePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_DATE_TYPE, dateType);
            datePickerFragment.setArguments(bundle);
            datePickerFragment.show(activity.getSupportFragmentManager(), "datepickerfragment");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Finish codes are not handled here and would open the dialog at year 0, month 0, day
            // 0.
            dateType = getArguments().getInt(EXTRA_DATE_TYPE);
            int year = 0;
            int month = 0;
            int day = 0;
            if (dateType == EXTRA_DATE_ORIGIN_START) {
                year = originStartDate.getYear();
                // Joda months run 1 to 12 but the dialog wants 0 to 11; for example March, Joda
                // month 3, becomes 2. The callbacks add the 1 back.
                month = originStartDate.getMonthOfYear() - 1;
                day = originStartDate.getDayOfMonth();
            } else if (dateType == EXTRA_DATE_DESTINY_START) {
                year = destinyStartDate.getYear();
                month = destinyStartDate.getMonthOfYear() - 1;
                day = destinyStartDate.getDayOfMonth();
            }
            ContextWrapper contextWrapper = getActivity();
            // On matching devices the dialog is built with the Holo light dialog theme instead of
            // the activity's theme.
            if (isBrokenSamsungDevice()) {
                contextWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
            }
            return new DatePickerDialog(contextWrapper, this, year, month, day);
        }

        private static boolean isBrokenSamsungDevice() {
            // True when the manufacturer string matches, ignoring case, and the SDK level is
            // between the two Lollipop levels, both included.
            return (Build.MANUFACTURER.equalsIgnoreCase("samsung")
                    && isBetweenAndroidVersions(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1));
        }

        /**
         * Inclusive on both ends: min and max themselves count as inside the range.
         */
        private static boolean isBetweenAndroidVersions(int min, int max) {
            return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The host activity must implement DateChangedListener. The month arrives 0-based and
            // is passed on unchanged for the activity to convert.
            dateChangedListener = (DateChangedListener) getActivity();
            if (dateType == EXTRA_DATE_ORIGIN_START) {
                dateChangedListener.onOriginDateChanged(year, monthOfYear, dayOfMonth);
            } else if (dateType == EXTRA_DATE_DESTINY_START) {
                dateChangedListener.onDestinyDateChanged(year, monthOfYear, dayOfMonth);
            }
        }
    }
}
