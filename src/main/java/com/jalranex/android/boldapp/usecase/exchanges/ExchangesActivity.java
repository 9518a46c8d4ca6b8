/*
 * Shows the user's exchanges in a paged list, and its floating button opens
 * RequestExchangeActivity. onCreate starts the loading indicator, launches the config and
 * first-page loads as background services, and binds an adapter over exchangeList. Results arrive
 * on the main thread through EventBus while the activity is resumed. Each successful page is
 * appended to exchangeList and the pending count is recomputed. After a full first page, a scroll
 * listener requests further pages through customLoadMoreDataFromApi. Failures show an error
 * message in rootView.
 */
package com.jalranex.android.boldapp.usecase.exchanges;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.DividerItemDecoration;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.usecase.exchanges.adapter.ExchangeAdapter;
import com.jalranex.android.boldapp.usecase.exchanges.event.LoadExchangeConfigEvent;
import com.jalranex.android.boldapp.usecase.exchanges.event.LoadExchangesEvent;
import com.jalranex.android.boldapp.usecase.exchanges.task.LoadExchangeConfigIntentService;
import com.jalranex.android.boldapp.usecase.exchanges.task.LoadExchangesIntentService;
import com.jalranex.android.boldapp.usecase.permission.adapter.EndlessRecyclerViewScrollListener;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.boldapp.api.bean.exchange.Exchange;
import com.jalranex.boldapp.api.bean.exchange.ExchangeList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangesActivity extends BaseActivity{

    /**
     * Bounds of the most recently requested window. first stays 0 until the first scroll load, and
     * the scroll-listener check depends on that.
     */
    private int last, first;
    private TextView tvPendingExchanges;
    private FloatingActionButton floatingActionButton;
    private LinearLayoutManager layoutManager;
    /**
     * Accumulates every loaded page; the adapter is built over this same object, and each page is
     * added to it in place.
     */
    private ExchangeList exchangeList = new ExchangeList();
    private RecyclerView recyclerView;
    private ExchangeAdapter adapter;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate runs with it already
        // in place.
        setContentView(R.layout.activity_exchanges);
        super.onCreate(savedInstanceState);

        Tracker tracker = new Tracker();
        tracker.trackContentView(this, "Exchanges");

        recyclerView = findViewById(R.id.recyclerView);
        floatingActionButton = findViewById(R.id.fab);
        rootView = findViewById(R.id.rootView);
        tvPendingExchanges = findViewById(R.id.tv_pending_exchanges);
        LoadingIconUtil.startLoading(this);

        LoadExchangeConfigIntentService.launchService(this);

        setFabButtonClickListener();

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The first page asks for the window 0 to 10 (rows 1 to 10). Later pages start after the
        // items already loaded.
        first = 0;
        last = 10;
        setupRecyclerView(itemDecoration, layoutManager);
        LoadExchangesIntentService.launchService(this, first, last);

        // Created after the service is launched, but results reach this activity only later on the
        // main thread via EventBus, so the adapter exists when the first page is handled.
        adapter = new ExchangeAdapter(this, exchangeList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Subscribing only between onResume and onPause means load results are received only while
        // the activity is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void setFabButtonClickListener(){
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent requestExchangeIntent = new Intent(ExchangesActivity.this, RequestExchangeActivity.class);
                startActivity(requestExchangeIntent);
            }
        });
    }

    private void setupRecyclerView(RecyclerView.ItemDecoration itemDecoration, LinearLayoutManager layoutManager) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * offset is the count already loaded, e.g. 10 items gives first = 11 and last = 20.
     */
    private void customLoadMoreDataFromApi(int offset) {
        first = offset + 1;
        last = offset + 10;
        LoadExchangesIntentService.launchService(this, first, last);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadExchangesEvent event) {
        // Stopped for every result code, success or error, before branching.
        LoadingIconUtil.stopLoading(this);
        if(event.code == EventCode.OK){
            ExchangeList exchangeResult = event.exchangeList;
            // The size before appending marks where the new rows start, e.g. 10 existing plus 10
            // new notifies positions 10 to 19.
            int currentSize = exchangeList.size();
            exchangeList.addAll(exchangeResult);

            setupAdapter();
            adapter.notifyItemRangeInserted(currentSize, exchangeResult.size());

            // Counts pending exchanges over the whole accumulated list, not just the new page.
            // With zero pending, the text is left as it was.
            int pendingExchanges = 0;
            for (Exchange exchange: exchangeList) {
                if(exchange.getStatus() == Exchange.STATUS_PENDING){
                    pendingExchanges++;
                }
            }
            if(pendingExchanges > 0){
                // The count both picks the plural form and fills its format argument, e.g. 3 gives
                // the plural text containing 3.
                String message = getResources().getQuantityString(R.plurals.pending_exchanges, pendingExchanges, pendingExchanges);
                tvPendingExchanges.setText(message);
            }

            // A full first page came back, so there may be more to load on scroll; its one
            // listener loads every later page
            if(first == 0 && exchangeList.size() == last) {
                recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        LoadingIconUtil.startLoading(ExchangesActivity.this);
                        // The listener's total item count becomes the offset, so the next window
                        // starts after the rows already loaded.
                        customLoadMoreDataFromApi(totalItemsCount);
                    }
                });
            }
            return;
        }

        // Error codes map to messages: 3 to NO_INTERNET, 1 to WRONG_CREDENTIALS, 7 to
        // DISABLED_CREDENTIALS, and any other code to UNKNOWN_ERROR.
        if(event.code == EventCode.NO_INTERNET_CONNECTION){
            ErrorMessage.show(this, rootView, ErrorMessage.NO_INTERNET);
            return;
        }

        if(event.code == EventCode.ERROR_WRONG_CREDENTIALS){
            ErrorMessage.show(this, rootView, ErrorMessage.WRONG_CREDENTIALS);
            return;
        }

        if(event.code == EventCode.ERROR_DISABLED_CREDENTIALS){
            ErrorMessage.show(this, rootView, ErrorMessage.DISABLED_CREDENTIALS);
            return;
        }

        ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR);
    }

    /**
     * Creates the adapter only if onCreate has not; otherwise it reports a full data change, which
     * onEventMainThread follows with a range insert.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new ExchangeAdapter(this, exchangeList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadExchangeConfigEvent event) {

    }
}
