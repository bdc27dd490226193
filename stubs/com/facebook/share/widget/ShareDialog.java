/*
 * Stand-in for the Facebook Android SDK (com.facebook:facebook-share, not served as a jar):
 * ShareDialog. show prints what it was given (System.out and android.util.Log) and, as if the
 * player had posted it, reports success on the main thread to the callback registered with
 * registerCallback. The post id is "<user id>_<n>" while a Facebook sign-in is current, else none.
 * A photo share can be shown only when it carries at least one decoded image.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private static final String TAG = "ShareDialog";
    private static int postCount;

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(SharePhotoContent content) {
        if (content == null) {
            return false;
        }
        for (SharePhoto photo : content.getPhotos()) {
            if (photo.getBitmap() != null) {
                return true;
            }
        }
        return false;
    }

    public void show(ShareLinkContent content) {
        print("share link url=" + content.getContentUrl() + " quote=" + content.getQuote());
        reportSuccess();
    }

    public void show(SharePhotoContent content) {
        StringBuilder photos = new StringBuilder();
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            if (photos.length() > 0) {
                photos.append(", ");
            }
            photos.append(bitmap == null ? "no image" : "image " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        print("share photo: " + content.getPhotos().size() + " photo(s) [" + photos + "]");
        reportSuccess();
    }

    private void reportSuccess() {
        final FacebookCallback<Sharer.Result> target = callback;
        if (target == null) {
            return;
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        final String postId;
        synchronized (ShareDialog.class) {
            postId = token == null ? null : token.getUserId() + "_" + (++postCount);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onSuccess(new Sharer.Result(postId));
            }
        });
    }

    private void print(String message) {
        String text = message + " (from " + (activity == null ? "no activity" : activity.getClass().getSimpleName()) + ")";
        System.out.println("[Facebook Share] " + text);
        Log.i(TAG, text);
    }
}
