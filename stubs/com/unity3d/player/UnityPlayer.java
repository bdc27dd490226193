/*
 * Stand-in for the Unity engine's Android player (com.unity3d.player.UnityPlayer, a whole engine,
 * not served): the view the game activity shows (an empty black FrameLayout where the game would
 * draw), with the lifecycle calls a Unity game activity makes on it, and UnitySendMessage, the way
 * Java reaches the game's scripts: each message is printed to System.out as
 * "UnitySendMessage <gameObject>.<method>: <message>" and kept in the public list sentMessages
 * ({gameObject, method, message} each) so a driver or test can read what reached the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /** Every message sent to the game, oldest first: {gameObject, method, message}. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    /** The activity the player was last created with, as Unity's own plugins read it. */
    public static Activity currentActivity;

    private boolean quit;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged " + newConfig);
    }

    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent " + intent);
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public boolean injectEvent(InputEvent event) {
        return !quit && event != null;
    }

    public void quit() {
        destroy();
    }

    public void destroy() {
        if (quit) {
            return;
        }
        quit = true;
        removeAllViews();
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
        Log.d(TAG, "destroy");
    }
}
