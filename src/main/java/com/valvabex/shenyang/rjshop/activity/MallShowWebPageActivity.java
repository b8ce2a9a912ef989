package com.valvabex.shenyang.rjshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valvabex.shenyang.rjshop.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * 显示外部链接网页
 */
@EActivity(resName = "activity_mall_show_web_page")
@OptionsMenu(resName = "menu_mall_webpage")
public class MallShowWebPageActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    WebView webview;

    @Extra("weburl")
    String weburl;

    @AfterViews
    void initLocalView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.mall_back_second);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //网页内的链接在本页面中打开
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        //标题显示网页标题
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                toolbar_title.setText(title);
            }
        });
        webview.loadUrl(weburl);
    }

    /**
     * 菜单返回：网页可后退时后退，否则关闭页面
     */
    @OptionsItem(resName = "btn_back")
    void onMenuEditClick() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            activity.finish();
        }
    }
}
