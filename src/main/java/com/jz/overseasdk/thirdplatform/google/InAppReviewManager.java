/*
 * Asks Play for an in-app review prompt: requestReviewFlow fetches a ReviewInfo and, only if that
 * succeeds, launchReviewFlow shows it on the stored activity. Failures are dropped and the
 * completion result is ignored.
 */
package com.jz.overseasdk.thirdplatform.google;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.jz.overseasdk.log.TaggedLogger;

public class InAppReviewManager extends TaggedLogger {

	private static InAppReviewManager instance = null;

	public static InAppReviewManager getInstance() {
		if (instance == null) {
			instance = new InAppReviewManager();
		}
		return instance;
	}

	@Override
	public String getTag() {
		return null;
	}

	/**
	 * Kept so the nested callback can launch the flow on the activity passed in.
	 */
	Activity activity;

	public void requestReview(Activity cxt) {
		activity = cxt;
		Log.d("test123123123", "createReview");
		ReviewManager reviewManager = ReviewManagerFactory.create(activity);
		reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
			@Override
			public void onComplete(Task<ReviewInfo> task) {
				if (!task.isSuccessful()) {
					return;
				}
				ReviewInfo reviewInfo = task.getResult();
				// The empty completion listener means the caller cannot tell whether the prompt
				// was shown.
				reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
					public void onComplete(Task<Void> task) {
					}
				});
			}
		});
	}

}
