/*
 * Binds a list of guards to RecyclerView rows. Each row shows the guard's calendar text in the
 * guard's own colour, plus an action button whose label follows the hiring status. Tapping the row
 * opens the guard details dialog, and tapping the button opens the apply dialog; both receive the
 * guard bound at that position. The context handed in must be a FragmentActivity, because both
 * dialog launchers cast it to one.
 */
package com.jalranex.android.boldapp.usecase.plancalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.plancalendar.dialogfragment.ApplyGuardDialogFragment;
import com.jalranex.android.boldapp.usecase.plancalendar.dialogfragment.GuardDetailsDialogFragment;
import com.jalranex.boldapp.api.bean.guard.Guard;

import java.util.List;

public class PlanCalendarAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Guard> list;

    public PlanCalendarAdapter(Context context, List<Guard> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderGuard(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_plan_calendar, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared with the raw RecyclerView.Adapter type, so the holder arrives
        // untyped and is cast back to the only holder type onCreateViewHolder creates.
        ViewHolderGuard viewHolder = (ViewHolderGuard) holder;

        final Guard guard = list.get(position);

        viewHolder.tvLabel.setText(guard.getTextCalendar());

        // The colour string must be in a format Color.parseColor accepts, such as "#RRGGBB". Any
        // other value makes it throw IllegalArgumentException, and the row fails to bind.
        viewHolder.tvLabel.setTextColor(Color.parseColor(guard.getColor()));

        // Hiring status: 1 interested, 2 pending confirmation, 3 rejected, 4 assigned
        switch (Integer.valueOf(guard.getHiringStatus())) {
            case 1:
                viewHolder.butAction.setVisibility(View.VISIBLE);
                viewHolder.butAction.setText(R.string.reply);
                break;
            case 2:
                viewHolder.butAction.setText(R.string.pending_to_confirm);
                viewHolder.butAction.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.butAction.setText(R.string.no_accept);
                viewHolder.butAction.setVisibility(View.VISIBLE);
                break;
            case 4:
                viewHolder.butAction.setText(R.string.assigned);
                viewHolder.butAction.setVisibility(View.VISIBLE);
                break;
            // Holders are recycled, so every case sets the button's visibility explicitly. Without
            // that, a button hidden for an earlier unknown-status row would stay hidden when the
            // holder is reused for a row with status 1 to 4.
            default:
                viewHolder.butAction.setVisibility(View.GONE);
                break;
        }

        // Listeners are reattached on every bind so that a recycled holder acts on the guard now
        // at this position, captured through the final local.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardDetailsDialogFragment.launch(context, guard);
            }
        });

        viewHolder.butAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyGuardDialogFragment.launch(context, guard);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's root, label and action views, looked up once when a row is inflated.
     */
    public static class ViewHolderGuard extends RecyclerView.ViewHolder {
        View rootView;
        TextView tvLabel;
        TextView butAction;

        public ViewHolderGuard(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            tvLabel = itemView.findViewById(R.id.tv_worker);
            butAction = itemView.findViewById(R.id.but_action);
        }
    }

}
