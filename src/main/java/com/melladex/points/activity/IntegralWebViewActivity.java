/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on, and copies each page
 * title into the title bar. Back presses walk the page history before closing the screen.
 */
package com.melladex.points.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melladex.points.R;

/**
 * 网页界面：加载extra中的url，标题取网页标题
 */
public class IntegralWebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        final TextView title_tv = findViewById(R.id.title_tv);
        findViewById(R.id.title_right_rl).setVisibility(View.GONE);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                title_tv.setText(title);
            }
        });
        // The starting intent must supply the "url" extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Both the title bar icon and the system back key land here, so each press goes one page
        // back until the history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
