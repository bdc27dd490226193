/*
 * Requests the Firebase Cloud Messaging token asynchronously. Once the token arrives, the listener
 * stores it locally through KuUtil and registers it with AIHelp as a Firebase push token.
 * initPushToken returns before any of this happens and gives the caller no result.
 */
package com.jz.overseasdk.thirdplatform.google;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jz.overseasdk.log.TaggedLogger;
import com.jz.overseasdk.util.KuUtil;

import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.init.AIHelpSupport;

public class GoogleFirebaseManager extends TaggedLogger {
    public static GoogleFirebaseManager instance;

    public static GoogleFirebaseManager getInstance() {
        if (instance == null) {
            instance = new GoogleFirebaseManager();
        }
        return instance;
    }

    public void initPushToken(final Context context) {
        logInfo("KuGoogleFireBaseManagerinit");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed token request ends here: nothing is stored and nothing is sent to
                // AIHelp.
                if (!task.isSuccessful()) {
                    return;
                }
                String token = task.getResult();
                logInfo("KuGoogleFireBaseManager"+token);
                KuUtil.setPushToken(context,token);

                // Sets the guest user ID as the AIHelp user first, then registers the token in the
                // next step.
                AIHelpSupport.updateUserInfo(new UserConfig.Builder().setUserId(KuUtil.getGuestUserId(context)).build()) ;
                AIHelpSupport.setPushTokenAndPlatform(token, PushPlatform.FIREBASE);
            }
        });
    }
    @Override
    public String getTag() {
        return null;
    }
}
