/*
 * Drives MainActivity through its public methods the way Unity calls them. Results are read from
 * four places: UnityPlayer.sentMessages, ShadowLog, the hit counters of the KuSdkServer from
 * Sdk.server(), and the activities and dialogs Robolectric records. setUp drops static singletons
 * and clears recorded messages, so each test starts from a fresh fusion layer. Asynchronous steps
 * are followed by Sdk.settle() before any assertion, and server counters are read before an action
 * and compared after it, so no test depends on absolute counts.
 */
package com.fy.mike_fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.VideoView;

import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.thirdplatform.google.GooglePayManager;
import com.jz.overseasdk.ui.activity.KuAccountBind2Activity;
import com.jz.overseasdk.ui.activity.KuAccountSelectActivity;
import com.jz.overseasdk.ui.activity.KuPrivatePolicyActivity;
import com.jz.overseasdk.util.BiReportManager;
import com.jz.overseasdk.util.KuUtil;
import com.unity3d.player.UnityPlayer;
import com.welbelix.fusionsdk.FusionSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import sdkserver.KuSdkServer;
import testsupport.Sdk;

/** The game layer as Unity drives it: public methods of MainActivity, results read from the Unity stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The pay request as Unity sends it. extInfo is itself JSON stored as an escaped string, and
     * payMoney is the string "0.99", not a number; the second test removes keys from it to build
     * broken requests.
     */
    private static final String PAY = "{\"methodName\":\"pay\",\"extInfo\":\"{\\\"server\\\":\\\"2\\\"}\",\"cpOrderId\":\"o-1\",\"productId\":\"com.tokyoghoulsea.google.gem60\","
            + "\"productName\":\"60 Gems\",\"productDesc\":\"d\",\"productCount\":1,\"exchangeRate\":10,\"payType\":1,\"payMoney\":\"0.99\"}";

    /**
     * The JUnit rule deletes this folder after each test; it holds the PNG used by the image
     * share.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private KuSdkServer server;

    @Before
    public void setUp() throws Exception {
        server = Sdk.server();
        // static singletons outlive a test: a fresh fusion layer and billing manager, no BI heartbeat left running
        Sdk.forget(FusionSDK.class, "instance");
        Sdk.forget(GooglePayManager.class, "instance");
        Timer timer = (Timer) Sdk.forget(BiReportManager.class, "timer");
        if (timer != null) {
            timer.cancel();
        }
        // Clears recorded Unity messages, so sent() and json() see only what this test caused.
        UnityPlayer.sentMessages.clear();
    }

    /**
     * setup() takes the activity through create, start and resume, so it is visible before any SDK
     * call.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Init and login each need a settle before the next step. Messages are cleared at the end, so
     * callers see only what they trigger themselves.
     */
    private static MainActivity startLoggedIn() throws Exception {
        MainActivity a = start();
        a.IninSDK();
        Sdk.settle();
        a.login();
        Sdk.settle();
        assertEquals(0, json("OnLoginCallBack").getInt("code"));
        UnityPlayer.sentMessages.clear();
        return a;
    }

    /** The methods and messages that reached Unity, as "method message". */
    private static List<String> sent() {
        // Each recorded entry is {object, method, message}. Every one must go to "SDKManager", and
        // it is returned as "method message", e.g. "OnLogoutCallBack {\"code\":0,...}".
        List<String> out = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages) {
            assertEquals("SDKManager", m[0]);
            out.add(m[1] + " " + m[2]);
        }
        return out;
    }

    /** The last message sent to Unity under this method. */
    private static JSONObject json(String method) {
        // Scans from the end, so the newest message under that method wins when there are several.
        // A body that is not JSON, or a method never sent, fails the test with every sent message
        // listed.
        for (int i = UnityPlayer.sentMessages.size() - 1; i >= 0; i--) {
            if (UnityPlayer.sentMessages.get(i)[1].equals(method)) {
                try {
                    return new JSONObject(UnityPlayer.sentMessages.get(i)[2]);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no " + method + " in " + sent());
    }

    /**
     * The tag must match exactly, while text only has to be contained in the message; e.g.
     * logs("Adjust", "onPause") counts each Adjust line that mentions onPause.
     */
    private static int logs(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }

    private static String nextStarted(Activity a) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so two calls in a
        // row see two different starts, and the second is null after a single start.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static AlertDialog dialog() {
        // Casts the newest dialog, so it fails when the newest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Init (and a new init after onInitFailed), login, userInfo, isLogin, logout, switchAccount, a later run
    @Test
    public void initLoginUserInfoSwitchAccountAndALaterRun() throws Exception {
        MainActivity a = start();
        // Neither call has a session before IninSDK; both answer with code -1 right away.
        a.userInfo();   // before IninSDK
        a.queryProductSkuDetails(new String[]{"com.tokyoghoulsea.google.gem60"}, 1);
        assertEquals(-1, json("OnGetUserInfoCallBack").getInt("code"));
        assertEquals("not login", json("OnGetUserInfoCallBack").getString("message"));
        assertEquals(-1, json("OnQueryProductSkuDetailsFail").getInt("code"));
        assertFalse(a.isLogin());

        // failNextRequests(1) makes the first initApp fail. Choosing the negative button leads to
        // a second IninSDK, so initApp is hit twice in all.
        int inits = server.countHits("initApp");
        server.failNextRequests(1);
        a.IninSDK();
        Sdk.settle();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // the player gives up: onInitFailed -> IninSDK again
        Sdk.settle();
        assertEquals(inits + 2, server.countHits("initApp"));

        UnityPlayer.sentMessages.clear();
        a.login();   // first run: guest registration
        Sdk.settle();
        JSONObject login = json("OnLoginCallBack");
        assertEquals(0, login.getInt("code"));
        String uid = login.getString("uid");
        // A first-run guest is registered on the server under the name "guest" followed by its
        // uid.
        assertEquals("guest" + uid, server.getAccount(Integer.parseInt(uid)).get("username"));
        assertTrue(login.getString("access_token").length() > 0);
        a.userInfo();
        assertEquals(uid, json("OnGetUserInfoCallBack").getString("uid"));
        assertTrue(a.isLogin());

        // loginApplication is counted before the second login to show that the replay never
        // reaches the server.
        int logins = server.countHits("loginApplication");
        UnityPlayer.sentMessages.clear();
        a.login();   // recorded login: replayed, no new SDK login
        Sdk.settle();
        // The replayed callback must match the first one exactly, token included.
        assertEquals(login.toString(), json("OnLoginCallBack").toString());
        assertEquals(logins, server.countHits("loginApplication"));

        UnityPlayer.sentMessages.clear();
        a.switchAccount();   // logout, then the login after a logout opens account selection
        Sdk.settle();
        // Until an account is chosen, only the logout has reached Unity.
        assertEquals(Arrays.asList("OnLogoutCallBack {\"code\":0,\"message\":\"\"}"), sent());
        assertFalse(a.isLogin());
        Intent select = shadowOf(a).getNextStartedActivity();
        assertEquals(KuAccountSelectActivity.class.getName(), select.getComponent().getClassName());
        // Builds the chooser from the intent MainActivity started and taps the view tagged
        // ku_sdk_login_guest, as a player would.
        KuAccountSelectActivity chooser = Robolectric.buildActivity(KuAccountSelectActivity.class, select).setup().get();
        chooser.getWindow().getDecorView().findViewWithTag("ku_sdk_login_guest").performClick();
        Sdk.settle();
        List<String> methods = new ArrayList<>();
        for (String m : sent()) {
            methods.add(m.split(" ")[0]);
        }
        // Messages arrive in this order, and the uid shows that the same guest account came back.
        assertEquals(Arrays.asList("OnLogoutCallBack", "OnLoginCallBack", "OnSwitchAccount"), methods);
        assertEquals(uid, json("OnLoginCallBack").getString("uid"));

        // a later run: login by the last login type (the saved guest), no new account
        int accounts = server.getAccountCount();
        int registers = server.countHits("registerAccount");
        UnityPlayer.sentMessages.clear();
        // A second MainActivity in the same process; the account and registerAccount counts show
        // the saved guest was reused.
        MainActivity b = start();
        b.IninSDK();
        Sdk.settle();
        b.login();
        Sdk.settle();
        assertEquals(uid, json("OnLoginCallBack").getString("uid"));
        assertEquals(accounts, server.getAccountCount());
        assertEquals(registers, server.countHits("registerAccount"));

        b.logout();
        Sdk.settle();
        assertEquals(0, json("OnLogoutCallBack").getInt("code"));
        // After logout, userInfo again answers -1.
        b.userInfo();
        assertEquals(-1, json("OnGetUserInfoCallBack").getInt("code"));
    }

    // Products, role data (heartbeat on data type 1), pay and its mistakes
    @Test
    public void productsRoleDataAndPay() throws Exception {
        MainActivity a = startLoggedIn();
        a.queryProductSkuDetails(new String[]{"com.tokyoghoulsea.google.gem60"}, 1);
        // Products are keyed by product id. PriceAmountMicros is the price times one million: 0.99
        // gives 990000.
        JSONObject gem60 = json("OnQueryProductSkuDetailsSuccess").getJSONObject("com.tokyoghoulsea.google.gem60");
        assertEquals("60 Gems (Game)", gem60.getString("Title"));
        assertEquals("USD", gem60.getString("PriceCurrencyCode"));
        assertEquals("$0.99", gem60.getString("FormattedPrice"));
        assertEquals(990000L, gem60.getLong("PriceAmountMicros"));

        // The "bi" count is taken before the role reports, so the heartbeat start can be seen as a
        // single extra hit.
        int beats = server.countHits("bi");
        // Through VoidMethod, paramJson is nested JSON in a string. dataType 2 sends reportRole
        // but starts no heartbeat.
        a.VoidMethod("{\"methodName\":\"MKFusion_SubmitGameData\",\"metric\":\"enterServer\","
                + "\"paramJson\":\"{\\\"roleId\\\":\\\"r1\\\",\\\"roleName\\\":\\\"Ann\\\",\\\"roleLevel\\\":5,\\\"serverId\\\":2,\\\"dataType\\\":2}\"}");
        Sdk.settle();
        assertEquals("r1", server.getLastParams("reportRole").get("roleId"));
        assertEquals("Ann", server.getLastParams("reportRole").get("roleName"));
        assertEquals(beats, server.countHits("bi"));
        a.MKFusion_SubmitGameData("enterGame", "{\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":6,\"serverId\":2,\"dataType\":1}");
        Sdk.settle();
        // The server receives roleLevel as the string "6".
        assertEquals("6", server.getLastParams("reportRole").get("roleLevel"));
        assertEquals(beats + 1, server.countHits("bi"));   // data type 1 starts the BI heartbeat

        UnityPlayer.sentMessages.clear();
        int orders = server.countHits("createOrder");
        // One request lacks payMoney and the other is cut-off JSON; neither creates an order nor
        // sends anything to Unity.
        JSONObject broken = new JSONObject(PAY);
        broken.remove("payMoney");
        a.pay(broken.toString());   // logs, sends nothing
        a.pay("{\"cpOrderId\":");
        Sdk.settle();
        assertEquals(orders, server.countHits("createOrder"));
        assertEquals(new ArrayList<String>(), sent());

        a.pay(PAY);
        a.VoidMethod(PAY);   // a second tap within 500 ms
        Sdk.settle();
        // Two requests, one order: the second tap is refused before it reaches createOrder.
        assertEquals(orders + 1, server.countHits("createOrder"));
        assertEquals("o-1", server.getLastParams("createOrder").get("cpOrderId"));
        assertEquals("com.tokyoghoulsea.google.gem60", server.getLastParams("createOrder").get("productId"));
        assertEquals("99", server.getLastParams("createOrder").get("totalCoin"));
        // The refusal of the second tap is recorded first; the first pay's result arrives only
        // after settling, and ends unpaid with the cancel message.
        assertEquals(2, UnityPlayer.sentMessages.size());
        JSONObject tooSoon = new JSONObject(UnityPlayer.sentMessages.get(0)[2]);
        JSONObject unpaid = new JSONObject(UnityPlayer.sentMessages.get(1)[2]);
        assertEquals("pay", tooSoon.getString("methodName"));
        assertEquals("-1", tooSoon.getString("pay_result"));
        assertEquals(a.getString(a.getResources().getIdentifier("ku_game_pay_frequent_time_tip", "string", a.getPackageName())),
                tooSoon.getString("error_msg"));
        assertEquals("-1", unpaid.getString("pay_result"));
        assertEquals("支付取消", unpaid.getString("error_msg"));
    }

    // Trackers, shares, customer service
    @Test
    public void trackersSharesAndCustomerService() throws Exception {
        MainActivity a = start();
        a.IninSDK();
        Sdk.settle();
        // Logs and messages are cleared after init, so the counts below include only these calls.
        ShadowLog.clear();
        UnityPlayer.sentMessages.clear();

        a.FirebaseTrackEvent("in_app_purchase", "{\"v\":1}");
        a.AdjustTrackEvent("SDKLogin", "{}");
        a.FacebookTrackEvent("lv_5", "{}");
        a.AppsflyerTrackEvent("af_level", "{}");
        a.AdjustTrackEvent("zz9tok", "{}");   // neither mapped nor a config name: sent as the token
        a.VoidMethod("{\"methodName\":\"tarckFirebase\",\"firebaseEventName\":\"in_app_purchase\"}");
        a.VoidMethod("{\"methodName\":\"tarckAdjust\",\"adjustEventName\":\"SDKLogin\"}");
        a.VoidMethod("{\"methodName\":\"tarckFacebook\",\"facebookEventName\":\"lv_5\"}");
        // Each tracker is called twice, directly and through VoidMethod (whose method names are
        // spelled "tarck"), so 2 is expected. in_app_purchase reaches Firebase as "purchase".
        assertEquals(2, logs("FirebaseAnalytics", "logEvent purchase"));
        assertEquals(2, logs("Adjust", "trackEvent token=r102po"));   // ku_ad_login's token
        assertEquals(2, logs("AppEventsLogger", "logEvent lv_5"));
        // AppsflyerTrackEvent leaves no AppsFlyerLib log line for af_level.
        assertEquals(0, logs("AppsFlyerLib", "af_level"));
        assertEquals(1, logs("Adjust", "trackEvent token=zz9tok"));

        // An 8×6 PNG written to the temp folder, so the image share has a real file to read.
        File png = tmp.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.VoidMethod("{\"methodName\":\"SHARE_LINK_2_FACEBOOK\",\"facebookUrlStr\":\"https://game.example/s\",\"facebookContentDes\":\"come\"}");
        Sdk.settle();   // the player posts one share at a time
        a.VoidMethod("{\"methodName\":\"SHARE_IMAGE_2_FACEBOOK\",\"facebookImagePath\":\"" + png.getAbsolutePath() + "\"}");
        Sdk.settle();
        a.VoidMethod("{\"methodName\":\"SHARE_2_TWITTER\",\"twitterUrlStr\":\"https://game.example/t\",\"twitterImagePath\":\"join\"}");
        Sdk.settle();
        assertEquals(1, logs("ShareDialog", "share link url=https://game.example/s quote=come"));
        // Only the start of the photo line is matched.
        assertEquals(1, logs("ShareDialog", "share photo: 1 photo(s) [image"));
        assertEquals(1, logs("TweetComposer", "compose tweet text=join url=https://game.example/t (from MainActivity)"));
        // containsAll is used because the Twitter share may add its own message, which is not
        // checked here.
        assertTrue(sent().containsAll(Arrays.asList(
                "OnVoidMethodCallback {\"methodName\":\"SHARE_LINK_2_FACEBOOK\",\"state\":\"true\",\"result\":\"{}\"}",
                "OnVoidMethodCallback {\"methodName\":\"SHARE_IMAGE_2_FACEBOOK\",\"state\":\"true\",\"result\":\"{}\"}")));

        // userCenter, customerService and CALL_AI_HELP all show the same AIHelp entrance, E001, so
        // it is logged three times.
        a.userCenter("r1", "Ann", "2", "");
        a.customerService("r1", "Ann", "2", "");
        a.VoidMethod("{\"methodName\":\"CALL_AI_HELP\",\"aihelpProcessId\":\"E001\"}");
        assertEquals(3, logs("AIHelpSupport", "show entrance E001"));
    }

    // Bind screen, account deletion, policy pages
    @Test
    public void bindDeleteAccountAndPolicyPages() throws Exception {
        MainActivity a = startLoggedIn();
        a.VoidMethod("{\"methodName\":\"BIND_ACCOUNT\"}");
        assertEquals(KuAccountBind2Activity.class.getName(), nextStarted(a));
        // After the bind screen has been taken from the queue, nothing else was started.
        assertNull(shadowOf(a).getNextStartedActivity());   // one bind screen
        // the bind result reaches Unity, and its token and password stay out of the log
        ShadowLog.clear();
        // Calls the saved SDK listener directly with the bind result as JSON, as the bind screen
        // would.
        KuLocalSaveManager.getInstance().getGameSDKListener().onCallExtMethodResult("BIND_ACCOUNT", true,
                "{\"isBind\":1,\"loginToken\":\"tok-9\",\"password\":\"pw-9\"}");
        assertTrue(sent().get(sent().size() - 1).contains("tok-9"));
        // Three counts are summed: no line under either tag may contain the token or the password.
        assertEquals(0, logs("PandaKing", "tok-9") + logs("PandaKing", "pw-9") + logs("mk.fusion.sdk", "tok-9"));

        a.showPrivacyPolicy(1);
        a.showUserAgreement(1);
        // Both policy calls start KuPrivatePolicyActivity. The first intent is kept to build the
        // page, and nextStarted takes the second.
        Intent policy = shadowOf(a).getNextStartedActivity();
        assertEquals(KuPrivatePolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(KuPrivatePolicyActivity.class.getName(), nextStarted(a));
        int pages = server.countHits("agreement");
        KuPrivatePolicyActivity page = Robolectric.buildActivity(KuPrivatePolicyActivity.class, policy).setup().get();
        Sdk.settle();
        // Building the page fetches "agreement" once, and its WebView is loaded with non-empty
        // data.
        assertEquals(pages + 1, server.countHits("agreement"));
        WebView web = page.getWindow().getDecorView().findViewWithTag("ku_game_private_policy_activity_policy_wb");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.length() > 0);

        String uid = LoginManager2.getInstance().getLocalAccounts(a).get(0).getUserId();   // the newest: this guest
        int deletions = server.countHits("cancelledAccount");
        int accounts = server.getAccountCount();
        // The confirmation dialog shows the ku_game_policy_tittle_deleteaccounttips string.
        a.VoidMethod("{\"methodName\":\"DELETE_ACCOUNT\"}");
        assertEquals(a.getString(a.getResources().getIdentifier("ku_game_policy_tittle_deleteaccounttips", "string",
                a.getPackageName())), shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();   // changes their mind
        Sdk.settle();
        // The neutral button leaves both the server and the session untouched.
        assertEquals(deletions, server.countHits("cancelledAccount"));
        assertTrue(a.isLogin());

        a.VoidMethod("{\"methodName\":\"DELETE_ACCOUNT\"}");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sdk.settle();
        // Confirming removes the account on the server and locally, clears the saved login token,
        // and reports a logout to Unity.
        assertEquals(deletions + 1, server.countHits("cancelledAccount"));
        assertEquals(accounts - 1, server.getAccountCount());
        assertEquals(0, json("OnLogoutCallBack").getInt("code"));
        assertFalse(a.isLogin());
        assertTrue(KuUtil.usersLoginTokenIsEmpty());
        assertNull(server.getAccount(Integer.parseInt(uid)));
        assertNull(LoginManager2.getInstance().findLocalAccount(a, uid));
    }

    // SDK language, push token, game terms, the calls that only log
    @Test
    public void languagePushTokenTermsAndLogOnlyCalls() throws Exception {
        MainActivity a = start();
        // Before init the token is not saved, so "" is returned.
        assertEquals("", a.StringMethod("{\"methodName\":\"getFcmPushToken\"}"));   // not saved before init
        a.IninSDK();
        Sdk.settle();
        String token = a.StringMethod("{\"methodName\":\"getFcmPushToken\"}");
        assertTrue(token.length() > 20);
        // An unknown method and input that is not JSON both give "".
        assertEquals("", a.StringMethod("{\"methodName\":\"getSomething\"}"));
        assertEquals("", a.StringMethod("not json"));

        ShadowLog.clear();
        // Each pair is an SDK code and the language it becomes: sc→cn, vi→en, tc→tw. AIHelp and
        // the activity's locale follow each change.
        for (String[] lang : new String[][]{{"sc", "cn"}, {"vi", "en"}, {"tc", "tw"}}) {
            a.VoidMethod("{\"methodName\":\"updataSDKLanguage\",\"sdkLanguage\":\"" + lang[0] + "\"}");
            assertEquals(1, logs("AIHelpSupport", "updateSDKLanguage " + lang[1]));
            assertEquals(lang[1], a.getResources().getConfiguration().locale.toLanguageTag());
        }
        // Only the last choice, "tw", stays saved, and the next login sends it to the server.
        assertEquals("tw", a.getSharedPreferences("ku_sdk_settings", Context.MODE_PRIVATE).getString("ku_sdk_language", ""));
        a.login();
        Sdk.settle();
        assertEquals("tw", server.getLastLanguage());

        UnityPlayer.sentMessages.clear();
        // The total hit count is taken so the calls below can be shown to make no server request,
        // send no message and start no screen.
        int hits = server.getHits().size();
        a.notifyZone("r1", "Ann", "2", "S2");
        a.createRole("r1", "Ann", "2", "S2");
        a.queryHistoryOrders();
        a.pushToken();
        a.queryPayDetails();
        a.queryPointsProducts();
        a.receiveExchangeProduct("2", "S2", "o-9", "com.tokyoghoulsea.google.gem60", "", "");
        a.requestPermissions();
        a.pay("2", "S2", "o-9", "com.tokyoghoulsea.google.gem60", "", "", 1);
        a.pay("2", "S2", "o-9", "com.tokyoghoulsea.google.gem60", "", "", 1, "60 Gems", 0.99f);
        a.VoidMethod("{\"methodName\":\"noSuchMethod\"}");
        a.VoidMethod("not json");
        Sdk.settle();
        assertEquals(new ArrayList<String>(), sent());
        assertEquals(hits, server.getHits().size());
        assertNull(nextStarted(a));

        a.showGameTerms();
        // showGameTerms answers synchronously with "OnGameTerms" and the message "1".
        assertEquals(Arrays.asList("OnGameTerms 1"), sent());
    }

    // doExit, the back key and VoidMethod exit show the SDK's exit dialog; its exit button ends the app
    @Test
    public void exitDialogFromEachEntry() {
        MainActivity a = start();
        a.IninSDK();
        Sdk.settle();
        String title = a.getString(a.getResources().getIdentifier("ku_game_exit_title_txt", "string", a.getPackageName()));
        String exit = a.getString(a.getResources().getIdentifier("ku_game_exit_btn2_txt", "string", a.getPackageName()));
        // The back key must return true; all three entries open the same dialog.
        Runnable[] entries = {
            a::doExit,
            () -> assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))),
            () -> a.VoidMethod("{\"methodName\":\"exit\"}"),
        };
        for (Runnable entry : entries) {
            entry.run();
            AlertDialog d = dialog();
            assertTrue(d.isShowing());
            assertEquals(title, shadowOf(d).getTitle().toString());
            assertEquals(exit, d.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // stay
            // Idling the main looper processes the dismissal before isShowing is checked.
            ShadowLooper.idleMainLooper();
            assertFalse(d.isShowing());
            assertFalse(a.isFinishing());
        }

        // exit finishes the SDK's screens, then System.exit(0): caught here so the test JVM goes on
        Activity sdkScreen = Robolectric.buildActivity(KuAccountSelectActivity.class).setup().get();
        a.doExit();
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        // Allows every permission, so the old manager can be put back, but records the exit code
        // and throws on exit, so System.exit(0) cannot stop the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            ShadowLooper.idleMainLooper();
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(before);
        }
        // 0 proves that exit was requested with status 0.
        assertEquals(0, status[0]);
        assertTrue(sdkScreen.isFinishing());
    }

    // Device and ids
    @Test
    public void deviceAndIds() {
        MainActivity a = start();
        // A known ANDROID_ID lets GetUUID be compared against an exact value.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Ku Mobile");

        String id = a.getClientId();
        assertTrue(id.length() > 0);
        // The client id is stable: two calls return the same value.
        assertEquals(id, a.getClientId());
        // MD5 and SHA-1 are rendered as lowercase hex, 32 and 40 characters long.
        assertTrue(a.getClientIdMD5().matches("[0-9a-f]{32}"));
        assertTrue(a.getClientIdSHA1().matches("[0-9a-f]{40}"));
        assertTrue(a.getUDID().length() > 0);
        assertEquals("a1b2c3d4e5f60718", a.GetUUID());
        assertEquals("Ku Mobile", a.GetSimOperatorName());
        assertTrue(Arrays.asList("WIFI", "MOBILE").contains(a.GetNetwork()));
        String[] ips = a.getIps();
        // getIp is empty exactly when getIps finds no address.
        assertEquals(ips.length == 0, a.getIp().isEmpty());
        // The leading "|" lets the pattern match an empty string as well as colon-separated hex
        // pairs.
        assertTrue(a.getMacAddress().matches("|([0-9a-f]{2}:)+[0-9a-f]{2}"));
        for (String value : new String[]{a.getBaseOS(), a.getDeviceName(), a.getModelName(), a.getSystemVersion(),
                a.getBrand(), a.getManufacturer(), a.getSystemLanguage()}) {
            assertTrue(value.length() > 0);
        }
        a.getGAID();
        Sdk.settle();
        // The GAID arrives later through Unity as 36 characters of hex and dashes.
        assertTrue(UnityPlayer.sentMessages.get(0)[2].matches("[0-9a-f-]{36}"));
        assertEquals("OnGetGAID", UnityPlayer.sentMessages.get(0)[1]);
    }

    // Lifecycle reaches FusionSDK -> adapter -> KuGame -> bridge
    @Test
    public void lifecycleReachesAdjustAndTheResultHandlers() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        a.IninSDK();
        Sdk.settle();
        ShadowLog.clear();
        // Each lifecycle step reaches Adjust exactly once.
        controller.pause();
        assertEquals(1, logs("Adjust", "onPause"));
        controller.resume();
        assertEquals(1, logs("Adjust", "onResume"));
        // The result is passed on to KuGame, which logs it under ku.game.sdk.
        a.onActivityResult(64206, Activity.RESULT_OK, new Intent());
        assertEquals(1, logs("ku.game.sdk", "KuGame, onActivityResult()"));
    }

    // The splash plays ku_splash, runs initSplash and enters the game when both are done
    @Test
    public void splashEntersTheGameWhenVideoAndInitAreDone() {
        // reportAction is counted before the splash so that its first-open report adds exactly one
        // hit.
        int reports = server.countHits("reportAction");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = splash.getWindow().getDecorView().findViewWithTag("ku_game_splash_activity_videoview");
        int raw = splash.getResources().getIdentifier("ku_splash", "raw", splash.getPackageName());
        assertEquals("android.resource://" + splash.getPackageName() + "/" + raw, shadowOf(video).getVideoURIString());
        assertTrue(Arrays.asList(ShadowVideoView.START, ShadowVideoView.RESUME).contains(shadowOf(video).getCurrentVideoState()));

        Sdk.settle();   // initSplash done: the first open reported
        assertEquals(reports + 1, server.countHits("reportAction"));
        // peekNextStartedActivity does not consume the intent. With init done but the video still
        // playing, nothing has started and the splash stays open.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Finishing the video completes both conditions, so MainActivity starts and the splash
        // finishes.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }
}
