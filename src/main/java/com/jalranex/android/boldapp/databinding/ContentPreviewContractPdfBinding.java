/*
 * Binds the content_preview_contract_pdf layout: inflate creates the view tree and passes its
 * RelativeLayout root to bind, which looks up the next button, the loading view, the PDFView and
 * the downloading-document text by ID. All four must exist. The first one missing stops binding
 * with a NullPointerException that names its ID, and only a full set reaches the private
 * constructor.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalranex.android.boldapp.R;

public final class ContentPreviewContractPdfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final View loading;

  /**
   * Typed as PDFView from the imported pdfviewer library, so the layout must declare that class or
   * a subclass under pdfView; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView tvDownloadingDocument;

  private ContentPreviewContractPdfBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btNext, @NonNull View loading, @NonNull PDFView pdfView,
      @NonNull TextView tvDownloadingDocument) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.loading = loading;
    this.pdfView = pdfView;
    this.tvDownloadingDocument = tvDownloadingDocument;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPreviewContractPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPreviewContractPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the RelativeLayout root, not the parent, comes back; when
    // attachToParent is true the root is added by hand and parent must not be null.
    View root = inflater.inflate(R.layout.content_preview_contract_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPreviewContractPdfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.tv_downloading_document;
      TextView tvDownloadingDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadingDocument == null) {
        break missingId;
      }

      return new ContentPreviewContractPdfBinding((RelativeLayout) rootView, btNext, loading,
          pdfView, tvDownloadingDocument);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
