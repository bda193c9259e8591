/*
 * Shows one web page full screen with no action bar. getStartIntent puts a WebViewConfig in the
 * intent, and setMyContentView reads it back and loads its URL.
 */
package dt.peldenia.com.basemodule.base.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dt.peldenia.com.basemodule.base.BaseUIActivity;

/**
 * A web page inside the app.
 */
public class ShareWebViewActivity extends BaseUIActivity {
    private static final String ARG_CONFIG = "arg_config";

    public static Intent getStartIntent(Context context, WebViewConfig config) {
        return new Intent(context, ShareWebViewActivity.class).putExtra(ARG_CONFIG, config);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        WebView webView = new WebView(this);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebViewConfig config = (WebViewConfig) getIntent().getSerializableExtra(ARG_CONFIG);
        // A missing config or URL leaves a blank WebView rather than failing.
        if (config != null && config.getUrl() != null) {
            webView.loadUrl(config.getUrl());
        }
        return webView;
    }

    @Override
    protected void actionWhenConnectChanged(boolean isConnected) {
    }
}
