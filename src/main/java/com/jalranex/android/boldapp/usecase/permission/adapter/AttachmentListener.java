/*
 * Receives taps from AttachmentAdapter rows: delete with the row's position, an image with its
 * decoded bitmap, or a PDF.
 */
package com.jalranex.android.boldapp.usecase.permission.adapter;

import android.graphics.Bitmap;

import com.jalranex.boldapp.api.bean.permission.Attachment;

public interface AttachmentListener {
    void onRemoveClick(int position, Attachment attachment);

    void onImageClick(Attachment attachment, Bitmap imgBitMap);

    void onPDFClick(Attachment attachment);
}
