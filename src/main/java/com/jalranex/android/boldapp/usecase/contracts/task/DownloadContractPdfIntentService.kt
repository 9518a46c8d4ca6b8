/*
 * Downloads a contract's PDF in the background and reports the result on the default EventBus as a
 * DownloadContractPdfEvent. launchService queues work carrying the contract id. onHandleWork loads
 * the stored user and API client and calls downloadPdf, which asks the API for file names, then
 * for a URL, then fetches that URL with OkHttp and writes the body to a temp file in the cache
 * directory. If the first attempt throws anything other than NoInternetException, the service logs
 * in again with the stored credentials and retries once, mapping login failures to their own event
 * codes.
 */
package com.jalranex.android.boldapp.usecase.contracts.task

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.jalranex.android.boldapp.base.event.EventCode
import com.jalranex.android.boldapp.usecase.contracts.event.DownloadContractPdfEvent
import com.jalranex.android.boldapp.utils.Flavors
import com.jalranex.android.boldapp.utils.Logger
import com.jalranex.android.boldapp.utils.PrefsManager
import com.jalranex.boldapp.api.APIClient
import com.jalranex.boldapp.api.bean.User
import com.jalranex.boldapp.api.exception.DisabledUserException
import com.jalranex.boldapp.api.exception.NoInternetException
import com.jalranex.boldapp.api.exception.WrongCredentialsException
import com.jalranex.boldapp.api.util.HttpClientManager
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class DownloadContractPdfIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {

        // A missing extra gives contract id 0.
        val contractId = intent.getIntExtra(CONTRACT_ID, 0)

        val user = PrefsManager.loadUser(this)
        val apiClient = Flavors.getAPIClient(this)

        // Any exception from the first attempt except no internet, not only an authentication
        // error, leads to exactly one re-login and retry.
        try {
            downloadPdf(apiClient, user, contractId, this)
        } catch (e: Exception) {
            if (e is NoInternetException) {
                postEvent(e, EventCode.NO_INTERNET_CONNECTION)
            } else {
                try {
                    // The stored password is copied onto the user returned by login before saving,
                    // so the next re-login still has it.
                    val oldPass = user.password
                    Logger.logTokenSendedToServer(apiClient.getCurrentToken())
                    val reloggedUser = apiClient.login(user.user, user.password)
                    reloggedUser.password = oldPass
                    PrefsManager.saveUser(this, reloggedUser)
                    PrefsManager.saveUserIfChangedSession(this, apiClient.myUser)
                    // The retry uses the re-logged user; if it throws, the catches below report
                    // the error and there is no further retry.
                    downloadPdf(apiClient, reloggedUser, contractId, this)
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

    private fun downloadPdf(
        apiClient: APIClient,
        user: User,
        contractId: Int,
        context: DownloadContractPdfIntentService
    ) {
        // First request: temporary and target file names
        val fileNames = apiClient.getContractPdfFileName(user, contractId)

        // Any session change from the first request is saved before the second request runs on the
        // same client.
        PrefsManager.saveUserIfChangedSession(this, apiClient.myUser)

        // Second request: URL of the final file
        val pdfUrl = apiClient.getContractPdfUrl(user,
            fileNames.tempFileName,
            fileNames.targetFileName,
            contractId)

        val client = HttpClientManager.getOkHttpClient()

        val pdfRequest = Request.Builder()
            .url(pdfUrl)
            .build()

        // enqueue returns at once and the result is posted later from OkHttp's callback thread. A
        // network or write failure there is reported as ERROR_UNKNOWN and never reaches
        // onHandleWork's catch or its re-login retry.
        client.newCall(pdfRequest)
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    postEvent(EventCode.ERROR_UNKNOWN)
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response and its body on every path, including the early
                    // returns.
                    response.use {
                        // An error status carries no PDF: it fails like the other download failures.
                        if (!response.isSuccessful) {
                            postEvent(EventCode.ERROR_UNKNOWN)
                            return
                        }
                        val responseBody = response.body
                        val inputStream = responseBody?.byteStream()

                        if (inputStream != null) {

                            try {
                                // createTempFile adds a random part between the target name and
                                // the .pdf suffix, so repeated downloads of one contract do not
                                // overwrite each other.
                                val localFile = File.createTempFile(fileNames.targetFileName,
                                        ".pdf",
                                        context.cacheDir)

                                localFile
                                    .outputStream()
                                    .use {
                                        inputStream.copyTo(it)
                                    }

                                postEventWithPath(localFile.path)

                                // Returning here skips the error post below, so that post runs
                                // only when creating or writing the file threw.
                                return
                            } catch (ioe: IOException) {
                                //File write exception
                            }

                            postEvent(EventCode.ERROR_UNKNOWN)
                        }
                    }
                }
            })
    }

    private fun postEventWithPath(path: String) {
        val event = DownloadContractPdfEvent(EventCode.OK)
        event.path = path
        EventBus.getDefault().post(event)
    }

    private fun postEvent(code: Int) {
        val event = DownloadContractPdfEvent(code)
        EventBus.getDefault().post(event)
    }

    /**
     * The exception travels with the code, so a subscriber can inspect what caused it.
     */
    private fun postEvent(e: Exception, code: Int) {
        val event = DownloadContractPdfEvent(code)
        event.exception = e
        EventBus.getDefault().post(event)
    }

    companion object {
        /**
         * JobIntentService expects the same job id on every enqueue of a given service class.
         */
        private const val JOB_ID = 2
        private const val CONTRACT_ID = "contract_id"

        private fun enqueueWork(context: Context, work: Intent) {
            enqueueWork(context, DownloadContractPdfIntentService::class.java, JOB_ID, work)
        }

        /**
         * Public entry point: the id travels in the intent and is read back in onHandleWork.
         */
        fun launchService(context: Context, contractId: Int) {
            val intent = Intent(context, DownloadContractPdfIntentService::class.java)
            intent.putExtra(CONTRACT_ID, contractId)
            enqueueWork(context, intent)
        }
    }
}
