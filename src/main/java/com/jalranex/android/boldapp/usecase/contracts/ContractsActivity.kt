/*
 * Lists contracts in a paged RecyclerView. Windows of items are fetched through
 * LoadContractsIntentService, and results arrive on the main thread as LoadContractsEvent through
 * EventBus. Every onResume resets the window to 0..50, clears the list and reloads it. Scrolling
 * near the end requests the next window. Received items are appended to contractList, the same
 * object the adapter was given. Registration lasts from onResume to onPause, so results posted
 * while the screen is paused are not delivered here.
 */
package com.jalranex.android.boldapp.usecase.contracts

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalranex.android.boldapp.MainActivity
import com.jalranex.android.boldapp.R
import com.jalranex.android.boldapp.base.BaseActivity
import com.jalranex.android.boldapp.base.customview.DividerItemDecoration
import com.jalranex.android.boldapp.base.customview.ErrorMessage
import com.jalranex.android.boldapp.base.event.EventCode
import com.jalranex.android.boldapp.usecase.contracts.adapter.ContractAdapter
import com.jalranex.android.boldapp.usecase.contracts.event.LoadContractsEvent
import com.jalranex.android.boldapp.usecase.contracts.task.LoadContractsIntentService
import com.jalranex.android.boldapp.usecase.permission.adapter.EndlessRecyclerViewScrollListener
import com.jalranex.android.boldapp.utils.LoadingIconUtil
import com.jalranex.boldapp.api.bean.contracts.ContractsList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContractsActivity : BaseActivity() {

    var adapter: ContractAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var rootView: View
    /**
     * Shared with the adapter, so clearing or appending here changes what the list shows.
     */
    private var contractList: ContractsList = ContractsList()
    /**
     * Bounds of the most recently requested window, passed to the service as they are.
     */
    var first = 0
    var last = 50

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contracts)
        recyclerView = findViewById(R.id.recyclerView)
        rootView = findViewById(R.id.rootView)
        val divider = DividerItemDecoration(this)
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        setupRecyclerView(divider, llm)
        adapter = ContractAdapter(this, contractList)
        recyclerView.adapter = adapter
    }

    private fun setupRecyclerView(
        dividerItemDecoration: DividerItemDecoration,
        layoutManager: LinearLayoutManager
    ) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int
            ) {
                customLoadMoreDataFromApi(totalItemsCount)

            }
        })
    }

    fun customLoadMoreDataFromApi(totalItemsCount: Int) {
        // With fewer than 50 items loaded, no further window is requested.
        if (totalItemsCount < 50) {
            return
        }
        // With 50 items loaded, the next request is first 51, last 101.
        first = totalItemsCount + 1
        last = totalItemsCount + 51
        LoadingIconUtil.startLoading(this)
        LoadContractsIntentService.launchService(this, first, last)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        // Each resume starts over from the first window. The list is cleared before the service is
        // launched so the reloaded items do not stack on the old ones.
        LoadingIconUtil.startLoading(this)
        first = 0
        last = 50
        contractList.clear()
        LoadContractsIntentService.launchService(this, first, last)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }


    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        // Back clears the task and starts MainActivity fresh rather than returning to the previous
        // screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoadContractsEvent) {
        // The loading icon is stopped for every result code, not only for success.
        LoadingIconUtil.stopLoading(this)
        when (event.code) {
            EventCode.OK -> {
                val contractsList = event.contractsList
                contractList.addAll(contractsList)
                adapter?.notifyDataSetChanged()
                // The inserted range starts at the adapter count minus the received count; a count
                // of 100 after receiving 50 gives start 50, length 50.
                val itemCount = adapter!!.itemCount
                adapter!!.notifyItemRangeInserted(itemCount - contractsList.size, contractsList.size)
            }
            // Known error codes map to matching messages shown against rootView; any other code
            // shows the unknown-error message.
            EventCode.ERROR_WRONG_CREDENTIALS -> ErrorMessage.show(this, rootView, ErrorMessage.WRONG_CREDENTIALS)
            EventCode.NO_INTERNET_CONNECTION -> ErrorMessage.show(this, rootView, ErrorMessage.NO_INTERNET)
            EventCode.ERROR_DISABLED_CREDENTIALS -> ErrorMessage.show(this, rootView, ErrorMessage.DISABLED_CREDENTIALS)
            else -> ErrorMessage.show(this, rootView, ErrorMessage.UNKNOWN_ERROR)

        }
    }
}
