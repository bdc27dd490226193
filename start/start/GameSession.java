package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.KuSdkServer;
import testsupport.Sdk;

/** The host's part of a run: the start, then one line at a time from the script. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSession {
    private final PrintStream out = System.out;
    private final List<Activity> screens = new ArrayList<>();
    private MainActivity game;
    private int unitySeen;
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        Sdk.server();
        out.println("> start");
        screens.add(Robolectric.buildActivity(SplashActivity.class).setup().get());
        report(null);
        String script = System.getProperty("session.script");
        BufferedReader in = new BufferedReader(script == null
                ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            Object value;
            try {
                value = act(line);
            } catch (Exception e) {
                value = "error: " + e;
            }
            report(value);
        }
    }

    private Object act(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String word = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        Dialog dialog = dialog();
        switch (word) {
            case "tap":
                View view = find(rest);
                if (view == null) {
                    return "nothing to tap: " + rest;
                }
                view.performClick();
                return null;
            case "type":
                String[] field = rest.split("\\s+", 2);
                ((EditText) find(field[0])).setText(field.length > 1 ? field[1] : "");
                return null;
            case "back":
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    front().onBackPressed();
                }
                return null;
            case "video-end":
                VideoView video = (VideoView) find(VideoView.class, front().getWindow().getDecorView());
                shadowOf(video).getOnCompletionListener().onCompletion(null);
                return null;
            case "signin":
                ShadowActivity.IntentForResult pending = null;
                Activity starter = null;
                for (Activity a : screens) {
                    ShadowActivity.IntentForResult p = shadowOf(a).getNextStartedActivityForResult();
                    if (p != null) {
                        pending = p;
                        starter = a;
                    }
                }
                if (pending == null) {
                    return "no sign-in screen is waiting";
                }
                boolean ok = !"cancel".equals(rest);
                shadowOf(starter).receiveResult(pending.intent,
                        ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? pending.intent : new Intent());
                return null;
            case "png":
                View root = dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                        Bitmap.Config.ARGB_8888);
                root.draw(new android.graphics.Canvas(bitmap));
                try (FileOutputStream file = new FileOutputStream(rest)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
                }
                return "saved " + rest;
            case "open":
                screens.add(Robolectric.buildActivity(Class.forName(rest).asSubclass(Activity.class)).setup().get());
                return null;
            case "server":
                // the game server's side of a run: "server update on|off", "server fail N", "server webpay URL"
                String[] say = rest.split("\\s+", 2);
                KuSdkServer server = KuSdkServer.getRunning();
                if (say[0].equals("update")) {
                    server.setForceUpdate(say.length < 2 || !say[1].equals("off"));
                } else if (say[0].equals("fail")) {
                    server.failNextRequests(Integer.parseInt(say[1]));
                } else if (say[0].equals("webpay")) {
                    server.setWebPayUrl(say.length > 1 ? say[1] : null);
                } else {
                    return "server: update on|off, fail N, webpay URL";
                }
                return null;
            case "wait":
                return null;
            default:
                return call(word, rest);
        }
    }

    /** Calls a public method of MainActivity as Unity does: no argument, one text, or a JSON array of arguments. */
    private Object call(String name, String rest) throws Exception {
        if (game == null) {
            return "the game is not running yet";
        }
        List<Object> given = new ArrayList<>();
        if (rest.startsWith("[")) {
            JSONArray array = new JSONArray(rest);
            for (int i = 0; i < array.length(); i++) {
                given.add(array.get(i));
            }
        } else if (!rest.isEmpty()) {
            given.add(rest);
        }
        for (Method m : MainActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != given.size()) {
                continue;
            }
            Object[] args = new Object[given.size()];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                Object v = given.get(i);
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
            return value instanceof String[] ? Arrays.toString((String[]) value) : value;
        }
        return "no MainActivity method " + name + " with " + given.size() + " argument(s)";
    }

    /** Lets the app settle, follows the screens it opened or closed, and prints what happened. */
    private void report(Object value) {
        for (int round = 0; round < 5; round++) {
            Sdk.settle();
            boolean changed = false;
            for (Activity a : new ArrayList<>(screens)) {
                Intent next = shadowOf(a).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    try {
                        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                                .asSubclass(Activity.class);
                        Activity started = Robolectric.buildActivity(cls, next).setup().get();
                        screens.add(started);
                        if (started instanceof MainActivity) {
                            game = (MainActivity) started;
                        }
                        changed = true;
                    } catch (ClassNotFoundException e) {
                        out.println("  (not an activity of this app: " + next + ")");
                    }
                } else if (next != null) {
                    out.println("  (intent for another app: " + next + ")");
                }
            }
            changed |= screens.removeIf(Activity::isFinishing);
            if (!changed) {
                break;
            }
        }
        if (value != null) {
            out.println("  return: " + value);
        }
        List<String[]> sent = UnityPlayer.sentMessages;
        for (; unitySeen < sent.size(); unitySeen++) {
            out.println("  to Unity: " + sent.get(unitySeen)[1] + " " + sent.get(unitySeen)[2]);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = dialog();
        if (screens.isEmpty()) {
            out.println("  screen: none (the app has ended)");
            return;
        }
        out.println("  screen: " + front().getClass().getSimpleName() + (dialog != null ? " + dialog" : ""));
        StringBuilder sb = new StringBuilder();
        describe(dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView(), sb);
        out.print(sb);
    }

    private Activity front() {
        return screens.get(screens.size() - 1);
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View find(String key) {
        Dialog d = dialog();
        View root = d != null ? d.getWindow().getDecorView() : front().getWindow().getDecorView();
        View byTag = root.findViewWithTag(key);
        return byTag != null ? byTag : findText(root, key);
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(Class<?> type, View v) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(type, ((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void describe(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String tag = v.getTag() instanceof String ? "[" + v.getTag() + "] " : "";
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            sb.append("    field ").append(tag).append('"').append(e.getText()).append("\" (hint: ")
                    .append(e.getHint()).append(")\n");
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            boolean tappable = v.isClickable() || v instanceof Button || v instanceof CompoundButton;
            String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " (checked)" : " (unchecked)") : "";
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
