/*
 * Displays one exchange's candidate, origin and destiny dates and hours, either as a preview
 * before a new request is sent or as an entry opened from the list, where it can be accepted or
 * rejected. onCreate reads every value from the launching intent's extras, picks the mode from the
 * comingFrom extra, sets view visibility, and then fillScreen writes the texts. Accept and reject
 * go through ConfirmDialogFragment, which launches an intent service with the static idForm; the
 * next button launches the request service directly. Each service's result comes back as an
 * EventBus event handled on the main thread, which stops the loading icon and then either
 * navigates to ExchangesActivity or shows an error.
 */
package com.jalranex.android.boldapp.usecase.exchanges;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.exchanges.event.RejectExchangeEvent;
import com.jalranex.android.boldapp.usecase.exchanges.event.RequestNewExchangeEvent;
import com.jalranex.android.boldapp.usecase.exchanges.event.ValidateExchangeEvent;
import com.jalranex.android.boldapp.usecase.exchanges.task.RejectExchangeIntentService;
import com.jalranex.android.boldapp.usecase.exchanges.task.RequestNewExchangeIntentService;
import com.jalranex.android.boldapp.usecase.exchanges.task.ValidateExchangeIntentService;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.exchange.Exchange;
import com.jalranex.boldapp.api.bean.exchange.ExchangeConfig;
import com.jalranex.boldapp.api.util.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class ExchangesDetailActivity extends BaseActivity {
    /**
     * Extra key whose int value selects the mode; Bundle.getInt returns 0 when the key is absent,
     * so a missing extra falls into REQUEST_EXCHANGE.
     */
    public static final String KEY_COMING_FROM = "comingFrom";

    /**
     * Values of KEY_COMING_FROM: 0 builds the new-request preview with the next button, and 1
     * builds the list view with status-dependent accept and reject buttons. Any other value skips
     * the mode-specific setup and only fills the texts.
     */
    public static final int REQUEST_EXCHANGE = 0;
    public static final int REQUEST_LIST = 1;
    /**
     * Static so that the static nested ConfirmDialogFragment can read it when OK is pressed; it
     * holds the value from the most recent onCreate and is shared by every instance of this
     * activity.
     */
    private static int idForm;

    /**
     * Argument key under which ConfirmDialogFragment stores CODE_ACCEPT or CODE_REJECT, so the
     * choice is kept in the fragment's arguments rather than in a field.
     */
    private static final String DIALOG_ARGS = "code";
    private static final int CODE_ACCEPT = 0;
    private static final int CODE_REJECT = 1;

    /**
     * JSON keys read from each service response: "ok" must be present and boolean, and "err" is
     * read as a string only when "ok" is false.
     */
    public static final String ERROR_PARAMETER = "err";
    public static final String OK_PARAMETER = "ok";
    /**
     * hasReturn is read by changeViewsVisibility and the next-button listener, and
     * isFullDayRequest by changeHoursVisibility; onCreate sets both from extras before any of them
     * runs.
     */
    private boolean hasReturn;
    private boolean isFullDayRequest;

    private TextView tvCandidateName;
    private TextView tvOriginDate;
    private TextView tvDestinyDate;
    private TextView tvOriginStartHour;
    private TextView tvOriginFinishHour;
    private TextView tvDestinyStartHour;
    private TextView tvDestinyFinishHour;
    private TextView tvDestinyLabel;

    /**
     * Anchor view passed to ErrorMessage.show for every service error shown by this screen.
     */
    private View rootView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_exchange_detail);
        super.onCreate(savedInstanceState);

        rootView = findViewById(R.id.rootView);
        View acceptCancelButtons = findViewById(R.id.but_accept_cancel);
        Button acceptButton = (Button) findViewById(R.id.but_accept);
        Button cancelButton = (Button) findViewById(R.id.but_cancel);
        Button nextButton = (Button) findViewById(R.id.but_next);
        tvCandidateName = (TextView) findViewById(R.id.tv_candidate_name);
        tvOriginDate = (TextView) findViewById(R.id.tv_origin_date);
        tvDestinyDate = (TextView) findViewById(R.id.tv_destiny_date);
        tvOriginStartHour = (TextView) findViewById(R.id.tv_origin_start_hour);
        tvOriginFinishHour = (TextView) findViewById(R.id.tv_origin_finish_hour);
        tvDestinyStartHour = (TextView) findViewById(R.id.tv_destiny_start_hour);
        tvDestinyFinishHour = (TextView) findViewById(R.id.tv_destiny_finish_hour);
        tvDestinyLabel = (TextView) findViewById(R.id.tv_destiny_label);
        final TextView tvStatus = (TextView) findViewById(R.id.tv_status);

        // Loaded in every mode but used only by changeViewsVisibility in request mode.
        ExchangeConfig exchangeConfig = PrefsManager.loadExchangeConfig(ExchangesDetailActivity.this);

        // Requires extras on the launching intent; these are the same keys that fillScreen reads
        // again at the end of onCreate.
        Bundle extras = getIntent().getExtras();
        int comingFrom = extras.getInt(KEY_COMING_FROM);
        // When candidateId or idForm is absent, 9999 is used in its place.
        final int idSecondEmployee = extras.getInt("candidateId", 9999);
        final String iniDirect = extras.getString("originStartDate");
        final String endDirect = extras.getString("originFinishDate");
        final String iniInvers = extras.getString("destinyStartDate");
        final String endInvers = extras.getString("destinyFinishDate");
        isFullDayRequest = extras.getBoolean("isFullDayRequest");
        idForm = extras.getInt("idForm", 9999);
        hasReturn = extras.getBoolean("hasReturn");


        if (comingFrom == REQUEST_EXCHANGE) {
            changeViewsVisibility(exchangeConfig);
            acceptCancelButtons.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);

            // The listener captures the extras read above, so a click sends exactly the values
            // this screen shows; hasReturn is passed to the service as 1 or 0.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int hasReturnIntValue = hasReturn ? 1 : 0;
                    RequestNewExchangeIntentService.launchService(ExchangesDetailActivity.this, idSecondEmployee,
                            hasReturnIntValue, iniDirect, endDirect, iniInvers, endInvers, "");
                    // The loading icon stays until onEventMainThread(RequestNewExchangeEvent)
                    // stops it.
                    LoadingIconUtil.startLoading(ExchangesDetailActivity.this);
                }
            });


        } else if (comingFrom == REQUEST_LIST) {
            // List mode: hours follow isFullDayRequest, the destiny label keeps its layout
            // visibility because changeViewsVisibility is not called, and the date and hour fields
            // are made non-clickable.
            Tracker tracker = new Tracker();
            tracker.trackContentView(this, "Exchanges detail");
            changeHoursVisibility();
            tvOriginDate.setClickable(false);
            tvOriginStartHour.setClickable(false);
            tvOriginFinishHour.setClickable(false);
            tvDestinyDate.setClickable(false);
            tvDestinyStartHour.setClickable(false);
            tvDestinyFinishHour.setClickable(false);
            nextButton.setVisibility(View.GONE);
            acceptCancelButtons.setVisibility(View.GONE);

            // Status defaults to 0 when absent. Each known status sets the label text and colour;
            // a value matching none of them leaves tvStatus as the layout defines it.
            final int status = extras.getInt("status");

            // Status codes: 0 pending, 1 rejected, 2 pending coworker, 3 pending boss,
            // 4 rejected by coworker, 5 rejected by boss, 6 accepted
            if (status == Exchange.STATUS_PENDING) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_pending);
                tvStatus.setBackgroundColor(getResources().getColor(R.color.label_pending));

                // Only plain pending shows both buttons, and here the cancel button's text is
                // replaced with a fixed string.
                acceptCancelButtons.setVisibility(View.VISIBLE);
                cancelButton.setText("Rechazar");

                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAcceptExchangeDialog();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRejectExchangeDialog();
                    }
                });
            } else if (status == Exchange.STATUS_PENDING_COWORKER) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_pending_coworker);
                tvStatus.setBackgroundColor(getResources().getColor(R.color.label_pending));

                // Pending coworker shows the container with only the reject action, through
                // cancelButton; every other status keeps both buttons hidden.
                acceptButton.setVisibility(View.GONE);
                acceptCancelButtons.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRejectExchangeDialog();
                    }
                });

            } else if (status == Exchange.STATUS_PENDING_BOSS) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_pending_boss);
                tvStatus.setBackgroundColor(getResources().getColor(R.color.label_pending));
            } else if (status == Exchange.STATUS_APPROVED) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.permission_status_accepted);
                tvStatus.setBackgroundColor(getResources().getColor(R.color.label_approved));
            } else if (status == Exchange.STATUS_REJECTED_BOSS) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_rejected_boss);
                tvStatus.setBackgroundColor(getResources().getColor(R.color.label_denied));
            } else if (status == Exchange.STATUS_REJECTED_COWORKER) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_rejected_coworker);
                tvStatus.setBackgroundColor(getResources().getColor(R.color.label_denied));
            } else if (status == Exchange.STATUS_REJECTED) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.status_rejected);
                tvStatus.setBackgroundColor(getResources().getColor(R.color.label_denied));
            }
        }

        // Recolours the buttons with the configured secondary colour; the null checks cover
        // layouts that lack one of the buttons.
        if (Flavors.isMultiURLEnabled()) {
            if (nextButton != null)
                nextButton.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
            if (cancelButton != null)
                cancelButton.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
            if (acceptButton != null)
                acceptButton.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
        }

        // Runs in every mode, after visibility is decided, and writes text even into fields that
        // are hidden.
        fillScreen(extras);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscriber is registered only while the activity is resumed, so the three handlers
        // run only between onResume and onPause. A non-sticky result posted while the screen is
        // paused does not reach it, and the loading icon is then not stopped here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValidateExchangeEvent event) {
        // Stopping the loading first means every outcome, errors included, ends the loading that
        // the dialog started.
        LoadingIconUtil.stopLoading(this);
        if (event.code != EventCode.OK) {
            showServiceError(event.code);
            return;
        }

        // The response must parse as a JSON object; Gson throws if it is anything else.
        JsonObject data = new JsonParser().parse(event.response).getAsJsonObject();
        if (data.has(OK_PARAMETER)) {
            // On success the handler shows a toast and returns to ExchangesActivity with
            // FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above an existing
            // ExchangesActivity in the task. When ok is false and err is absent, nothing is shown.
            if (data.get(OK_PARAMETER).getAsBoolean()) {
                Toast.makeText(ExchangesDetailActivity.this, R.string.exchange_validated, Toast.LENGTH_SHORT).show();
                Intent newIntent = new Intent(this, ExchangesActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
            } else {
                if (data.has(ERROR_PARAMETER)) {
                    String errorstring = data.get(ERROR_PARAMETER).getAsString();
                    showErrorDialog(errorstring);
                }
            }
        } else {
            // A response without ok gets the generic UNKNOWN_ERROR view, not the server's
            // text.
            ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RejectExchangeEvent event) {
        LoadingIconUtil.stopLoading(this);
        if (event.code != EventCode.OK) {
            showServiceError(event.code);
            return;
        }

        // Same flow as validation, with its own toast text and navigation flags.
        JsonObject data = new JsonParser().parse(event.response).getAsJsonObject();
        if (data.has(OK_PARAMETER)) {
            if (data.get(OK_PARAMETER).getAsBoolean()) {
                Toast.makeText(ExchangesDetailActivity.this, R.string.exchange_rejected, Toast.LENGTH_SHORT).show();
                Intent newIntent = new Intent(this, ExchangesActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the whole task and makes the new
                // ExchangesActivity its root, unlike the CLEAR_TOP used after validation.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(newIntent);
            } else {
                if (data.has(ERROR_PARAMETER)) {
                    String errorstring = data.get(ERROR_PARAMETER).getAsString();
                    showErrorDialog(errorstring);
                }
            }
        } else {
            ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestNewExchangeEvent event) {
        LoadingIconUtil.stopLoading(this);
        if (event.code != EventCode.OK) {
            showServiceError(event.code);
            return;
        }

        // Same response handling as the other two handlers, plus tracking; success is tracked
        // before navigating.
        JsonObject data = new JsonParser().parse(event.response).getAsJsonObject();
        if (data.has(OK_PARAMETER)) {
            if (data.get(OK_PARAMETER).getAsBoolean()) {
                Tracker tracker = new Tracker();
                tracker.trackNewExchangeRequestSuccess(this);

                Toast.makeText(ExchangesDetailActivity.this, R.string.exchange_requested, Toast.LENGTH_SHORT).show();
                Intent newIntent = new Intent(this, ExchangesActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(newIntent);

            } else {
                // Failure is tracked only when err is present; a false ok without err is neither
                // tracked nor shown.
                if (data.has(ERROR_PARAMETER)) {
                    Tracker tracker = new Tracker();
                    tracker.trackNewExchangeRequestFailed(this);
                    String errorstring = data.get(ERROR_PARAMETER).getAsString();
                    showErrorDialog(errorstring);
                }
            }
        } else {
            // A response that lacks ok is also tracked as a failed request.
            Tracker tracker = new Tracker();
            tracker.trackNewExchangeRequestFailed(this);
            ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
        }
    }

    /**
     * Shows a failed call as the list screen does: code 3 as no internet, 1 as rejected
     * credentials, and any other code as an unknown error.
     */
    private void showServiceError(int code) {
        ErrorMessage.show(this, rootView, code == EventCode.NO_INTERNET_CONNECTION ? ErrorMessage.NO_INTERNET
                : code == EventCode.ERROR_WRONG_CREDENTIALS ? ErrorMessage.WRONG_CREDENTIALS : ErrorMessage.UNKNOWN_ERROR);
    }

    /**
     * Shows the server's err text unchanged under the error title; the builder sets no buttons.
     */
    private void showErrorDialog(String errorstring) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorstring)
                .setTitle(getString(R.string.error));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Called in request mode only. Order matters: each step overwrites what the previous one set,
     * so isReturnFree, then isFullDayRequest, then hasReturn decide in turn. Example: return free,
     * not a full day and hasReturn true ends with the destiny date, label and both hours visible.
     */
    private void changeViewsVisibility(ExchangeConfig exchangeConfig) {
        if (exchangeConfig.isReturnFree()) {
            tvDestinyDate.setVisibility(View.GONE);
            tvDestinyStartHour.setVisibility(View.GONE);
            tvDestinyFinishHour.setVisibility(View.GONE);
        }
        changeHoursVisibility();
        // With hasReturn true, the destiny hours keep what changeHoursVisibility set; with false,
        // every destiny field and the label are hidden.
        if (hasReturn) {
            tvDestinyDate.setVisibility(View.VISIBLE);
            tvDestinyLabel.setVisibility(View.VISIBLE);
        } else {
            tvDestinyLabel.setVisibility(View.GONE);
            tvDestinyDate.setVisibility(View.GONE);
            tvDestinyStartHour.setVisibility(View.GONE);
            tvDestinyFinishHour.setVisibility(View.GONE);
        }
    }

    /**
     * Sets origin and destiny hours together; a caller may hide the destiny hours again
     * afterwards.
     */
    private void changeHoursVisibility() {
        if (isFullDayRequest) {
            tvOriginStartHour.setVisibility(View.GONE);
            tvOriginFinishHour.setVisibility(View.GONE);
            tvDestinyStartHour.setVisibility(View.GONE);
            tvDestinyFinishHour.setVisibility(View.GONE);
        } else {
            tvOriginStartHour.setVisibility(View.VISIBLE);
            tvOriginFinishHour.setVisibility(View.VISIBLE);
            tvDestinyStartHour.setVisibility(View.VISIBLE);
            tvDestinyFinishHour.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the date strings again from the same extras used for the request, parses each with
     * DateUtils, and writes formatted text or an empty string.
     */
    private void fillScreen(Bundle args) {
        String candidateName = args.getString("candidateName");
        tvCandidateName.setText(candidateName);

        // Start values supply both the date and the start hour, while finish values supply only
        // the hour, so the day shown for each side always comes from its start.
        DateTime startOriginFull = DateUtils.getDateTimeFromString(args.getString("originStartDate"));
        DateTime finishOriginFull = DateUtils.getDateTimeFromString(args.getString("originFinishDate"));
        DateTime startDestinyFull = DateUtils.getDateTimeFromString(args.getString("destinyStartDate"));
        DateTime finishDestinyFull = DateUtils.getDateTimeFromString(args.getString("destinyFinishDate"));

        // An invalid start clears both its date and start-hour fields, so no stale text remains.
        // Dates use "d MMMM yyyy" with month names in the default locale; hours use 24-hour
        // "HH:mm", so 9:05 in the evening shows as 21:05.
        if (!DateUtils.isInvalidDate(startOriginFull)) {
            tvOriginDate.setText(startOriginFull.toString("d MMMM yyyy"));
            tvOriginStartHour.setText(startOriginFull.toString("HH:mm"));
        } else {
            tvOriginDate.setText("");
            tvOriginStartHour.setText("");
        }
        if (!DateUtils.isInvalidDate(startDestinyFull)) {
            tvDestinyDate.setText(startDestinyFull.toString("d MMMM yyyy"));
            tvDestinyStartHour.setText(startDestinyFull.toString("HH:mm"));
        } else {
            tvDestinyDate.setText("");
            tvDestinyStartHour.setText("");
        }
        if (!DateUtils.isInvalidDate(finishOriginFull)) {
            tvOriginFinishHour.setText(finishOriginFull.toString("HH:mm"));
        } else {
            tvOriginFinishHour.setText("");
        }
        if (!DateUtils.isInvalidDate(finishDestinyFull)) {
            tvDestinyFinishHour.setText(finishDestinyFull.toString("HH:mm"));
        } else {
            tvDestinyFinishHour.setText("");
        }
    }

    /**
     * Both dialogs are shown through the support fragment manager under distinct tags; the service
     * runs only when OK is pressed in the dialog.
     */
    public void showAcceptExchangeDialog() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(CODE_ACCEPT);
        dialog.show(getSupportFragmentManager(), "showAcceptExchangeDialog");
    }

    public void showRejectExchangeDialog() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(CODE_REJECT);
        dialog.show(getSupportFragmentManager(), "showRejectExchangeDialog");
    }


    /**
     * Static, so it holds no reference to the activity and reaches it only through getActivity()
     * and the static idForm.
     */
    public static class ConfirmDialogFragment extends DialogFragment {
        /**
         * The code travels in the arguments bundle, which is kept when the fragment is recreated,
         * rather than in a constructor field.
         */
        static ConfirmDialogFragment newInstance(int code) {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            Bundle args = new Bundle();
            args.putInt(DIALOG_ARGS, code);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Read once and captured by the click listener below. A code other than accept or
            // reject gives an empty message, and OK then launches no service.
            int code = getArguments().getInt(DIALOG_ARGS);
            String message;

            if (code == CODE_ACCEPT) {
                message = getString(R.string.accept_exchange_warging);
            } else if (code == CODE_REJECT) {
                message = getString(R.string.cancel_exchange_warging);
            } else {
                message = "";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Both services get the static idForm set in the activity's onCreate;
                            // their results arrive as ValidateExchangeEvent or
                            // RejectExchangeEvent.
                            if (code == CODE_ACCEPT) {
                                ValidateExchangeIntentService.launchService(getContext(), idForm);
                            } else if (code == CODE_REJECT) {
                                RejectExchangeIntentService.launchService(getContext(), idForm);
                            }
                            // Loading starts on the host activity and is stopped by that
                            // activity's matching event handler.
                            LoadingIconUtil.startLoading(getActivity());
                            dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Cancel only closes the dialog; no service is launched and no loading
                            // is started.
                            dismiss();
                        }
                    });
            return builder.create();
        }
    }
}
