/*
 * Shows a help page whose title comes from the intent extra "title"; getPageUrl maps that title to
 * a bundled HTML asset, which a WebView with JavaScript and zoom enabled loads.
 */
package com.sytelin.zqzb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytelin.zqzb.R;

public class HelpActivity extends Activity {
    /* Title field */
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_activity);

        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("title");

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(pageTitle);

        // back button event...
        findViewById(R.id.btn_back).setOnClickListener(new HelpCloseListener(this));

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // SINGLE_COLUMN layout fits the page content to the screen width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl(getPageUrl());
    }

    /**
     * 根据传入的页面名称解析页面的URL路径...
     */
    public String getPageUrl() {
        // Only the title 代购协议 maps to a page, the bundled goucaixieyi.html asset; every other
        // title, including a missing one, returns an empty string.
        if ("代购协议".equals(pageTitle)) {
            return "file:///android_asset/html/goucaixieyi.html";
        }

        return "";
    }
}
