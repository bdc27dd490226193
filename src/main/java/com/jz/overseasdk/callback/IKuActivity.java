/*
 * Declares thirteen callbacks that mirror the Android Activity lifecycle methods of the same
 * names, so an implementer can receive each event of the host activity. Most also take that
 * activity; onNewIntent, onSaveInstanceState, onBackPressed and onConfigurationChanged carry only
 * their event data.
 */
package com.jz.overseasdk.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The host activity's lifecycle callbacks as the SDK receives them.
 */
public interface IKuActivity {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed();

    void onRestart(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
