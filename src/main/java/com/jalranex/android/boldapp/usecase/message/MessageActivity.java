/*
 * Shows a paged list of messages. onCreate requests a first range from LoadMessageIntentService,
 * and scrolling to the end requests further ranges. Each answer arrives as a LoadMessageEvent on
 * EventBus and is handled only while the activity is resumed. Successful pages are appended to
 * messagesList, which the adapter shares by reference; failures show an ErrorMessage. The loading
 * icon is started with every request and stopped on every event.
 */
package com.jalranex.android.boldapp.usecase.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.MainActivity;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.BaseActivity;
import com.jalranex.android.boldapp.base.customview.DividerItemDecoration;
import com.jalranex.android.boldapp.base.customview.ErrorMessage;
import com.jalranex.android.boldapp.base.event.EventCode;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.usecase.message.adapter.MessageAdapter;
import com.jalranex.android.boldapp.usecase.message.event.LoadMessageEvent;
import com.jalranex.android.boldapp.usecase.message.task.LoadMessageIntentService;
import com.jalranex.android.boldapp.usecase.permission.adapter.EndlessRecyclerViewScrollListener;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.message.MessageList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity to show last messages
 */

public class MessageActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Handed to MessageAdapter by reference, so appending here is what changes the rows; the
     * adapter only needs to be told which positions were inserted.
     */
    private MessageList messagesList = new MessageList();
    /**
     * Range of the most recent request to LoadMessageIntentService; it is only written here and
     * passed on to the service.
     */
    private int first, last;
    private MessageAdapter adapter;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
        // the views inflated.
        setContentView(R.layout.activity_message);
        super.onCreate(savedInstanceState);
        new Tracker().trackContentView(this, "Message");
        recyclerView = findViewById(R.id.recyclerView);
        rootView = findViewById(R.id.rootView);

        // The layout manager and the scroll listener are in place before the first request, so
        // results can be shown as soon as they arrive.
        setupRecyclerView(new DividerItemDecoration(this), new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        first = 0;
        // The first request covers 0 to 30; later pages are requested from offset+1 to offset+11
        // in customLoadMoreDataFromApi.
        last = 30;

        LoadMessageIntentService.launchService(this, first, last);
        // Stopped in onEventMainThread when the matching event arrives, whatever its code.
        LoadingIconUtil.startLoading(this);

        // Flavors with several URLs tint the toolbar and the status bar with the secondary color
        // stored in PrefsManager.
        if (Flavors.isMultiURLEnabled()) {
            View toolbar = findViewById(R.id.toolbar);

            if (toolbar != null) {
                toolbar.setBackgroundColor(PrefsManager.getColorSecundary(this));
            }

            getWindow().setStatusBarColor(PrefsManager.getColorSecundary(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means a LoadMessageEvent posted while the
        // activity is paused is not delivered to it.
        EventBus.getDefault().register(this);
        // On the first resume this creates the adapter. On later resumes, such as coming back from
        // MessageDetailActivity, it rebinds all rows, so the adapter reads the seen list again and
        // an opened message loses its unread style.
        setupAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity on its own. It restarts MainActivity in a new task,
        // and CLEAR_TASK removes this activity along with the rest of the old task.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void setupRecyclerView(DividerItemDecoration dividerItemDecoration, LinearLayoutManager linearLayoutManager) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The icon is shown for every extra page; the matching event hides it again.
                LoadingIconUtil.startLoading(MessageActivity.this);
                customLoadMoreDataFromApi(totalItemsCount);
            }
        });

    }

    private void customLoadMoreDataFromApi(int offset) {
        // Example: with 30 rows loaded the next request is 31 to 41, and with 41 rows it is 42 to
        // 52.
        first = offset+1;
        last = offset+11;
        LoadMessageIntentService.launchService(this, first, last);
    }

    private void setupAdapter() {
        // The adapter is created once and wraps messagesList; later calls only refresh it.
        if (adapter == null) {
            adapter = new MessageAdapter(this, messagesList);
            recyclerView.setAdapter(this.adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * MAIN mode runs the handler on the UI thread, which is why it may touch the views and the
     * adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadMessageEvent event) {
        LoadingIconUtil.stopLoading(this);

        if (event.code == EventCode.OK) { // Success
            MessageList msgList = event.messageList;
            // The size is read before addAll so that the insert notification starts at the first
            // new row. Example: 30 existing rows plus 11 new ones give notifyItemRangeInserted(30,
            // 11).
            int curSize = messagesList.size();
            messagesList.addAll(msgList);
            // The adapter already exists once onResume has run, so this call refreshes all rows
            // before the range notification below.
            setupAdapter();
            adapter.notifyItemRangeInserted(curSize, msgList.size());

        } else if (event.code == EventCode.NO_INTERNET_CONNECTION) {
            ErrorMessage.show(MessageActivity.this, rootView, ErrorMessage.NO_INTERNET);

        } else if (event.code == EventCode.ERROR_WRONG_CREDENTIALS) { // Server errors
            ErrorMessage.show(MessageActivity.this, rootView, ErrorMessage.WRONG_CREDENTIALS);

        } else if (event.code == EventCode.ERROR_DISABLED_CREDENTIALS) { // Token error
            ErrorMessage.show(MessageActivity.this, rootView, ErrorMessage.DISABLED_CREDENTIALS);

        } else {
            // Any code not matched above, including new ones, is shown as an unknown error.
            ErrorMessage.show(MessageActivity.this, rootView, ErrorMessage.UNKNOWN_ERROR);
        }
    }
}
