/*
 * Binds a list of personal counters to RecyclerView rows, one row per list element. Each bind
 * wraps the element in a new PermissionTypeCounterPresenter, which supplies every text, progress
 * value, label, visibility and enabled or negative flag. The adapter itself only maps those values
 * onto the row views and picks text colors. ViewHolder looks up the row views once per inflated
 * layout, so binding never has to search the view tree. The list and context come from the
 * constructor and are used by every bind.
 */
package com.jalranex.android.boldapp.usecase.permission.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.permission.presenter.PermissionTypeCounterPresenter;
import com.jalranex.boldapp.api.bean.permission.PersonalCounter;

import java.util.List;

public class PermissionTypeCounterAdapter extends RecyclerView.Adapter<PermissionTypeCounterAdapter.ViewHolder> {

    /**
     * Held by reference and read by index in both getItemCount and onBindViewHolder, so list order
     * is row order and the list must not be null.
     */
    private List<PersonalCounter> personalCounterList;
    private Context context;
    private int negativeColor;
    private int disabledTextColor;

    public PermissionTypeCounterAdapter(Context context, List<PersonalCounter> personalCounterList) {
        this.personalCounterList = personalCounterList;
        this.context = context;
        // These two colors are resolved once and shared by all four value fields; each field's own
        // positive color is resolved on every bind instead.
        negativeColor = this.context.getResources().getColor(R.color.negative_counter_value);
        disabledTextColor = this.context.getResources().getColor(R.color.secondary_text_disabled);
    }


    @Override
    public PermissionTypeCounterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to attach the row itself.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View counterView = inflater.inflate(R.layout.row_personal_counter, parent, false);

        // Return a new holder instance
        return new PermissionTypeCounterAdapter.ViewHolder(counterView);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(PermissionTypeCounterAdapter.ViewHolder holder, int position) {
        // Get the data model based on position

        PermissionTypeCounterPresenter presenter = new PermissionTypeCounterPresenter(context, personalCounterList.get(position));

        // The presenter is built from the adapter's constructor context, not the parent's, and is
        // discarded after this bind.
        holder.tvName.setText(presenter.getName());
        // Max is set before progress because ProgressBar clamps progress to the current max; on a
        // recycled row with max 10, setting progress 20 first would clamp it to 10 before the new
        // max of 30 arrived.
        holder.progressBar.setMax(presenter.getMaxProgress());
        holder.progressBar.setProgress(presenter.getProgress());
        holder.progressBar.setSecondaryProgress(presenter.getSecondaryProgress());
        holder.tvBalance.setText(presenter.getBalanceText());
        // Color rule, repeated for allowed, request and enjoy: a disabled field gets
        // disabledTextColor whatever its sign, an enabled negative field gets negativeColor, and
        // an enabled non-negative field gets that field's own color.
        if (presenter.isBalanceTextEnabled()) {
            if (presenter.isBalanceNegative())
                holder.tvBalance.setTextColor(negativeColor);
            else
                holder.tvBalance.setTextColor(context.getResources().getColor(R.color.label_approved));
        } else
            holder.tvBalance.setTextColor(disabledTextColor);

        holder.tvAllowed.setText(presenter.getAllowedText());
        if (presenter.isAllowedTextEnabled()) {
            if (presenter.isAllowedNegative())
                holder.tvAllowed.setTextColor(negativeColor);
            else
                holder.tvAllowed.setTextColor(context.getResources().getColor(R.color.secondary_text));
        } else
            holder.tvAllowed.setTextColor(disabledTextColor);

        // Here the color is set before the text, unlike balance and allowed; the two calls are
        // independent, so the order does not change the result.
        if (presenter.isRequestTextEnabled()) {
            if (presenter.isRequestNegative())
                holder.tvRequest.setTextColor(negativeColor);
            else
                holder.tvRequest.setTextColor(context.getResources().getColor(R.color.label_pending));
        } else
            holder.tvRequest.setTextColor(disabledTextColor);
        holder.tvRequest.setText(presenter.getRequestText());

        if (presenter.isEnjoyTextEnabled()) {
            if (presenter.isEnjoyNegative())
                holder.tvEnjoy.setTextColor(negativeColor);
            else
                holder.tvEnjoy.setTextColor(context.getResources().getColor(R.color.enjoy));
        } else
            holder.tvEnjoy.setTextColor(disabledTextColor);
        holder.tvEnjoy.setText(presenter.getEnjoyText());
        holder.tvAllowedLabel.setText(presenter.getAllowedLabel());
        holder.tvBalanceLabel.setText(presenter.getBalanceLabel());
        holder.tvEnjoyLabel.setText(presenter.getEnjoyLabel());
        holder.tvRequestLabel.setText(presenter.getRequestLabel());
        // All four visibilities are set on every bind because a recycled holder otherwise keeps
        // whatever the previous row set.
        holder.llAllowed.setVisibility(presenter.getAllowedVisibility());
        holder.llEnjoy.setVisibility(presenter.getEnjoyVisibility());
        holder.llRequest.setVisibility(presenter.getRequestVisibility());
        holder.llBalance.setVisibility(presenter.getBalanceVisibility());
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return personalCounterList.size();
    }

    /**
     * Fields are private but still reachable from onBindViewHolder, since the holder is nested in
     * the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        private TextView tvName;
        private TextView tvBalanceLabel;
        private TextView tvBalance;
        private TextView tvAllowedLabel;
        private TextView tvAllowed;
        private TextView tvRequestLabel;
        private TextView tvRequest;
        private TextView tvEnjoyLabel;
        private TextView tvEnjoy;
        private LinearLayout llBalance;
        private LinearLayout llRequest;
        private LinearLayout llEnjoy;
        private LinearLayout llAllowed;


        public ViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvBalanceLabel = itemView.findViewById(R.id.tv_balance_label);
            tvBalance = itemView.findViewById(R.id.tv_balance);
            tvAllowedLabel = itemView.findViewById(R.id.tv_allowed_label);
            tvAllowed = itemView.findViewById(R.id.tv_allowed);
            tvRequestLabel = itemView.findViewById(R.id.tv_request_label);
            tvRequest = itemView.findViewById(R.id.tv_request);
            tvEnjoyLabel = itemView.findViewById(R.id.tv_enjoy_label);
            tvEnjoy = itemView.findViewById(R.id.tv_enjoy);
            llBalance = itemView.findViewById(R.id.ll_balance);
            llRequest = itemView.findViewById(R.id.ll_request);
            llEnjoy = itemView.findViewById(R.id.ll_enjoy);
            llAllowed = itemView.findViewById(R.id.ll_allowed);
        }
    }

}
