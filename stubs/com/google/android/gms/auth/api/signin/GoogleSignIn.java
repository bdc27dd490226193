/*
 * Stand-in for Google Sign-In: com.google.android.gms.auth.api.signin.GoogleSignIn.
 * The sign-in screen's result is read from the result intent:
 *  - the intent getSignInIntent() gave (it carries the account), or null data: the account
 *    of this device (signed in);
 *  - an intent with an int extra "googleSignInStatus" other than 0: failed with that status;
 *  - any other intent (no account in it, as a screen left with back gives): cancelled,
 *    ApiException status 12501.
 * The task is already complete; its listeners are posted to the main thread.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final String TAG = "GoogleSignIn";
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_STATUS = "googleSignInStatus";
    private static final String EXTRA_ID = "googleSignInAccountId";
    private static final String EXTRA_NAME = "googleSignInDisplayName";
    private static final String EXTRA_EMAIL = "googleSignInEmail";
    private static final String EXTRA_ID_TOKEN = "googleSignInIdToken";
    private static final int SIGN_IN_CANCELLED = 12501;
    private static final int SIGN_IN_FAILED = 12500;

    /** The application and options of the last client made, for a result that comes back with no data. */
    private static Context appContext;
    private static GoogleSignInOptions lastOptions;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        lastOptions = options;
        print("getClient " + options);
        return new GoogleSignInClient(appContext, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Task<GoogleSignInAccount> task;
        if (data == null) {
            if (appContext == null) {
                task = Tasks.forException(new ApiException(SIGN_IN_FAILED, "no GoogleSignInClient was made"));
            } else {
                task = Tasks.forResult(GoogleSignInAccount.forDevice(appContext, lastOptions));
            }
        } else if (data.getIntExtra(EXTRA_STATUS, 0) != 0) {
            int status = data.getIntExtra(EXTRA_STATUS, 0);
            task = Tasks.forException(new ApiException(status, "sign-in failed"));
        } else if (data.getStringExtra(EXTRA_ID) != null) {
            task = Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                    data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL),
                    data.getStringExtra(EXTRA_ID_TOKEN)));
        } else {
            task = Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in action cancelled"));
        }
        print("getSignedInAccountFromIntent(" + data + ") -> " + task);
        return task;
    }

    /** The sign-in screen's intent, carrying the account it answers with. */
    static Intent toIntent(GoogleSignInAccount account) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_STATUS, 0);
        intent.putExtra(EXTRA_ID, account.getId());
        intent.putExtra(EXTRA_NAME, account.getDisplayName());
        intent.putExtra(EXTRA_EMAIL, account.getEmail());
        intent.putExtra(EXTRA_ID_TOKEN, account.getIdToken());
        return intent;
    }

    static void print(String msg) {
        System.out.println(TAG + ": " + msg);
        Log.i(TAG, msg);
    }
}
