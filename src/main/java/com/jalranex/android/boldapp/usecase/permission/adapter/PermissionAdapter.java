/*
 * Fills row_permission rows from a list of Permission records. Each row shows the capitalised
 * name, when it was requested, the period it covers, a coloured abbreviation circle, a status
 * label and an attachment icon. Permissions listed as not yet seen in PrefsManager get a
 * highlighted background and a larger request date. paintDates chooses labels and formats from the
 * full-day flag and whether start and end fall on one day, and it resets labels and visibilities
 * on both branches because rows are recycled. A tap on a row opens PermissionDetailActivity for
 * the permission bound to it.
 */
package com.jalranex.android.boldapp.usecase.permission.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.fewlaps.prettystrings.PrettyString;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.permission.PermissionDetailActivity;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.permission.Permission;
import com.jalranex.boldapp.api.util.DateUtils;

import java.util.List;

import org.joda.time.DateTime;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ViewHolder> {

    /**
     * Sizes in sp for the request date: medium on unseen rows, small on the rest.
     */
    private static final int TEXT_SIZE_MEDIUM = 18;
    private static final int TEXT_SIZE_SMALL = 14;
    private Context context;
    private List<Permission> permissionList;
    private PrettyString prettyString = new PrettyString();
    private int newStatusBackgroundColor;
    private int defaultBackgroundColor;

    public PermissionAdapter(Context context, List<Permission> permissionList) {
        this.permissionList = permissionList;
        this.context = context;

        // Both background colours are resolved once here rather than on every bind.
        newStatusBackgroundColor = context.getResources().getColor(R.color.new_permissions_not_seen_background);
        defaultBackgroundColor = context.getResources().getColor(android.R.color.transparent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_permission, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Permission permission = permissionList.get(position);
        holder.tvPermissionType.setText(prettyString.capitalizeFirstCharIgnoringRomanNumerals(permission.getName()));
        paintDates(holder, permission);
        paintCircleAbbreviation(holder, permission);
        paintStatusLabel(holder, permission);

        // The not-seen ID list is read from preferences on every bind. A row therefore loses its
        // highlight on the next rebind after its ID leaves the list.
        if (PrefsManager.getNotSeenNewPermissionsList(context).contains(permission.getID())) {
            holder.rootView.setBackgroundColor(newStatusBackgroundColor);
            holder.tvRequestDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_MEDIUM);
        } else {
            holder.rootView.setBackgroundColor(defaultBackgroundColor);
            holder.tvRequestDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SMALL);
        }

        // The attachment icon needs at least one attachment and the attachments feature switched
        // on in the configuration.
        if (permission.getNumAttachments() > 0 && ConfigurationProvider.isAttachmentsEnabled(context)) {
            holder.ivAttachment.setVisibility(View.VISIBLE);
        } else {
            holder.ivAttachment.setVisibility(View.GONE);
        }

        // A fresh listener on each bind captures this row's permission, so a recycled view opens
        // the item it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionDetailActivity.launch(context, permission);
            }
        });
    }

    @Override
    public int getItemCount() {
        return permissionList.size();
    }

    private void paintDates(ViewHolder holder, Permission permission) {
        // now is used only to decide whether the timed formats show the year. The full-day branch
        // checks against the current year itself.
        DateTime now = new DateTime(System.currentTimeMillis());
        DateTime startDate = new DateTime(permission.getStartDate());
        DateTime endDate = new DateTime(permission.getEndDate());
        DateTime changeDate = new DateTime(permission.getChangeDate());
        String startDateString;
        String endDateString;

        paintRequestDate(holder, changeDate);

        // Start and end are first formatted with the time, leaving out the year when it matches
        // the current year.
        startDateString = (DateUtils.isSameYearDates(startDate, now)) ? startDate.toString("d MMMMM - HH:mm") : startDate.toString("d MMMMM yyyy - HH:mm");
        endDateString = (DateUtils.isSameYearDates(endDate, now)) ? endDate.toString("d MMMMM - HH:mm") : endDate.toString("d MMMMM yyyy - HH:mm");

        // Example: 09:00 to 11:30 on one day gives the end text 11:30 only, since the start
        // already shows the day.
        if (DateUtils.isSameDayDates(startDate, endDate)) {
            endDateString = endDate.toString("HH:mm");
        }

        if (permission.getIsFullDay() == 1) {
            // A full-day request on one day shows a single Day entry. INVISIBLE rather than GONE
            // keeps the space of the hidden views in the layout.
            if (DateUtils.isSameDayDates(startDate, endDate)) {
                holder.tvStartLabel.setText(context.getString(R.string.day));
                holder.tvFinishLabel.setVisibility(View.INVISIBLE);
                holder.tvFinishDate.setVisibility(View.INVISIBLE);
            } else {
                holder.tvStartLabel.setText(context.getString(R.string.from));
                holder.tvFinishLabel.setVisibility(View.VISIBLE);
                holder.tvFinishDate.setVisibility(View.VISIBLE);
            }

            // Full-day requests replace the timed texts with day and month, adding the year only
            // outside the current year.
            startDateString = (DateUtils.isCurrentYearDate(startDate)) ? startDate.toString("d MMMM") : startDate.toString("d MMMM yyyy");
            endDateString = (DateUtils.isCurrentYearDate(endDate)) ? endDate.toString("d MMMM") : endDate.toString("d MMMM yyyy");
        } else {
            // Set original labels
            holder.tvStartLabel.setText(context.getString(R.string.from));
            holder.tvFinishLabel.setVisibility(View.VISIBLE);
            holder.tvFinishDate.setVisibility(View.VISIBLE);
        }

        holder.tvStartDate.setText(startDateString);
        holder.tvFinishDate.setText(endDateString);

        // A timed request on one day overrides the texts set above. It shows Day with day and
        // month, with no year even in another year, and Hours with both times, e.g. "09:00 -
        // 11:30".
        if (permission.getIsFullDay() == 0 && DateUtils.isSameDayDates(startDate, endDate)) {
            holder.tvStartLabel.setText(context.getString(R.string.day));
            holder.tvStartDate.setText(startDate.toString("d MMMM"));
            holder.tvFinishLabel.setText(context.getString(R.string.hours));
            holder.tvFinishDate.setText(startDate.toString("HH:mm") + " - " + endDate.toString("HH:mm"));
        } else {
            // Reset in every other case, since a recycled row may still carry the Hours label.
            holder.tvFinishLabel.setText(context.getString(R.string.to));
        }
    }

    private void paintRequestDate(ViewHolder holder, DateTime changeDate) {
        String changeDateString;

        // Checked in order: today, then yesterday, then day and month within the current year, and
        // otherwise day, month and year.
        if (DateUtils.isTodayDate(changeDate)) {
            changeDateString = context.getString(R.string.today);
        } else if (DateUtils.isYesterdayDate(changeDate)) {
            changeDateString = context.getString(R.string.yesterday);
        } else if (DateUtils.isCurrentYearDate(changeDate)) {
            changeDateString = changeDate.toString("d MMMM");
        } else {
            changeDateString = changeDate.toString("d MMMM yyyy");
        }

        holder.tvRequestDate.setText(changeDateString);
    }

    private void paintStatusLabel(ViewHolder holder, Permission permission) {
        // Status 0 is pending, 1 is denied and 2 is accepted. Any other value leaves the text and
        // background as a previous bind left them.
        if (permission.getStatus() == 1) {
            holder.ivStatusIcon.setText(context.getResources().getString(R.string.permission_status_denied));
            holder.ivStatusIcon.setBackground(context.getResources().getDrawable(R.drawable.label_background_denied));
        } else if (permission.getStatus() == 2) {
            holder.ivStatusIcon.setText(context.getString(R.string.permission_status_accepted));
            holder.ivStatusIcon.setBackground(context.getResources().getDrawable(R.drawable.label_background_approved));
        } else if (permission.getStatus() == 0) {
            holder.ivStatusIcon.setText(context.getString(R.string.permission_status_pending));
            holder.ivStatusIcon.setBackground(context.getResources().getDrawable(R.drawable.label_background_pending));
        }
    }

    private void paintCircleAbbreviation(ViewHolder holder, Permission permission) {
        // Without a colour the circle is cleared, so a recycled row shows no earlier row's circle.
        // A colour string must be one Color.parseColor accepts.
        if (permission.getColour() != null) {
            holder.textDrawable = TextDrawable.builder()
                    .buildRound(permission.getAbbreviation(), Color.parseColor(permission.getColour()));

            holder.ivCircleLetter.setImageDrawable(holder.textDrawable);
        } else {
            holder.ivCircleLetter.setImageDrawable(null);
        }
    }

    /**
     * Holds the row's views, found once per inflated view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPermissionType;
        TextView tvRequestDate;
        TextView tvStartDate;
        TextView tvFinishDate;
        TextView ivStatusIcon;
        TextView tvStartLabel;
        TextView tvFinishLabel;
        ImageView ivCircleLetter;
        View rootView;
        ImageView ivAttachment;

        /**
         * The circle built on the last bind that had a colour. It is replaced on the next such
         * bind.
         */
        TextDrawable textDrawable;

        public ViewHolder(View view) {
            super(view);

            tvPermissionType = view.findViewById(R.id.tv_permission_type);
            tvRequestDate = view.findViewById(R.id.tv_request_date);
            tvStartDate = view.findViewById(R.id.tv_start);
            tvFinishDate = view.findViewById(R.id.tv_finish);
            ivCircleLetter = view.findViewById(R.id.iv_circle_letter);
            ivStatusIcon = view.findViewById(R.id.iv_permission_status);
            tvStartLabel = view.findViewById(R.id.tv_start_label);
            tvFinishLabel = view.findViewById(R.id.tv_finish_label);
            rootView = view.findViewById(R.id.root_view);
            ivAttachment = view.findViewById(R.id.ivAttachment);
        }
    }
}
