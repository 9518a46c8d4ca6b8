/*
 * Displays a Bitmap full-screen in a dialog with a close button. getInstance stores the bitmap in
 * the arguments, and onCreateView loads it into the image view with Glide. onResume stretches the
 * dialog window to match the screen on a transparent background before the fragment resumes.
 */
package com.jalranex.android.boldapp.usecase.permission.dialogfragment

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.jalranex.android.boldapp.R

class ShowContentDialogFragment : DialogFragment() {
    private lateinit var ivClose: ImageView
    private lateinit var ivImageView: ImageView
    /**
     * Reads back the bitmap stored by getInstance, and is null when the arguments hold none.
     */
    private val bitmap: Bitmap? get() = arguments?.getParcelable("file")

    override fun onResume() {
        // Store access variables for window and blank point
        try {
            // Any failure in this block, including a null dialog or window, is caught and only
            // printed, so the dialog then keeps its default size and background.
            val window = dialog!!.window!!
            val point = Point()
            // Store dimensions of the screen in `point`
            val display = window.windowManager.defaultDisplay
            display.getSize(point)
            // Let the dialog fill the whole screen
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_transparent
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // super.onResume runs after the window changes whether or not they succeeded.
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflater = activity!!.layoutInflater
        val view: View = inflater.inflate(R.layout.fragment_show_content, null)

        ivClose = view.findViewById(R.id.iv_close)
        ivImageView = view.findViewById(R.id.iv_image_view)

        // Closing only dismisses the dialog, and nothing is returned to the caller.
        ivClose.setOnClickListener { dismiss() }


        ivImageView.visibility = View.GONE
        ivImageView.visibility = View.VISIBLE
        // Glide loads asynchronously, so the image may appear after this view has been returned
        // and attached.
        Glide.with(requireContext())
            .load(bitmap)
            .into(ivImageView)


        return view
    }

    companion object {
        /**
         * The bitmap is kept in the fragment arguments, so the dialog can be recreated with it.
         */
        fun getInstance(bitmap: Bitmap): ShowContentDialogFragment {
            val dialog = ShowContentDialogFragment()
            dialog.arguments = Bundle().apply { putParcelable("file", bitmap) }

            return dialog
        }
    }

}
