/*
 * Base activity for screens with a navigation drawer: it wires the drawer toggle and menu, fills
 * the drawer header with the stored user, opens a screen for each menu item, and switches between
 * the user's alternative worker identities. onCreate looks up the drawer and navigation view, and
 * setupDrawer and the header code use them, so subclasses must call setupDrawer only after
 * super.onCreate. The notification permission flow sends every outcome to one callback: it runs at
 * once, through the rationale dialog's dismiss listener, or through afterPermissionRequest and the
 * result launcher. A worker change starts a background service, and its ChangeWorkerEvent comes
 * back through the event bus. On success the activity clears cached user data and restarts
 * MainActivity in a fresh task.
 */
package com.jalranex.android.boldapp.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.jalranex.android.boldapp.MainActivity
import com.jalranex.android.boldapp.R
import com.jalranex.android.boldapp.base.customview.ErrorMessage
import com.jalranex.android.boldapp.base.dialog.LogOutDialogFragment
import com.jalranex.android.boldapp.base.event.EventCode
import com.jalranex.android.boldapp.configuration.ConfigurationProvider
import com.jalranex.android.boldapp.usecase.calendar.util.CalendarEventCache
import com.jalranex.android.boldapp.usecase.changeworker.event.ChangeWorkerEvent
import com.jalranex.android.boldapp.usecase.changeworker.task.ChangeWorkerIntentService
import com.jalranex.android.boldapp.usecase.clocking.ClockingActivity
import com.jalranex.android.boldapp.usecase.contracts.ContractsActivity
import com.jalranex.android.boldapp.usecase.exchanges.ExchangesActivity
import com.jalranex.android.boldapp.usecase.message.MessageActivity
import com.jalranex.android.boldapp.usecase.permission.PermissionActivity
import com.jalranex.android.boldapp.usecase.permission.PersonalCountersActivity
import com.jalranex.android.boldapp.usecase.profile.ProfileActivity
import com.jalranex.android.boldapp.utils.Flavors
import com.jalranex.android.boldapp.utils.LoadingIconUtil
import com.jalranex.android.boldapp.utils.PrefsManager
import com.jalranex.boldapp.api.bean.User
import com.jalranex.boldapp.api.bean.alternativeworkers.AlternativeWorker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseDrawerActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Registered as a property so the launcher exists before the activity is started, which
     * registerForActivityResult requires. Whatever the answer, the callback of the
     * askNotificationPermission that launched it then runs.
     */
    private val requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
    ) { isGranted: Boolean ->
        if (!isGranted) {
            Toast.makeText(this, R.string.please_grant_permission, Toast.LENGTH_LONG).show()
        }
        afterPermissionRequest()
    }
    /**
     * Holds the callback of the latest direct permission request. Each launch overwrites it, and
     * the launcher result runs whichever callback was stored last. It defaults to a no-op.
     */
    private var afterPermissionRequest: () -> Unit = {}
    /**
     * Public so subclasses can pass it to setupDrawer. The header code reads this field, not
     * setupDrawer's parameter.
     */
    lateinit var navigationView: NavigationView
    private lateinit var drawer: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both views must already be in the layout when this runs, because setupDrawer, the header
        // code and the worker dialog use these fields. The permission flow starts on every
        // creation and has no follow-up action.
        navigationView = findViewById(R.id.nav_view)
        drawer = findViewById(R.id.drawer_layout)
        askNotificationPermission {

        }
    }

    /**
     * The callback runs at once when the permission is already held or no runtime request exists
     * (below API 33); otherwise once the system prompt is answered or the rationale dialog closed.
     */
    private fun askNotificationPermission(
            onFinished: () -> Unit
    ) {
        // The runtime request is only needed from API level 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // There are three outcomes. If the permission is already granted, the callback
                // runs now. In the rationale case an explanatory dialog is shown. Otherwise the
                // system prompt is launched and the callback waits for its result.
                when {
                    ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED -> {
                        onFinished()
                        Log.e("TAG", "askNotificationPermission: if 1")

                    }

                    NotificationPermissionApi.shouldShowRationale(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS
                    ) -> {

                        Log.e("TAG", "askNotificationPermission: else if ")
                        // Explain why the permission is needed and offer the app settings screen
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle(resources.getString(R.string.permission))
                        builder.setMessage(resources.getString(R.string.noti_permission))
                        // Opens this app's system details page, found by a package URI built from
                        // packageName, where the user can switch notifications on. The result is
                        // not awaited.
                        builder.setPositiveButton("Sí") { dialog, which ->
                            val intent =
                                Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.setData(uri)
                            startActivity(intent)

                        }

                        builder.setNegativeButton("No") { dialog, which ->
                            Toast.makeText(
                                applicationContext,
                                android.R.string.no, Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Dismissal follows either button or a cancel, so onFinished runs once the
                        // dialog closes, whichever way it closes.
                        builder.setOnDismissListener { onFinished() }
                        builder.show()
                    }

                    else -> {
                        // Directly ask for the permission
                        afterPermissionRequest = onFinished
                        // The callback is stored before the launch so the launcher's result
                        // handler finds it after the user answers.
                        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)


                        Log.e("TAG", "askNotificationPermission: -- Else ")

                    }
                }
            } else {
                // Handle the case for API levels less than Tiramisu
                onFinished()
                Log.e("TAG", "askNotificationPermission: Else")
            }
        } else {
            Log.e("TAG", "askNotificationPermission: Main Else")
            onFinished()
        }
    }

    override fun onBackPressed() {
        // A ClockingActivity whose isMainScreen is true finishes on back even with the drawer
        // open. In every other case back first closes an open drawer, and only then falls back to
        // the default back handling.
        if (this is ClockingActivity && isMainScreen) {
            finish()
        } else {
            val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START)
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_permissions -> {
                val permissionIntent = Intent(this, PermissionActivity::class.java)
                startActivity(permissionIntent)
            }
            R.id.nav_calendar -> {
                // Calendar is launched only from ClockingActivity, with the comingFromMenu extra
                // set. From any other screen, selecting it just closes the drawer.
                if (this is ClockingActivity) {
                    val mainIntent = Intent(this, MainActivity::class.java)
                    mainIntent.putExtra("comingFromMenu", true)
                    startActivity(mainIntent)
                }
            }
            R.id.nav_personal_information -> {

                // The profile opens once the notification permission flow is over, whatever
                // its answer.
                askNotificationPermission {
                    val profileIntent = Intent(this, ProfileActivity::class.java)
                    startActivity(profileIntent)
                }
            }
            R.id.nav_personal_counters -> {
                val personalCountersIntent =
                        Intent(this, PersonalCountersActivity::class.java)
                startActivity(personalCountersIntent)
            }
            R.id.nav_clockings -> {
                // Clockings opens only from MainActivity. Elsewhere the tap just closes the
                // drawer.
                if (this is MainActivity) {
                    val clockingIntent = Intent(this, ClockingActivity::class.java)
                    startActivity(clockingIntent)
                }
            }
            R.id.nav_message -> {
                val messageIntent = Intent(this, MessageActivity::class.java)
                startActivity(messageIntent)
            }
            R.id.nav_exchanges -> {
                val exchangesIntent = Intent(this, ExchangesActivity::class.java)
                startActivity(exchangesIntent)
            }
            R.id.nav_contracts -> {
                val contractIntent = Intent(this, ContractsActivity::class.java)
                startActivity(contractIntent)
            }
            R.id.nav_logout -> {
                // The logout dialog is shown as a fragment tagged with its class name, and the
                // drawer still closes behind it.
                val logoutDialogFragment = LogOutDialogFragment()
                logoutDialogFragment.show(
                        supportFragmentManager,
                        LogOutDialogFragment::class.java.simpleName
                )
            }
        }
        // This runs for every item, including ids not matched above, and returning true marks the
        // item as selected. For the profile item the drawer closes first, and the permission
        // callback may start ProfileActivity later.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * onCreate must have run first, since the toggle uses the drawer field. The current screen's
     * menu item is checked, then each item's visibility is set from stored preferences or
     * configuration. Exchanges is hidden in every case.
     */
    fun setupDrawer(toolbar: Toolbar?, navigationView: NavigationView) {
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Matches the toolbar's drawer indicator to the drawer's current open or closed state.
        toggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)
        if (this is ClockingActivity) {
            navigationView.menu.findItem(R.id.nav_clockings).isChecked = true
        }
        if (this is MainActivity) {
            navigationView.menu.findItem(R.id.nav_calendar).isChecked = true
        }
        updateDisplayedUserInfo()
        setExchangesItemMenuVisibility(navigationView)
        setClockingsItemMenuVisibility(navigationView)
        // Multi-URL builds tint the header with the configured secondary color. Other builds keep
        // the layout's background.
        if (Flavors.isMultiURLEnabled()) {
            val menuHeader: View = navigationView.getHeaderView(0)
            menuHeader.setBackgroundColor(ConfigurationProvider.getSecondaryColor(this))
        }
        setPermissionItemMenuVisibility(navigationView)
        setContractsItemMenuVisibility(navigationView)
        setMessagesItemMenuVisibility(navigationView)
    }

    private fun updateDisplayedUserInfo() {
        val menuHeader: View = navigationView.getHeaderView(0)
        val nameTextView = menuHeader.findViewById<TextView>(R.id.tv_nav_drawer_name)
        val nickTextView = menuHeader.findViewById<TextView>(R.id.tv_nav_drawer_nick)
        val workerIdTextView = menuHeader.findViewById<TextView>(R.id.tv_nav_drawer_worker_id)
        // With no stored user, the header keeps its layout defaults. The worker id row becomes
        // visible and clickable only when the user has a non-empty list of alternative workers.
        val user: User? = PrefsManager.loadUser(this)
        if (user != null) {
            nameTextView.text = user.fullName
            nickTextView.text = user.user
            if (user.alternativeWorkersList != null) {
                val alternativeWorkerList: List<AlternativeWorker> = user.alternativeWorkersList
                if (!alternativeWorkerList.isEmpty()) {
                    workerIdTextView.visibility = View.VISIBLE
                    workerIdTextView.text = user.workerName
                    workerIdTextView.setOnClickListener {
                        // Dialog entries follow list order. With workers A, B and C, tapping the
                        // second entry gives which = 1 and picks B, whose id goes to
                        // changeWorkerId.
                        val names: Array<String> =
                                alternativeWorkerList.map { it.name }.toTypedArray()
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        builder.setTitle(
                                getString((R.string.select_woker_id_code))
                        )
                                .setItems(names) { dialog, which ->
                                    val alternativeWorker = user.alternativeWorkersList[which]
                                    changeWorkerId(alternativeWorker)
                                    drawer.closeDrawer(GravityCompat.START)
                                }
                        val dialog: AlertDialog = builder.create()
                        dialog.show()
                    }
                }
            }
        }
    }

    private fun changeWorkerId(alternativeWorker: AlternativeWorker) {
        // The loading icon stays until onEventMainThread gets the service's ChangeWorkerEvent and
        // stops it.
        LoadingIconUtil.startLoading(this)
        ChangeWorkerIntentService.launchService(this, alternativeWorker.id)
    }

    fun setExchangesItemMenuVisibility(navigationView: NavigationView) {
        navigationView.menu.findItem(R.id.nav_exchanges).setVisible(false)
    }

    private fun setContractsItemMenuVisibility(navigationView: NavigationView) {
        // Multi-URL builds follow the configuration's contract-list flag. Other builds always show
        // Contracts.
        if (Flavors.isMultiURLEnabled()) {
            navigationView.menu.findItem(R.id.nav_contracts)
                    .setVisible(ConfigurationProvider.isContractListEnabled(this))
        } else {
            navigationView.menu.findItem(R.id.nav_contracts).setVisible(true)
        }
    }

    private fun setClockingsItemMenuVisibility(navigationView: NavigationView) {
        // The item follows the stored mobile clocking flag, so it can be hidden even on
        // MainActivity, where selecting it would open ClockingActivity.
        navigationView.menu.findItem(R.id.nav_clockings)
                .setVisible(PrefsManager.isMobileClockingEnabled(this))
    }

    private fun setPermissionItemMenuVisibility(navigationView: NavigationView) {
        navigationView.menu.findItem(R.id.nav_permissions)
                .setVisible(PrefsManager.getShowPermissions(this))
    }

    /**
     * Delivered on the main thread so the loading icon, error view and activity start can touch
     * the UI. Code 0 means success; the service's error codes map to ErrorMessage's: 3 to no
     * internet, 1 to wrong credentials, and any other to unknown error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ChangeWorkerEvent) {
        // The icon is stopped before any branch, so it clears on success and on every error. For
        // example, a NO_INTERNET_CONNECTION code shows ErrorMessage.NO_INTERNET over the drawer
        // layout, and the activity stays open.
        LoadingIconUtil.stopLoading(this)
        if (event.code != EventCode.OK) {
            ErrorMessage.show(this, findViewById(R.id.drawer_layout), when (event.code) {
                EventCode.NO_INTERNET_CONNECTION -> ErrorMessage.NO_INTERNET
                EventCode.ERROR_WRONG_CREDENTIALS -> ErrorMessage.WRONG_CREDENTIALS
                else -> ErrorMessage.UNKNOWN_ERROR
            })
        } else {
            clearCachesAndRestart()
        }
    }

    /**
     * Every stored list, profile and calendar cache is cleared before the restart, so the new
     * MainActivity starts without data saved for the previous worker.
     */
    private fun clearCachesAndRestart() {
        PrefsManager.resetNotSeedNewPermissions(this)
        PrefsManager.resetNotifiedPermissions(this)
        PrefsManager.resetOfflineClockingList(this)
        PrefsManager.resetSavedEvents(this)
        CalendarEventCache.removeAll()
        PrefsManager.resetSavedPermissions(this)
        PrefsManager.resetSavedUserProfile(this)
        val mainActivityIntent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so back from the
        // new MainActivity cannot return to the old worker's screens. finish then ends this
        // instance as well.
        mainActivityIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        startActivity(mainActivityIntent)
        finish()
    }

    private fun setMessagesItemMenuVisibility(navigationView: NavigationView) {
        // The Messages item follows the configuration's show-messages flag.
        navigationView.menu.findItem(R.id.nav_message)
                .setVisible(ConfigurationProvider.isShowMessagesEnabled(this))
    }
}
