/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-core, not served as a jar):
 * CallbackManager. The stand-in's login and share screens answer by themselves (see LoginManager
 * and ShareDialog), so activity results forwarded here are only acknowledged (false: not handled).
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
