/*
 * Holds the shared state for the screen tests, one static events list and one game activity, both
 * set by initSdk. initSdk must run before anything that uses game or waits for listener events. It
 * clears events, so each test sees only its own calls. open, tap and pressBack each end with
 * Sdk.settle(), so assertions right after them see the results; type only sets text and does not
 * settle.
 */
package com.jz.overseasdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.info.KuUserInfo;
import com.jz.overseasdk.listener.KuGameListener;
import com.jz.overseasdk.util.KuUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.KuSdkServer;
import testsupport.Sdk;

/** What the screen tests share: the SDK inited for a plain game activity, and the player's taps. */
final class Screens {
    /** The game's KuGameListener calls, e.g. "loginSuccess 1 guest123", "loginFailed -1 22001", "ext BIND_ACCOUNT true {..}". */
    static final List<String> events = new ArrayList<>();
    /**
     * Set by initSdk to a plain Activity with no layout. Tests start SDK calls from it and read
     * the intents it starts.
     */
    static Activity game;

    private Screens() {
    }

    /** Starts the stand-in server, gives this test a device of its own (its Facebook and Google accounts) and inits KuGame. */
    static KuSdkServer initSdk() {
        KuSdkServer server = Sdk.server();
        // Written before init, so KuGame reads this test's id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString());
        events.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback appends one line naming the call, plus the login type and account name,
        // failure code, or first result of an ext call. Tests can then compare events as strings.
        KuGame.getInstance().init(game, new KuInitInfo(), new KuGameListener() {
            public void onInitSuccess(String msg) { events.add("initSuccess"); }
            public void onInitFailed(int code, String msg) { events.add("initFailed " + code); }
            public void onLoginSuccess(int type, KuUserInfo u) { events.add("loginSuccess " + type + " " + u.getAccountName()); }
            public void onLoginFailed(int type, int code, String msg) { events.add("loginFailed " + type + " " + code); }
            public void onLogoutSuccess() { events.add("logout"); }
            public void onLogoutFailed(int code, String msg) { events.add("logoutFailed"); }
            public void onPaySuccess(int payType) { events.add("paySuccess"); }
            public void onPayFailed(int payType, int code, String msg) { events.add("payFailed"); }
            public void onExitSuccess() { events.add("exit"); }
            public void onCallExtMethodResult(String name, boolean ok, Object... r) {
                events.add("ext " + name + " " + ok + " " + (r.length > 0 ? r[0] : ""));
            }
        });
        Sdk.settle();
        return server;
    }

    static String lastEvent() {
        // Returns an empty string when nothing arrived, so a startsWith check fails with a
        // readable message instead of an index error.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, and settling afterwards lets work queued during
        // them finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Sdk.settle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen from started next, checked to be the one expected, opened. */
    static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so each start is checked once, in the order
        // the starts happened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        // The class name must match exactly, so a subclass of screen fails.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <V extends View> V view(Activity a, String tag) {
        V v = a.getWindow().getDecorView().findViewWithTag(tag);
        assertNotNull(tag, v);
        return v;
    }

    static String text(Activity a, String tag) {
        return ((TextView) view(a, tag)).getText().toString();
    }

    static void tap(Activity a, String tag) {
        view(a, tag).performClick();
        Sdk.settle();
    }

    static void type(Activity a, String tag, String text) {
        ((EditText) view(a, tag)).setText(text);
    }

    /**
     * Sends a full press, down then up, because Activity reacts to back on the up event.
     */
    static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Sdk.settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(String name) {
        // Looks up a string resource by name through KuUtil, so tests compare toasts with the
        // app's own text.
        return KuUtil.getReflectResString(RuntimeEnvironment.getApplication(), name);
    }
}
