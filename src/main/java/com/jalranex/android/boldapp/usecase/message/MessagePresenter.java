/*
 * Turns a Message into display values. Text fields get their first character capitalized through
 * PrettyString, and the created value is formatted with Joda DateTime patterns in the default
 * locale. paintIcon picks a drawable and a tint from the message type. MessageAdapter creates one
 * instance per bound row, and MessageDetailActivity creates one per opened message.
 */
package com.jalranex.android.boldapp.usecase.message;

import android.graphics.Color;
import android.widget.ImageView;

import com.fewlaps.prettystrings.PrettyString;
import com.jalranex.android.boldapp.R;
import com.jalranex.boldapp.api.bean.message.Message;

import org.joda.time.DateTime;

/**
 * This class is the presenter for message, format the message data to show
 * in the views.
 */

public class MessagePresenter {
    private PrettyString prettyString = new PrettyString();
    private Message message;

    public MessagePresenter(Message message) {
        this.message = message;
    }

    public String getType() {
        return prettyString.capitalizeFirstChar(message.getType());
    }

    public String getTitle() {
        return prettyString.capitalizeFirstChar(message.getTitle());
    }

    public String getDate() {
        // Short form for list rows: the day number followed by the full month name, with no year
        // or time.
        return new DateTime(message.getCreated()).toString("d MMMM");
    }

    public String getDateHour() {
        // Long form for the detail screen. In Joda, four or more M letters already give the full
        // month name, so MMMMM prints the same as MMMM; HH is the 24-hour clock.
        return new DateTime(message.getCreated()).toString("d MMMMM yyyy - HH:mm");
    }

    public String getUserName() {
        return prettyString.capitalizeFirstChar(message.getUserName());
    }

    public String getTextMessage() {
        // Returned as stored, with no capitalization, unlike the title and user name.
        return message.getText();
    }

    public void paintIcon(ImageView icon) {
        // A message without a type shows no icon.
        if (message.getType() == null) {
            // Both the drawable and the filter are cleared because the adapter reuses the same
            // ImageView for other rows, which would otherwise keep a previous icon.
            icon.setImageDrawable(null);
            icon.clearColorFilter();
            return;
        }

        // Upper-casing makes the match ignore case, so "calendar" and "Calendar" both take the
        // CALENDAR branch.
        switch (message.getType().toUpperCase()) {
            case "CALENDAR":
                icon.setImageResource(R.drawable.ic_nav_calendar);
                icon.setColorFilter(Color.rgb(53, 194, 24));
                break;

            case "COUNTERS":
                icon.setImageResource(R.drawable.ic_nav_permissions_counters);
                icon.setColorFilter(Color.GRAY);
                break;

            // CONTRACT, PROFILE and the three MESSAGE types all use the personal information icon
            // with the same cyan tint.
            case "CONTRACT":
                icon.setImageResource(R.drawable.ic_nav_personal_information);
                icon.setColorFilter(Color.rgb(5, 215, 236));
                break;

            case "PERMISSION":
                icon.setImageResource(R.drawable.ic_nav_permissions);
                icon.setColorFilter(Color.rgb(235, 123, 4));
                break;

            case "MARCAJES":
                icon.setImageResource(R.drawable.ic_nav_marcajes);
                icon.setColorFilter(Color.rgb(229, 42, 30));
                break;

            case "PROFILE":
                icon.setImageResource(R.drawable.ic_nav_personal_information);
                icon.setColorFilter(Color.rgb(5, 215, 236));
                break;

            case "MESSAGEIMPORTANT":
            case "MESSAGEEXCLAMATION":
            case "MESSAGECARD24":
                icon.setImageResource(R.drawable.ic_nav_personal_information);
                icon.setColorFilter(Color.rgb(5, 215, 236));
                break;

            // Any unmatched type, including an empty string, gets the info icon with that cyan
            // tint.
            default:
                icon.setImageResource(R.drawable.ic_action_info);
                icon.setColorFilter(Color.rgb(5, 215, 236));
        }
    }

    public boolean isViewed() {
        // Only 1 counts as viewed; any other value, such as 0, leaves the message eligible for the
        // unread style.
        return message.getViewed() == 1;
    }

}
