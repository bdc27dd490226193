/*
 * Drives the aggregation layer through the calls a game makes, on a MainActivity built by
 * Robolectric and the local game server from Sdk.server(). Every listener callback is recorded as
 * a short string in events, so tests compare either the whole sequence or its last entry. Each
 * test starts from cleared FusionSDK and GooglePayManager singletons, and init must come before
 * login. Sdk.settle() follows each asynchronous call so that main-looper tasks and server requests
 * finish before the asserts. The first test shows the order pay needs: before any role data is
 * submitted, pay is refused at once and no createOrder request is sent; afterwards the order
 * carries the role and the server.
 */
package com.welbelix.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fy.mike_fusion.MainActivity;
import com.jz.overseasdk.thirdplatform.google.GooglePayManager;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.LoginUserInfo;
import com.welbelix.fusionsdk.listener.FusionSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.KuSdkServer;
import testsupport.Sdk;

/** The aggregation layer as MainActivity drives it: FusionSDK -> SDKmikeAdapter -> KuGame, results to the listener. */
@RunWith(RobolectricTestRunner.class)
public class FusionSDKTest {

    /**
     * Each callback appends one space-separated string. The first test splits the login entry on
     * spaces, so its field positions assume no field holds a space.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The server's hit counts and last-request parameters let the tests check what the SDK
     * actually sent.
     */
    private KuSdkServer server;
    private MainActivity activity;
    private FusionSDK sdk;

    /**
     * Only result[0] of an ext-method answer is recorded, and the ext-method test expects every
     * answer to carry at least one value.
     */
    private final FusionSDKListener listener = new FusionSDKListener() {
        public void onInitSuccess(String msg) { events.add("init"); }
        public void onInitFailed(int type, int errCode, String errMsg) { events.add("initFailed " + errCode); }
        public void onLoginSuccess(String platform, LoginUserInfo u) {
            events.add("login " + platform + " " + u.getAccountID() + " " + u.getAccountName() + " " + u.getAccessToken());
        }
        public void onLoginFailed(String platform, int type, int errCode, String errMsg) { events.add("loginFailed " + errCode); }
        public void onLogoutSuccess() { events.add("logout"); }
        public void onLogoutFailed(int type, int errCode, String errMsg) { events.add("logoutFailed " + errCode); }
        public void onPaySuccess() { events.add("paid"); }
        // Both type and errCode are kept so a refusal by the fusion layer (TYPE_FUSION) can be
        // told from one by the channel (TYPE_CHANNEL).
        public void onPayFailed(int type, int errCode, String errMsg) { events.add("payFailed " + type + " " + errCode); }
        public void onExitSuccess() { events.add("exit"); }
        public void onCallExtMethodResult(String name, boolean state, Object... result) { events.add(name + " " + state + " " + result[0]); }
        public void onExtendResult(int type, String msg) { events.add("extend " + type); }
    };

    @Before
    public void setUp() throws Exception {
        server = Sdk.server();
        // static singletons outlive a test: start with a fresh fusion layer and billing manager
        Sdk.forget(FusionSDK.class, "instance");
        Sdk.forget(GooglePayManager.class, "instance");
        // setup() takes the activity through create, start and resume, so it is live before the
        // SDK is handed it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sdk = FusionSDK.getInstance();
    }

