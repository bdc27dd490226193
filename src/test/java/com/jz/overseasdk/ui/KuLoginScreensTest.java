/*
 * Drives the SDK's login screens under Robolectric as a player would: the chooser, account login
 * with its saved-account dropdown, register, and the account selection shown after logout. Before
 * each test, setUp inits the SDK for a fresh game activity and keeps the server handle. Tests can
 * then compare the server's hit counts and account count before and after a tap. Results are read
 * from the listener events that Screens records, from toasts, and from which activity is started
 * or finishing. The Screens helpers settle queued SDK work after each tap or open, so an assertion
 * can directly follow the action.
 */
package com.jz.overseasdk.ui;

import static com.jz.overseasdk.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.info.KuLocalAccountInfo;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.ui.activity.KuAccountSelectActivity;
import com.jz.overseasdk.ui.activity.KuLoginActivity;
import com.jz.overseasdk.ui.activity.KuLoginKuActivity;
import com.jz.overseasdk.ui.activity.KuPrivatePolicyActivity;
import com.jz.overseasdk.ui.activity.KuRegisterKuActivity;
import com.jz.overseasdk.util.KuUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import sdkserver.KuSdkServer;
import testsupport.Sdk;

/** The login chooser, account login with its saved-account dropdown, register, account selection after logout. */
@RunWith(RobolectricTestRunner.class)
public class KuLoginScreensTest {
    /**
     * Returned by initSdk. Tests read its per-endpoint hit counts, last request parameters and
     * account count to tell whether a tap reached it.
     */
    private KuSdkServer server;

    @Before
    public void setUp() {
        // Runs before each test, so every test gets a new device id, an empty events list and a
        // newly inited KuGame.
        server = initSdk();
    }

