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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.log.adjust.AdjustTracker;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuViewHelper;

public class KuWebCommonActivity extends KuBaseActivity
{
    /**
     * Default URL. readLoadUrl overwrites it whenever an intent exists, and sets it to null when
     * the extra is absent, in which case loadPage loads nothing.
     */
    private String initialUrl = "https://www.baidu.com";
	
	private WebView webView;
    
	private RelativeLayout progressLayout;
	
	private RelativeLayout contentLayout;
	
	private RelativeLayout titleLayout;
	
	private View contentView;
	
	private ImageView closeButton;
	
	private TextView titleText;
	
	private Activity activity;

    /**
     * Grants every geolocation request for the origin without asking, and passes false for retain
     * so the grant is not remembered.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };
	
	private WebViewClient viewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url)
        {
        	KuLog.d("onPageFinished");
            super.onPageFinished(view, url);
            // Turns automatic image loading back on when a page finishes if it had been switched
            // off.
            if(!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            // Swaps the progress layout back out; onPageStarted does the reverse for each new
            // page.
            progressLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            KuLog.d("onPageStarted:" + url);
            progressLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // The title bar is only made visible for URLs containing "mycard" or "gold.razer.com".
            // Nothing here hides it again, so it stays visible for later pages.
            if (url.contains("mycard")) {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setText("MyCard");
            }else if(url.contains("gold.razer.com")){
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setText("Razer Gold");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            // Any certificate error cancels the request rather than proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            boolean result = false;
            if(url.startsWith("http") || url.startsWith("http:")) {
                // 如果是http的，就不处理
                
            }else if(url.startsWith("sms:")) {
                openSmsUrl(url);
                result = true;
            } else if(url.startsWith("intent://")){
                openIntentUrl(url);
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
    };

    private void openIntentUrl(String url) {
        Intent intent = null;
        try
        {
            if (url.startsWith("intent://"))
            {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else
            {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            startActivity(intent);
        }
        catch (Exception e)
        {
            Logger.logDebug("Exception: "+e.getMessage());
        }
    }

    private void exitPage()
    {
        finish();
    }

    /**
     * Opens an sms: link in whatever app handles ACTION_VIEW. If no app handles it, the exception
     * is logged.
     */
    private void openSmsUrl(String url) {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        catch (Exception e)
        {
            KuLog.e(e.getMessage(), e);
        }
    }

    /**
     * Asks the user about a certificate error; the positive button calls proceed on the handler
     * and the negative button calls cancel.
     */
    private void showSslDialog(Activity context, final SslErrorHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否信任该证书？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                handler.proceed();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                handler.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters. The layout is inflated by name through the base class helper before
		// initWebView looks up views inside it, and readLoadUrl runs first because initWebView
		// ends by loading initialUrl.
		super.onCreate(savedInstanceState);
		activity = this;
		contentView = getLayoutInflater().inflate(getReflectResource().getLayout("ku_sdk_webcommon_layout"), null);
		setContentView(contentView);
		readLoadUrl();
		initWebView();
	}

	@Override
	protected void onDestroy()
	{
        super.onDestroy();
        if( webView != null)
        	webView.destroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) closes the activity rather than going back in
        // WebView history. Held-key repeats fall through to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
	protected void onPause()
	{
		super.onPause();
		if (webView != null)
		{
            webView.onPause();
        }
	}

	@Override
	protected void onResume()
	{
		super.onResume();
        if (webView != null)
        {
            webView.onResume();
        }
	}
	
	private void readLoadUrl()
	{
		Intent intent = getIntent();
		if( intent != null) {
			// getStringExtra returns null when "load_url" is missing, which replaces the default
			// URL.
			initialUrl = intent.getStringExtra("load_url");
		}
	}

    private void hideCloseButton()
	{
		// Posted to the UI thread because the JavaScript bridge calls this from a non-UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				closeButton.setVisibility(View.GONE);
			}
		});
	}

	private void initWebView()
	{	
		// Views are found by tag, so these strings must match the tags set in the layout.
		webView = (WebView) contentView.findViewWithTag("webcommon_content_wv");

		progressLayout = (RelativeLayout) contentView.findViewWithTag("webcommon_pro_ly");
		contentLayout = (RelativeLayout) contentView.findViewWithTag("webcommon_content_ly");
		titleLayout = (RelativeLayout) contentView.findViewWithTag("actionBar_ll");
		titleText = (TextView) contentView.findViewWithTag("title_tv");

		closeButton = (ImageView) contentView.findViewWithTag("webcommon_content_close_im");
		// The close button starts hidden; the page reveals it through the bridge's showCloseBtn.
		closeButton.setVisibility(View.GONE);
		
		KuViewHelper.setDrawable(closeButton,getReflectResource().getDrawable("ku_title_delete2"));
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				finishSafely();
			}
		});
		
		WebSettings settings = webView.getSettings();
		webView.setVerticalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Only methods annotated @JavascriptInterface on JsBridge are callable from page script
		// through this name.
		webView.addJavascriptInterface(new JsBridge(this), "KuWebCommonActivity");
        settings.setSupportZoom(false);                      //不支持缩放
        settings.setSaveFormData(false);                     //不保存表单数据
        settings.setJavaScriptEnabled(true);                 //启用JS脚本
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(false);              //不使用内置缩放机制
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCachePath(this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // LOAD_NO_CACHE makes every load go to the network, whatever the app cache settings above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        // Replaces the whole default user agent, so pages see only this string.
        settings.setUserAgentString("platform/h5native_android");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(viewClient);
		// Loading comes last so the first page's callbacks reach the clients set just above.
		loadPage(initialUrl);
	}

	/**
	 * Used by the close button; any exception from finish is logged instead of propagating.
	 */
	private void finishSafely()
	{
		try {
			finish();
		} catch (Exception e) {
			KuLog.e(e.getMessage(), e);
		}
	}

	private void showCloseButton()
	{	
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				closeButton.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void loadPage(String url)
	{
		// Checks initialUrl rather than the argument; the only caller passes initialUrl, so the
		// two agree.
		if( webView !=null && !TextUtils.isEmpty(initialUrl))
		{
			webView.loadUrl(url);
		}
	}  
    
    /**
     * Methods here run on a WebView background thread, which is why UI changes go through
     * runOnUiThread.
     */
    private class JsBridge {

	    JsBridge (Activity activity) {
	    }

	    @JavascriptInterface
        public void showCloseBtn() {

            Log.d("pay333", "showCloseBtn");
	    	showCloseButton();
	    }
	    
	    @JavascriptInterface
	    public void closePage()
		{
            Log.d("pay333", "close");
			exitPage();
		}
	    
	    @JavascriptInterface
		public void hideCloseBtn() {
	    	hideCloseButton();
		}

        @JavascriptInterface
        public void onGooglePay(String productId) {
            Log.d("web-pay", productId);
            // Starts the Google purchase flow for the product id the page supplies, using the
            // activity field set in onCreate.
            LoginManager2.getInstance().launchGooglePay(KuWebCommonActivity.this.activity, productId);
        }

        @JavascriptInterface
        public void onThirdGooglePay(String purchaseToken) {
        }

	    @JavascriptInterface
        public void onPaySuccess( final String money ) {

            // The revenue string is parsed as a double, so "4.99" is reported as 4.99; a
            // non-numeric string throws NumberFormatException out of this call. The event token is
            // read from the "ku_ad_event_pay" config parameter.
            AdjustTracker.getInstance().trackRevenueEvent(activity, KuConfigManager.getInstance().getConfigParam("ku_ad_event_pay"), Double.parseDouble(money));
        }
    }
 }
