/*
 * Shows a single message. launch turns the Message into JSON with Gson and puts it in the intent;
 * onCreate parses it back and fills the views through MessagePresenter. Opening a message also
 * stores its ID in PrefsManager's seen list, which MessageAdapter reads to decide whether a row
 * looks unread.
 */
package com.jalranex.android.boldapp.usecase.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.message.Message;

/**
 * This activity show the message detail
 */

public class MessageDetailActivity extends BaseActivity {
    /**
     * The same key is used to write the extra in launch and to read it in onCreate.
     */
    private static final String EXTRA_MESSAGE = "message";
    private ImageView ivIcon;
    private TextView tvTitle, tvUser, tvDate, tvText;
    private View rootView;

    public static void launch(Context context, Message msg) {
        Intent i = new Intent(context, MessageDetailActivity.class);
        Gson gson = new Gson();
        // The message travels as a JSON string, and onCreate rebuilds it as a new object with
        // default Gson settings.
        String json = gson.toJson(msg);

        i.putExtra(EXTRA_MESSAGE, json);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
        super.onCreate(savedInstanceState);
        rootView = findViewById(R.id.rootView);
        ivIcon = findViewById(R.id.iv_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvUser = findViewById(R.id.tv_user);
        tvDate = findViewById(R.id.tv_date);
        tvText = findViewById(R.id.tv_text);

        // Requires the intent built by launch: with no extras at all, getExtras returns null and
        // this line throws.
        String json = getIntent().getExtras().getString(EXTRA_MESSAGE);

        Gson gson = new Gson();
        Message message = gson.fromJson(json, Message.class);

        // MessagePresenter holds the formatting and icon rules, so this screen and the list rows
        // display a message the same way.
        MessagePresenter messagePresenter = new MessagePresenter(message);

        tvTitle.setText(messagePresenter.getTitle());
        tvUser.setText(messagePresenter.getUserName());
        tvDate.setText(messagePresenter.getDateHour());
        tvText.setText(messagePresenter.getTextMessage());
        messagePresenter.paintIcon(ivIcon);
        // Stored locally, so the list shows this message as read even while its server viewed flag
        // is still not 1.
        PrefsManager.addSeenMessage(this, message.getID());

        // Same tinting as MessageActivity, so both screens match on flavors with several URLs.
        if (Flavors.isMultiURLEnabled()) {
            View toolbar  = findViewById(R.id.toolbar);

            if (toolbar != null) {
                toolbar.setBackgroundColor(PrefsManager.getColorSecundary(this));
            }

            getWindow().setStatusBarColor(PrefsManager.getColorSecundary(this));
        }
    }
}
