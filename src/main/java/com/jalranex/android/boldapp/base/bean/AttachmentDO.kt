/*
 * Holds an attachment's URI and description, and asks the content resolver for the URI's MIME type
 * to tell images and PDF files apart.
 */
package com.jalranex.android.boldapp.base.bean

import android.content.Context
import android.net.Uri

/**
 * Attachment data object
 */
data class AttachmentDO(var uri: Uri? = null, var desc: String? = null) {

    fun isImage(context: Context): Boolean {
        // uri must be set before either check, because a null uri throws here.
        val type = context.contentResolver.getType(uri!!)
        return type?.startsWith("image/") ?: false
    }

    fun isPdf(context: Context): Boolean {
        val type = context.contentResolver.getType(uri!!)
        return type == "application/pdf"
    }

}
