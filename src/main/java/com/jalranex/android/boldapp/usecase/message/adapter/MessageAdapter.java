/*
 * Binds the Message objects of a list shared with MessageActivity into rows. Each bind builds a
 * MessagePresenter for text, date and icon, and marks the row as unread only when both the
 * server's viewed flag and the seen list in PrefsManager say so. Tapping a row sends the message
 * ID to CheckMessageIntentService and opens MessageDetailActivity with that message.
 */
package com.jalranex.android.boldapp.usecase.message.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.message.MessageDetailActivity;
import com.jalranex.android.boldapp.usecase.message.MessagePresenter;
import com.jalranex.android.boldapp.usecase.message.task.CheckMessageIntentService;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.message.Message;

import java.util.List;

/**
 * This adapter show the message information in a RecyclerView
 */

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private static final int TEXT_SIZE_SMALL = 14;
    private static final int TEXT_SIZE_MEDIUM = 18;
    private Context context;
    /**
     * Kept by reference, not copied, so items the activity appends appear once it sends a notify
     * call.
     */
    private List<Message> messageList;
    private int defaultBackgroundColor, newStatusBackgroundColor;

    public MessageAdapter(Context context, List<Message> messageList) {
        this.messageList = messageList;
        this.context = context;
        // Both colors are resolved once here and reused on every bind.
        this.newStatusBackgroundColor = context.getResources().getColor(R.color.new_messages_not_seen_background);
        // Read rows are transparent, so whatever lies under the row shows through.
        this.defaultBackgroundColor = context.getResources().getColor(android.R.color.transparent);
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_message, parent, false);

        return new MessageAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, final int position) {

        // A fresh presenter per bind keeps no state between rows.
        MessagePresenter messagePresenter = new MessagePresenter(messageList.get(position));

        holder.tvTitle.setText(messagePresenter.getTitle());
        holder.tvMessage.setText(messagePresenter.getTextMessage());
        holder.tvDate.setText(messagePresenter.getDate());
        messagePresenter.paintIcon(holder.ivIcon);
        // Color for non viewed messages
        List<Integer> seenMessageList = PrefsManager.getSeenMessagesList(context);

        // A row counts as unread only when the message is not viewed and its ID is not in the
        // local seen list. Such a row gets the new_messages_not_seen_background color and a bold title.
        if (!messagePresenter.isViewed() && !seenMessageList.contains(messageList.get(position).getID())) {
            // Both branches set the background and the typeface, since a recycled holder otherwise
            // keeps the style of the row it showed last.
            holder.rootView.setBackgroundColor(newStatusBackgroundColor);
            holder.tvTitle.setTypeface(null, Typeface.BOLD);
        } else {
            // A read row gets the default background and a normal title.
            holder.rootView.setBackgroundColor(defaultBackgroundColor);
            holder.tvTitle.setTypeface(null, Typeface.NORMAL);
        }

        // The listener is replaced on every bind, so it always uses the position from the latest
        // bind of this holder.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID goes to CheckMessageIntentService before the detail screen opens; the
                // detail screen separately records the same ID in the local seen list.
                CheckMessageIntentService.launchService(context, messageList.get(position).getID());
                MessageDetailActivity.launch(context, messageList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so the count grows as MessageActivity appends pages.
        return messageList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so later binds only set values on
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDate, tvMessage;
        ImageView ivIcon;
        View rootView;

        public ViewHolder(View v) {
            super(v);
            ivIcon = v.findViewById(R.id.iv_icon);
            tvDate = v.findViewById(R.id.tv_date);
            tvTitle = v.findViewById(R.id.tv_title);
            tvMessage = v.findViewById(R.id.tv_message);
            rootView = v.findViewById(R.id.root_view);
        }
    }
}
