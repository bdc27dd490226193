/*
 * Opens the SDK's web-backed screens and the forced update dialog under Robolectric. It plays the
 * web engine's part by calling each WebView's client and JavaScript bridge directly. The policy
 * test checks which server pages each page type fetches and what HTML reaches the WebView. The pay
 * page tests follow the progress panel, title and close button as load callbacks arrive, and feed
 * a certificate error to check the load is cancelled. The update test turns on the server's
 * force-update flag only for the duration of initSdk.
 */
package com.jz.overseasdk.ui;

import static com.jz.overseasdk.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.jz.overseasdk.ui.activity.KuLoginActicity1;
import com.jz.overseasdk.ui.activity.KuPrivatePolicyActivity;
import com.jz.overseasdk.ui.activity.KuThirdWebCommonActivity;
import com.jz.overseasdk.ui.activity.KuWebCommonActivity;
import com.jz.overseasdk.util.KuUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.KuSdkServer;
import testsupport.Sdk;

/** Policy page, web pay page, KuThirdWebCommonActivity, KuLoginActicity1, the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class KuWebScreensTest {

    /**
     * Builds an intent for screen carrying one extra. An Integer is put as an int extra; any other
     * value is cast to String, so it must be one.
     */
    private static Intent intent(Class<?> screen, String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return value instanceof Integer ? intent.putExtra(extra, (Integer) value) : intent.putExtra(extra, (String) value);
    }

    /**
     * Only agree is tapped: disagree calls System.exit(0) right after finish(), which would end the test JVM.
     */
    @Test
    public void policyPageShowsTheAskedPageAndAgreeIsSaved() {
        KuSdkServer server = initSdk();
        // Each row holds the page type, the server hit it must make, text its HTML must contain,
        // and the hit it must not make. Type 1 fetches agreement and shows Privacy Policy, and
        // type 2 does the reverse.
        String[][] pages = {{"1", "agreement", "Privacy Policy", "web/clause"}, {"2", "web/clause", "Terms of Service", "agreement"}};
        KuPrivatePolicyActivity policy = null;
        for (String[] page : pages) {
            // Counting hits before opening lets the sublist hold only what this screen requested.
            int before = server.getHits().size();
            policy = open(KuPrivatePolicyActivity.class, intent(KuPrivatePolicyActivity.class, "type", Integer.valueOf(page[0])));
            List<String> hits = server.getHits().subList(before, server.getHits().size());
            assertTrue(hits.toString(), hits.contains(page[1]) && !hits.contains(page[3]));
            WebView web = view(policy, "ku_game_private_policy_activity_policy_wb");
            // The page arrives as data loaded with a base URL, so its HTML is read back from the
            // shadow rather than as a loaded URL.
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains(page[2]));
        }
        // Agree is tapped on the type-2 screen, the last one opened. It stores "1" as the
        // show-policy flag and finishes.
        tap(policy, "ku_sdk_agree");
        assertEquals("1", KuUtil.getShowPolicy(policy));
        assertTrue(policy.isFinishing());
    }

    /**
     * Calls the public no-argument method that the page's registered bridge object exposes, as the
     * page's script would, then settles queued work. getMethod sees only public methods, so a
     * missing one throws and fails the test.
     */
    private static void callPage(WebView web, String bridge, String method) throws Exception {
        Object js = shadowOf(web).getJavascriptInterface(bridge);
        Method m = js.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(js);
        Sdk.settle();
    }

    /** The web engine reports a certificate error: the page cancels the load. */
    private static void certificateErrorCancels(WebView web) {
        // A one-element array lets the anonymous handler record which choice the client made.
        String[] answer = {"none"};
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override public void proceed() { answer[0] = "proceed"; }
            @Override public void cancel() { answer[0] = "cancel"; }
        }, null);
        assertEquals("cancel", answer[0]);
    }

    @Test
    public void webPayPageLoadsTitlesAndCloses() throws Exception {
        String myCard = "https://www.mycard520.com.tw/MyCardPay/?AuthCode=1";
        KuWebCommonActivity page = open(KuWebCommonActivity.class, intent(KuWebCommonActivity.class, "load_url", myCard));
        WebView web = view(page, "webcommon_content_wv");
        assertEquals(myCard, shadowOf(web).getLastLoadedUrl());
        // Before any load callback, only the progress panel shows; the content and close button
        // are hidden.
        assertEquals(View.VISIBLE, view(page, "webcommon_pro_ly").getVisibility());
        assertEquals(View.GONE, view(page, "webcommon_content_ly").getVisibility());
        assertEquals(View.GONE, view(page, "webcommon_content_close_im").getVisibility());
        certificateErrorCancels(web);
        // the web engine's part: the page starts and finishes loading
        shadowOf(web).getWebViewClient().onPageStarted(web, myCard, null);
        assertEquals(View.VISIBLE, view(page, "actionBar_ll").getVisibility());
        assertEquals("MyCard", text(page, "title_tv"));
        // onPageFinished swaps the progress panel for the content.
        shadowOf(web).getWebViewClient().onPageFinished(web, myCard);
        assertEquals(View.GONE, view(page, "webcommon_pro_ly").getVisibility());
        assertEquals(View.VISIBLE, view(page, "webcommon_content_ly").getVisibility());
        // The close button stays hidden until the page asks for it through the bridge named
        // KuWebCommonActivity.
        callPage(web, "KuWebCommonActivity", "showCloseBtn");
        assertEquals(View.VISIBLE, view(page, "webcommon_content_close_im").getVisibility());
        tap(page, "webcommon_content_close_im");
        assertTrue(page.isFinishing());

        // A second pay site gets its own title. Back finishes the page just as the close button
        // does.
        String razer = "https://gold.razer.com/pay?order=2";
        page = open(KuWebCommonActivity.class, intent(KuWebCommonActivity.class, "load_url", razer));
        web = view(page, "webcommon_content_wv");
        shadowOf(web).getWebViewClient().onPageStarted(web, razer, null);
        assertEquals("Razer Gold", text(page, "title_tv"));
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void thirdWebPageAndLoginLayout1Open() {
        String url = "https://pay.example.com/third?order=3";
        // The third-party page loads the URL it is given, cancels on a certificate error and
        // closes from its own close_iv button.
        KuThirdWebCommonActivity third = open(KuThirdWebCommonActivity.class, intent(KuThirdWebCommonActivity.class, "load_url", url));
        assertEquals(url, shadowOf((WebView) view(third, "webcommon_content_wv")).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(third, "webcommon_pro_ly").getVisibility());
        certificateErrorCancels(view(third, "webcommon_content_wv"));
        tap(third, "close_iv");
        assertTrue(third.isFinishing());

        // This screen is only checked to inflate some content and stay open.
        KuLoginActicity1 login1 = open(KuLoginActicity1.class);
        assertTrue(((ViewGroup) login1.findViewById(android.R.id.content)).getChildCount() > 0);
        assertFalse(login1.isFinishing());
    }

    @Test
    public void forcedUpdateDialogShowsTheVersionAndOpensTheStore() {
        // The flag is reset in finally, so a failed init cannot leave later tests forced to
        // update.
        KuSdkServer server = Sdk.server();
        server.setForceUpdate(true);
        try {
            initSdk();
        } finally {
            server.setForceUpdate(false);
        }
        // A forced update holds back initSuccess.
        assertFalse(events.toString(), events.contains("initSuccess"));
        Dialog update = null;
        // The update dialog is found among all shown dialogs by its title view, and the last match
        // still showing wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getDecorView().findViewWithTag("ku_update_dialog_title_tv") != null) {
                update = d;
            }
        }
        assertNotNull("no update dialog", update);
        View root = update.getWindow().getDecorView();
        assertTrue(((TextView) root.findViewWithTag("ku_update_dialog_version_tv")).getText().toString().contains("1.0.1"));
        assertTrue(((TextView) root.findViewWithTag("ku_update_dialog_size_tv")).getText().toString().contains("85.6MB"));
        // Back must not dismiss a forced update.
        update.onBackPressed();
        assertTrue(update.isShowing());
        root.findViewWithTag("ku_update_dialog_confirm_btn").performClick();
        Sdk.settle();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));
        assertTrue(update.isShowing());
    }
}
