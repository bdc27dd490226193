package com.fy.mike_fusion;

import android.content.Intent;

import com.jz.overseasdk.ui.activity.KuSplashActivity;

/**
 * Launcher: shows the SDK splash (video and KuGame.initSplash), then opens the game activity.
 * KuSplashActivity finishes the splash itself.
 */
public class SplashActivity extends KuSplashActivity {

    @Override
    public void onSplashFinish() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
