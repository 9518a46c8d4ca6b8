/*
 * Binds a list of attachments to item_attachment rows, each showing its comment and either a PDF
 * icon or the decoded image, and forwards row and delete taps to an AttachmentListener. The list
 * given to the constructor is kept, not copied. addAttachment, removeAttachment and setAttachment
 * therefore also change the caller's list, and each of them calls notifyDataSetChanged so all rows
 * rebind.
 */
package com.jalranex.android.boldapp.usecase.permission.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalranex.android.boldapp.R;
import com.jalranex.boldapp.api.bean.permission.Attachment;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    private ArrayList<Attachment> attachmentList;
    private AttachmentListener attachmentListener;
    private Context context;

    public AttachmentAdapter(final Context context, final ArrayList<Attachment> attachmentList, AttachmentListener attachmentListener) {
        this.attachmentList = attachmentList;
        this.context = context;
        this.attachmentListener = attachmentListener;
    }

    @Override
    public AttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attachment, parent, false);

        return new AttachmentAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AttachmentAdapter.ViewHolder holder, int position) {
        Attachment attachment = attachmentList.get(position);
        holder.tvDesc.setText(attachment.getComments());

        // PDFs get a fixed icon and open through onPDFClick. Any other attachment is taken to be
        // image bytes.
        if (attachment.isPdf()) {
            holder.ivAttachment.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_pdf));

            holder.llRoot.setOnClickListener(v -> attachmentListener.onPDFClick(attachment));
        } else {
            byte[] fileData = attachment.getFileData();
            // BitmapFactory returns null when the bytes are not an image it can decode, and that
            // null is what the listener then receives.
            Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
            Glide.with(context).load(bitmap).into(holder.ivAttachment);

            // The listener gets the bitmap already decoded here, so a tap needs no second decode.
            holder.llRoot.setOnClickListener(v -> attachmentListener.onImageClick(attachment, bitmap));
        }

        // The position is read at tap time, so it reflects removals made after binding. It is
        // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
        holder.ivDelete.setOnClickListener(v -> attachmentListener.onRemoveClick(holder.getAdapterPosition(), attachment));
    }

    public void addAttachment(Attachment attachment) {
        attachmentList.add(attachment);
        notifyDataSetChanged();
    }

    public void removeAttachment(int position) {
        // ArrayList.remove(int) removes by index and throws IndexOutOfBoundsException for a
        // position outside the list.
        attachmentList.remove(position);
        notifyDataSetChanged();
    }

    public void setAttachment(ArrayList<Attachment> attachmentList) {
        this.attachmentList.clear();
        this.attachmentList.addAll(attachmentList);
        notifyDataSetChanged();
    }

    public boolean isAtMax() {
        final int MAX_PERMISSION_ATTACHMENTS = 20;
        // True only when exactly 20 attachments are held. addAttachment does not check this limit
        // itself.
        return attachmentList.size() == MAX_PERMISSION_ATTACHMENTS;
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    private ArrayList<Attachment> getAttachmentList() {
        return attachmentList;
    }

    /**
     * Looks up the row's description, thumbnail, delete icon and clickable root once per inflated
     * view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDesc;
        private ImageView ivAttachment;
        private ImageView ivDelete;
        private LinearLayout llRoot;

        public ViewHolder(View view) {
            super(view);

            tvDesc = view.findViewById(R.id.tv_desc);
            ivAttachment = view.findViewById(R.id.ivAttachment);
            ivDelete = view.findViewById(R.id.ivDelete);
            llRoot = view.findViewById(R.id.llRoot);
        }
    }
}
