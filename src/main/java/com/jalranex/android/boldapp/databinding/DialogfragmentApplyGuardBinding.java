/*
 * Wraps the R.layout.dialogfragment_apply_guard tree, a LinearLayout root with two buttons and
 * seven text views, in one final typed field per view. inflate delegates to bind, which can also
 * take an existing tree. bind looks up all nine IDs in a fixed order and either constructs the
 * holder or throws naming the first absent ID. Once built, the holder performs no further lookups,
 * so the fields stay valid for as long as the view tree is in use.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class DialogfragmentApplyGuardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button butNo;

  @NonNull
  public final Button butYes;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvNeed;

  @NonNull
  public final TextView tvNeedLabel;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusLabel;

  /**
   * Only bind calls this, after all nine lookups have returned non-null; each field is then set
   * once and is final.
   */
  private DialogfragmentApplyGuardBinding(@NonNull LinearLayout rootView, @NonNull Button butNo,
      @NonNull Button butYes, @NonNull TextView tvDetail, @NonNull TextView tvHours,
      @NonNull TextView tvNeed, @NonNull TextView tvNeedLabel, @NonNull TextView tvQuestion,
      @NonNull TextView tvStatus, @NonNull TextView tvStatusLabel) {
    this.rootView = rootView;
    this.butNo = butNo;
    this.butYes = butYes;
    this.tvDetail = tvDetail;
    this.tvHours = tvHours;
    this.tvNeed = tvNeed;
    this.tvNeedLabel = tvNeedLabel;
    this.tvQuestion = tvQuestion;
    this.tvStatus = tvStatus;
    this.tvStatusLabel = tvStatusLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragmentApplyGuardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and its parent-dependent layout
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragmentApplyGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root proper LayoutParams while still
    // returning the root itself. When attachToParent is true, parent must not be null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialogfragment_apply_guard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragmentApplyGuardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is but_no, but_yes, tv_detail, tv_hours, tv_need, tv_need_label, tv_question,
    // tv_status, tv_status_label. Example: if tv_need_label and tv_status are both absent, four
    // lookups succeed, the fifth fails at tv_need_label, and only that ID is reported, because
    // tv_status is never reached.
    missingId: {
      id = R.id.but_no;
      Button butNo = ViewBindings.findChildViewById(rootView, id);
      if (butNo == null) {
        break missingId;
      }

      id = R.id.but_yes;
      Button butYes = ViewBindings.findChildViewById(rootView, id);
      if (butYes == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_hours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tv_need;
      TextView tvNeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNeed == null) {
        break missingId;
      }

      id = R.id.tv_need_label;
      TextView tvNeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedLabel == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_status_label;
      TextView tvStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new DialogfragmentApplyGuardBinding((LinearLayout) rootView, butNo, butYes, tvDetail,
          tvHours, tvNeed, tvNeedLabel, tvQuestion, tvStatus, tvStatusLabel);
    }
    // Reached only after a break; id still holds the ID that failed, and getResourceName turns it
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
