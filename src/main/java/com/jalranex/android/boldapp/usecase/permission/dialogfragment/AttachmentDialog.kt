/*
 * Shows a dialog that previews a picked file and asks for a description, then hands the resulting
 * AttachmentDO to the onDone callback. The file's Uri lives in the fragment arguments set by
 * newInstance, while the callback is held only by the constructor. onCreateView wires the views,
 * chooses the preview and builds the attachment that the Done button later fills in.
 */
package com.jalranex.android.boldapp.usecase.permission.dialogfragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jalranex.android.boldapp.R
import com.jalranex.android.boldapp.base.BaseDialogFragment
import com.jalranex.android.boldapp.base.bean.AttachmentDO

class AttachmentDialog(private val onDone: ((file: AttachmentDO) -> Unit)? = null): BaseDialogFragment() {

    // Kept in the arguments, so the dialog can be recreated with its file.
    private val imgUri: Uri get() = requireArguments().getParcelable("imgUri")!!

    private lateinit var image: ImageView
    private lateinit var etDescription: TextView
    private lateinit var btnDone: Button

    companion object {
        fun newInstance(imgUri: Uri, onDone: (file: AttachmentDO) -> Unit): AttachmentDialog {
            return AttachmentDialog(onDone).apply { arguments = Bundle().apply { putParcelable("imgUri", imgUri) } }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflater = activity!!.layoutInflater
        val view: View = inflater.inflate(R.layout.layout_attachment_dialog,null)

        image = view.findViewById(R.id.ivAttachment)
        etDescription = view.findViewById(R.id.etAttachment)
        btnDone = view.findViewById(R.id.btnDone)

        // The attachment is built once when the view is created, and its description is
        // overwritten on Done with the text at that moment.
        val attachment = AttachmentDO(imgUri, etDescription.text.toString())
        // Images are previewed from their Uri, and any other file type shows a fixed PDF icon
        // instead.
        if (attachment.isImage(requireContext())) {
            Glide.with(requireContext()).load(imgUri).into(image)
        } else {
            Glide.with(requireContext()).load(R.drawable.ic_baseline_pdf).into(image)
        }

        btnDone.setOnClickListener {
            // A blank or whitespace-only description keeps the dialog open; with no callback the
            // click does nothing and the dialog also stays open.
            if (etDescription.text.trim().isNotEmpty()) {
                attachment.desc = etDescription.text.toString()
                if (onDone != null) {
                    onDone.invoke(attachment)
                    dismiss()
                }
            }
        }
        return view
    }

}