    /**
     * Throws IndexOutOfBoundsException if no callback has run yet, because events is empty.
     */
    private String last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void loginPayAndLogoutReachTheListener() throws Exception {
        // Init answers asynchronously, so the events list is checked only after settling.
        sdk.init(activity, new FsInitParams(), listener);
        Sdk.settle();
        assertEquals("[init]", events.toString());
        assertNull(sdk.getProducts(activity));   // billing has not answered yet

        sdk.login(activity);
        Sdk.settle();
        // The fields are login, platform, account id, account name and token; for example "login
        // mike 42 42 abc" means account 42, whose server record has the username "guest42".
        String[] login = last().split(" ");
        assertEquals("login", login[0]);
        assertEquals("mike", login[1]);
        assertEquals(login[2], login[3]);   // the channel account's name is its id
        assertEquals("guest" + login[2], server.getAccount(Integer.parseInt(login[2])).get("username"));
        assertTrue(login[4].length() > 0);

        // billing answered the product details of ku_pay_list at login
        List<Map<String, Object>> products = sdk.getProducts(activity);
        // The "zza" entry of each product map is a JSON string; entry i is expected to have the
        // productId ending in 60, 300 and 980 for i = 0, 1 and 2.
        assertEquals(3, products.size());
        for (int i = 0; i < 3; i++) {
            JSONObject details = new JSONObject((String) products.get(i).get("zza"));
            assertEquals("com.tokyoghoulsea.google.gem" + new String[]{"60", "300", "980"}[i], details.getString("productId"));
            assertEquals("USD", details.getJSONObject("oneTimePurchaseOfferDetails").getString("priceCurrencyCode"));
        }

        // This counts createOrder hits before the refused pay, so the equality below shows that
        // the refusal sent no request.
        int orders = server.countHits("createOrder");
        FsPayParams pay = new FsPayParams();
        pay.setCpOrderId("cp-7");
        pay.setGoodsId("com.tokyoghoulsea.google.gem60");
        pay.setGoodsName("60 Gems");
        pay.setPayMoney(4.99);
        // cpExt names a different product than goodsId, and the order created later uses the cpExt
        // one.
        pay.setCpExt("{\"appleProductid\":\"com.tokyoghoulsea.google.gem300\"}");
        sdk.pay(activity, pay);   // no role submitted yet
        // The refusal arrives synchronously, which is why no settle is needed before reading
        // last().
        assertEquals("payFailed " + FusionSDK.TYPE_FUSION + " " + FusionSDK.ERR_NO_ROLE_INFO, last());
        assertEquals(orders, server.countHits("createOrder"));

        // serverId is a JSON number here, yet reportRole receives it as the text "3".
        sdk.submitGameData(activity, "m", "{\"roleId\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":\"12\",\"serverId\":3,\"serverName\":\"S3\",\"dataType\":2}");
        Sdk.settle();
        Map<String, String> role = server.getLastParams("reportRole");
        assertEquals("r7", role.get("roleId"));
        assertEquals("12", role.get("roleLevel"));
        assertEquals("3", role.get("serverId"));

        // The same params are used again, now that a role is known, so this time the order reaches
        // the server.
        sdk.pay(activity, pay);
        Sdk.settle();
        Map<String, String> order = server.getLastParams("createOrder");
        assertEquals("cp-7", order.get("cpOrderId"));
        assertEquals("com.tokyoghoulsea.google.gem300", order.get("productId"));   // the product of cpExt's appleProductid
        assertEquals("499", order.get("totalCoin"));           // cents
        assertEquals("r7", order.get("roleId"));
        assertEquals("S3", order.get("serverName"));
        assertEquals(pay.getCpExt(), order.get("extendInfo"));
        assertTrue(last(), last().startsWith("payFailed " + FusionSDK.TYPE_CHANNEL + " "));   // billing answers unpaid

        // Logout is checked only through the listener, after settling.
        sdk.logout(activity);
        Sdk.settle();
        assertEquals("logout", last());
    }

    @Test
    public void brokenRoleDataShowsATipOnlyWhenAsked() {
        sdk.init(activity, new FsInitParams(), listener);
        Sdk.settle();
        sdk.submitGameData(activity, "m", "{roleId:");
        Sdk.settle();
        assertEquals("Submit game data failed: bad role data", ShadowToast.getTextOfLatestToast());

        // The toast count is reset so that the zero below counts only toasts shown after the
        // second init.
        ShadowToast.reset();
        FsInitParams quiet = new FsInitParams();
        quiet.showSubmitDataTipDialog = false;
        // The same sdk is initialised a second time, so the test relies on the later params
        // replacing the earlier flag.
        sdk.init(activity, quiet, listener);
        Sdk.settle();
        sdk.submitGameData(activity, "m", "");
        Sdk.settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void priceCurrencyAndConsentExtMethodsAnswer() {
        sdk.init(activity, new FsInitParams(), listener);
        Sdk.settle();
        sdk.login(activity);
        Sdk.settle();
        assertTrue(last().startsWith("login mike "));
        events.clear();

        // Both calls answer synchronously, because no settle runs before the assert;
        // resetLoadConsent answers with an empty string, hence the trailing space in the expected
        // text.
        sdk.callExtMethod(activity, "priceCurrencyCode");
        sdk.callExtMethod(activity, "resetLoadConsent");
        assertEquals("[priceCurrencyCode true USD, resetLoadConsent true ]", events.toString());
        // This call shows an AlertDialog; pressing its positive button and settling yields an
        // AcceptAll answer.
        sdk.callExtMethod(activity, "openCmpConsent");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sdk.settle();
        assertEquals("openCmpConsent true AcceptAll", last());
    }
}
