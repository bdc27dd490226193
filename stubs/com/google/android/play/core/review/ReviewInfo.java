/*
 * Stand-in for Play In-App Review: com.google.android.play.core.review.ReviewInfo,
 * the ticket requestReviewFlow gives for one launch of the review flow.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
    private final String packageName;
    private final long requestedAt;

    ReviewInfo(String packageName, long requestedAt) {
        this.packageName = packageName;
        this.requestedAt = requestedAt;
    }

    @Override
    public String toString() {
        return "ReviewInfo{" + packageName + ", requestedAt=" + requestedAt + "}";
    }
}
