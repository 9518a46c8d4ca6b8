/*
 * Reads the chosen permission, its start and end and the full-day flag from the intent, then fills
 * in the type name, a coloured abbreviation circle and the formatted period. The note row opens
 * AddCommentDialogFragment. The static saveNote writes the result back into static view fields,
 * which hold the views of the latest instance. Next widens a single-day full-day request to the
 * whole day and hands ISO strings to RequestNewPermissionIntentService. onEventMainThread then
 * returns to PermissionActivity, shows the server's error text in a dialog, or shows a generic
 * error, and re-enables Next whenever the request did not go through.
 */
package com.jalranex.android.boldapp.usecase.permission;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.amulyakhare.textdrawable.TextDrawable;
import com.fewlaps.prettystrings.PrettyString;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.permission.dialogfragment.AddCommentDialogFragment;
import com.jalranex.android.boldapp.usecase.permission.event.RequestNewPermissionEvent;
import com.jalranex.android.boldapp.usecase.permission.task.RequestNewPermissionIntentService;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.boldapp.api.bean.permission.AvailablePermission;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.util.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Shows a summary of a permission request built from the intent extras and sends it when Next is
 * tapped. The server reply arrives as a RequestNewPermissionEvent, received from onCreate to
 * onDestroy.
 */
public class PreviewPermissionRequestActivity extends BaseActivity {

