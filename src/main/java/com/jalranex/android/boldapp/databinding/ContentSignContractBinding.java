/*
 * Holds typed references to the views of the R.layout.content_sign_contract layout: a
 * RelativeLayout root with sixteen required descendants, including signature buttons, an image,
 * date rows, text views and two plain View overlays named loading and over. Both inflate overloads
 * end in bind, which can also take a view tree the caller inflated. bind looks up each ID in a
 * fixed order and stops at the first one absent, throwing an exception that names it. Otherwise it
 * builds the holder through the private constructor, and from then on the final fields and getRoot
 * give direct access with no further lookups.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class ContentSignContractBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btAddSignature;

  @NonNull
  public final Button btClearSignature;

  @NonNull
  public final Button btNext;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView ivSignature;

  @NonNull
  public final LinearLayoutCompat layoutContractInfo;

  @NonNull
  public final LinearLayoutCompat llDateLabels;

  @NonNull
  public final LinearLayoutCompat llDates;

  @NonNull
  public final View loading;

  @NonNull
  public final View over;

  @NonNull
  public final AppCompatTextView tvContractId;

  @NonNull
  public final AppCompatTextView tvDateEnd;

  @NonNull
  public final AppCompatTextView tvDateInit;

  @NonNull
  public final AppCompatTextView tvSignHere;

  @NonNull
  public final AppCompatTextView tvSmsCodeRequired;

  /**
   * Private, so the only way in is bind, which has already checked every argument for null; each
   * field is assigned exactly once here and never changes.
   */
  private ContentSignContractBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btAddSignature, @NonNull Button btClearSignature,
      @NonNull Button btNext, @NonNull LinearLayout footer, @NonNull FrameLayout frame,
      @NonNull ImageView ivSignature, @NonNull LinearLayoutCompat layoutContractInfo,
      @NonNull LinearLayoutCompat llDateLabels, @NonNull LinearLayoutCompat llDates,
      @NonNull View loading, @NonNull View over, @NonNull AppCompatTextView tvContractId,
      @NonNull AppCompatTextView tvDateEnd, @NonNull AppCompatTextView tvDateInit,
      @NonNull AppCompatTextView tvSignHere, @NonNull AppCompatTextView tvSmsCodeRequired) {
    this.rootView = rootView;
    this.btAddSignature = btAddSignature;
    this.btClearSignature = btClearSignature;
    this.btNext = btNext;
    this.footer = footer;
    this.frame = frame;
    this.ivSignature = ivSignature;
    this.layoutContractInfo = layoutContractInfo;
    this.llDateLabels = llDateLabels;
    this.llDates = llDates;
    this.loading = loading;
    this.over = over;
    this.tvContractId = tvContractId;
    this.tvDateEnd = tvDateEnd;
    this.tvDateInit = tvDateInit;
    this.tvSignHere = tvSignHere;
    this.tvSmsCodeRequired = tvSmsCodeRequired;
  }

  /**
   * Returns the same object bind received, typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSignContractBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes that depend on a parent's
    // LayoutParams are not applied, and the returned tree stays detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSignContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. Passing parent still lets
    // the inflater build LayoutParams for the root, and attaching separately keeps the return
    // value as the inflated root rather than the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.content_sign_contract, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSignContractBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last ID tried, so a break names exactly the first view that was not
    // found, and later views are not looked up. Example: if bt_next is absent, bt_add_signature
    // and bt_clear_signature succeed, id is left at R.id.bt_next, and the exception names that
    // entry.
    missingId: {
      id = R.id.bt_add_signature;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      AppCompatImageButton btAddSignature = ViewBindings.findChildViewById(rootView, id);
      if (btAddSignature == null) {
        break missingId;
      }

      id = R.id.bt_clear_signature;
      Button btClearSignature = ViewBindings.findChildViewById(rootView, id);
      if (btClearSignature == null) {
        break missingId;
      }

      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.iv_signature;
      ImageView ivSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivSignature == null) {
        break missingId;
      }

      id = R.id.layout_contract_info;
      LinearLayoutCompat layoutContractInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutContractInfo == null) {
        break missingId;
      }

      id = R.id.ll_date_labels;
      LinearLayoutCompat llDateLabels = ViewBindings.findChildViewById(rootView, id);
      if (llDateLabels == null) {
        break missingId;
      }

      id = R.id.ll_dates;
      LinearLayoutCompat llDates = ViewBindings.findChildViewById(rootView, id);
      if (llDates == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.over;
      View over = ViewBindings.findChildViewById(rootView, id);
      if (over == null) {
        break missingId;
      }

      id = R.id.tv_contract_id;
      AppCompatTextView tvContractId = ViewBindings.findChildViewById(rootView, id);
      if (tvContractId == null) {
        break missingId;
      }

      id = R.id.tv_date_end;
      AppCompatTextView tvDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvDateEnd == null) {
        break missingId;
      }

      id = R.id.tv_date_init;
      AppCompatTextView tvDateInit = ViewBindings.findChildViewById(rootView, id);
      if (tvDateInit == null) {
        break missingId;
      }

      id = R.id.tv_sign_here;
      AppCompatTextView tvSignHere = ViewBindings.findChildViewById(rootView, id);
      if (tvSignHere == null) {
        break missingId;
      }

      id = R.id.tv_sms_code_required;
      AppCompatTextView tvSmsCodeRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsCodeRequired == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a RelativeLayout,
      // even when every child ID was found.
      return new ContentSignContractBinding((RelativeLayout) rootView, btAddSignature,
          btClearSignature, btNext, footer, frame, ivSignature, layoutContractInfo, llDateLabels,
          llDates, loading, over, tvContractId, tvDateEnd, tvDateInit, tvSignHere,
          tvSmsCodeRequired);
    }
    // Reached only through a break. It turns the numeric ID into its package:type/entry resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
