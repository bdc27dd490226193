package com.fy.pandaking;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

/**
 * Base activity of the Unity game: creates the Unity player, shows its view and passes the
 * activity lifecycle on to it. Subclasses (MainActivity) override the callbacks and call super.
 */
public class UnityPlayerActivity extends Activity {

    // The Unity player; its view is the whole content of the activity.
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent becomes the one getIntent returns, and the game sees it too.
        setIntent(intent);
        if (mUnityPlayer != null)
            mUnityPlayer.newIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (mUnityPlayer != null)
            mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUnityPlayer != null)
            mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUnityPlayer != null)
            mUnityPlayer.resume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null)
            mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the game, as the Unity player takes its input events.
        if (mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return super.onKeyDown(keyCode, event);
    }
}
