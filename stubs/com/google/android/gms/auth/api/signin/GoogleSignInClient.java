/*
 * Stand-in for Google Sign-In: com.google.android.gms.auth.api.signin.GoogleSignInClient.
 * getSignInIntent gives the intent of the sign-in screen, already carrying this device's
 * account (see GoogleSignIn for how its result is read); signOut and revokeAccess complete
 * at once.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        GoogleSignInAccount account = GoogleSignInAccount.forDevice(context, options);
        Intent intent = GoogleSignIn.toIntent(account);
        GoogleSignIn.print("getSignInIntent -> " + intent + " for " + account);
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.print("signOut");
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.print("revokeAccess");
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "GoogleSignInClient{" + context.getPackageName() + ", " + options + "}";
    }
}
