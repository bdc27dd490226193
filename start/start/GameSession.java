/*
 * Runs the app as a scripted session. It starts the game server, opens SplashActivity, then reads
 * commands one line at a time from the file named by the session.script property, or from standard
 * input. After each command it prints the return value, lifecycle moves, messages sent to
 * UnityPlayer, the newest toast and the visible views of the front window. screens holds the app's
 * activities with the lifecycle state the session moved each to, and open, move and wantedState
 * replay a phone's order of pause, resume, stop and destroy. report follows activities the app
 * starts and keeps another app's screen started for a result in waiting until a signin command
 * answers it.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.fy.mike_fusion.MainActivity;
import com.fy.mike_fusion.SplashActivity;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import sdkserver.KuSdkServer;
import testsupport.Sdk;

/** The host's part of a run: the start, then one line at a time from the script. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSession {
    /**
     * Every line of the session is printed through this one stream.
     */
    private final PrintStream out = System.out;
    /**
     * The states are ordered by how active a screen is, so comparisons such as wantedState <
     * RESUMED mean "should be less active"; for example, PAUSED (2) < RESUMED (3) triggers a
     * pause.
     */
    private static final int GONE = 0, STOPPED = 1, PAUSED = 2, RESUMED = 3;
    /** The app's activities, bottom to front, each with its controller and the state the host moved it to. */
    private final List<Screen> screens = new ArrayList<>();
    /**
     * Lifecycle labels collected since the last report; report prints them and then clears the
     * list.
     */
    private final List<String> moves = new ArrayList<>();
    /** Another app's screen (Google sign-in) started for a result, and the screen waiting for it. */
    private ShadowActivity.IntentForResult waiting;
    /**
     * The screen that receives the sign-in result; while waiting is set, wantedState keeps it
     * paused.
     */
    private Screen waitingFor;
    /**
     * True only during a home command, between its two move calls.
     */
    private boolean background;
    /**
     * The latest MainActivity opened; commands that are not built-in words call methods on it.
     */
    private MainActivity game;
    /**
     * Index into UnityPlayer.sentMessages of the first message not yet printed.
     */
    private int unitySeen;
    /**
     * Count of toasts already reported; when several toasts appeared since the last report, only
     * the newest text is printed.
     */
    private int toastsSeen;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /** The windows shown before this screen opened: they lie beneath it. */
        final List<View> beneath;
        /**
         * Every screen starts as GONE until open moves it.
         */
        int state = GONE;

        Screen(ActivityController<? extends Activity> controller, List<View> beneath) {
            this.controller = controller;
            this.beneath = beneath;
        }
    }

    @Test
    public void run() throws Exception {
        // The server is started before the first activity, so requests made during start-up have
        // somewhere to go.
        Sdk.server();
        out.println("> start");
        open(SplashActivity.class, null);
        // Passing null prints the start-up state without a return line.
        report(null);
        String script = System.getProperty("session.script");
        BufferedReader in = new BufferedReader(script == null
                ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            Object value;
            try {
                // An exception becomes the printed value, so one bad line does not end the
                // session.
                value = act(line);
            } catch (Exception e) {
                value = "error: " + e;
            }
            report(value);
        }
    }

    private Object act(String line) throws Exception {
        // The line splits into the command word and the rest; for example "type name Ann Lee"
        // gives "type" and "name Ann Lee".
        String[] parts = line.split("\\s+", 2);
        String word = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        switch (word) {
            case "tap":
                // The view is looked up by tag or text in the front window only.
                View view = find(rest);
                if (view == null) {
                    return "nothing to tap: " + rest;
                }
                // as a finger does: the touch reaches the nearest view that takes taps
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return null;
            case "type":
                // The first word names the field and the rest is its text, so "type name Ann Lee"
                // sets "Ann Lee", and a missing text clears the field; if no view matches, the
                // exception is printed as an error.
                String[] field = rest.split("\\s+", 2);
                ((EditText) find(field[0])).setText(field.length > 1 ? field[1] : "");
                return null;
            case "back":
                // Pressing back while another app's screen waits is treated as cancelling the
                // sign-in.
                if (waiting != null) {
                    return act("signin cancel");
                }
                View top = top();
                // Both key events go to the front window, so a dialog handles back before its
                // screen does.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return null;
            case "home":
                // With background set, move stops every screen; settling then lets the app run
                // while stopped, and the second move restarts and resumes the front screen.
                background = true;
                move();
                Sdk.settle();
                background = false;
                move();
                return null;
            case "video-end":
                // The VideoView is searched in the front screen's own window rather than the top
                // one, so a dialog over it does not hide it; the completion listener is called
                // with a null player.
                VideoView video = (VideoView) find(front().controller.get().getWindow().getDecorView(), VideoView.class::isInstance);
                shadowOf(video).getOnCompletionListener().onCompletion(null);
                return null;
            case "signin":
                if (waiting == null) {
                    return "no sign-in screen is waiting";
                }
                // Any argument other than "cancel" counts as success: RESULT_OK returns the
                // original intent as data, while cancel returns an empty intent.
                boolean ok = !"cancel".equals(rest);
                shadowOf(waitingFor.controller.get()).receiveResult(waiting.intent,
                        ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? waiting.intent : new Intent());
                // Clearing waiting lets wantedState move the screen from paused back to resumed.
                waiting = null;
                move();
                return null;
            case "png":
                View root = top();
                // Both sizes are at least 1, because Bitmap.createBitmap rejects zero dimensions.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                        Bitmap.Config.ARGB_8888);
                root.draw(new android.graphics.Canvas(bitmap));
                try (FileOutputStream file = new FileOutputStream(rest)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
                }
                return "saved " + rest;
            case "open":
                // The rest must be a fully qualified Activity class name; the screen is started
                // without an intent.
                open(Class.forName(rest).asSubclass(Activity.class), null);
                return null;
            case "server":
                // the game server's side of a run: "server update on|off", "server fail N", "server webpay URL"
                String[] serverArgs = rest.split("\\s+", 2);
                KuSdkServer server = KuSdkServer.getRunning();
                if (serverArgs[0].equals("update")) {
                    // "server update" alone, or with anything other than "off", turns forced
                    // update on.
                    server.setForceUpdate(serverArgs.length < 2 || !serverArgs[1].equals("off"));
                } else if (serverArgs[0].equals("fail")) {
                    server.failNextRequests(Integer.parseInt(serverArgs[1]));
                } else if (serverArgs[0].equals("webpay")) {
                    // "webpay" without a URL passes null.
                    server.setWebPayUrl(serverArgs.length > 1 ? serverArgs[1] : null);
                } else {
                    return "server: update on|off, fail N, webpay URL";
                }
                return null;
            case "wait":
                // wait does nothing itself; the report that follows settles the app.
                return null;
            default:
                return call(word, rest);
        }
    }

    /** Calls a public method of MainActivity as Unity does: no argument, one text, or a JSON array of arguments. */
    private Object call(String name, String rest) throws Exception {
        // game stays null until a MainActivity has been opened.
        if (game == null) {
            return "the game is not running yet";
        }
        List<Object> given = new ArrayList<>();
        // A JSON array supplies one argument per element; any other text is one argument, and an
        // empty rest means none. For example, 'x ["a", 3]' calls a two-argument x.
        if (rest.startsWith("[")) {
            JSONArray array = new JSONArray(rest);
            for (int i = 0; i < array.length(); i++) {
                given.add(array.get(i));
            }
        } else if (!rest.isEmpty()) {
            given.add(rest);
        }
        // The first method matching both name and argument count is invoked; with several such
        // overloads, which one wins depends on getMethods order, which is unspecified.
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != given.size()) {
                continue;
            }
            Object[] args = new Object[given.size()];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                Object v = given.get(i);
                // Parameters are converted by type: int via parseInt, boolean via parseBoolean
                // (anything but "true" gives false), String[] from a JSON array element, and
                // everything else via String.valueOf, so a JSON null becomes "null".
                if (types[i] == int.class) {
                    args[i] = Integer.parseInt(String.valueOf(v));
                } else if (types[i] == boolean.class) {
                    args[i] = Boolean.parseBoolean(String.valueOf(v));
                } else if (types[i] == String[].class) {
                    JSONArray a = (JSONArray) v;
                    String[] s = new String[a.length()];
                    for (int j = 0; j < s.length; j++) {
                        s[j] = a.getString(j);
                    }
                    args[i] = s;
                } else {
                    args[i] = String.valueOf(v);
                }
            }
            Object value = m.invoke(game, args);
            // String[] results are printed through Arrays.toString, since an array's own toString
            // shows no elements.
            return value instanceof String[] ? Arrays.toString((String[]) value) : value;
        }
        // No public method matched both the name and the argument count.
        return "no MainActivity method " + name + " with " + given.size() + " argument(s)";
    }

    /** Lets the app settle, follows the screens it opened or closed, and prints what happened. */
    private void report(Object value) {
        // Up to five rounds run, because opening one screen can make the app start another, as the
        // splash screen does; the loop stops early once a round changes nothing.
        for (int round = 0; round < 5 && !screens.isEmpty(); round++) {
            Sdk.settle();
            // Robolectric keeps one list of started activities for the whole app: any screen's shadow reads it
            ShadowActivity started = shadowOf(screens.get(0).controller.get());
            boolean changed = false;
            // Each started intent is popped together with a for-result entry; the entry's request
            // code tells whether the start was for a result.
            for (Intent next; (next = started.getNextStartedActivity()) != null; ) {
                ShadowActivity.IntentForResult forResult = started.getNextStartedActivityForResult();
                // An explicit component is opened as one of this app's classes; a class name that
                // cannot be loaded is only printed.
                if (next.getComponent() != null) {
                    try {
                        open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                        changed = true;
                    } catch (ClassNotFoundException e) {
                        out.println("  (not an activity of this app: " + next + ")");
                    }
                } else if (forResult != null && forResult.requestCode >= 0) {
                    waiting = forResult;
                    waitingFor = front();
                    out.println("  (another app's screen, answered by signin or signin cancel: " + next + ")");
                } else {
                    out.println("  (intent for another app: " + next + ")");
                }
            }
            // The lifecycle is applied after the openings, and any move counts as a change.
            changed |= move();
            if (!changed) {
                break;
            }
        }
        // A null value prints no return line.
        if (value != null) {
            out.println("  return: " + value);
        }
        if (!moves.isEmpty()) {
            out.println("  lifecycle: " + String.join(", ", moves));
            moves.clear();
        }
        // Elements 1 and 2 of each new entry are printed, starting from the first entry not yet
        // shown.
        List<String[]> sent = UnityPlayer.sentMessages;
        for (; unitySeen < sent.size(); unitySeen++) {
            out.println("  to Unity: " + sent.get(unitySeen)[1] + " " + sent.get(unitySeen)[2]);
        }
        // Counting toasts shows whether any appeared since the last report.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The list is empty once the last screen is destroyed.
        if (screens.isEmpty()) {
            out.println("  screen: none (the app has ended)");
            return;
        }
        View top = top();
        // If the top window is the screen's decor view, nothing is added; otherwise a window type
        // at or above FIRST_SUB_WINDOW (1000) is a popup and a lower type, such as
        // TYPE_APPLICATION (2), is a dialog.
        String over = top == front().controller.get().getWindow().getDecorView() ? ""
                : type(top) >= WindowManager.LayoutParams.FIRST_SUB_WINDOW ? " + popup" : " + dialog";
        out.println("  screen: " + front().controller.get().getClass().getSimpleName() + over
                + (waiting != null ? " (under another app's screen)" : ""));
        StringBuilder sb = new StringBuilder();
        describe(top, sb);
        out.print(sb);
    }

    /** Starts a screen over the front one as a phone does: the front one pauses, the new one resumes, then the one beneath stops. */
    private void open(Class<? extends Activity> cls, Intent intent) {
        // The window list is captured before setup, so every window already shown counts as
        // beneath the new screen, and top() ignores those windows.
        Screen screen = new Screen(Robolectric.buildActivity(cls, intent), windows());
        // The resumed screens pause before the new one is set up, as a phone pauses the front
        // screen before the next one resumes.
        for (Screen s : screens) {
            if (s.state == RESUMED) {
                s.controller.pause();
                moved(s, PAUSED, "paused");
            }
        }
        screens.add(screen);
        // setup takes the new screen through create, start and resume.
        screen.controller.setup();
        moved(screen, RESUMED, "resumed");
        if (screen.controller.get() instanceof MainActivity) {
            game = (MainActivity) screen.controller.get();
        }
        // move then stops the screens beneath and destroys any that are finishing.
        move();
    }

    /**
     * Brings each screen where a phone would, in a phone's order: pauses first, then the front screen restarts and
     * resumes, then the others stop and finished ones are destroyed. In the background every screen stops; under
     * another app's screen started for a result, the screen that started it stays paused.
     */
    private boolean move() {
        // Comparing the size afterwards tells the caller whether any screen moved.
        int before = moves.size();
        // Pausing runs front to back before any other step.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).state == RESUMED && wantedState(screens.get(i)) < RESUMED) {
                screens.get(i).controller.pause();
                moved(screens.get(i), PAUSED, "paused");
            }
        }
        // A stopped front screen goes from STOPPED to PAUSED to RESUMED in one pass, because the
        // second check sees the state the first one set.
        for (Screen s : screens) {
            if (s.state == STOPPED && wantedState(s) >= PAUSED) {
                s.controller.restart();
                moved(s, PAUSED, "restarted");
            }
            if (s.state == PAUSED && wantedState(s) == RESUMED) {
                s.controller.resume();
                moved(s, RESUMED, "resumed");
            }
        }
        // Iterating back to front keeps index removal valid; a finishing screen that is still
        // paused is stopped and then destroyed in the same pass.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen s = screens.get(i);
            if (s.state == PAUSED && wantedState(s) <= STOPPED) {
                s.controller.stop();
                moved(s, STOPPED, "stopped");
            }
            if (wantedState(s) == GONE) {
                s.controller.destroy();
                moved(s, GONE, "destroyed");
                screens.remove(i);
            }
        }
        return moves.size() > before;
    }

    /**
     * The checks apply in order: finishing means GONE; in the background or not the front screen
     * means STOPPED; the screen waiting for another app's result is PAUSED; everything else is
     * RESUMED.
     */
    private int wantedState(Screen s) {
        if (s.controller.get().isFinishing()) {
            return GONE;
        }
        if (background || s != front()) {
            return STOPPED;
        }
        return waiting != null && waitingFor == s ? PAUSED : RESUMED;
    }

    private void moved(Screen s, int state, String what) {
        s.state = state;
        // The label reads, for example, "SplashActivity paused".
        moves.add(s.controller.get().getClass().getSimpleName() + " " + what);
    }

    /** The front screen: the last one that is not finishing. */
    private Screen front() {
        // Index 0 is never tested, so the bottom screen is returned even when finishing; the list
        // must not be empty.
        for (int i = screens.size() - 1; i > 0; i--) {
            if (!screens.get(i).controller.get().isFinishing()) {
                return screens.get(i);
            }
        }
        return screens.get(0);
    }

    /** The app's windows (screens, dialogs, popups), in the order they were shown. */
    private static List<View> windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : global.getViewRootNames()) {
            roots.add(global.getRootView(name));
        }
        return roots;
    }

    private static int type(View root) {
        // Assumes every root view carries WindowManager.LayoutParams.
        return ((WindowManager.LayoutParams) root.getLayoutParams()).type;
    }

    /** The window in front: the last dialog or popup shown since the front screen opened, else that screen. */
    private View top() {
        // The search starts from the screen's own window, and each later qualifying window
        // replaces it, so the last window shown wins.
        View top = front().controller.get().getWindow().getDecorView();
        for (View root : windows()) {
            // Skipped windows are those beneath the front screen, invisible ones, and
            // base-application windows such as other screens' decor views.
            if (!front().beneath.contains(root) && root.getVisibility() == View.VISIBLE
                    && type(root) != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                top = root;
            }
        }
        return top;
    }

    private View find(String key) {
        View root = top();
        // An exact tag match is tried first, then the displayed text ignoring case, so "ok" finds
        // a button reading "OK".
        View byTag = root.findViewWithTag(key);
        return byTag != null ? byTag : find(root, v -> v instanceof TextView && key.equalsIgnoreCase(String.valueOf(((TextView) v).getText())));
    }

    /** The first view, depth first, that matches. */
    private static View find(View v, Predicate<View> matches) {
        // The search is depth first in pre-order: a parent is tested before its children.
        if (matches.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void describe(View v, StringBuilder sb) {
        // An invisible view is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only String tags are printed, in brackets before the view's text.
        String tag = v.getTag() instanceof String ? "[" + v.getTag() + "] " : "";
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append("    field ").append(tag).append('"').append(e.getText()).append("\" (hint: ")
                    .append(e.getHint()).append(")\n");
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            // A text view counts as tappable if it is clickable, a Button or a CompoundButton; a
            // CompoundButton also shows whether it is checked.
            boolean tappable = v.isClickable() || v instanceof Button || v instanceof CompoundButton;
            String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " (checked)" : " (unchecked)") : "";
            // Empty text is omitted unless the view can be tapped.
            if (t.getText().length() > 0 || tappable) {
                sb.append(tappable ? "    tap " : "    text ").append(tag).append('"').append(t.getText()).append('"')
                        .append(state).append('\n');
            }
        } else if (!tag.isEmpty() && v.hasOnClickListeners()) {
            sb.append("    tap ").append(tag).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                describe(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
