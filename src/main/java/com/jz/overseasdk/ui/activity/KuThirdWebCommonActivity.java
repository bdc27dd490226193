package com.jz.overseasdk.ui.activity;

import pay.strategy.log.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.log.adjust.AdjustTracker;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuViewHelper;

public class KuThirdWebCommonActivity extends KuBaseActivity {

    private WebView webView;
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    private RelativeLayout actionBarLayout;
    private TextView titleText;
    private View contentView;
    /**
     * Overwritten in readUrlFromIntent by the "load_url" extra, which is null when that extra is
     * absent; in that case loadPage loads nothing.
     */
    private String pageUrl = "https://www.baidu.com";
    private Activity activity;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation to the requesting origin; the false third argument means the
            // grant is not remembered for later requests.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    private WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            KuLog.d("onPageFinished");
            super.onPageFinished(view, url);
            // Turns automatic image loading back on if it has been switched off, so images load
            // once the page has finished.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            // Hides the loading panel and shows the content panel after each finished load.
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            KuLog.d("onPageStarted:" + url);

            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // The title is chosen by substring: a URL containing "mycard" shows "MyCard" and one
            // containing "gold.razer.com" shows "Razer Gold". Any other URL leaves the bar as it
            // was.
            if(url.contains("mycard")) {
                actionBarLayout.setVisibility(View.VISIBLE);
                titleText.setText("MyCard");
            }
            else if(url.contains("gold.razer.com")) {
                actionBarLayout.setVisibility(View.VISIBLE);
                titleText.setText("Razer Gold");
            }
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            // Cancelling stops the load when a certificate fails, so such a page stays unloaded
            // and the user sees no prompt.
            handler.cancel();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL beginning with "http", which includes "https", returns false so the WebView
            // loads it itself; only other schemes are dispatched here.
            if (!url.startsWith("http") && !url.startsWith("http:")) {
                if (url.startsWith("sms:")) {
                    // 短信链接交给系统处理
                    openSms(url);
                    return true;
                } else if (url.startsWith("intent://")) {
                    startIntentUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                return false;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout id is looked up by name. readUrlFromIntent must run before initViews, because
        // initViews loads pageUrl.
        contentView = getLayoutInflater().inflate(getReflectResource().getLayoutId("ku_sdk_webcommon_layout2"), null);
        setContentView(contentView);
        readUrlFromIntent();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying the WebView releases its resources once the activity is gone; nothing may
            // use it after this call.
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press (repeat count 0) closes the whole page rather than stepping back
        // through WebView history; repeats from a held key fall through to the default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            exitPage();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the WebView suspend and restart its processing together
        // with the activity.
        if (webView != null)
            webView.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    private void readUrlFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.pageUrl = intent.getStringExtra("load_url");

        }
    }

    private void initViews() {
        // Views are found by tag; a tag missing from the layout yields null, and the first use
        // below would then throw.
        webView = (WebView) contentView.findViewWithTag("webcommon_content_wv");
        loadingLayout = (LinearLayout) contentView.findViewWithTag("webcommon_pro_ly");
        contentLayout = (LinearLayout) contentView.findViewWithTag("webcommon_content_ly");
        actionBarLayout = (RelativeLayout) contentView.findViewWithTag("actionBar_ll");
        titleText = (TextView) contentView.findViewWithTag("title_tv");

        ImageView closeImage = (ImageView) contentView.findViewWithTag("close_iv");
        KuViewHelper.setDrawable(closeImage,this.getReflectResource().getDrawable("ku_web_close"));
        actionBarLayout.setBackground(this.getReflectResource().getDrawable("ku_bg_web"));
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                closeActivity();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);

        webView.setBackgroundColor(Color.TRANSPARENT);
        // Exposes the bridge's @JavascriptInterface methods to page scripts as
        // window.HgWebCommonActivity; JavaScript is enabled below, so pages loaded in this WebView
        // can call them.
        webView.addJavascriptInterface(new HgWebJsBridge(this),
                "HgWebCommonActivity");

        webSettings.setSupportZoom(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);

        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The app-cache path is a private "cache" directory under the app's data folder, which
        // getDir creates if it is absent.
        webSettings.setAppCachePath(this.getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath());

        // LOAD_NO_CACHE sends every request to the network instead of reusing cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        loadPage(this.pageUrl);
    }

    private void closeActivity() {
        try {
            finish();
        } catch (Exception e) {
            KuLog.e(e.getMessage(),e);
        }
    }

    private void loadPage(final String url) {
        // The check reads the field, which equals the argument in the one call made from
        // initViews; a null or empty URL loads nothing.
        if (webView != null && !TextUtils.isEmpty(this.pageUrl)) {
            webView.loadUrl(url);
        }
    }

    private class HgWebJsBridge {

        /**
         * The constructor argument is not stored; the bridge methods use the outer class's
         * activity field instead.
         */
        HgWebJsBridge(Activity activity) {

        }

        @JavascriptInterface
        public void showActionBar() {
            showActionBar2();
        }

        @JavascriptInterface
        public void closePage() {

            exitPage();
        }

        @JavascriptInterface
        public void onThirdGooglePay(String payOrderId) {

        }

        @JavascriptInterface
        public void onGooglePay(String productId) {
            Log.d("web-pay", productId);

            // The product id comes straight from page script and is passed to the purchase flow
            // unchanged.
            LoginManager2.getInstance().launchGooglePay(activity,productId);
        }

        @JavascriptInterface
        public void onPaySuccess(String amount) {
            // The amount string is parsed as a double, so "4.99" becomes 4.99; a non-numeric or
            // null value makes parseDouble throw, and no revenue event is sent. The event token is
            // read from the config key "ku_ad_event_pay".
            AdjustTracker.getInstance().trackRevenueEvent(activity,KuConfigManager.getInstance().getConfigParam("ku_ad_event_pay"),Double.parseDouble(amount));

        }
    }

    private void showActionBar2() {
    }

    private void startIntentUrl(String url) {
        try {
            Intent intent;
            // Parses the intent URI with URI_INTENT_SCHEME, marks it BROWSABLE and clears any
            // explicit component and selector. It can then only resolve to activities that match
            // by action, data and category.
            if (url.startsWith("intent://")) {// 处理intent协议
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                // A URL with any other scheme opens as a plain ACTION_VIEW on the parsed URI.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            startActivity(intent);
        } catch (Exception e) {
            // A URI that fails to parse, or has no activity to handle it, is only logged.
            Logger.logDebug("Exception: " + e.getMessage());
        }
    }

    private void exitPage() {
        finish();
    }

    private void openSms(String url) {
        try {
            // Hands the sms: URI to the system so a messaging app can open it; if none is found,
            // the failure is logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            KuLog.e(e.getMessage(),e);

        }
    }

    private void showSslDialog(Activity activity, final SslErrorHandler handler) {
        //自定义弹窗，内容为提示证书错误等
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("是否信任该证书？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //继续请求证书
                handler.proceed();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                handler.cancel();
            }
        });

        builder.create().show();
    }
}
