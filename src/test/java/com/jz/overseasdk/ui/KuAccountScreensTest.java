/*
 * Tests the bind-account and change-password screens for a guest who logged in during setUp; the
 * screens are reached through KuGame.callExtMethod with BIND_ACCOUNT. The statically imported
 * Screens helpers (initSdk, openNext, type, tap, text, toast, lastEvent, str) are used throughout.
 * The server's account records confirm each bind and password change. Each test walks the screens
 * in order, because each screen is opened from the one before it.
 */
package com.jz.overseasdk.ui;

import static com.jz.overseasdk.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.ui.activity.KuAccountBind2Activity;
import com.jz.overseasdk.ui.activity.KuAccountBindActivity;
import com.jz.overseasdk.ui.activity.KuChangePwdActivity;
import com.jz.overseasdk.util.KuUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.KuSdkServer;
import testsupport.Sdk;

/** Bind account (KuAccountBind2Activity, KuAccountBindActivity) and change password (KuChangePwdActivity). */
@RunWith(RobolectricTestRunner.class)
public class KuAccountScreensTest {
    private KuSdkServer server;
    private int guestId;

    /** The player is a guest (first login) and the game asks for BIND_ACCOUNT. */
    @Before
    public void setUp() {
        server = initSdk();
        KuGame.getInstance().login(game, false);
        Sdk.settle();
        // The guest's name is cut from the last event after the fixed prefix "loginSuccess 1 ", so
        // this depends on that event format; the server then maps the name to the id.
        guestId = server.findUserId(lastEvent().substring("loginSuccess 1 ".length()));
    }

    private KuAccountBind2Activity openBind() {
        KuGame.getInstance().callExtMethod(game, "BIND_ACCOUNT");
        // BIND_ACCOUNT must start KuAccountBind2Activity from the game activity.
        return openNext(game, KuAccountBind2Activity.class);
    }