    @Test
    public void chooserLogsInAGuestOnlyWithThePolicyBoxTicked() {
        KuLoginActivity chooser = open(KuLoginActivity.class);
        // Baseline of register calls. While the policy box is unticked, no guest tap may raise it.
        int registers = server.countHits("registerAccount");
        // One tap unticks the policy box, which starts ticked: the guest tap that follows is
        // refused with the agree-policy toast.
        tap(chooser, "ku_login_activity_private_cb");
        tap(chooser, "ku_login_activity_tourist_login_ll");
        assertEquals(str("ku_game_register_m_activity_agree_policy_tip"), toast());
        // With the box unticked, the account-login link is refused as well. The chooser stays open
        // and no login event is sent.
        tap(chooser, "ku_login_activity_login_tv");
        assertEquals(registers, server.countHits("registerAccount"));
        assertFalse(chooser.isFinishing());
        // The events list is the failure message, so a failure shows every listener call recorded.
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("login")));

        tap(chooser, "ku_login_activity_private_cb");
        tap(chooser, "ku_login_activity_tourist_login_ll");
        // Ticked again, the guest tap sends exactly one register call, reports login type 1 and
        // closes the chooser.
        assertEquals(registers + 1, server.countHits("registerAccount"));
        assertTrue(lastEvent(), lastEvent().startsWith("loginSuccess 1 "));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void chooserLogsInWithFacebookAndGoogle() {
        // Facebook login needs no result activity and reports type 3.
        tap(open(KuLoginActivity.class), "ku_login_activity_fb_login_ll");
        assertTrue(lastEvent(), lastEvent().startsWith("loginSuccess 3 "));

        KuLoginActivity chooser = open(KuLoginActivity.class);
        tap(chooser, "ku_login_activity_google_login_ll");
        // Google sign-in is started for a result with request code 9001. The test hands the same
        // intent back as an OK result, and only after settling is a type-4 login reported.
        ShadowActivity.IntentForResult signIn = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        shadowOf(chooser).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        Sdk.settle();
        assertTrue(lastEvent(), lastEvent().startsWith("loginSuccess 4 "));

        // the last login was Twitter's: Twitter signs in, and the next login uses its token, not Google's
        String google = lastEvent().replace("loginSuccess 4 ", "loginSuccess 8 ");
        // The google string is the Google event with its type changed to 8. If the Twitter login
        // came back with Google's account name, it would equal that string and the assertion below
        // would fail.
        KuUtil.setLastLoginTypeTag(game, KuLoginType.LOGIN_KU_TWITTER);
        KuGame.getInstance().login(game, false);
        Sdk.settle();
        String twitter = lastEvent();
        assertTrue(twitter, twitter.startsWith("loginSuccess 8 ") && !twitter.equals(google));
        // Cleared so the repeat login must add exactly one event.
        events.clear();
        KuGame.getInstance().login(game, false);
        Sdk.settle();
        // Comparing the whole list proves that the repeat login gave the same Twitter account and
        // fired no extra callbacks.
        assertEquals("[" + twitter + "]", events.toString());
    }

    @Test
    public void chooserLinksOpenAccountLoginAndPoliciesAndBackCancels() {
        KuLoginActivity chooser = open(KuLoginActivity.class);
        // With the box in its default ticked state, the account-login link closes the chooser and
        // starts KuLoginKuActivity.
        tap(chooser, "ku_login_activity_login_tv");
        assertTrue(chooser.isFinishing());
        openNext(chooser, KuLoginKuActivity.class);

        chooser = open(KuLoginActivity.class);
        tap(chooser, "ku_login_activity_terms_service_tv");
        // Terms of service open the policy screen with type 2 and privacy policy with type 1.
        // KuWebScreensTest checks which page each type loads.
        assertEquals(2, openNext(chooser, KuPrivatePolicyActivity.class).getIntent().getIntExtra("type", 0));
        chooser = open(KuLoginActivity.class);
        tap(chooser, "ku_login_activity_private_policy_tv");
        // started only checks the intent and does not open the screen.
        assertEquals(1, started(chooser, KuPrivatePolicyActivity.class).getIntExtra("type", 0));

        // Back on a fresh chooser cancels login, and the listener gets a failure with type -1 and
        // code 22001.
        pressBack(open(KuLoginActivity.class));
        assertEquals("loginFailed -1 22001", lastEvent());
    }

    /** Registers name/pwd through the register screen (which logs in), then logs in with it on the account screen. */
    private KuLoginKuActivity registerAndLogIn(String name, String pwd) {
        // The policy box is left as the screen opens it (ticked), so the register tap goes
        // through.
        KuRegisterKuActivity register = open(KuRegisterKuActivity.class);
        type(register, "ku_register_activity_account_et", name);
        type(register, "ku_register_activity_pwd_et", pwd);
        type(register, "ku_register_activity_pwd_confirm_et", pwd);
        tap(register, "ku_register_activity_register_btn");
        // A separate account-login screen is opened for the second login. The activity returned
        // has already sent it.
        KuLoginKuActivity login = open(KuLoginKuActivity.class);
        type(login, "ku_login_ku2_activity_account_tv", name);
        type(login, "ku_login_ku2_activity_pwd_tv", pwd);
        tap(login, "ku_login_ku2_activity_login_btn");
        return login;
    }

    @Test
    public void registerChecksEachFieldThenRegistersAndLogsIn() {
        KuRegisterKuActivity register = open(KuRegisterKuActivity.class);
        // The suffix is below one billion, so it has at most nine digits. It keeps names from
        // clashing with accounts made by earlier tests on the same server.
        String name = "reg" + System.nanoTime() % 1000000000L;
        // Account count before the attempts. None of the refused attempts below may change it.
        int accounts = server.getAccountCount();
        // Each row holds the account, password, confirmation and the toast's resource name. The
        // rows break the account rule, the password-length rule and the matching-confirmation
        // rule, in that order.
        String[][] cases = {
                {"abcde", "secret1", "secret1", "ku_game_register_m_activity_account_tip"},
                {name, "12345", "12345", "ku_game_register_m_activity_pwd_length_tip"},
                {name, "secret1", "secret2", "ku_game_register_pwd_activity_pwd_tip"}};
        for (String[] c : cases) {
            type(register, "ku_register_activity_account_et", c[0]);
            type(register, "ku_register_activity_pwd_et", c[1]);
            type(register, "ku_register_activity_pwd_confirm_et", c[2]);
            tap(register, "ku_register_activity_register_btn");
            // The typed name is the message, so a failure shows which case got the wrong toast.
            assertEquals(c[0], str(c[3]), toast());
        }
        // The last case left name and password valid, so fixing the confirmation leaves only the
        // policy check to fail.
        type(register, "ku_register_activity_pwd_confirm_et", "secret1");
        tap(register, "ku_register_activity_private_cb");
        tap(register, "ku_register_activity_register_btn");
        assertEquals(str("ku_game_register_m_activity_agree_policy_tip"), toast());
        assertEquals(accounts, server.getAccountCount());

        tap(register, "ku_register_activity_private_cb");
        tap(register, "ku_register_activity_register_btn");
        // Ticked again, exactly one account is created. Registering also logs the new account in
        // and closes the screen.
        assertEquals(accounts + 1, server.getAccountCount());
        assertNotNull(server.findUserId(name));
        assertTrue(lastEvent(), lastEvent().endsWith(" " + name) && lastEvent().startsWith("loginSuccess"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void accountLoginChecksInputThenLogsIn() {
        String name = "acc" + System.nanoTime() % 1000000000L;
        // Creates the account that the final login on this screen uses.
        registerAndLogIn(name, "secret1");
        // Clears the events that registering and logging in produced, so lastEvent below can only
        // come from this screen.
        events.clear();
        KuLoginKuActivity login = open(KuLoginKuActivity.class);
        // The rows are an empty name, an empty password, a password with a space and a
        // three-character password. Each must show its invalid toast without any loginApplication
        // call.
        String[][] cases = {{"", "secret1", "ku_game_login_m_activity_account_invalid_txt"},
                {name, "", "ku_game_login_m_activity_pwd_invalid_txt"},
                {name, "abc 12", "ku_game_login_m_activity_pwd_invalid_txt"},
                {name, "abc", "ku_game_login_m_activity_pwd_invalid_txt"}};
        int logins = server.countHits("loginApplication");
        for (String[] c : cases) {
            type(login, "ku_login_ku2_activity_account_tv", c[0]);
            type(login, "ku_login_ku2_activity_pwd_tv", c[1]);
            tap(login, "ku_login_ku2_activity_login_btn");
            // The password is the message, because three cases share one toast.
            assertEquals(c[1], str(c[2]), toast());
        }
        assertEquals(logins, server.countHits("loginApplication"));
        // The name from the last case stays in the field, so only the password is retyped.
        type(login, "ku_login_ku2_activity_pwd_tv", "secret1");
        tap(login, "ku_login_ku2_activity_login_btn");
        assertEquals("loginSuccess 2 " + name, lastEvent());
        // The server must have received the typed name as username.
        assertEquals(name, server.getLastParams("loginApplication").get("username"));
        assertTrue(login.isFinishing());
    }

    /**
     * Taps the arrow beside the name field and returns the list inside the newest popup. The popup
     * is taken from the application's shadow, not from the activity window.
     */
    private static ListView openDropdown(KuLoginKuActivity login) {
        tap(login, "ku_login_ku2_activity_account_spinner_iv");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewWithTag("ku_account_pop_list_lv");
    }

    /**
     * Walks the adapter for the saved account with this name and builds its row afresh with
     * getView, so clicks reach the listeners getView sets. Returns null when no entry matches,
     * which is how a deletion is proved.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((KuLocalAccountInfo) list.getAdapter().getItem(i)).getAccountName())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void savedAccountsDropdownFillsAndDeletes() {
        // One shared suffix makes both names unique for this test.
        long n = System.nanoTime() % 1000000000L;
        String first = "fst" + n;
        String second = "snd" + n;
        registerAndLogIn(first, "secret1");
        registerAndLogIn(second, "secret2");
        KuLoginKuActivity login = open(KuLoginKuActivity.class);

        ListView list = openDropdown(login);
        assertNotNull(row(list, first));
        // Deleting asks first in an AlertDialog, and the positive button confirms it.
        row(list, second).findViewWithTag("ku_account_pop_close_item_iv").performClick();
        Sdk.settle();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sdk.settle();
        // The deletion is checked in LoginManager2's saved accounts, not only in the dropdown.
        for (KuLocalAccountInfo saved : LoginManager2.getInstance().getLocalAccounts(login)) {
            assertFalse(second.equals(saved.getAccountName()));
        }

        // Reopened, so the list is built from the saved accounts after the deletion.
        list = openDropdown(login);
        assertEquals(null, row(list, second));
        // Picking the first row fills the name and password fields with its saved values.
        row(list, first).findViewWithTag("ku_account_pop_list_item_ll").performClick();
        Sdk.settle();
        assertEquals(first, text(login, "ku_login_ku2_activity_account_tv"));
        assertEquals("secret1", text(login, "ku_login_ku2_activity_pwd_tv"));
        tap(login, "ku_login_ku2_activity_login_btn");
        assertEquals("loginSuccess 2 " + first, lastEvent());

        // the guest (second, registered last) logs in as a guest and is listed by its token; picked, then deleted, it is not logged in
        LoginManager2.getInstance().loginWithSavedGuest(game);
        Sdk.settle();
        login = open(KuLoginKuActivity.class);
        // The guest row is picked first, so its details are in the fields when that same row is
        // deleted.
        row(openDropdown(login), second).findViewWithTag("ku_account_pop_list_item_ll").performClick();
        // Each openDropdown call taps again and returns the newest popup's list.
        row(openDropdown(login), second).findViewWithTag("ku_account_pop_close_item_iv").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sdk.settle();
        // After the delete, the login tap must stop at the invalid-account toast with no new
        // loginApplication hit. So the deleted guest is not logged in.
        int logins = server.countHits("loginApplication");
        tap(login, "ku_login_ku2_activity_login_btn");
        assertEquals(str("ku_game_login_m_activity_account_invalid_txt"), toast());
        assertEquals(logins, server.countHits("loginApplication"));
    }

    @Test
    public void accountSelectionAfterLogoutRoutesEachRow() {
        // A silent login from the game makes a guest, whose name is taken from the type-1 event.
        KuGame.getInstance().login(game, false);
        Sdk.settle();
        String guest = lastEvent().substring("loginSuccess 1 ".length());
        // After logout, the next login opens the account selection screen from the game.
        KuGame.getInstance().logout(game);
        KuGame.getInstance().login(game, false);
        Sdk.settle();
        KuAccountSelectActivity select = openNext(game, KuAccountSelectActivity.class);

        // The account row closes the selection and starts the account-login screen.
        tap(select, "ku_sdk_login_account");
        assertTrue(select.isFinishing());
        openNext(select, KuLoginKuActivity.class);

        select = open(KuAccountSelectActivity.class);
        // Google starts sign-in for a result with 9001. The test leaves it unanswered, and the
        // next row on the same screen reports a type-3 login.
        tap(select, "ku_sdk_login_google");
        assertEquals(9001, shadowOf(select).getNextStartedActivityForResult().requestCode);
        tap(select, "ku_sdk_login_line");
        assertTrue(lastEvent(), lastEvent().startsWith("loginSuccess 3 "));

        select = open(KuAccountSelectActivity.class);
        tap(select, "ku_sdk_login_guest");
        // The guest row logs back in as the guest made before logout, and the server received that
        // name as username.
        assertEquals("loginSuccess 1 " + guest, lastEvent());
        assertEquals(guest, server.getLastParams("loginApplication").get("username"));
        assertTrue(select.isFinishing());
    }
}
