/*
 * Stand-in for Play In-App Review: com.google.android.play.core.review.ReviewManagerFactory.
 * Its ReviewManager answers each request with a ReviewInfo (or, with no network connected, fails
 * it, as the Play Store cannot be reached) and completes each launch
 * successfully (as the real flow does whether or not a review was shown); task listeners are
 * posted to the main thread. Each call is printed.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {
    private static final String TAG = "ReviewManager";

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(final Context context) {
        final String packageName = context.getPackageName();
        print("create for " + packageName);
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    print("requestReviewFlow -> failed: no network");
                    return Tasks.forException(new Exception("Play Store not reachable: no network"));
                }
                ReviewInfo info = new ReviewInfo(packageName, System.currentTimeMillis());
                print("requestReviewFlow -> " + info);
                return Tasks.forResult(info);
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                print("launchReviewFlow on " + activity.getClass().getName() + " with " + reviewInfo + " -> completed");
                return Tasks.forResult(null);
            }
        };
    }

    private static void print(String msg) {
        System.out.println(TAG + ": " + msg);
        Log.i(TAG, msg);
    }
}
