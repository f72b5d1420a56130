/*
 * Fragment that shows a screen's page in a WebView it creates itself.
 */
package com.miralio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miralio.models.ScreenModel;

/**
 * Shows the url of its "screenModel" argument.
 */
public class aveWebViewFragment extends BackHandledFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // With a WebViewClient set, links open inside this view instead of in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Needs the "screenModel" argument that MenuHelper.getFragment sets; without it this
        // throws.
        webView.loadUrl(((ScreenModel) getArguments().getSerializable("screenModel")).getUrl());
        return webView;
    }
}
