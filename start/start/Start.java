package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program under Robolectric (the Android host here): KuApplication, the splash, then
 * MainActivity, with the game-server stand-in listening where ku_sdk_config.json points. Then the
 * session reads lines (standard input, or the file named as the first argument), doing Unity's
 * part and the player's. Not a test: the test command does not run it.
 */
public class Start {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("session.script", args[0]);
        }
        Result result = new JUnitCore().run(Request.method(GameSession.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println("session stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
