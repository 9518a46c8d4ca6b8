/*
 * Binds the content_message_detail layout to typed references for an icon, a header container, and
 * eight text views that pair a value with a label for date, text, title and user. inflate creates
 * the tree and passes it to bind. bind searches the ten ids in order and throws at the first one
 * missing. Otherwise it hands all ten views and the RelativeLayout root to the private
 * constructor, so each instance holds only non-null views.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

/**
 * A view binding for the layout content_message_detail.xml.
 */
public final class ContentMessageDetailBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the root to RelativeLayout, so a tree with another root
   * class fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateLabel;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTextLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleLabel;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final TextView tvUserLabel;

  /**
   * Stores the ten found views and the root. It performs no checks of its own because bind has
   * already done them.
   */
  private ContentMessageDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llHeader, @NonNull TextView tvDate,
      @NonNull TextView tvDateLabel, @NonNull TextView tvText, @NonNull TextView tvTextLabel,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleLabel, @NonNull TextView tvUser,
      @NonNull TextView tvUserLabel) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llHeader = llHeader;
    this.tvDate = tvDate;
    this.tvDateLabel = tvDateLabel;
    this.tvText = tvText;
    this.tvTextLabel = tvTextLabel;
    this.tvTitle = tvTitle;
    this.tvTitleLabel = tvTitleLabel;
    this.tvUser = tvUser;
    this.tvUserLabel = tvUserLabel;
  }

  /**
   * Returns the RelativeLayout root, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still builds layout parameters for that parent while keeping
    // attaching separate. addView below throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.content_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated elsewhere, as long as all ten ids below are present in it.
   */
  @NonNull
  public static ContentMessageDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      // A view with this id but a different class fails the cast here with ClassCastException
      // rather than being treated as missing.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_date_label;
      TextView tvDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_text_label;
      TextView tvTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTextLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_label;
      TextView tvTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLabel == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tv_user_label;
      TextView tvUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLabel == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root is cast to RelativeLayout here, after
      // the searches.
      return new ContentMessageDetailBinding((RelativeLayout) rootView, ivIcon, llHeader, tvDate,
          tvDateLabel, tvText, tvTextLabel, tvTitle, tvTitleLabel, tvUser, tvUserLabel);
    }
    // For example "com.jalranex.android.boldapp:id/tv_user_label" when that label is the first
    // view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
