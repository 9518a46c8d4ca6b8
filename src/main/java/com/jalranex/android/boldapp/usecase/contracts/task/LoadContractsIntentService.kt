/*
 * Fetches one range of the user's contracts in the background and posts it on the default EventBus
 * as a LoadContractsEvent. launchService puts the first and last bounds into the intent and queues
 * the work. onHandleWork requests that range with the stored user, saves any session change from
 * the API client and posts the list with code OK. Failures follow the same scheme as the PDF
 * download: no internet is reported directly, and anything else triggers one re-login with the
 * stored credentials and a second request.
 */
package com.jalranex.android.boldapp.usecase.contracts.task

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.jalranex.android.boldapp.base.event.EventCode
import com.jalranex.android.boldapp.usecase.contracts.event.LoadContractsEvent
import com.jalranex.android.boldapp.utils.Flavors
import com.jalranex.android.boldapp.utils.JobIntentID
import com.jalranex.android.boldapp.utils.Logger
import com.jalranex.android.boldapp.utils.PrefsManager
import com.jalranex.boldapp.api.exception.DisabledUserException
import com.jalranex.boldapp.api.exception.NoInternetException
import com.jalranex.boldapp.api.exception.WrongCredentialsException
import org.greenrobot.eventbus.EventBus

class LoadContractsIntentService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        // Fetch data from API

        val pageIni = intent.getIntExtra(PAGE_INI, 0)
        // With no extras the range is 0 to 50, but launchService always sets both.
        val pageEnd = intent.getIntExtra(PAGE_END, 50)

        val user = PrefsManager.loadUser(this)
        val apiClient = Flavors.getAPIClient(this)
        // One OK event serves both the first attempt and the retry; each error path posts a new
        // event instead.
        val event = LoadContractsEvent(EventCode.OK)
        try {
            val contracts = apiClient.getContracts(user, pageIni, pageEnd)

            // The session is saved only after a successful call and before the post, so it is
            // stored by the time subscribers receive the list.
            PrefsManager.saveUserIfChangedSession(this, apiClient.myUser)

            event.contractsList = contracts
            EventBus.getDefault().post(event)

        } catch (e: Exception) {
            if (e is NoInternetException) {
                postEvent(e, EventCode.NO_INTERNET_CONNECTION)
            } else {
                try {
                    val oldPass = user.password
                    Logger.logTokenSendedToServer(apiClient.getCurrentToken())
                    val reloggedUser = apiClient.login(user.user, user.password)
                    // Keeps the stored password on the re-logged user so a later re-login can
                    // still use it.
                    reloggedUser.password = oldPass
                    PrefsManager.saveUser(this, reloggedUser)
                    val contracts = apiClient.getContracts(reloggedUser, pageIni, pageEnd)

                    PrefsManager.saveUserIfChangedSession(this, apiClient.myUser)

                    event.contractsList = contracts
                    EventBus.getDefault().post(event)

                } catch (er: WrongCredentialsException) {
                    postEvent(er, EventCode.ERROR_WRONG_CREDENTIALS)
                } catch (er: DisabledUserException) {
                    postEvent(er, EventCode.ERROR_DISABLED_CREDENTIALS)
                } catch (er: Exception) {
                    postEvent(e, EventCode.ERROR_UNKNOWN)
                }
            }
        }
    }

    private fun postEvent(e: Exception, code: Int) {
        val event = LoadContractsEvent(code)
        event.exception = e
        EventBus.getDefault().post(event)
    }

    companion object {
        private const val JOB_ID = JobIntentID.LOAD_CONTRACTS
        private const val PAGE_INI = "pageIni"
        private const val PAGE_END = "pageEnd"

        private fun enqueueWork(context: Context, work: Intent) {
            enqueueWork(context, LoadContractsIntentService::class.java, JOB_ID, work)
        }

        /**
         * first and last are passed unchanged to getContracts as its page bounds.
         */
        fun launchService(context: Context, first: Int, last: Int) {
            val intent = Intent(context, LoadContractsIntentService::class.java)
            intent.putExtra(PAGE_INI, first)
            intent.putExtra(PAGE_END, last)
            enqueueWork(context, intent)
        }
    }
}
