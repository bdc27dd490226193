/*
 * Drives the SDK's public KuGame calls the way a game would, with the SDK talking to the
 * KuSdkServer from Sdk.server(), and checks both listener callbacks and what the server recorded.
 * A Rec listener writes each callback as a short string, so tests can compare whole call
 * sequences. setUp resets the server and clears saved login state and several singletons, so every
 * test starts from nothing. Helpers build init, pay and role data and follow SDK calls with
 * Sdk.settle. waitFor polls when work finishes away from the test thread.
 */
package com.jz.overseasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.info.KuApiLoginInfo;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.info.KuUserInfo;
import com.jz.overseasdk.listener.KuGameListener;
import com.jz.overseasdk.manager.KuApplicationManager;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.thirdplatform.google.GooglePayManager;
import com.jz.overseasdk.ui.activity.KuAccountSelectActivity;
import com.jz.overseasdk.util.ActionReportHelper;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.SharedPrefsUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import pay.strategy.SssDbFacade;
import pay.strategy.db.DbOperator;
import sdkserver.KuSdkServer;
import testsupport.Sdk;

/**
 * The overseas SDK's flows as the game's adapter (SDKmikeAdapter) drives them through KuGame,
 * against the game-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KuGameFlowTest {

    /** Records every listener call as one line. */
    static class Rec implements KuGameListener {
        /**
         * One entry per callback, in arrival order, such as "login:1" or "payFailed:14002". Tests
         * compare either the whole list or only its last entry.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set by each successful login so tests can read the account id and name the SDK returned.
         * It keeps the previous value after a failed login.
         */
        KuUserInfo user;

        public void onInitSuccess(String msg) { calls.add("initSuccess"); }
        public void onInitFailed(int code, String msg) { calls.add("initFailed:" + code); }
        public void onLoginSuccess(int type, KuUserInfo u) { user = u; calls.add("login:" + type); }
        public void onLoginFailed(int type, int code, String msg) { calls.add("loginFailed:" + code); }
        public void onLogoutSuccess() { calls.add("logout"); }
        public void onLogoutFailed(int code, String msg) { calls.add("logoutFailed:" + code); }
        public void onPaySuccess(int payType) { calls.add("paySuccess"); }
        public void onPayFailed(int payType, int code, String msg) { calls.add("payFailed:" + code); }
        public void onExitSuccess() { calls.add("exit"); }
        public void onCallExtMethodResult(String name, boolean ok, Object... r) {
            // Writes name, ok and the first result joined by colons, with an empty tail when there
            // are no results, so a resultless call shows as "resetLoadConsent:true:".
            calls.add(name + ":" + ok + ":" + (r.length > 0 ? r[0] : ""));
        }

        /**
         * Returns an empty string when nothing has been called yet, so a startsWith check fails as
         * an assertion instead of throwing on an empty list.
         */
        String last() { return calls.isEmpty() ? "" : calls.get(calls.size() - 1); }
    }

    KuSdkServer server;
    ActivityController<Activity> controller;
    Activity game;
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own empty
     * recorder.
     */
    Rec rec = new Rec();

    @Before
    public void setUp() throws Exception {
        server = Sdk.server();
        // The server object outlives single tests, so its forced-update flag, pending failures and
        // hit records are reset here; countHits and getLastParams then see only this test's
        // requests.
        server.setForceUpdate(false);
        server.failNextRequests(0);
        server.clearRecords();
        // a fresh process: nobody logged in; billing, its order store and the foreground timer not started
        KuLocalSaveManager.getInstance().setKuApiLoginInfo(new KuApiLoginInfo());
        Sdk.forget(GooglePayManager.class, "instance");
        Sdk.forget(DbOperator.class, "openHelper");
        Sdk.forget(ActionReportHelper.class, "instance");
        // setup() takes the activity through create, start and resume, so the game is in the
        // foreground before any SDK call. The controller is kept so the start-up test can pause,
        // stop and restart it.
        controller = Robolectric.buildActivity(Activity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        // testPaid is static, so it is reset after every test, even a failed one, to stop a paid
        // purchase leaking into the next test.
        BillingClient.testPaid = false;
    }

    /**
     * showErrTip is always on here. With reconnect type 0 a failed init ends in onInitFailed; with
     * type 1, used by init(), it shows a toast and a retry dialog instead (see
     * initFailsAndRetries).
     */
    private KuInitInfo initInfo(int reconnectType) {
        KuInitInfo info = new KuInitInfo();
        info.showErrTip = true;
        info.networkErrorReconnectType = reconnectType;
        return info;
    }

    private void init() {
        KuGame.getInstance().init(game, initInfo(1), rec);
        Sdk.settle();
    }

    /**
     * Passes true, unlike the first guest login in the start-up test. It asserts that the last
     * callback is a login and returns the account id so the caller can look the account up on the
     * server.
     */
    private String login() {
        KuGame.getInstance().login(game, true);
        Sdk.settle();
        assertTrue(rec.calls.toString(), rec.last().startsWith("login:"));
        return rec.user.getAccountID();
    }

    /** Polls until done; runMain also runs the main thread's due tasks one at a time meanwhile. */
    private static void waitFor(BooleanSupplier done, boolean runMain) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs at most 2000 rounds, each either one main-thread task or a 5 ms sleep, so with no
        // main work the wait gives up after about 10 seconds.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            // With runMain off, queued main-thread tasks are left alone. This lets the start-up
            // test read reportAction before Sdk.settle delivers the login callback.
            if (runMain && !main.isIdle()) {
                main.runOneTask();
            } else {
                Thread.sleep(5);
            }
        }
        // Checked once more after the loop, so a timeout fails with "timed out" instead of letting
        // the test go on.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Presses an AlertDialog button by its BUTTON_* constant, then settles as the other helpers do
     * after an SDK action. Callers pass dialogs taken from ShadowAlertDialog, so the cast holds.
     */
    private static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        Sdk.settle();
    }

    /**
     * Every order has the same price, stone count and name. Only the goods id and the derived
     * cpOrderId ("cp-" plus the goods id) differ.
     */
    private KuPayInfo payInfo(String goodsId) {
        KuPayInfo pay = new KuPayInfo();
        pay.setGoodsId(goodsId);
        pay.setGoodsName("gems");
        pay.setPayMoney(499);
        pay.setPayStone(499);
        pay.setCpOrderId("cp-" + goodsId);
        return pay;
    }

    /**
     * dataType is the only field that varies. roleReportAndBiHeartbeat shows that type 2 is
     * reported without a BI beat, while type 1 adds one.
     */
    private KuRoleInfo role(int dataType) {
        KuRoleInfo role = new KuRoleInfo();
        role.setDataType(dataType);
        role.setRoleID("r1");
        role.setRoleName("Ann");
        role.setRoleLevel(12);
        role.setServerID(3);
        role.setServerName("S3");
        return role;
    }

    /**
     * Linear search through the device's saved accounts for one with this user id.
     */
    private boolean hasLocalAccount(String userId) {
        for (KuLocalAccountInfo info : LoginManager2.getInstance().getLocalAccounts(game)) {
            if (userId.equals(info.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches every captured message, including earlier ones unless ShadowLog.clear has run, and
     * skips entries with a null message.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows one install from application start to account selection. The steps share server and
     * device state, so their order matters: the first login reports the 7 s foreground time
     * recorded here, and the relogin depends on the guest saved by the first login.
     */
    @Test
    public void appStartInitGuestLoginReloginLogoutAndAccountSelection() throws Exception {
        // KuApplication started this test's app: config, first open (once), foreground timer
        assertEquals(server.getBaseUrl(), KuConfigManager.getInstance().getConfigParam("KU_SDK_URL"));
        assertTrue(KuLocalSaveManager.getInstance().isFirstInstall());
        assertFalse(KuUtil.getInstallFirstOpen(game));
        assertTrue(logged("Adjust, eventName " + KuConfigManager.getInstance().getConfigParam("first open")));
        // At this point isFirstInstall is still true while getInstallFirstOpen is already false. A
        // second onApplicationOnCreate in the same process turns isFirstInstall off.
        KuApplicationManager.onApplicationOnCreate(game.getApplication());
        assertFalse(KuLocalSaveManager.getInstance().isFirstInstall());
        // Moving the clock 7 s before pause and stop makes the stored costTime exactly 7. The
        // first login later reports that as costTime "7" and then sets it back to 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        controller.pause().stop();
        assertEquals(7, SharedPrefsUtil.get(game, "costTime", 0));
        // Restart and resume bring the activity back to the foreground before init.
        controller.restart().resume();

        Sdk.forget(Adjust.class, "adid");   // a fresh install: Adjust has no adid until its server answers
        // With the adid forgotten, init must send initApp exactly once and leave Adjust with an
        // adid that is also saved under ku_adjust_adid.
        init();
        assertEquals("[initSuccess]", rec.calls.toString());
        assertEquals(1, server.countHits("initApp"));
        assertNotNull(Adjust.getAdid());
        assertEquals(Adjust.getAdid(), SharedPrefsUtil.get(game, "ku_adjust_adid", ""));

        // first login: a guest is registered and logged in; the time in front is reported
        int accounts = server.getAccountCount();
        // With no saved account this call registers a guest: registerAccount is hit once and the
        // server's account count grows by one.
        KuGame.getInstance().login(game, false);
        // runMain is false: the report reaches the server while the main looper is not stepped, so
        // this wait only polls the server.
        waitFor(() -> server.countHits("reportAction") == 1, false);
        assertEquals("5", server.getLastParams("reportAction").get("actionType"));
        // The reported costTime is the 7 s stored at stop; the device value is zeroed afterwards.
        assertEquals("7", server.getLastParams("reportAction").get("costTime"));
        Sdk.settle();
        assertEquals("login:1", rec.last());
        String uid = rec.user.getAccountID();
        String name = rec.user.getAccountName();
        // findUserId maps the account name back to an id, which ties the callback's user to the
        // server record.
        assertEquals(Integer.valueOf(uid), server.findUserId(name));
        assertEquals(accounts + 1, server.getAccountCount());
        assertEquals(1, server.countHits("registerAccount"));
        assertEquals(0, SharedPrefsUtil.get(game, "costTime", -1));
        // the push token reached the server with the login
        assertFalse(KuUtil.getPushToken(game).isEmpty());
        assertEquals(KuUtil.getPushToken(game), server.getAccount(Integer.parseInt(uid)).get("fcmToken"));
        assertTrue(hasLocalAccount(uid));

        // a later start (new game activity, new init) logs the saved guest in again
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // A new activity and init, with saved state left in place, play a later app start. The
        // login must reuse the guest, send no second registerAccount, and log in under the same
        // username.
        init();
        assertEquals(uid, login());
        assertEquals(1, server.countHits("registerAccount"));
        assertEquals(name, server.getLastParams("loginApplication").get("username"));
        assertEquals(accounts + 1, server.getAccountCount());

        // logout; the next login opens the account selection instead of logging in
        KuGame.getInstance().logout(game);
        assertEquals("logout", rec.last());
        assertTrue(KuUtil.usersLoginTokenIsEmpty());
        int logins = server.countHits("loginApplication");
        // Clears earlier started intents so getNextStartedActivity returns the one this login
        // starts.
        shadowOf(game).clearNextStartedActivities();
        KuGame.getInstance().login(game, false);
        Sdk.settle();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(KuAccountSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(logins, server.countHits("loginApplication"));
        assertEquals("logout", rec.last());
    }

    /**
     * Firebase event params must show up in the log in map form, and a review request that fails
     * must never reach the launch step.
     */
    @Test
    public void firebaseEventKeepsItsParamsAndAFailedReviewRequestIsDropped() {
        init();
        // Cleared after init so the log check sees only this event.
        ShadowLog.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("level", 5);
        KuGame.getInstance().trackEventFirebase(game, "level_up", params);
        assertTrue(logged("logEvent level_up {level=5}"));

        // Removing the active network makes requestReviewFlow fail.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        KuGame.getInstance().callExtMethod(game, "googlereview");
        Sdk.settle();
        assertTrue(logged("requestReviewFlow -> failed"));
        assertFalse(logged("launchReviewFlow"));
    }

    @Test
    public void initFailsAndRetries() {
        // no reconnect: a failing server ends in onInitFailed
        server.failNextRequests(1);
        // Reconnect type 0 with one failing request gives a single initFailed.
        KuGame.getInstance().init(game, initInfo(0), rec);
        Sdk.settle();
        assertEquals("[initFailed:11002]", rec.calls.toString());

        // reconnect with retry: a tip and the retry dialog; retry sends again and succeeds
        server.failNextRequests(1);
        init();
        assertEquals(KuUtil.getReflectResString(game, "ku_msg_request_net_failed"), ShadowToast.getTextOfLatestToast());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        // Two hits so far: the failure from the first step and this one. Retrying then makes
        // three.
        assertEquals(2, server.countHits("initApp"));
        click(retry, AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, server.countHits("initApp"));
        // Only one initFailed is in the list: with reconnect type 1 the failure shows the dialog
        // instead of calling onInitFailed, and the retry ends in initSuccess.
        assertEquals("[initFailed:11002, initSuccess]", rec.calls.toString());
        // cancel on the retry dialog gives up
        server.failNextRequests(1);
        init();
        // Cancelling ends in onInitFailed with the same code as the no-reconnect case.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("initFailed:11002", rec.last());
    }

    @Test
    public void payCreatesOrderBillingUnpaidFailsAndTapsTooFastFail() {
        init();
        // not logged in: nothing is ordered
        KuGame.getInstance().pay(game, payInfo("com.tokyoghoulsea.google.gem60"), role(1));
        Sdk.settle();
        assertEquals(0, server.countHits("createOrder"));
        assertEquals("[initSuccess]", rec.calls.toString());

        login();
        int orders = server.getOrderIds().size();
        KuGame.getInstance().pay(game, payInfo("com.tokyoghoulsea.google.gem300"), role(1));
        // The second tap in a row fails at once with 14002 and a toast, before Sdk.settle runs, so
        // only one order is created.
        KuGame.getInstance().pay(game, payInfo("com.tokyoghoulsea.google.gem300"), role(1));
        assertEquals("payFailed:14002", rec.last());
        assertEquals(KuUtil.getReflectResString(game, "ku_game_pay_frequent_time_tip"), ShadowToast.getTextOfLatestToast());
        Sdk.settle();
        assertEquals(1, server.countHits("createOrder"));
        List<String> ids = server.getOrderIds();
        assertEquals(orders + 1, ids.size());
        Map<String, String> order = server.getOrder(ids.get(ids.size() - 1));
        assertEquals("com.tokyoghoulsea.google.gem300", order.get("productId"));
        assertEquals(rec.user.getAccountID(), order.get("userId"));
        assertEquals("created", order.get("state"));
        // With testPaid left false, the single order stays in state "created" and the pay ends in
        // payFailed 24002.
        assertEquals("payFailed:24002", rec.last());
        // the product details queried when billing started left their currency
        assertEquals("USD", KuGame.getInstance().getPriceCurrencyCode(game));
    }

    @Test
    public void unnotifiedPaidOrderIsResentWhenBillingStarts() throws Exception {
        init();
        login();
        // The contrast with the unpaid test shows that testPaid makes the purchase go on to
        // verification and notify.
        BillingClient.testPaid = true;
        KuGame.getInstance().pay(game, payInfo("com.tokyoghoulsea.google.gem980"), role(1));
        // the paid order reaches the server, but its notify fails
        waitFor(() -> server.countHits("googleOrderVerify") == 1, true);
        server.failNextRequests(1);
        Sdk.settle();
        assertEquals(1, server.countHits("googlePayNotify"));
        List<String> ids = server.getOrderIds();
        String orderId = ids.get(ids.size() - 1);
        assertEquals("paid", server.getOrderState(orderId));
        // The paid but unnotified order stays in the SDK's local store with notifyState "false".
        // This is the record the next start sends again.
        List<Map<String, String>> stored = SssDbFacade.getInstance().queryAll(game);
        assertEquals(1, stored.size());
        assertEquals(orderId, stored.get(0).get("orderID"));
        assertEquals("false", stored.get(0).get("notifyState"));

        // the next start: billing starts at login and sends the stored order again
        Sdk.forget(GooglePayManager.class, "instance");
        // A new activity, init and login play the next start. The login alone must send the stored
        // order, bringing googlePayNotify to 2, marking the order notified and emptying the store.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        init();
        login();
        assertEquals(2, server.countHits("googlePayNotify"));
        assertEquals("notified", server.getOrderState(orderId));
        assertEquals(0, SssDbFacade.getInstance().queryAll(game).size());
    }

    @Test
    public void roleReportAndBiHeartbeat() {
        init();
        KuGame.getInstance().submitGameRoleInfo(game, role(1));
        Sdk.settle();
        // Before login a role report sends nothing.
        assertEquals(0, server.countHits("reportRole"));

        int uid = Integer.parseInt(login());
        int beats = server.getBiBeatCount();
        // dataType 2 is reported and saved as role.actionType but leaves the BI beat count
        // unchanged.
        KuGame.getInstance().submitGameRoleInfo(game, role(2));
        Sdk.settle();
        assertEquals(1, server.countHits("reportRole"));
        assertEquals(beats, server.getBiBeatCount());
        assertEquals("2", server.getAccount(uid).get("role.actionType"));

        KuGame.getInstance().submitGameRoleInfo(game, role(1));
        Sdk.settle();
        assertEquals(2, server.countHits("reportRole"));
        assertEquals("Ann", server.getAccount(uid).get("role.roleName"));
        assertEquals("12", server.getAccount(uid).get("role.roleLevel"));
        // The dataType 1 report stores name and level on the account and adds exactly one BI beat,
        // seen as a "bi" hit.
        assertEquals(beats + 1, server.getBiBeatCount());
        assertTrue(server.getHits().contains("bi"));
    }

    @Test
    public void registerPasswordLoginAndTokenLogin() {
        init();
        // nanoTime modulo 10^8 gives a name unlikely to clash with accounts other tests left on
        // the same server.
        String name = "player" + System.nanoTime() % 100000000;
        // Registering logs in at once as type 1, and the server keeps the password exactly as
        // given.
        LoginManager2.getInstance().registerAccount(game, name, "secret1", "1");
        Sdk.settle();
        assertEquals("login:1", rec.last());
        Integer uid = server.findUserId(name);
        assertEquals(String.valueOf(uid), rec.user.getAccountID());
        assertEquals("secret1", server.getAccount(uid).get("password"));

        // wrong password: a tip, no login
        int results = rec.calls.size();
        LoginManager2.getInstance().loginWithType(game, name, "wrong12", 2);
        Sdk.settle();
        assertEquals(results, rec.calls.size());
        // username/password login, then a later start logs in by the saved token
        LoginManager2.getInstance().loginWithType(game, name, "secret1", 2);
        Sdk.settle();
        assertEquals("login:2", rec.last());
        // A new start after a password login logs in by the saved token. The request carries
        // loginUserType "7" while the callback still reports type 2.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        init();
        assertEquals(String.valueOf(uid), login());
        assertEquals("7", server.getLastParams("loginApplication").get("loginUserType"));
        assertEquals("login:2", rec.last());

        // a guest whose saved token the server refuses logs in again with the guest's own password
        LoginManager2.getInstance().registerGuestAccount(game);
        Sdk.settle();
        String guest = rec.user.getAccountName();
        rec.calls.clear();
        // rec.calls is cleared first, so the check proves exactly one callback, with no failure
        // before it.
        LoginManager2.getInstance().loginWithSavedToken(game, "stale", 1, false);
        Sdk.settle();
        assertEquals("[login:1]", rec.calls.toString());
        assertEquals(guest, rec.user.getAccountName());
    }

    @Test
    public void consentChoiceIsKeptAndReset() {
        init();
        KuGame.getInstance().openCmp(game);
        AlertDialog cmp = ShadowAlertDialog.getLatestAlertDialog();
        // Button labels are compared literally, so changing the dialog's texts breaks this test.
        assertEquals("Accept all", cmp.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Reject all", cmp.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Close", cmp.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        click(cmp, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("openCmpConsent:true:RejectAll", rec.last());
        assertEquals("RejectAll", SharedPrefsUtil.get(game, "cmpConsent", ""));

        KuGame.getInstance().openCmp(game);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
        // Close reports its own result but keeps the stored RejectAll; AcceptAll then overwrites
        // the stored value.
        assertEquals("openCmpConsent:true:Close", rec.last());
        assertEquals("RejectAll", SharedPrefsUtil.get(game, "cmpConsent", ""));
        KuGame.getInstance().openCmp(game);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("openCmpConsent:true:AcceptAll", rec.last());
        assertEquals("AcceptAll", SharedPrefsUtil.get(game, "cmpConsent", ""));

        // resetCmp reports with no result value, hence the trailing colon, and removes the key so
        // the null default comes back.
        KuGame.getInstance().resetCmp(game);
        assertEquals("resetLoadConsent:true:", rec.last());
        assertNull(SharedPrefsUtil.get(game, "cmpConsent", null));
    }
}
