/*
 * Wraps the R.layout.dialog_webview tree, a LinearLayout root containing one WebView, so callers
 * reach it through the oauthWebview field instead of searching by ID. inflate passes the inflated
 * root to bind. bind returns the holder if the WebView is present among the root's descendants and
 * throws otherwise.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class DialogWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView oauthWebview;

  /**
   * Private, so instances exist only after bind has found the WebView.
   */
  private DialogWebviewBinding(@NonNull LinearLayout rootView, @NonNull WebView oauthWebview) {
    this.rootView = rootView;
    this.oauthWebview = oauthWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. If attachToParent is true it must be non-null, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a failure always names oauth_webview.
    missingId: {
      id = R.id.oauth_webview;
      WebView oauthWebview = ViewBindings.findChildViewById(rootView, id);
      if (oauthWebview == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogWebviewBinding((LinearLayout) rootView, oauthWebview);
    }
    // Converts the ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
