/*
 * Submits a contract signature from a background job and reports the outcome over EventBus.
 * launchService packs the contract id, SMS code and Base64 signature into an Intent and enqueues
 * it; onHandleWork later reads them back along with the stored user and an APIClient from Flavors.
 * A first send that throws anything other than NoInternetException leads to one re-login and one
 * resend. Each handled outcome posts a SendSignatureContractEvent whose code, exception or
 * errorMessage tells subscribers what happened.
 */
package com.jalranex.android.boldapp.usecase.contracts.task

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.jalranex.android.boldapp.base.event.EventCode
import com.jalranex.android.boldapp.usecase.contracts.event.SendSignatureContractEvent
import com.jalranex.android.boldapp.utils.Flavors
import com.jalranex.android.boldapp.utils.Logger
import com.jalranex.android.boldapp.utils.PrefsManager
import com.jalranex.boldapp.api.APIClient
import com.jalranex.boldapp.api.bean.User
import com.jalranex.boldapp.api.exception.DisabledUserException
import com.jalranex.boldapp.api.exception.NoInternetException
import com.jalranex.boldapp.api.exception.UnknownErrorException
import com.jalranex.boldapp.api.exception.WrongCredentialsException
import com.jalranex.boldapp.api.util.HttpUtil

import org.greenrobot.eventbus.EventBus

class SendSignatureContractIntentService : JobIntentService() {

    /**
     * Runs on the JobIntentService worker thread, so the blocking API and login calls here stay
     * off the main thread.
     */
    override fun onHandleWork(intent: Intent) {
        val user = PrefsManager.loadUser(this)
        val apiClient = Flavors.getAPIClient(this)

        // Missing int extras default to 0, and nothing checks for a zero contract id or SMS code
        // before they are sent.
        val contractId: Int = intent.getIntExtra(CONTRACT_ID, 0)
        val smsCode: Int = intent.getIntExtra(SMS_CODE, 0)
        val signatureBase64: String? = intent.getStringExtra(SIGNATURE_BASE_64)

        // When the signature extra is absent, the work ends without posting any event, so a
        // subscriber waiting on this job gets no reply.
        signatureBase64?.let {
            try {
                sendSignatureContract(apiClient, user, contractId, this, smsCode, it)
            } catch (ex: Exception) {
                // Lack of connectivity is reported at once, with no re-login attempted.
                if (ex is NoInternetException) {
                    postEvent(ex, EventCode.NO_INTERNET_CONNECTION)
                    return
                }
                // Any other failure: log in again and retry once with the refreshed session
                try {
                    // The password is captured before login so it can be copied onto the user
                    // object that login returns, keeping the stored credentials usable for the
                    // next re-login.
                    val oldPass: String = user.password
                    Logger.logTokenSendedToServer(apiClient.currentToken)
                    // Exceptions thrown by login or by the resend below both land in the catches
                    // that follow, and wrong-credentials and disabled-user failures map to their
                    // own event codes.
                    val reloggedUser = apiClient.login(user.user, user.password)
                    reloggedUser.password = oldPass
                    PrefsManager.saveUser(this, reloggedUser)
                    PrefsManager.saveUserIfChangedSession(this, apiClient.myUser)
                    signatureBase64?.let { sendSignatureContract(apiClient, reloggedUser, contractId, this, smsCode, it) }
                } catch (myex: WrongCredentialsException) {
                    postEvent(myex, EventCode.ERROR_WRONG_CREDENTIALS)
                } catch (myex: DisabledUserException) {
                    postEvent(myex, EventCode.ERROR_DISABLED_CREDENTIALS)
                } catch (myex: UnknownErrorException) {
                    postUnknownErrorEvent()
                } catch (myex: Exception) {
                    // Any other exception reports ERROR_UNKNOWN with ex, the exception from the
                    // first attempt, rather than myex.
                    postEvent(ex, EventCode.ERROR_UNKNOWN)
                }
            }
        }
    }

    /**
     * A non-OK API response does not throw; it posts ERROR_UNKNOWN with the server's message, so
     * only thrown exceptions send the caller into the re-login path.
     */
    @kotlin.jvm.Throws(Exception::class)
    private fun sendSignatureContract(
        apiClient: APIClient,
        user: User,
        contractId: Int,
        context: SendSignatureContractIntentService,
        smsCode: Int,
        signatureBase64: String
    ) {
        val response = apiClient.sendContractSignature(user, contractId, smsCode, signatureBase64)
        if (HttpUtil.apiResponseIsOk(response)) {
            // A successful call may have changed the session held by apiClient, so its current
            // user is persisted before success is announced.
            PrefsManager.saveUserIfChangedSession(context, apiClient.myUser)
            postOkEvent()
        } else {
            val errorMessage = HttpUtil.getApiResponseError(response)
            postErrorEvent(errorMessage)
        }
    }

    /**
     * Events from this service carry either errorMessage, set here from a server response, or
     * exception, set in postEvent, and never both.
     */
    private fun postErrorEvent(errorMessage: String) {
        val event = SendSignatureContractEvent(EventCode.ERROR_UNKNOWN)
        event.errorMessage = errorMessage
        EventBus.getDefault().post(event)
    }

    private fun postOkEvent() {
        val event = SendSignatureContractEvent(EventCode.OK)
        EventBus.getDefault().post(event)
    }

    private fun postUnknownErrorEvent() {
        val event = SendSignatureContractEvent(EventCode.ERROR_UNKNOWN)
        EventBus.getDefault().post(event)
    }

    private fun postEvent(ex: Exception, errorType: Int) {
        val event = SendSignatureContractEvent(errorType)
        event.exception = ex
        EventBus.getDefault().post(event)
    }

    companion object {
        /**
         * JobIntentService requires the same job id for every enqueue of one service class, and it
         * must differ from the other job ids in the app.
         */
        private const val JOB_ID = 3 // Unique job ID for this service.
        private const val CONTRACT_ID = "contract_id"
        private const val SMS_CODE = "sms_code"
        private const val SIGNATURE_BASE_64 = "signature_base_64"

        /**
         * Convenience method for enqueuing work in to this service.
         */
        fun launchService(
            context: Context,
            contractId: Int,
            smsCode: Int,
            signatureBase64: String
        ) {
            // Extras are stored under the same keys onHandleWork reads, so renaming a key on one
            // side only leaves that value at its default.
            val intent = Intent(context, SendSignatureContractIntentService::class.java)
            intent.putExtra(CONTRACT_ID, contractId)
            intent.putExtra(SMS_CODE, smsCode)
            intent.putExtra(SIGNATURE_BASE_64, signatureBase64)
            enqueueWork(context, intent)
        }

        private fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(
                context,
                SendSignatureContractIntentService::class.java,
                JOB_ID,
                work
            )
        }
    }
}
