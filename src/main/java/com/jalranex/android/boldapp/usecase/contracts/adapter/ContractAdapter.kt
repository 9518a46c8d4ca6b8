/*
 * Shows each contract of a ContractsList as a row with its start and end dates and up to two
 * buttons, one to view the PDF and one to sign. onBindViewHolder formats the dates once with
 * toText, shows or hides each button from the contract's flags, and wires both to
 * openPreviewScreen. That method starts PreviewContractPdfActivity with the contract id, the same
 * formatted dates and a PreviewMode, stored under the companion's EXTRA_ keys.
 */
package com.jalranex.android.boldapp.usecase.contracts.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.jalranex.android.boldapp.R
import com.jalranex.android.boldapp.usecase.contracts.PreviewContractPdfActivity
import com.jalranex.android.boldapp.utils.gone
import com.jalranex.android.boldapp.utils.visible
import com.jalranex.boldapp.api.bean.contracts.Contract
import com.jalranex.boldapp.api.bean.contracts.ContractsList
import org.joda.time.DateTime

class ContractAdapter(
    private val context: Context,
    private val contractsList: ContractsList
) : RecyclerView.Adapter<ContractAdapter.ViewHolder>() {

    /**
     * Intent keys for the preview screen; the receiving side has to read the values under these
     * same names.
     */
    companion object {
        const val EXTRA_MODE = "mode"
        const val EXTRA_CONTRACT_ID = "contractId"
        const val EXTRA_CONTRACT_DATE_INIT = "date_init"
        const val EXTRA_CONTRACT_DATE_END = "date_end"
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.row_contract, viewGroup, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val contract = contractsList[position]

        // The dates are formatted once per bind, so the row and the preview screen get identical
        // strings.
        val dateFrom = DateTime(contract.dateStart).toText()
        val dateTo = DateTime(contract.dateEnd).toText()
        holder.tvDateFrom.text = dateFrom
        holder.tvDateTo.text = dateTo

        // Both branches set visibility because holders are recycled: a holder that showed the
        // button for an earlier contract must hide it again.
        if (contract.isDocumentReadyToDownload) {
            holder.butPdf.visible()
        } else {
            holder.butPdf.gone()
        }

        if (contract.isSignaturePending) {
            holder.butSignature.visible()
        } else {
            holder.butSignature.gone()
        }

        // Listeners are replaced on every bind, so a recycled holder opens the contract now at
        // this position and not the one bound before.
        holder.butSignature.setOnClickListener {
            openPreviewScreen(contract, dateFrom, dateTo, PreviewMode.SIGN)
        }

        holder.butPdf.setOnClickListener {
            openPreviewScreen(contract, dateFrom, dateTo, PreviewMode.VIEW_ONLY)
        }

    }

    private fun openPreviewScreen(
        contract: Contract,
        dateFrom: String,
        dateTo: String,
        mode: PreviewMode
    ) {
        context.startActivity(
            Intent(
                context,
                PreviewContractPdfActivity::class.java
            ).apply {
                // PreviewMode is an enum and so goes in as a Serializable extra, which must be
                // read back as one.
                putExtra(EXTRA_MODE, mode)
                putExtra(EXTRA_CONTRACT_ID, contract.id)
                putExtra(EXTRA_CONTRACT_DATE_INIT, dateFrom)
                putExtra(EXTRA_CONTRACT_DATE_END, dateTo)
            }
        )
    }

    override fun getItemCount(): Int {
        return contractsList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvDateFrom: TextView = view.findViewById(R.id.tv_date_from)
        var tvDateTo: TextView = view.findViewById(R.id.tv_date_to)
        var butSignature: AppCompatImageButton = view.findViewById(R.id.but_signature)
        var butPdf: AppCompatImageButton = view.findViewById(R.id.but_pdf)
    }
}

/**
 * Joda formats this pattern in the default locale, so a start of 5 March 2021 reads "5 March 2021"
 * with an English locale and month names follow the device language.
 */
fun DateTime.toText(): String = this.toString("d MMMM yyyy")