    private ImageView ivCircleLetter;
    private TextView tvStart;
    private TextView tvFinish;
    /**
     * These are static so that the static saveNote can reach them. Each onCreate points them at
     * its own views, so a note is written into the activity created last.
     */
    private static TextView tvNote;
    private static View ivButtonAdd;
    /**
     * Reset to false in each onCreate. Once it is true, tvNote holds a user note, and the note row
     * passes that note to the dialog for editing.
     */
    private static boolean hasAddedANote;
    private AvailablePermission requestedPermission;
    private DateTime startDate;
    private DateTime endDate;
    /**
     * Read with getBoolean, so it is false when the extra is absent. When it is true and both
     * dates fall on one day, Next widens the range to the whole day.
     */
    private boolean isAFullDayRequest;
    private PrettyString prettyString = new PrettyString();
    private String comment = "";
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview_permission_request);

        super.onCreate(savedInstanceState);

        rootView = findViewById(R.id.rootView);

        final Button butNext = findViewById(R.id.but_next);
        ivCircleLetter = findViewById(R.id.iv_circle_letter);
        TextView tvPermissionType = findViewById(R.id.tv_permission_type);
        tvStart = findViewById(R.id.tv_start);
        tvFinish = findViewById(R.id.tv_finish);
        View llAddNote = findViewById(R.id.ll_add_note);
        hasAddedANote = false;
        ivButtonAdd = findViewById(R.id.iv_button_add);
        tvNote = findViewById(R.id.tv_note);

        // Must run before paintDates, paintCircleLetter and the type text, because they all
        // dereference the fields it fills. A missing extra leaves its field null, and those calls
        // then throw NullPointerException.
        getExtras();
        // Paired with the unregister in onDestroy, so replies reach this instance only while it
        // exists.
        EventBus.getDefault().register(this);

        paintDates();

        paintCircleLetter();

        tvPermissionType.setText(prettyString.capitalizeFirstCharIgnoringRomanNumerals(requestedPermission.getDescr()));

        llAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String noteValue = "";

                // Only a saved note prefills the dialog. Before a note is saved, an empty string
                // is passed, whatever tvNote shows.
                if (hasAddedANote) {
                    noteValue = tvNote.getText().toString();
                }

                AddCommentDialogFragment.launch(PreviewPermissionRequestActivity.this, noteValue);
            }
        });

        butNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that a second tap cannot start a second request. onEventMainThread
                // enables it again after a failure or a refused request.
                butNext.setEnabled(false);
                LoadingIconUtil.startLoading(PreviewPermissionRequestActivity.this);

                // Example: a full-day request from 09:30 to 14:00 on the same day is sent as 00:00
                // to 23:59 of that day. The rebuilt values use the default time zone and drop
                // seconds. They replace the fields, so a retry sends the widened range.
                if (isAFullDayRequest && DateUtils.isSameDayDates(startDate, endDate)) {
                    startDate = new DateTime(startDate.getYear(), startDate.getMonthOfYear(), startDate.getDayOfMonth(), 0, 0);
                    endDate = new DateTime(endDate.getYear(), endDate.getMonthOfYear(), endDate.getDayOfMonth(), 23, 59);
                }

                // Both dates go out as ISO-8601 text with milliseconds and offset. The note sent
                // is the current text of tvNote.
                RequestNewPermissionIntentService.launchService(PreviewPermissionRequestActivity.this, requestedPermission.getID(), startDate.toString(ISODateTimeFormat.dateTime()), endDate.toString(ISODateTimeFormat.dateTime()), tvNote.getText().toString());
            }
        });

        if (Flavors.isMultiURLEnabled() && butNext != null) {
            // Multi-URL builds colour Next with the configured secondary colour.
            butNext.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the add icon, shows the note and sets hasAddedANote, so the next tap on the note row
     * reopens the dialog with this text.
     */
    public static void saveNote(String note) {
        ivButtonAdd.setVisibility(View.GONE);
        tvNote.setText(note);
        hasAddedANote = true;
    }

    private void getExtras() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.getString(RequestPermissionActivity.KEY_SELECTED_PERMISSION) != null) {
                // Each extra is optional. The permission is rebuilt from its JSON form with Gson,
                // and Joda's DateTime constructor parses the date strings. An absent key leaves
                // its field untouched.
                requestedPermission = new Gson().fromJson(extras.getString(RequestPermissionActivity.KEY_SELECTED_PERMISSION), AvailablePermission.class);
            }
            if (extras.getString(RequestPermissionActivity.KEY_START_DATE) != null) {
                startDate = new DateTime(extras.getString(RequestPermissionActivity.KEY_START_DATE));
            }
            if (extras.getString(RequestPermissionActivity.KEY_END_DATE) != null) {
                endDate = new DateTime(extras.getString(RequestPermissionActivity.KEY_END_DATE));
            }
            isAFullDayRequest = extras.getBoolean(RequestPermissionActivity.KEY_FULL_DAY_SWITCH);
        }
    }

    private void paintCircleLetter() {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // the permission's colour must be in a form it accepts.
        TextDrawable textDrawable = TextDrawable.builder()
                .buildRound(requestedPermission.getAbr(), Color.parseColor(requestedPermission.getColor()));

        ivCircleLetter.setImageDrawable(textDrawable);
    }

    private void paintDates() {
        String startValue;
        String finishValue;

        // Hour requests on the same day whose end lies before the start run past midnight into the next day
        if (requestedPermission.getAssignType() == 0 && !isAFullDayRequest && DateUtils.isSameDayDates(startDate, endDate)) {
            // Example: 22:00 to 06:00 on one day becomes 22:00 that day to 06:00 the next. Moving
            // the end can carry it into the next year, and the year check below then shows the
            // year on both sides.
            if (endDate.isBefore(startDate)) {
                endDate = endDate.plusDays(1);
            }

            if (DateUtils.isSameYearDates(startDate, endDate)) {
                // Joda prints four or more M letters as the full month name, so MMMMM gives the
                // same output as MMMM. removeUselessHours later drops the time part when it is
                // midnight.
                startValue = startDate.toString("d MMMMM - HH:mm");
                finishValue = endDate.toString("d MMMMM - HH:mm");
            } else {
                startValue = startDate.toString("d MMMMM yyyy - HH:mm");
                finishValue = endDate.toString("d MMMMM yyyy - HH:mm");
            }
        }
        else if (DateUtils.isSameYearDates(startDate, endDate)) {
            // Other assignment types, full-day requests and hour requests spanning several days
            // show only day and month. Both sides add the year when start and end fall in
            // different years.
            startValue = startDate.toString("d MMMM");
            finishValue = endDate.toString("d MMMM");
        } else {
            startValue = startDate.toString("d MMMM yyyy");
            finishValue = endDate.toString("d MMMM yyyy");
        }

        // Date-only strings never contain the time part, so only the hour formats are changed
        // here.
        tvStart.setText(removeUselessHours(startValue));
        tvFinish.setText(removeUselessHours(finishValue));
    }

    private String removeUselessHours(String dateString) {
        String MIDNIGHT_FORMATED = " - 00:00";

        // Example: a start at midnight, printed as day, month and " - 00:00", is shown as day and
        // month only. Any other time is kept.
        if (dateString.contains(MIDNIGHT_FORMATED)) {
            dateString = dateString.replace(MIDNIGHT_FORMATED, "");
        }

        return dateString;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestNewPermissionEvent event) {
        // Stops the loading indicator started by Next on every reply, failed or not.
        LoadingIconUtil.stopLoading(this);
        if (event.exception != null) {
            // A transport failure re-enables Next and shows a no-internet or generic error, and
            // the response is not read.
            findViewById(R.id.but_next).setEnabled(true);
            ErrorMessage.show(this, rootView, event.exception instanceof NoInternetException ? ErrorMessage.NO_INTERNET : ErrorMessage.UNKNOWN_ERROR);
            return;
        }

        JsonParser parser = new JsonParser(); // /JsonParser de Gson
        JsonObject objeto = parser.parse(event.response).getAsJsonObject();
        // Next is enabled again unless the request went through, so a refused one can be retried.
        findViewById(R.id.but_next).setEnabled(!objeto.has("ok") || !objeto.get("ok").getAsBoolean());

        // There are four outcomes. ok true navigates away. ok false with err shows the server's
        // text in a dialog. A reply without ok shows a generic error. ok false without err only
        // re-enables Next, with nothing shown or tracked.
        if (objeto.has("ok")) {
            if (objeto.get("ok").getAsBoolean()) {
                Toast.makeText(this, R.string.permission_processed, Toast.LENGTH_SHORT).show();

                // Tornem enrere al llistat de permisos
                Intent intent = new Intent(this, PermissionActivity.class);
                // If a PermissionActivity is already in the task, CLEAR_TOP closes every activity
                // above it, this one included, rather than stacking another list on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                Tracker tracker = new Tracker();
                tracker.trackNewPermissionRequestSuccess(this);
            } else if (objeto.has("err")) {
                String error = objeto.get("err").getAsString();

				// Mostrar diàleg amb l'error
                showErrorDialog(error);

                Tracker tracker = new Tracker();
                tracker.trackNewPermissionRequestFailed(this);
            }
        } else {
             // A reply without an ok field counts as a failed request for tracking.
             ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
            Tracker tracker = new Tracker();
            tracker.trackNewPermissionRequestFailed(this);
        }
    }

    private void showErrorDialog(String errorMessage) {
        // Builds a plain dialog with a title, the server's message and no buttons. The user
        // dismisses it with back or a tap outside.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMessage)
                .setTitle(getString(R.string.error));

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
