/*
 * Binds a list of calendar events to RecyclerView rows, one row per event. onCreateViewHolder
 * inflates the day detail row layout and caches its time text, description text and color bar in a
 * ViewHolder. onBindViewHolder then fills those views from the event at the given position,
 * showing its start and end times, its detailed text and its background color as the bar.
 */
package com.jalranex.android.boldapp.usecase.calendar.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DayDetailViewAdapter extends RecyclerView.Adapter {

    private List<CalendarEvent> list;
    /**
     * Prints only the hour and minute on a 24-hour clock, and the one formatter is reused for
     * every bound row.
     */
    private final DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm");

    public DayDetailViewAdapter(List<CalendarEvent> list) {
        super();
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.day_detail_single_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Get the data model based on position
        final ViewHolder viewHolder = (ViewHolder) holder;
        final CalendarEvent e = list.get(pos);
        // Both times are parsed from the event's strings; text that Joda cannot parse throws here,
        // before any view of the row is set.
        final DateTime from = new DateTime(DateTime.parse(e.getFrom()));
        final DateTime to = new DateTime(DateTime.parse(e.getTo()));
        // An event from 9:00 to 10:30 prints as "09:00" and "10:30", which are shown joined as
        // "09:00 - 10:30".
        String fromTime = fmt.print(from);
        String toTime = fmt.print(to);
        // To set the time from calendar
        viewHolder.tvTime.setText(fromTime.concat(" - ").concat(toTime));
        // To set detailed text from calendar
        viewHolder.tvDescription.setText(e.getDetailedText());
        // To set the color bar from calendar day detail row.
        viewHolder.colorBar.setBackgroundColor(Color.parseColor(e.getBgColor()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no position is ever bound until a list is given.
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the three row views once when the row is created, so each rebind only sets their
     * values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvDescription;
        View colorBar;

        public ViewHolder(View view) {
            super(view);
            this.tvTime = (TextView) view.findViewById(R.id.tv_time);
            this.tvDescription = (TextView) view.findViewById(R.id.tv_description);
            this.colorBar = view.findViewById(R.id.color_bar);
        }
    }
}
