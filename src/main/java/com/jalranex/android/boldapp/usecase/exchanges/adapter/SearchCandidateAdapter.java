/*
 * Turns the candidate list into rows of names, and turns a tap on a name into the calling screen's
 * result. onCreateViewHolder inflates row_candidate, and its holder looks up the name view once;
 * onBindViewHolder then fills that view and attaches a listener that captures the row's candidate.
 * The list is kept by reference, so changes to it appear only after the adapter is notified.
 */
package com.jalranex.android.boldapp.usecase.exchanges.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.exchanges.RequestExchangeActivity;
import com.jalranex.boldapp.api.bean.exchange.Candidate;

import java.util.List;

/**
 * Binds the candidates found by the search. Tapping one returns its id and name to
 * RequestExchangeActivity as the search screen's result and closes the search screen.
 */
public class SearchCandidateAdapter extends RecyclerView.Adapter<SearchCandidateAdapter.ViewHolder> {

    private List<Candidate> candidateList;
    private Activity activity;

    public SearchCandidateAdapter(Activity activity, List<Candidate> candidateList) {
        this.candidateList = candidateList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public SearchCandidateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_candidate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Candidate candidate = candidateList.get(position);

        holder.tvCandidate.setText(candidate.getName());

        // Each bind replaces the listener, so a recycled row never reports the candidate it showed
        // before.
        holder.tvCandidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(RequestExchangeActivity.KEY_CANDIDATE_ID, candidate.getId());
                data.putExtra(RequestExchangeActivity.KEY_CANDIDATE_NAME, candidate.getName());
                // The result is set before finish so that it is delivered as the screen closes.
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return candidateList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCandidate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCandidate = itemView.findViewById(R.id.tv_candidate);
        }
    }
}