    /** A loading dialog shown after tagged is tapped, while the request is under way (main looper stepped until it shows). */
    private static View loadingDialogWhileWaiting(Activity screen, String tagged) {
        // Dialogs already shown are copied first so an older loading dialog is not mistaken for
        // the new one.
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        view(screen, tagged).performClick();
        // Runs at most 50 main-thread tasks. If no new loading dialog is showing by then, it
        // returns null, which the caller asserts against.
        for (int i = 0; i < 50; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View msg = d.getWindow().getDecorView().findViewWithTag("ku_loading_dialog_msg_tv");
                if (msg != null && d.isShowing() && !before.contains(d)) {
                    return msg;
                }
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return null;
    }

    @Test
    public void guestBindsUsernameAndPasswordThenChangesIt() throws Exception {
        KuAccountBind2Activity choose = openBind();
        tap(choose, "ku_sdk_login_account");
        // Choosing the account row finishes the chooser and opens the bind form.
        assertTrue(choose.isFinishing());
        KuAccountBindActivity bind = openNext(choose, KuAccountBindActivity.class);
        String name = "bnd" + System.nanoTime() % 1000000000L;
        int binds = server.countHits("bindAccount");
        // Four invalid inputs, each answered by its own toast and no bindAccount request:
        // mismatched passwords, an empty password, the name "abcde" refused by the account rule,
        // and the five-character password "12345" refused by length.
        String[][] cases = {{name, "secret1", "secret2", "ku_game_change_pwd_activity_pwd_tip"},
                {name, "", "", "ku_game_change_pwd_empty_pwd_tip"},
                {"abcde", "secret1", "secret1", "ku_game_register_m_activity_account_tip"},
                {name, "12345", "12345", "ku_game_register_m_activity_pwd_length_tip"}};
        for (String[] c : cases) {
            type(bind, "ku_bind_account_activity_confirm_et", c[0]);
            type(bind, "ku_bind_pwd_activity_pwd_confirm_et", c[1]);
            type(bind, "ku_bind_pwd_activity_pwd_confirm_et1", c[2]);
            tap(bind, "ku_account_bind_activity_bind_btn");
            // The message names the case by name and password so a failing row is easy to find.
            assertEquals(c[0] + "/" + c[1], str(c[3]), toast());
        }
        assertEquals(binds, server.countHits("bindAccount"));

        // The name from the last case stays in its field and only the passwords are retyped, so
        // the bind goes out with that name and secret1.
        type(bind, "ku_bind_pwd_activity_pwd_confirm_et", "secret1");
        type(bind, "ku_bind_pwd_activity_pwd_confirm_et1", "secret1");
        View loading = loadingDialogWhileWaiting(bind, "ku_account_bind_activity_bind_btn");
        assertNotNull("no loading dialog during the bind request", loading);
        assertEquals(str("ku_api_loading_tip"), ((TextView) loading).getText().toString());
        Sdk.settle();
        assertFalse(loading.isShown());
        String ext = lastEvent();
        assertTrue(ext, ext.startsWith("ext BIND_ACCOUNT true {"));
        assertEquals(name, new JSONObject(ext.substring(ext.indexOf('{'))).getString("username"));
        // The guest's own account now answers to the new name: same id, isBind "1" and the
        // password stored.
        assertEquals(Integer.valueOf(guestId), server.findUserId(name));
        assertEquals("1", server.getAccount(guestId).get("isBind"));
        assertEquals("secret1", server.getAccount(guestId).get("password"));
        assertEquals(name, KuUtil.getKuSdkAccountName(bind));   // kept on the device for the next login
        assertEquals("1", KuUtil.getSdkAccountBind(bind));
        assertEquals(2, KuUtil.getLastLoginTypeTag(bind));
        assertTrue(bind.isFinishing());

        // Reopened, the chooser shows the account row as bound, and tapping it now leads to change
        // password instead of the bind form.
        choose = openBind();
        assertEquals(str("ku_game_bind_zt_b"), text(choose, "ku_account_bind_account"));
        tap(choose, "ku_sdk_login_account");
        KuChangePwdActivity change = openNext(choose, KuChangePwdActivity.class);
        assertEquals(name, text(change, "ku_change_pwd_activity_pwd_old_et"));
        // "abc12" has five characters and gets the same length tip as the bind form; "newpass1"
        // then succeeds and updates both the server and the device's saved password.
        type(change, "ku_change_pwd_activity_pwd_new_et", "abc12");
        type(change, "ku_change_pwd_activity_pwd_confirm_et", "abc12");
        tap(change, "ku_change_pwd_activity_pwd_change_btn");
        assertEquals(str("ku_game_register_m_activity_pwd_length_tip"), toast());
        type(change, "ku_change_pwd_activity_pwd_new_et", "newpass1");
        type(change, "ku_change_pwd_activity_pwd_confirm_et", "newpass1");
        tap(change, "ku_change_pwd_activity_pwd_change_btn");
        assertEquals("ext BIND_ACCOUNT true changePwd", lastEvent());
        assertEquals("newpass1", server.getAccount(guestId).get("password"));
        assertEquals("newpass1", KuUtil.getKuSdkAccountPwd(change));
        assertTrue(change.isFinishing());
    }

    @Test
    public void googleAndFacebookRowsBindAndBackCloses() {
        KuAccountBind2Activity choose = openBind();
        tap(choose, "ku_sdk_login_google");
        ShadowActivity.IntentForResult signIn = shadowOf(choose).getNextStartedActivityForResult();
        // The Google row starts sign-in for a result with request code 9002; the test completes it
        // by handing back RESULT_OK.
        assertEquals(9002, signIn.requestCode);
        shadowOf(choose).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        Sdk.settle();
        assertTrue(lastEvent(), lastEvent().startsWith("ext BIND_ACCOUNT true {"));
        assertEquals("1", server.getAccount(guestId).get("google"));
        assertEquals(str("ku_game_bind_zt_b"), text(choose, "ku_google_bind_google"));

        // Facebook binds on the tap itself, with no activity result and no settle.
        tap(choose, "ku_sdk_login_facebook");
        assertTrue(lastEvent(), lastEvent().startsWith("ext BIND_ACCOUNT true {"));
        assertEquals("1", server.getAccount(guestId).get("facebook"));
        assertEquals(str("ku_game_bind_zt_b"), text(choose, "ku_facebook_bind_facebook"));

        // Tapping an already bound row only shows the bound text as a toast and starts no new 9002
        // sign-in.
        tap(choose, "ku_sdk_login_google");
        assertEquals(str("ku_game_bind_zt_b"), toast());
        ShadowActivity.IntentForResult last = shadowOf(choose).peekNextStartedActivityForResult();
        assertTrue(last == null || last.requestCode != 9002);

        // The back icon closes the chooser and reports BIND_ACCOUNT false with "close".
        tap(choose, "ku_bind_pwd_activity_back_iv1");
        assertEquals("ext BIND_ACCOUNT false close", lastEvent());
        assertTrue(choose.isFinishing());
    }
}
