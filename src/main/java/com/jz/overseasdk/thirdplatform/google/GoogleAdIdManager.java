/*
 * Fetches the device advertising ID from Google Play services on a new background thread and
 * reports it through an IKuRequestCallback. requestAdvertisingId starts the thread, and the
 * blocking lookup runs there. Each outcome ends in notifyResult: success, or any of the four
 * caught failures. notifyResult builds the result map and picks the code. Failures are logged and
 * passed to BuglyHelper before the callback runs with an empty ID. On these paths the callback
 * fires on the worker thread, not on the caller's thread.
 */
package com.jz.overseasdk.thirdplatform.google;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.manager.BuglyHelper;
import com.jz.overseasdk.util.KuLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GoogleAdIdManager {
    private static GoogleAdIdManager instance;

    public static GoogleAdIdManager getInstance() {
        if (instance == null) {
            instance = new GoogleAdIdManager();
        }
        return instance;
    }

    public void requestAdvertisingId(final Context context, final IKuRequestCallback callback) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        // getAdvertisingIdInfo blocks on I/O and binds to Play services, which is
                        // why it runs here and not on the calling thread.
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        notifyResult(true, adInfo.getId(), callback);

                    } catch (IllegalStateException e) {
                        KuLog.e(e.getMessage(), e);
                        BuglyHelper.reportCatchedException(e);
                        notifyResult(false, "", callback);

                    } catch (GooglePlayServicesRepairableException e) {
                        KuLog.e(e.getMessage(), e);
                        BuglyHelper.reportCatchedException(e);
                        notifyResult(false, "", callback);

                    } catch (IOException e) {
                        KuLog.e(e.getMessage(), e);
                        BuglyHelper.reportCatchedException(e);
                        notifyResult(false, "", callback);

                    } catch (GooglePlayServicesNotAvailableException e) {
                        KuLog.e(e.getMessage(), e);
                        BuglyHelper.reportCatchedException(e);
                        notifyResult(false, "", callback);
                    }
                }
            }).start();
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
            BuglyHelper.reportCatchedException(e);
            notifyResult(false, "", callback);
        }
    }

    /**
     * When a callback is given, the "google_adid" key is always present, holding "" on failure, so
     * receivers can read it without a missing-key check. Code 0 means success and 1 means failure.
     * With a null callback the result is dropped.
     */
    private void notifyResult(boolean success, String adId, IKuRequestCallback callback) {
        if (callback != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("google_adid", adId);
            if (success) {
                callback.onFusionSDKRequestCallback(0, "获取成功", data);
            } else {
                callback.onFusionSDKRequestCallback(1, "获取失败", data);
            }
        }
    }
}
