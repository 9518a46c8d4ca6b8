/*
 * Runs as a queued background job that downloads a clockings or calendar PDF report for a date
 * range and opens it in a PDF viewer. The static launchers pack the dates and report type into an
 * intent. onHandleWork asks the API client for the report's file name, saves any renewed session,
 * builds the URL and hands an OkHttp request to a callback. The callback writes the body to the
 * app's external Downloads folder, posts a DownloadPdfEvent with EventCode.OK or ERROR_UNKNOWN on
 * the default EventBus, and starts a viewer through FileProvider.
 */
package com.jalranex.android.boldapp.usecase.reports.task

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log

import androidx.core.app.JobIntentService
import androidx.core.content.FileProvider

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jalranex.android.boldapp.base.event.EventCode
import com.jalranex.android.boldapp.usecase.reports.event.DownloadPdfEvent
import com.jalranex.android.boldapp.utils.Flavors
import com.jalranex.android.boldapp.utils.JobIntentID
import com.jalranex.android.boldapp.utils.Logger
import com.jalranex.android.boldapp.utils.PrefsManager
import com.jalranex.boldapp.api.util.HttpClientManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlin.jvm.JvmStatic

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class DownloadPdfReportIntentService : JobIntentService() {

    /**
     * launchService writes these extra keys and onHandleWork reads them back, so both sides must
     * use the same constants.
     */
    companion object {
        /**
         * JobIntentService expects one fixed job id per service class, and every enqueue of this
         * service uses this one.
         */
        private const val JOB_ID = JobIntentID.DOWNLOAD_PDF_REPORT
        private const val EXTRA_DATE_FROM = "dateFrom"
        private const val EXTRA_DATE_TO = "dateTo"
        private const val EXTRA_REPORT_TYPE = "reportType"
        /**
         * These are the report type codes; onHandleWork reads a missing type as -1, which matches
         * neither branch of its when.
         */
        private const val REPORT_TYPE_CLOCKINGS = 1
        private const val REPORT_TYPE_CALENDAR = 2
        private const val TAG = "DOWNLOAD_PDF_REPORT"

        @JvmStatic
        fun downloadClockingsReport(context: Context, dateFrom: String, dateTo: String) {
            launchService(context, dateFrom, dateTo, REPORT_TYPE_CLOCKINGS)
        }

        @JvmStatic
        fun downloadCalendarReport(context: Context, dateFrom: String, dateTo: String) {
            launchService(context, dateFrom, dateTo, REPORT_TYPE_CALENDAR)
        }

        private fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, DownloadPdfReportIntentService::class.java, JOB_ID, work)
        }

        /**
         * The dates go into the intent unchanged as strings; a null date comes back as null from
         * getStringExtra.
         */
        private fun launchService(context: Context, dateFrom: String?, dateTo: String?, reportType: Int) {
            val intent = Intent(context, DownloadPdfReportIntentService::class.java)
            intent.putExtra(EXTRA_DATE_FROM, dateFrom)
            intent.putExtra(EXTRA_DATE_TO, dateTo)
            intent.putExtra(EXTRA_REPORT_TYPE, reportType)
            enqueueWork(context, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        val context: Context = this
        val user = PrefsManager.loadUser(context)
        val apiClient = Flavors.getAPIClient(context)
        val dateFrom = intent.getStringExtra(EXTRA_DATE_FROM)
        val dateTo = intent.getStringExtra(EXTRA_DATE_TO)
        val reportType = intent.getIntExtra(EXTRA_REPORT_TYPE, -1)
        try {
            var fileName = ""
            when (reportType) {
                REPORT_TYPE_CALENDAR -> fileName = apiClient.getCalendarReportFileName(user, dateFrom, dateTo)
                REPORT_TYPE_CLOCKINGS -> fileName = apiClient.getClockingsReportFileName(user, dateFrom, dateTo)
            }
            // The file-name request may have logged in again: the URL carries the renewed session.
            PrefsManager.saveUserIfChangedSession(context, apiClient.myUser)
            // Falls back to the stored user when the API client holds no user of its own.
            val pdfUrl = apiClient.getPdfReportUrl(apiClient.myUser ?: user, fileName, fileName)
            Logger.log(TAG, "Filename: $fileName")
            Logger.log(TAG, "Url: $pdfUrl")
            val fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            fileDir.mkdirs()

            val request = Request.Builder().url(pdfUrl).build()
            // enqueue returns at once and the callback runs later on an OkHttp thread. The
            // surrounding try therefore only catches failures up to this point, and errors inside
            // the callback go through onFailure or the inner catch instead.
            HttpClientManager.getOkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "Error while downloading, on failure", e)
                    postEvent(EventCode.ERROR_UNKNOWN)
                }

                override fun onResponse(call: Call, response: Response) {
                    Logger.log(TAG, "Success, onResponse")
                    // use closes the response, and with it the body stream, on every exit,
                    // including the early return below.
                    response.use {
                        // An error status carries no report: it fails like the other download failures.
                        if (!response.isSuccessful) {
                            postEvent(EventCode.ERROR_UNKNOWN)
                            return
                        }
                        val inputStream: InputStream? = response.body?.byteStream()
                        if (inputStream != null) {
                            try {
                                // The saved name is the report's file name plus .pdf, in the
                                // app-specific external Downloads folder.
                                val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName + ".pdf")
                                // A file left by an earlier download of the same report is removed
                                // so the new copy replaces it.
                                if (file.exists()) {
                                    Logger.log(TAG, "Deleting file, already exists")
                                    file.delete()
                                }
                                saveToFile(inputStream, file)
                                postEvent(EventCode.OK)

                                // The authority must match the FileProvider declared for this
                                // package. The read grant lets the viewer open the file, and
                                // NEW_TASK is needed because a service, not an activity, starts
                                // it.
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.setDataAndType(
                                    FileProvider.getUriForFile(this@DownloadPdfReportIntentService, applicationContext.packageName + ".provider", file),
                                    "application/pdf"
                                )
                                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            } catch (e: IOException) {
                                Log.e(TAG, "Error saving file", e)
                                postEvent(EventCode.ERROR_UNKNOWN)
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            postEvent(EventCode.ERROR_UNKNOWN)
            Log.e(TAG, "Exception: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Runs both on the job's thread and on OkHttp's callback thread; subscribers receive a
     * DownloadPdfEvent holding the code.
     */
    private fun postEvent(code: Int) {
        Logger.log(TAG, "Post Event $code")
        val event = DownloadPdfEvent(code)
        EventBus.getDefault().post(event)
    }

    /**
     * use closes the output even when copying fails; the IOException then reaches the caller's
     * catch, which posts ERROR_UNKNOWN.
     */
    @Throws(IOException::class)
    private fun saveToFile(inputStream: InputStream, file: File) {
        Logger.log(TAG, "Saving file")
        FileOutputStream(file).use { output ->
            inputStream.copyTo(output)
        }
    }
}
