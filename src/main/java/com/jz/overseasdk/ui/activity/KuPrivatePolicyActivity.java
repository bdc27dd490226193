/*
 * Shows a legal text the user must accept. It inflates its layout by name, wires the accept and
 * decline buttons, and configures the WebView. It then asks LoginManager2 for the document chosen
 * by the "type" extra and renders the returned HTML. Accepting records a flag through KuUtil and
 * closes the screen, while declining closes it and ends the whole process.
 */
package com.jz.overseasdk.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jz.overseasdk.callback.IKuWebRequestCallback;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.ui.base.KuBaseActivity;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

public class KuPrivatePolicyActivity extends KuBaseActivity {

    private Button agreeButton;
    private Button disagreeButton;
    private WebView webView;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        activity = this;
        // The layout is looked up by resource name through the reflective helper, so bindViews
        // finds each view by its tag rather than by an id.
        View contentView = getReflectResource().getLayoutView(this,"ku_sdk_private_policy_activity_layout");
        setContentView(contentView);
        bindViews(contentView);

    }

    private void bindViews(View contentView) {
        TextView titleText = (TextView) contentView.findViewWithTag("ku_game_private_policy_activity_policy_title_tv");
        webView = (WebView) contentView.findViewWithTag("ku_game_private_policy_activity_policy_wb");
        agreeButton = (Button) contentView.findViewWithTag("ku_sdk_agree");
        disagreeButton = (Button) contentView.findViewWithTag("ku_sdk_no_agree");

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores "1" as the show-policy value before finishing, so any later read of that
                // flag sees the acceptance once this screen has closed.
                KuUtil.setShowPolicy(activity,"1");
                activity.finish();
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
                // System.exit(0) stops the entire app process, not only this activity; the
                // preceding finish() only marks this activity as finishing.
                System.exit(0);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccessFromFileURLs(true);

        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // LOAD_NO_CACHE makes any resource the policy HTML references go to the network rather
        // than reuse a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载user-agent
        webSettings.setUserAgentString("platform/mk_h5native_android");
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The extra defaults to 1 when absent, so an intent without "type" shows the agreement
        // document.
        this.loadPolicy(getIntent().getIntExtra("type", 1));
    }

    private void loadPolicy(int policyType) {
        // Type 1 requests the agreement and type 2 the clause; any other value issues no request
        // and leaves the WebView blank.
        if(policyType == 1) {
            LoginManager2.getInstance().requestAgreement(activity, new IKuWebRequestCallback() {
                @Override
                public boolean onRequestCallback(int code, String data) {

                    // The response code is not checked, so whatever text arrives, including an
                    // error body, is handed to the WebView.
                    showPolicyContent(data);
                    return false;
                }
            });

        } else if(policyType == 2) {
            LoginManager2.getInstance().requestClause(activity, new IKuWebRequestCallback() {
                @Override
                public boolean onRequestCallback(int code, String data) {

                    showPolicyContent(data);
                    return false;
                }
            });
        }
    }

    private void showPolicyContent(final String data) {

        KuLog.d(data);
        // WebView methods must be called on the UI thread, and nothing here fixes which thread the
        // request callback runs on, so loading is posted through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a null base URL the WebView treats the content as coming from about:blank,
                // so relative links in the policy HTML do not resolve against any server.
                webView.loadDataWithBaseURL(null,data,"text/html","utf-8",null);
            }
        });
    }
}
