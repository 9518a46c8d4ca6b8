/*
 * Shows a dialog holding a WebView that loads the authorization URL given by OauthWebViewClient.
 * When that client reports an OAuth response through its callback, the dialog closes, the WebView
 * is hidden and the host activity's loading indicator starts. Touching outside the dialog cancels
 * it.
 */
package com.jalranex.android.boldapp.usecase.login.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;

/**
 * Fragment to show a dialog that contains a WebView
 */
public class WebViewDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.dialog_webview, container, false);
        final WebView webView = v.findViewById(R.id.oauth_webview);
        webView.setVisibility(View.VISIBLE);
        // JavaScript is switched on before loadUrl below, so it is already in effect for the
        // authorization page's first load.
        webView.getSettings().setJavaScriptEnabled(true);

        OauthWebViewClient oauthWebViewClient = 
                new OauthWebViewClient(requireContext(), 
                        new OauthWebViewClient.OAuthCallback(){

            @Override
            public void onOAuthResponse() {
                // Runs when OauthWebViewClient signals a response: the dialog goes away first,
                // then the loading icon covers the wait for whatever follows.
                dismiss();
                webView.setVisibility(View.GONE);
                LoadingIconUtil.startLoading(requireActivity());
            }
        });

        // The client is attached before loadUrl so that it sees the very first navigation.
        webView.setWebViewClient(oauthWebViewClient);
        webView.loadUrl(oauthWebViewClient.getAuthorizationUrl());

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null) {
            // getDialog returns null when the fragment is not shown as a dialog, so the call is
            // skipped in that case.
            getDialog().setCanceledOnTouchOutside(true);
        }
    }
}
