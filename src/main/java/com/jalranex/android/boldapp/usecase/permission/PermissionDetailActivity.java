/*
 * Shows one permission request, with its dates, notes, type badge and status, and manages the
 * files attached to it. launch writes the Permission into the intent as Gson JSON, and onCreate
 * parses it back, paints the fields and starts a background fetch that fills the attachment
 * adapter. New files come from the camera or a file picker, pass through onActivityResult into an
 * AttachmentDialog, and are uploaded by addFormFile. Deletion goes through a confirmation dialog
 * to deleteAttachment. Each network call runs on a new thread behind the shared progressDialog and
 * posts its result to the main looper, while cancelling the form runs CancelFormIntentService and
 * reports back through a CancelFormEvent on the EventBus.
 */
package com.jalranex.android.boldapp.usecase.permission;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.fewlaps.prettystrings.PrettyString;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.bean.AttachmentDO;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.permission.adapter.AttachmentAdapter;
import com.jalranex.android.boldapp.usecase.permission.adapter.AttachmentListener;
import com.jalranex.android.boldapp.usecase.permission.dialogfragment.AttachmentDialog;
import com.jalranex.android.boldapp.usecase.permission.dialogfragment.ShowContentDialogFragment;
import com.jalranex.android.boldapp.usecase.permission.event.CancelFormEvent;
import com.jalranex.android.boldapp.usecase.permission.task.CancelFormIntentService;
import com.jalranex.android.boldapp.utils.BitmapUtils;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.permission.AddFromFileAPIResponse;
import com.jalranex.boldapp.api.bean.permission.Attachment;
import com.jalranex.boldapp.api.bean.permission.DeleteFromFileAPIResponse;
import com.jalranex.boldapp.api.bean.permission.Permission;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.util.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Permission's detail activity
 */
public class PermissionDetailActivity extends BaseActivity implements AttachmentListener {

    /**
     * Used only to capitalise the permission type name for display.
     */
    private PrettyString prettyString = new PrettyString();
    /**
     * Intent extra key, written by launch and read in onCreate, so both sides must use this same
     * constant.
     */
    private static final String PERMISSION = "permission";
    private ImageView ivCircleLetter;
    private TextView tvStart, tvFinish, mainTextAttachments;
    /**
     * Set by paintDates from the permission's start and end timestamps.
     */
    private DateTime startDate, endDate;
    private Permission permission;
    private Button ivAttachment;
    private View rootView;
    private RecyclerView rvAttachment;
    private AttachmentAdapter attachmentAdapter;
    private PDFView pdfView;
    private FrameLayout flPdf;
    private ImageView ivClose;
    /**
     * One dialog instance is reused by loadAttachments, deleteAttachment and addFormFile; each
     * shows it on the main thread before starting its worker thread and dismisses it when that
     * thread ends.
     */
    ProgressDialog progressDialog;
    /**
     * Absolute path of the temporary file the camera app writes into. It is set in
     * chooseImageFromCamera, saved and restored across recreation, and read back in
     * onActivityResult.
     */
    private String currentPhotoPath;
    /**
     * Request codes let onActivityResult tell a camera result (1011) from a file picker result
     * (1001).
     */
    private int REQUEST_CODE_CAMERA = 1011;
    private int REQUEST_CODE_FILE = 1001;


    /**
     * The permission travels as a JSON string rather than a Parcelable, so any field Gson can
     * serialise survives the trip into onCreate.
     */
    public static void launch(Context context, Permission permission) {
        Intent intent = new Intent(context, PermissionDetailActivity.class);
        intent.putExtra(PERMISSION, new Gson().toJson(permission));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_permission_detail);
        super.onCreate(savedInstanceState);

       // This must be created before loadAttachments runs below, because that method shows the dialog
       // straight away.
       progressDialog = new ProgressDialog(this);
        // Registration lets onEventMainThread receive the CancelFormEvent posted when the cancel
        // service finishes.
        EventBus.getDefault().register(this);
        // After recreation the path of a photo still being taken is restored, so the camera result
        // can find its file.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }
        rootView = findViewById(R.id.rootView);
        Button butRemove = findViewById(R.id.but_remove);
        ivCircleLetter = findViewById(R.id.iv_circle_letter);
        mainTextAttachments = findViewById(R.id.mainTextAttachments);
        ivAttachment = findViewById(R.id.ivAttachment);
        TextView tvPermissionType = findViewById(R.id.tv_permission_type);
        tvStart = findViewById(R.id.tv_start);
        tvFinish = findViewById(R.id.tv_finish);
        TextView tvFormId = findViewById(R.id.tv_form_id);
        TextView tvChangeDate = findViewById(R.id.tv_change_date);
        rvAttachment = findViewById(R.id.rvAttachment);
        flPdf = findViewById(R.id.flPdf);
        pdfView = findViewById(R.id.pdf);
        ivClose = findViewById(R.id.ivClose);
        TextView tvTitleNoteEmployee = findViewById(R.id.tv_title_note_employee);
        TextView tvTitleNoteBoss = findViewById(R.id.tv_title_note_boss);
        TextView tvNoteEmployeeLabel = findViewById(R.id.tv_note_employee_label);
        TextView tvNoteBossLabel = findViewById(R.id.tv_note_boss_label);


