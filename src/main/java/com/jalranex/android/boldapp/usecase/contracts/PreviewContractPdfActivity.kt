/*
 * Downloads a contract's PDF through DownloadContractPdfIntentService and shows it in a PDFView
 * once a DownloadContractPdfEvent reports its path. In SIGN mode, the next button leads to
 * SignContractActivity only after the last page has been scrolled to. The download menu item
 * copies the file into the app's external downloads folder and opens it in an external viewer
 * through a FileProvider URI. contractPdf is set only by a successful event, so the save item
 * stays disabled until then. A failed download or missing file shows a toast and finishes the
 * screen.
 */
package com.jalranex.android.boldapp.usecase.contracts

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.exception.FileNotFoundException
import com.jalranex.android.boldapp.R
import com.jalranex.android.boldapp.base.BaseActivity
import com.jalranex.android.boldapp.base.event.EventCode
import com.jalranex.android.boldapp.usecase.contracts.adapter.ContractAdapter
import com.jalranex.android.boldapp.usecase.contracts.adapter.PreviewMode
import com.jalranex.android.boldapp.usecase.contracts.event.DownloadContractPdfEvent
import com.jalranex.android.boldapp.usecase.contracts.task.DownloadContractPdfIntentService
import com.jalranex.android.boldapp.utils.LoadingIconUtil
import com.jalranex.android.boldapp.utils.Logger
import com.jalranex.android.boldapp.utils.copyTo
import com.jalranex.android.boldapp.utils.gone
import com.jalranex.android.boldapp.utils.visible

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreviewContractPdfActivity : BaseActivity() {


    private companion object {
        const val REQUEST_CODE: Int = 1
    }

    lateinit var pdfView: PDFView
    /**
     * Accessing this before a successful download throws, which is why the menu checks
     * isInitialized.
     */
    lateinit var contractPdf: File
    /**
     * Captured in onPrepareOptionsMenu and read by loadPdf to enable the save item.
     */
    lateinit var menu: Menu
    lateinit var btNext: View
    lateinit var tvDownloading: View
    /**
     * Set once the last page is scrolled to or the document has no pages; it never goes back to
     * false.
     */
    var endOfTheDocumentReached = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_contract_pdf)
        pdfView = findViewById(R.id.pdfView)
        btNext = findViewById(R.id.bt_next)
        tvDownloading = findViewById(R.id.tv_downloading_document)
        // 0 when the extra is missing.
        val contractId = intent.getIntExtra(ContractAdapter.EXTRA_CONTRACT_ID, 0)
        val dateInit = intent.getStringExtra(ContractAdapter.EXTRA_CONTRACT_DATE_INIT)
        val dateEnd = intent.getStringExtra(ContractAdapter.EXTRA_CONTRACT_DATE_END)
        // The mode extra must be present and a PreviewMode; otherwise the cast fails.
        when (intent.getSerializableExtra(ContractAdapter.EXTRA_MODE) as PreviewMode) {
            PreviewMode.SIGN -> btNext.visible()
            PreviewMode.VIEW_ONLY -> btNext.gone()
        }
        // Subscribed from onCreate to onDestroy, so a download that ends while the screen is in the
        // background is still shown.
        EventBus.getDefault().register(this)
        downloadPdf(contractId)
        // Hidden until loadPdf has a file to show; the downloading label stays visible meanwhile.
        pdfView.gone()
        btNext.setOnClickListener {
            if (endOfTheDocumentReached) {
                // The contract id and dates pass on to signing, and this screen finishes so back
                // does not return to it.
                val intent = Intent(this, SignContractActivity::class.java)
                intent.putExtra(ContractAdapter.EXTRA_CONTRACT_ID, contractId)
                intent.putExtra(ContractAdapter.EXTRA_CONTRACT_DATE_INIT, dateInit)
                intent.putExtra(ContractAdapter.EXTRA_CONTRACT_DATE_END, dateEnd)
                startActivity(intent)
                this.finish()
            } else {
                Toast.makeText(this, R.string.must_reach_document_end, Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.preview_contract_activity_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Kept so loadPdf can enable the first menu item once the document is shown; a menu built
        // again (each onResume) keeps it enabled while the document is shown.
        this.menu = menu!!
        menu.getItem(0).isEnabled = ::contractPdf.isInitialized
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.but_download)
            savePdfToDevice()
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result means the request was interrupted; only a grant retries the save.
        if (grantResults.isEmpty()) Logger.log("Permission", "User cancelled")
        else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.log("Permission", "Granted")
            savePdfToDevice()
        } else {
            Logger.log("Permission", "Denied")
        }
    }

    private fun savePdfToDevice() {

        // App-specific external storage; the directory is created when it does not exist yet.
        val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        if (dir != null) dir.mkdirs()
        val output = File(dir, contractPdf.name)
        // An older copy with the same name is deleted so the new copy replaces it.
        if (output.exists()) output.delete()

        contractPdf.copyTo(output)
        val intent = Intent(Intent.ACTION_VIEW)
        // The URI comes from the provider registered under the package name plus ".provider", and
        // the viewer is granted read access to it.
        intent.setDataAndType(
            FileProvider.getUriForFile(
                this@PreviewContractPdfActivity, applicationContext
                    .packageName + ".provider", output
            ),
            "application/pdf"
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(intent)
    }


    private fun downloadPdf(contractId: Int) {
        // The icon stays on until loadPdf stops it or showErrorAndExit finishes the screen.
        LoadingIconUtil.startLoading(this)
        DownloadContractPdfIntentService.launchService(this, contractId)
    }

    private fun loadPdf() {
        tvDownloading.gone()
        pdfView.visible()
        LoadingIconUtil.stopLoading(this)
        try {
            pdfView.fromFile(contractPdf)
                .onLoad {
                    // A document without pages counts as read so signing is not blocked.
                    if (pdfView.pageCount < 1) endOfTheDocumentReached = true
                }
                .onPageScroll { page: Int, _: Float ->
                    if (page == pdfView.pageCount - 1)
                        // Page indexes start at 0, so on a 5-page document reaching page 4 unlocks
                        // the next button.
                        endOfTheDocumentReached = true
                }
                .load()
            // Save option enabled
            menu.getItem(0).isEnabled = true

        } catch (e: FileNotFoundException) {
            // A file the viewer cannot find is treated like a failed download.
            showErrorAndExit()
        }

    }

    private fun showErrorAndExit() {
        Toast.makeText(this@PreviewContractPdfActivity, R.string.error_downloading_document, Toast.LENGTH_LONG).show()
        this.finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DownloadContractPdfEvent) {
        if (event.code == EventCode.OK) {
            // The event path names the downloaded file; any code other than OK closes the screen.
            contractPdf = File(event.path)
            loadPdf()
        } else {
            showErrorAndExit()
        }
    }

}
