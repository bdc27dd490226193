/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-share, not served as a jar):
 * one photo of a photo share, built as the project builds it.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    private final Bitmap bitmap;

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static final class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
