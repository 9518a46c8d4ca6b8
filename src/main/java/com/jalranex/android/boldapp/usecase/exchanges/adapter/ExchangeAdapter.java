/*
 * Renders a list of Exchange items as RecyclerView rows and opens ExchangesDetailActivity when a
 * row is tapped. onBindViewHolder takes the exchange at the position and runs four paint helpers
 * in turn: dates, type icon, status label and name. It then attaches a click listener that copies
 * the exchange's fields into intent extras. The Context given to the constructor supplies strings
 * and drawables and starts the detail activity.
 */
package com.jalranex.android.boldapp.usecase.exchanges.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.exchanges.ExchangesDetailActivity;
import com.jalranex.boldapp.api.bean.exchange.Exchange;
import com.jalranex.boldapp.api.util.DateUtils;

import java.util.List;

import org.joda.time.DateTime;

public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.ViewHolder> {

    /**
     * Kept as the reference the caller passed; getItemCount reads its size on each call.
     */
    private List<Exchange> exchangeList;
    private Context context;

    public ExchangeAdapter(Context context, List<Exchange> exchangeList) {
        this.exchangeList = exchangeList;
        this.context = context;
    }

    @NonNull
    @Override
    public ExchangeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_exchange, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's exchange.
        final Exchange exchange = exchangeList.get(position);

        paintDates(holder, exchange);

        paintTypeIcon(holder, exchange);

        paintStatusLabel(holder, exchange);

        paintName(holder, exchange);

        // A new listener is set on every bind, so a recycled row opens the exchange it currently
        // shows, not an earlier one.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ExchangesDetailActivity.class);

                intent.putExtra(ExchangesDetailActivity.KEY_COMING_FROM, ExchangesDetailActivity.REQUEST_LIST);
                intent.putExtra("candidateName", exchange.getCoworker());
                intent.putExtra("candidateId", exchange.getCoworkerID());
                intent.putExtra("originStartDate", exchange.getOriginStartDate());
                intent.putExtra("originFinishDate", exchange.getOriginEndDate());
                intent.putExtra("destinyStartDate", exchange.getTargetStartDate());
                intent.putExtra("destinyFinishDate", exchange.getTargetEndDate());
                intent.putExtra("status", exchange.getStatus());
                // The full-day flag is sent as a boolean that is true only when getIsFullDay()
                // returns exactly 1.
                intent.putExtra("isFullDayRequest", exchange.getIsFullDay() == 1);
                // hasReturn carries the result of DateUtils.isInvalidDate for the target start
                // date.
                intent.putExtra("hasReturn", DateUtils.isInvalidDate(new DateTime(exchange.getTargetStartDate())));
                intent.putExtra("idForm", exchange.getID());

                context.startActivity(intent);
            }
        });
    }

    /**
     * Sets the coworker name and a direction label, "De:" for incoming and "Para:" for outgoing;
     * any other type leaves the label text as it already was.
     */
    private void paintName(ViewHolder holder, Exchange exchange) {
        holder.tvName.setText(exchange.getCoworker());

        if (exchange.getType() == Exchange.TYPE_INCOMING) {
            holder.tvNameLabel.setText("De:");
        } else if (exchange.getType() == Exchange.TYPE_OUTGOING) {
            holder.tvNameLabel.setText("Para:");
        }
    }

    @Override
    public int getItemCount() {
        return exchangeList.size();
    }

    /**
     * Formats the origin and target start dates with the same rules. The year is left out when the
     * date falls in the current year. Full-day exchanges show only day and month. Other exchanges
     * add the time and the three-dots string. Example: a full-day exchange starting on the 5th of
     * March of the current year uses pattern "d MMMM". The same non-full-day exchange in another
     * year uses "d MMMMM yyyy - HH:mm" plus the dots.
     */
    private void paintDates(ViewHolder holder, Exchange exchange) {
        // The current time is used only to compare years.
        DateTime currentDate = new DateTime(System.currentTimeMillis());
        DateTime originDate = new DateTime(exchange.getOriginStartDate());
        DateTime destinyDate = new DateTime(exchange.getTargetStartDate());

        paintRequestDate(holder, new DateTime(exchange.getChangeDate()));

        // Both texts start empty, so an invalid date clears its field and no text from a recycled
        // row remains.
        String origin = "";
        String destiny = "";

        if (!DateUtils.isInvalidDate(originDate)) {
            if (DateUtils.isSameYearDates(originDate, currentDate)) {
                if (exchange.isFullDay()) {
                    origin = originDate.toString("d MMMM");
                } else {
                    origin = originDate.toString("d MMMMM - HH:mm");
                }
            } else {
                if (exchange.isFullDay()) {
                    origin = originDate.toString("d MMMM yyyy");
                } else {
                    origin = originDate.toString("d MMMMM yyyy - HH:mm");
                }
            }

            if (!exchange.isFullDay()) {
                origin = origin + context.getString(R.string.three_dots);
            }
        }

        if (!DateUtils.isInvalidDate(destinyDate)) {
            if (DateUtils.isSameYearDates(destinyDate, currentDate)) {
                if (exchange.isFullDay()) {
                    destiny = destinyDate.toString("d MMMM");
                } else {
                    destiny = destinyDate.toString("d MMMMM - HH:mm");
                }
            } else {
                if (exchange.isFullDay()) {
                    destiny = destinyDate.toString("d MMMM yyyy");
                } else {
                    destiny = destinyDate.toString("d MMMMM yyyy - HH:mm");
                }
            }

            if (!exchange.isFullDay()) {
                destiny = destiny + context.getString(R.string.three_dots);
            }
        }

        holder.tvOrigin.setText(origin);
        holder.tvDestiny.setText(destiny);
    }

    /**
     * Chooses the request-date text in order: "today", then "yesterday", then day and month for
     * the current year, and otherwise day, month and year.
     */
    private void paintRequestDate(ViewHolder holder, DateTime requestDate) {
        String requestDateText;
        if (DateUtils.isTodayDate(requestDate)) {
            requestDateText = context.getString(R.string.today);
        } else if (DateUtils.isYesterdayDate(requestDate)) {
            requestDateText = context.getString(R.string.yesterday);
        } else if (DateUtils.isCurrentYearDate(requestDate)) {
            requestDateText = requestDate.toString("d MMMM");
        } else {
            requestDateText = requestDate.toString("d MMMM yyyy");
        }
        holder.tvRequestDate.setText(requestDateText);
    }

    /**
     * Maps seven status codes to label strings, shows the warning icon only for STATUS_PENDING and
     * picks the label background from isApproved, isPending or isDenied. If none of these match,
     * the background already set is kept.
     */
    private void paintStatusLabel(ViewHolder holder, Exchange exchange) {
        if (exchange.getStatus() == Exchange.STATUS_APPROVED){
            holder.tvLabel.setText(R.string.status_approved);
        } else if (exchange.getStatus() == Exchange.STATUS_PENDING) {
            holder.tvLabel.setText(R.string.status_pending);
        } else if (exchange.getStatus() == Exchange.STATUS_PENDING_BOSS) {
            holder.tvLabel.setText(R.string.status_pending_boss);
        } else if (exchange.getStatus() == Exchange.STATUS_PENDING_COWORKER) {
            holder.tvLabel.setText(R.string.status_pending_coworker);
        } else if (exchange.getStatus() == Exchange.STATUS_REJECTED) {
            holder.tvLabel.setText(R.string.status_rejected);
        } else if (exchange.getStatus() == Exchange.STATUS_REJECTED_COWORKER) {
            holder.tvLabel.setText(R.string.status_rejected_coworker);
        } else if (exchange.getStatus() == Exchange.STATUS_REJECTED_BOSS) {
            holder.tvLabel.setText(R.string.status_rejected_boss);
        }

        //show the warning icon only while the exchange is pending
        if(exchange.getStatus() == Exchange.STATUS_PENDING) {
            holder.ivPendingWarning.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whatever the
            // status.
            holder.ivPendingWarning.setVisibility(View.INVISIBLE);
        }

        if (exchange.isApproved()) {
            holder.tvLabel.setBackground(
                    context.getResources().getDrawable(R.drawable.label_background_approved));
        } else if (exchange.isPending()) {
            holder.tvLabel.setBackground(
                    context.getResources().getDrawable(R.drawable.label_background_pending));
        } else if (exchange.isDenied()) {
            holder.tvLabel.setBackground(
                    context.getResources().getDrawable(R.drawable.label_background_denied));
        }
    }

    /**
     * The arrow icon depends on the exchange type and the circle behind it on the state. Pending
     * is checked before approved, and when no case matches the current drawable is left unchanged.
     */
    private void paintTypeIcon(ViewHolder holder, Exchange exchange) {
        if (exchange.getType() == Exchange.TYPE_INCOMING) {
            holder.ivType.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_exchange_incoming));
        } else if (exchange.getType() == Exchange.TYPE_OUTGOING) {
            holder.ivType.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_exchange_outgoing));
        }

        if (exchange.isPending()) {
            holder.ivType.setBackground(
                    context.getResources().getDrawable(R.drawable.circle_pending));
        } else if (exchange.isApproved()) {
            holder.ivType.setBackground(
                    context.getResources().getDrawable(R.drawable.circle_approved));
        } else if (exchange.isDenied()) {
            holder.ivType.setBackground(
                    context.getResources().getDrawable(R.drawable.circle_denied));
        }
    }

    /**
     * Looks up every child view of a row once, when the row is created, so that binding only sets
     * values. rootView is the view that receives the row's click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvRequestDate;
        TextView tvOrigin;
        TextView tvDestiny;
        ImageView ivType;
        ImageView ivPendingWarning;
        TextView tvLabel;
        View rootView;
        TextView tvNameLabel;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            tvRequestDate = itemView.findViewById(R.id.tv_request_date);
            tvOrigin = itemView.findViewById(R.id.tv_origin);
            tvDestiny = itemView.findViewById(R.id.tv_destiny);
            ivType = itemView.findViewById(R.id.iv_type);
            ivPendingWarning = itemView.findViewById(R.id.iv_pending_warning);
            tvLabel = itemView.findViewById(R.id.tv_label);
            rootView = itemView.findViewById(R.id.root_view);
            tvNameLabel = itemView.findViewById(R.id.tv_name_label);
        }
    }
}
