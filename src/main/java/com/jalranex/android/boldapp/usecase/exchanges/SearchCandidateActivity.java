/*
 * Searches for candidates by a typed name and shows the matches in a list. onCreate fills the
 * search box with the candidate name from the intent and searches at once, and Enter or D-pad
 * center searches again. Each accepted search shows the loading icon, hides the keyboard and
 * starts LoadCandidatesIntentService with the word and the origin start date. The answer comes
 * back as a LoadCandidatesEvent on the EventBus, which this activity receives only while
 * registered, between onResume and onPause. The handler then fills the list, shows the empty view
 * or shows an error for the event's code.
 */
package com.jalranex.android.boldapp.usecase.exchanges;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.DividerItemDecoration;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.usecase.exchanges.adapter.SearchCandidateAdapter;
import com.jalranex.android.boldapp.usecase.exchanges.event.LoadCandidatesEvent;
import com.jalranex.android.boldapp.usecase.exchanges.task.LoadCandidatesIntentService;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.SoftKeyboardUtil;
import com.jalranex.boldapp.api.bean.exchange.CandidateList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCandidateActivity extends BaseActivity {

    private EditText etSearch;
    private RecyclerView recyclerView;
    private View rootView;
    private TextView emptyView;
    /**
     * Origin start date taken from the intent; every search request passes it on unchanged.
     */
    private String originDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_candidate);

        super.onCreate(savedInstanceState);

        etSearch = (EditText) findViewById(R.id.et_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rootView = findViewById(R.id.root_view);
        emptyView = (TextView) findViewById(R.id.tv_empty_view);

        // The launching intent must carry extras, because getExtras() is used without a null
        // check; both values are read once here.
        originDate = getIntent().getExtras().getString("originStartDate");
        String  name = getIntent().getExtras().getString("candidate_name");

        etSearch.setText(name);

        // Searches with the prefilled name straight away; a missing or too short name only shows
        // the "word too short" toast.
        doSearch();

        setEnterKeyListeners();

        setupRecyclerView(new DividerItemDecoration(this), new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed means a result that arrives while the activity is paused
        // is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void setupRecyclerView(DividerItemDecoration dividerItemDecoration,
                                   LinearLayoutManager linearLayoutManager) {

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void setEnterKeyListeners() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one key press starts one search rather than one
                // for the press and one for the release.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            doSearch();
                            // Returning true consumes Enter so the EditText does not also act on
                            // it; every other key returns false and keeps its normal behaviour.
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    private void doSearch() {
        // Trimming stops leading or trailing spaces from counting toward the length check.
        String searchWord = etSearch.getText().toString().trim();
        // A search needs at least three characters after trimming: "  ab " becomes "ab" (length 2)
        // and only shows the toast, while "abc" starts the service.
        if (searchWord.equals("") || searchWord.length() <= 2) {
            Toast.makeText(this, R.string.word_too_short, Toast.LENGTH_SHORT).show();
        } else {
            LoadingIconUtil.startLoading(this);
            SoftKeyboardUtil.hideKeyboard(this, etSearch);
            LoadCandidatesIntentService.launchService(this, searchWord, originDate);
        }
    }

    /**
     * Delivered on the main thread, so the views below can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadCandidatesEvent event) {
        // The loading icon is stopped for every outcome, including errors.
        LoadingIconUtil.stopLoading(this);

        if (event.code == EventCode.OK) {
            CandidateList candidateList = event.candidateList;
            if (candidateList != null && !candidateList.isEmpty()) {
                // A new adapter is built for each result, so the list always shows only the latest
                // search.
                SearchCandidateAdapter candidateAdapter = new SearchCandidateAdapter(this, candidateList);
                recyclerView.setAdapter(candidateAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else if (event.code == EventCode.NO_INTERNET_CONNECTION) {
            ErrorMessage.show(this, rootView, ErrorMessage.NO_INTERNET);
        } else if (event.code == EventCode.ERROR_WRONG_CREDENTIALS) {
            ErrorMessage.show(this, rootView, ErrorMessage.WRONG_CREDENTIALS);
        } else if (event.code == EventCode.ERROR_DISABLED_CREDENTIALS) {
            ErrorMessage.show(this, rootView, ErrorMessage.DISABLED_CREDENTIALS);
        } else {
            ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
        }

    }
}
