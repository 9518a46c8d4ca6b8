/*
 * Supplies spinner rows for a list of allowed plan area calendars, showing each entry's name
 * centred in the primary text colour. The closed spinner view and the drop-down rows are built by
 * the same private method, which inflates a new row on every call and reads the name by position
 * from the list passed in at construction.
 */
package com.jalranex.android.boldapp.usecase.plancalendar.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalranex.android.boldapp.R;
import com.jalranex.boldapp.api.bean.guard.AllowedPlanAreaCalendar;
import com.jalranex.boldapp.api.bean.guard.AllowedPlanAreaCalendarList;

public class AllowedPlanCalendarAdapter extends ArrayAdapter<AllowedPlanAreaCalendar> {

    private final Context context;
    private final LayoutInflater inflater;
    private final AllowedPlanAreaCalendarList list;

    public AllowedPlanCalendarAdapter(Context context, AllowedPlanAreaCalendarList list) {
        // Resource id 0 is passed because the base class never inflates rows here: both view
        // methods are overridden and inflate their own layout.
        super(context, 0, list);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a recycled row is never reused and each call costs a fresh
        // inflation.
        final View view = inflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
        TextView textView = view
                .findViewById(android.R.id.text1);
        textView.setText(list.get(position).getName());
        textView.setTextColor(context.getResources().getColor(R.color.primary_text));
        textView.setGravity(Gravity.CENTER);
        return view;
    }

}
