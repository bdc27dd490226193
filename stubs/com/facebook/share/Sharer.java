/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-share, not served as a jar):
 * Sharer and its Result.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return postId == null ? "{}" : "{\"postId\":\"" + postId + "\"}";
        }
    }
}
