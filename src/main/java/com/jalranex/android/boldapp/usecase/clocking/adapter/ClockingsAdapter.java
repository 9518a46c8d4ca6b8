/*
 * Shows each clocking of a ClockingList as a RecyclerView row with its time and description. The
 * adapter keeps the list it was given and reads it on every bind and count, so rows reflect the
 * list's state whenever RecyclerView asks.
 */
package com.jalranex.android.boldapp.usecase.clocking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.boldapp.api.bean.clockings.Clocking;
import com.jalranex.boldapp.api.bean.clockings.ClockingList;

public class ClockingsAdapter extends RecyclerView.Adapter<ClockingsAdapter.ViewHolder> {

    private ClockingList clockingList;

    public ClockingsAdapter(Context context, ClockingList clockingList) {
        this.clockingList = clockingList;
    }

    @Override
    public ClockingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.row_clocking, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClockingsAdapter.ViewHolder holder, int position) {
        Clocking clocking = clockingList.get(position);

        holder.tvTime.setText(clocking.getTime());
        holder.tvDesc.setText(clocking.getDesc());
    }

    @Override
    public int getItemCount() {
        return clockingList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvDesc;

        /**
         * Looks up both text views once per inflated row, so binding only has to set text.
         */
        ViewHolder(View itemView) {
            super(itemView);

            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