        // The adapter starts empty. It is filled only when the background fetch in loadAttachments
        // posts its list to the main thread.
        attachmentAdapter = new AttachmentAdapter(this, new ArrayList<>(), this);
        rvAttachment.setLayoutManager(new LinearLayoutManager(this));
        rvAttachment.setAdapter(attachmentAdapter);
        rvAttachment.setNestedScrollingEnabled(false);

        // Hidden with INVISIBLE, so the controls keep their layout space. updateIVAttachment
        // checks the same setting, which keeps the add button hidden after attachments load.
        if (!ConfigurationProvider.isAttachmentsEnabled(this)){
           ivAttachment.setVisibility(View.INVISIBLE);
           mainTextAttachments.setVisibility(View.INVISIBLE);
           rvAttachment.setVisibility(View.INVISIBLE);
        }

        // Expects the JSON extra written by launch under the same PERMISSION key.
        String permissionJson = getIntent().getExtras().getString(PERMISSION);
        // permission must be set before loadAttachments, because the worker thread reads its ID.
        permission = new Gson().fromJson(permissionJson, Permission.class);
        loadAttachments();

        // A dash is shown when a note is null or an empty string, so the label is never blank.
        tvNoteEmployeeLabel.setText("-");
        if (permission.getNotasEmployee() != null && !permission.getNotasEmployee().equals("")) {
            tvNoteEmployeeLabel.setText(permission.getNotasEmployee());
        }
        tvNoteBossLabel.setText("-");
        if (permission.getNotasBoss1() != null && !permission.getNotasBoss1().equals("")) {
            tvNoteBossLabel.setText(permission.getNotasBoss1());
        }




        paintDates();
        paintCircleLetter();

        tvPermissionType.setText(prettyString.capitalizeFirstCharIgnoringRomanNumerals(permission.getName()));
        tvFormId.setText(String.valueOf(permission.getID()));

        // The pattern gives the day, the full month name, the year and a 24-hour time.
        tvChangeDate.setText(new DateTime(permission.getChangeDate()).toString("d MMMMM yyyy - HH:mm"));

        //Cancel form button
        if (permission.getStatus() == 0) {
            // Only a status of 0 offers cancellation; any other status uses GONE, so the button
            // takes no space.
            butRemove.setVisibility(View.VISIBLE);
        } else {
            butRemove.setVisibility(View.GONE);
        }


        ivClose.setOnClickListener(view -> flPdf.setVisibility(View.GONE));

        butRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Launch task
                LoadingIconUtil.startLoading(PermissionDetailActivity.this);
                // The loading icon started here is stopped when the matching CancelFormEvent
                // arrives.
                CancelFormIntentService.launchService(PermissionDetailActivity.this, permission.getID());
            }
        });

        // In the multi-URL flavour the cancel button takes the configured secondary colour.
        if (Flavors.isMultiURLEnabled() && butRemove != null) {
            butRemove.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this));
        }

        ivAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setCancelable(false) means the user must pick camera, files or cancel; tapping
                // outside does not dismiss it.
                AlertDialog.Builder builder = new AlertDialog.Builder(PermissionDetailActivity.this);
                builder.setMessage(getString(R.string.attachments_upload_question))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.camera_option), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                chooseImageFromCamera();
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(getString(R.string.files_option), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                chooseFile();
                                dialog.cancel();
                            }
                        })
                        .setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();


            }
        });

    }


    /**
     * Registration in onCreate is paired with unregister here, so a cancel that ends while the
     * screen is away is still shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Unregister events for this activity
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a round badge from the permission's abbreviation. getColour must be a string that
     * Color.parseColor accepts, such as a #RRGGBB value.
     */
    private void paintCircleLetter() {
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(permission.getAbbreviation(), Color.parseColor(permission.getColour()));
        ivCircleLetter.setImageDrawable(drawable);
    }

    /**
     * Chooses formats by how the two dates relate. Different years show day, month and year on
     * both. Same year but different days show day and month. Same day shows day and month on both
     * if it is a full day; otherwise start shows day, month and time, and finish shows only the
     * time. For example, a same-day request from 09:00 to 13:00 that is not full day shows the day
     * and month followed by " - 09:00", and "13:00".
     */
    private void paintDates() {
        DateTime today = new DateTime(System.currentTimeMillis());
        startDate = new DateTime(permission.getStartDate());
        endDate = new DateTime(permission.getEndDate());

        String start = "", finish = "";


        if (DateUtils.isSameYearDates(startDate, endDate)) {
            if (DateUtils.isSameDayDates(startDate, endDate)) {
                if (permission.getIsFullDay() == 1) {
                    start = startDate.toString("d MMMM");
                    finish = endDate.toString("d MMMM");
                } else {
                    start = startDate.toString("d MMMMM - HH:mm");
                    finish = endDate.toString("HH:mm");
                }
            } else {
                start = startDate.toString("d MMMM");
                finish = endDate.toString("d MMMM");
            }
        } else {
            start = startDate.toString("d MMMM yyyy");
            finish = endDate.toString("d MMMM yyyy");
        }

        tvStart.setText(start);
        tvFinish.setText(finish);
    }

    /**
     * Handles the cancel result. A transport exception maps to a no-internet or generic message.
     * Otherwise the response must be a JSON object: "ok" true returns to PermissionActivity, "ok"
     * false with "err" shows the server text in a dialog, and a missing "ok" or "err" shows the
     * generic error.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelFormEvent event) {

        //Task completed, hide loading
        LoadingIconUtil.stopLoading(this);


        if (event.exception != null) {
            ErrorMessage.show(this, rootView, event.exception instanceof NoInternetException ? ErrorMessage.NO_INTERNET : ErrorMessage.UNKNOWN_ERROR);
            return;
        }
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(event.response).getAsJsonObject();


        // Validate Response
        if (object.has("ok")) {

            //The Json status
            Boolean ok = object.get("ok").getAsBoolean();

            if (ok) {
                Toast.makeText(PermissionDetailActivity.this, R.string.cancel_form_ok, Toast.LENGTH_SHORT).show();

                // Permissions
                Intent intent = new Intent(this, PermissionActivity.class);
                // Clear the activities above PermissionActivity in the back stack
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //Start the new activity
                startActivity(intent);

            } else {


                //Error Message
                if (object.has("err")) {
                    String error = object.get("err").getAsString();

                    showErrorDialog(error);


                } else {
                    ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
                }


            }

        } else {
            // Show Error API response

            ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);

        }


    }

    /**
     * Plain dialog with the server's error text as its message.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle(getString(R.string.error));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The position and attachment are captured when the dialog opens, and they reach
     * deleteAttachment only if the user confirms.
     */
    private void deleteDialog(int position, Attachment model) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_attachment))
                .setMessage(getString(R.string.confirmation_delete_attachment))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteAttachment(position, model);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Creates an empty uniquely named .jpg in the app's external pictures directory and hands the
     * camera a FileProvider URI for it, so the full-size photo is written there. The authority
     * must match a provider declared as the package name plus ".provider". If the file cannot be
     * created, the stack trace is printed and no camera is started.
     */
    private void chooseImageFromCamera() {
        File fileDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            File file = File.createTempFile("photo", ".jpg", fileDir);
            currentPhotoPath = file.getAbsolutePath();
            Uri photoUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void chooseFile() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");

        String[] mimeTypes = {"image/*", "application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_CODE_FILE);

    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or photo does nothing. Both branches end in
     * an AttachmentDialog whose callback passes the resulting AttachmentDO to addFormFile. The
     * callback returns null because its type expects a return value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FILE) {

                Uri imageUri = result.getData();

                AttachmentDialog attachmentDialog = AttachmentDialog.Companion.newInstance(
                        imageUri,
                        (bitmap) -> {
                            addFormFile(bitmap);
                            return null;
                        }
                );

                attachmentDialog.show(getSupportFragmentManager(), "");
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // Returns null when the camera wrote nothing or the file cannot be decoded, which
                // shows the generic error instead of opening the dialog.
                Bitmap thumbnail = BitmapFactory.decodeFile(currentPhotoPath);
                if (thumbnail == null) {
                    ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
                    return;
                }
                // The decoded photo is re-inserted into MediaStore so the dialog gets a content
                // URI, the same form the file picker branch provides.
                Uri imageUri = getImageUri(getApplicationContext(), thumbnail);

                AttachmentDialog attachmentDialog = AttachmentDialog.Companion.newInstance(
                        imageUri,
                        bitmap -> {
                            addFormFile(bitmap);
                            return null;
                        }
                );

                attachmentDialog.show(getSupportFragmentManager(), "");
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlast this instance; its photo is read back from this path.
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * MediaStore.Images.Media.insertImage adds the bitmap to the shared image collection with the
     * title "Title" and returns its content URI as a string, which is parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void onImageClick(final Attachment attachment , Bitmap bitmap) {
        // The adapter may pass a null bitmap; in that case the click does nothing.
        if(bitmap !=null) {
            ShowContentDialogFragment image = ShowContentDialogFragment.Companion.getInstance(bitmap);
            image.show(getSupportFragmentManager(),"");
        }
    }

    @Override
    public void onPDFClick(Attachment attachment) {
        // Renders the attachment's bytes in the in-layout PDF overlay; ivClose hides the overlay
        // again with GONE.
        pdfView.fromBytes(attachment.getFileData()).load();
        flPdf.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRemoveClick(int position, Attachment attachment) {
        deleteDialog(position, attachment);
    }

    /**
     * Shows the non-cancelable spinner, then on a worker thread loads the stored user and API
     * client and fetches this permission's attachments. On success the list replaces the adapter
     * contents on the main thread and the add button is re-evaluated. Any exception shows the
     * generic error, and the spinner is dismissed in both cases.
     */
    private void loadAttachments() {
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        new Thread(() -> {
            User user = PrefsManager.loadUser(PermissionDetailActivity.this);

            APIClient apiClient = Flavors.getAPIClient(PermissionDetailActivity.this);
            try {
                ArrayList<Attachment> list = apiClient.getAttachmentFile(user, permission.getID());
                new Handler(Looper.getMainLooper()).post(() -> {
                    attachmentAdapter.setAttachment(list);
                    updateIVAttachment();
                });
            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR));
            }
            progressDialog.dismiss();
        }).start();

    }

    /**
     * Deletes by the attachment's file name. Only when the server answers ok is the row removed,
     * at the adapter position captured by the confirmation dialog, followed by a check of the add
     * button. A refusal shows the server's error text.
     */
    private void deleteAttachment(int position, Attachment attachment) {

        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        new Thread(() -> {
            User user = PrefsManager.loadUser(PermissionDetailActivity.this);
            APIClient apiClient = Flavors.getAPIClient(PermissionDetailActivity.this);

            try {
                DeleteFromFileAPIResponse res = apiClient.deleteFormFile(user, permission.getID(), attachment.getFile());
                if (res.isOk()) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        attachmentAdapter.removeAttachment(position);
                        updateIVAttachment();

                    });
                } else {
                    // Dialogs must be shown on the main thread
                    new Handler(Looper.getMainLooper()).post(() -> showErrorDialog(res.getErr()));
                    Log.d("add form file",res.getErr());
                }

            } catch (Exception e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR));
            }
            progressDialog.dismiss();
        }).start();

    }


    /**
     * Turns the chosen URI into a file: images are decoded at a sampled size and written out by
     * bitmapToFile, and PDFs are copied from the URI. After an ok upload, the new row is built
     * locally from the file name, the file data the server returns and the description, then
     * appended without refetching the list.
     */
    private void addFormFile(AttachmentDO attachmentDO) {

        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        new Thread(() -> {
            try {
                User user = PrefsManager.loadUser(PermissionDetailActivity.this);
                APIClient apiClient = Flavors.getAPIClient(PermissionDetailActivity.this);
                Bitmap bmp = BitmapUtils.decodeSampledBitmapFromUri(this, attachmentDO.getUri());
                File file = null;
                if (attachmentDO.isImage(this)) {
                    file = BitmapUtils.bitmapToFile(this, bmp);
                } else if (attachmentDO.isPdf(this)) {
                    file = BitmapUtils.getPdfFileFromUri(attachmentDO.getUri(), this);
                }

                // A null file (neither image nor PDF, or a helper that produced nothing) throws
                // into the catch below, which only prints the stack trace, so the user sees the
                // spinner close with no message.
                if (file == null) {
                    throw new IOException("Unable to create file.");
                }

                AddFromFileAPIResponse res = apiClient.addFormFile(user, permission.getID(), file, attachmentDO.getDesc());
                if (res.isOk()) {
                    Attachment attachment = new Attachment();
                    attachment.setFile(file.getName());
                    attachment.setFileData(res.getFileData());
                    attachment.setComments(attachmentDO.getDesc());

                    new Handler(Looper.getMainLooper()).post(() -> {
                        attachmentAdapter.addAttachment(attachment);
                        updateIVAttachment();
                    });
                } else {
                    Log.d("add form file",res.getErr());
                    // Dialogs must be shown on the main thread
                    new Handler(Looper.getMainLooper()).post(() -> showErrorDialog(res.getErr()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }).start();

    }

    /**
     * Runs after every change to the list, so the add button hides once the adapter reports its
     * maximum and reappears after a deletion brings the count below it, unless attachments are
     * disabled.
     */
    private void updateIVAttachment() {
        if (attachmentAdapter.isAtMax() || !ConfigurationProvider.isAttachmentsEnabled(this)) {
            ivAttachment.setVisibility(View.INVISIBLE);
        } else {
            ivAttachment.setVisibility(View.VISIBLE);
        }
    }
}
