/*
 * Binds the content_permission_detail layout to typed fields: inflate builds the view tree and
 * hands its root to bind, which looks up twenty child views by ID and passes them, with the
 * RelativeLayout root, to the private constructor. Callers either inflate a fresh tree or call
 * bind on one already inflated, then read the public fields instead of searching for views. The
 * binding holds only view references and no other state. Because bind is the only caller of the
 * constructor, every instance has all of its fields set.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class ContentPermissionDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as RelativeLayout because bind casts the root
   * to that class; a layout whose root is another class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button butRemove;

  @NonNull
  public final View divider2;

  @NonNull
  public final Button ivAttachment;

  @NonNull
  public final ImageView ivCircleLetter;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView mainTextAttachments;

  @NonNull
  public final RecyclerView rvAttachment;

  @NonNull
  public final TextView tvChageDateLabel;

  @NonNull
  public final TextView tvChangeDate;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvFinishLabel;

  @NonNull
  public final TextView tvFormId;

  @NonNull
  public final TextView tvFormIdLabel;

  @NonNull
  public final TextView tvNoteBossLabel;

  @NonNull
  public final TextView tvNoteEmployeeLabel;

  @NonNull
  public final TextView tvPermissionType;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartLabel;

  @NonNull
  public final TextView tvTitleNoteBoss;

  @NonNull
  public final TextView tvTitleNoteEmployee;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null; the constructor just stores the references.
   */
  private ContentPermissionDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button butRemove,
      @NonNull View divider2, @NonNull Button ivAttachment, @NonNull ImageView ivCircleLetter,
      @NonNull LinearLayout llHeader, @NonNull TextView mainTextAttachments,
      @NonNull RecyclerView rvAttachment, @NonNull TextView tvChageDateLabel,
      @NonNull TextView tvChangeDate, @NonNull TextView tvFinish, @NonNull TextView tvFinishLabel,
      @NonNull TextView tvFormId, @NonNull TextView tvFormIdLabel,
      @NonNull TextView tvNoteBossLabel, @NonNull TextView tvNoteEmployeeLabel,
      @NonNull TextView tvPermissionType, @NonNull TextView tvStart,
      @NonNull TextView tvStartLabel, @NonNull TextView tvTitleNoteBoss,
      @NonNull TextView tvTitleNoteEmployee) {
    this.rootView = rootView;
    this.butRemove = butRemove;
    this.divider2 = divider2;
    this.ivAttachment = ivAttachment;
    this.ivCircleLetter = ivCircleLetter;
    this.llHeader = llHeader;
    this.mainTextAttachments = mainTextAttachments;
    this.rvAttachment = rvAttachment;
    this.tvChageDateLabel = tvChageDateLabel;
    this.tvChangeDate = tvChangeDate;
    this.tvFinish = tvFinish;
    this.tvFinishLabel = tvFinishLabel;
    this.tvFormId = tvFormId;
    this.tvFormIdLabel = tvFormIdLabel;
    this.tvNoteBossLabel = tvNoteBossLabel;
    this.tvNoteEmployeeLabel = tvNoteEmployeeLabel;
    this.tvPermissionType = tvPermissionType;
    this.tvStart = tvStart;
    this.tvStartLabel = tvStartLabel;
    this.tvTitleNoteBoss = tvTitleNoteBoss;
    this.tvTitleNoteEmployee = tvTitleNoteEmployee;
  }

  /**
   * Covariant override of ViewBinding.getRoot, so callers get the RelativeLayout type without a
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so LayoutInflater has no container to build layout params for
   * the root and the root's layout_ attributes are dropped; use the three-argument form when the
   * root will go into a known container.
   */
  @NonNull
  public static ContentPermissionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPermissionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked to, so that it returns
    // the new root rather than the parent; passing parent still lets it build matching layout
    // params.
    View root = inflater.inflate(R.layout.content_permission_detail, parent, false);
    // Attachment is done by hand after inflation; attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a RelativeLayout containing every required
   * ID; it inflates nothing itself.
   */
  @NonNull
  public static ContentPermissionDetailBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; because it is set before each search, it still names
    // the missing view when control breaks out of the block.
    int id;
    // Labeled block used as a forward jump: each missing view breaks to the error path after it,
    // and only the path where every lookup succeeds returns from inside. Lookups run in field
    // order and stop at the first absence, so if both tv_finish and tv_start are missing, only
    // tv_finish, the tenth lookup, is reported.
    missingId: {
      id = R.id.but_remove;
      // findChildViewById returns null when no descendant matches; the result is assigned to the
      // declared type, so a view of another class under this ID fails with ClassCastException
      // rather than the missing-view error.
      Button butRemove = ViewBindings.findChildViewById(rootView, id);
      if (butRemove == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.ivAttachment;
      Button ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.iv_circle_letter;
      ImageView ivCircleLetter = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleLetter == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.mainTextAttachments;
      TextView mainTextAttachments = ViewBindings.findChildViewById(rootView, id);
      if (mainTextAttachments == null) {
        break missingId;
      }

      id = R.id.rvAttachment;
      RecyclerView rvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachment == null) {
        break missingId;
      }

      id = R.id.tv_chage_date_label;
      TextView tvChageDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvChageDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_change_date;
      TextView tvChangeDate = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeDate == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_finish_label;
      TextView tvFinishLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishLabel == null) {
        break missingId;
      }

      id = R.id.tv_form_id;
      TextView tvFormId = ViewBindings.findChildViewById(rootView, id);
      if (tvFormId == null) {
        break missingId;
      }

      id = R.id.tv_form_id_label;
      TextView tvFormIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFormIdLabel == null) {
        break missingId;
      }

      id = R.id.tv_note_boss_label;
      TextView tvNoteBossLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteBossLabel == null) {
        break missingId;
      }

      id = R.id.tv_note_employee_label;
      TextView tvNoteEmployeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteEmployeeLabel == null) {
        break missingId;
      }

      id = R.id.tv_permission_type;
      TextView tvPermissionType = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionType == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_start_label;
      TextView tvStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLabel == null) {
        break missingId;
      }

      id = R.id.tv_title_note_boss;
      TextView tvTitleNoteBoss = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNoteBoss == null) {
        break missingId;
      }

      id = R.id.tv_title_note_employee;
      TextView tvTitleNoteEmployee = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNoteEmployee == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast fails with ClassCastException if
      // the root is not a RelativeLayout.
      return new ContentPermissionDetailBinding((RelativeLayout) rootView, butRemove, divider2,
          ivAttachment, ivCircleLetter, llHeader, mainTextAttachments, rvAttachment,
          tvChageDateLabel, tvChangeDate, tvFinish, tvFinishLabel, tvFormId, tvFormIdLabel,
          tvNoteBossLabel, tvNoteEmployeeLabel, tvPermissionType, tvStart, tvStartLabel,
          tvTitleNoteBoss, tvTitleNoteEmployee);
    }
    // Turns the numeric ID into its resource name, so the message names the view, for example
    // tv_finish, rather than printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no try block; a layout that lacks any required view fails here at
    // binding time rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
