package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.KuSdkServer;

/**
 * Test support: the game-server stand-in where ku_sdk_config.json points, and a wait until the
 * main thread and the network have settled.
 */
public final class Sdk {
    private Sdk() {
    }

    /** Starts (once) the game-server stand-in on the address and with the api key of ku_sdk_config.json. */
    public static KuSdkServer server() {
        try {
            JSONObject config = new JSONObject(new String(Files.readAllBytes(
                    Paths.get("src/main/assets/ku_sdk_config.json")), StandardCharsets.UTF_8));
            int port = java.net.URI.create(config.getString("ku_sdk_url")).getPort();
            return KuSdkServer.start(port, config.getString("ku_sdk_apikey"));
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the game-server stand-in", e);
        }
    }

    /** Clears a static field, as a fresh process would have it; returns what it held. */
    public static Object forget(Class<?> type, String staticField) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(staticField);
            f.setAccessible(true);
            Object held = f.get(null);
            f.set(null, null);
            return held;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until no task is due and no request has reached the server for a while. */
    public static void settle() {
        KuSdkServer server = KuSdkServer.getRunning();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        int lastHits = -1;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            boolean busy = !looper.isIdle();
            looper.idle();
            int hits = server == null ? 0 : server.getHits().size();
            quiet = busy || hits != lastHits ? 0 : quiet + 1;
            lastHits = hits;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
