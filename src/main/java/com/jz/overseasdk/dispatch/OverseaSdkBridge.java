/*
 * Routes the game's SDK calls to the overseas login, payment, sharing and tracking singletons,
 * mostly LoginManager2. callExtMethod matches a method name against fixed strings and starts the
 * matching share, review, help, language, policy, binding or account-deletion action. login
 * chooses how to sign in from the last saved login type. Lifecycle callbacks go to the base class
 * first and then to AdjustTracker or FacebookChannel. The loggingOut flag is the only state kept
 * here: logout sets it, and once it is set login opens account selection instead of resuming a
 * saved login.
 */
package com.jz.overseasdk.dispatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.jz.overseasdk.info.KuExtMethodInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.log.adjust.AdjustTracker;
import com.jz.overseasdk.aihelp.AiHelpChannel;
import com.jz.overseasdk.facebook.FacebookChannel;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.thirdplatform.google.InAppReviewManager;
import com.jz.overseasdk.type.KuLoginType;
import com.jz.overseasdk.type.KuReportType;
import com.jz.overseasdk.ui.activity.KuAccountBind2Activity;
import com.jz.overseasdk.ui.activity.KuPrivatePolicyActivity;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.Locale;

public class OverseaSdkBridge extends BaseSdkBridge {
    // Set after a logout so that the next login shows account selection instead of auto-login
    Boolean loggingOut = false;

    @Override
    public boolean isSupportMethod(String methodName) {
        // Support is decided by KuUtil.isSupportMethod against KuExtMethodInfo, separately from
        // the branches in callExtMethod.
        return KuUtil.isSupportMethod(methodName, KuExtMethodInfo.class);
    }

    @Override
    public void callExtMethod(Activity activity, String methodName, Object... args) {
        // The name is saved before any branch runs, so it is recorded even when no branch matches;
        // an unknown name then does nothing else.
        KuLocalSaveManager.getInstance().setExtendMethodName(methodName);
        if (methodName.equals(KuExtMethodInfo.SHARE_IMAGE_2_FACEBOOK)) {
            // Shares the image at args[0] to Facebook.
            LoginManager2.getInstance().sharePhotoToFacebook(activity, KuUtil.parseStringParam(0, args));
        } else if (methodName.equals("googlereview")) {
            InAppReviewManager.getInstance().requestReview(activity);
        } else if (methodName.equals(KuExtMethodInfo.SHARE_LINK_2_FACEBOOK)) {
            // Shares the link args[0] with the quote args[1] to Facebook.
            LoginManager2.getInstance().shareLink(activity,KuUtil.parseStringParam(0, args),KuUtil.parseStringParam(1, args));
        } else if (methodName.equals(KuExtMethodInfo.CALL_AI_HELP)) {
            LoginManager2.getInstance().showAiHelp(activity,KuUtil.parseStringParam(0, args));
        } else if (methodName.equals(KuExtMethodInfo.SHARE_2_TWITTER)) {
            LoginManager2.getInstance().shareLinkToTwitter(activity,KuUtil.parseStringParam(0, args),KuUtil.parseStringParam(1, args));
        } else if (methodName.equals("register")) {
            // Both "register" and "privacy" open the same KuPrivatePolicyActivity.
            activity.startActivity(new Intent(activity, KuPrivatePolicyActivity.class));
        } else if (methodName.equals("updataSDKLanguage")) {
            // The same args[0] language tag goes to AiHelp, to KuUtil and to the saved settings,
            // and the saved value is then read back to set the resource locale.
            AiHelpChannel.getInstance().updateLanguage(KuUtil.parseStringParam(0, args));
            KuUtil.setLanguage(activity, KuUtil.parseStringParam(0,args));
            KuLocalSaveManager.getInstance().setCurrentLanguage(KuUtil.parseStringParam(0, args));
            // The locale is changed on the game activity's resources, which may not belong to the
            // activity passed in.
            Resources resources = KuLocalSaveManager.getInstance().getGameActivity().getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // For example, a saved tag of "zh-TW" gives the locale zh_TW, and updateConfiguration
            // applies it to later lookups through these resources.
            configuration.locale = Locale.forLanguageTag(KuLocalSaveManager.getInstance().getCurrentLanguage());
            resources.updateConfiguration(configuration,dm);
        } else if (methodName.equals("privacy")) {
            activity.startActivity(new Intent(activity, KuPrivatePolicyActivity.class));
        } else if (methodName.equals(KuExtMethodInfo.BIND_ACCOUNT)) {
            activity.startActivity(new Intent(activity, KuAccountBind2Activity.class));
        } else if (methodName.equals(KuExtMethodInfo.DELETE_ACCOUNT)) {
            // Asks for confirmation before deleting; the texts come from string resources looked
            // up by name.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(KuUtil.getReflectResString(activity, "ku_game_policy_tittle_deleteaccounttips"))
                    .setCancelable(true)
                    .setPositiveButton(KuUtil.getReflectResString(activity, "ku_game_policy_tittle_agg"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button acts: it logs out and removes the saved
                            // guest account through LoginManager2.
                            LoginManager2.getInstance().logoutAndRemoveGuest(activity);
                        }
                    })
                    .setNeutralButton(KuUtil.getReflectResString(activity, "ku_game_policy_tittle_noagg"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            // The neutral button and, since the dialog is cancelable, the back key just close it
            // without deleting.
            builder.show();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        AdjustTracker.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        AdjustTracker.getInstance().onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    @Override
    public void initSDK(Activity activity) {
        // The same initSdks call is made whatever the policy flag returns, so that value does not
        // change startup here.
        if (KuUtil.getShowPolicy(activity).equals("0")){
            LoginManager2.getInstance().initSdks(activity);
        }else {
            LoginManager2.getInstance().initSdks(activity);
        }
    }

    @Override
    public void login(Activity activity, Boolean isReg) {
        // The login-open action is reported with state "1" before any branch runs, so it is sent
        // on every call, including when account selection opens.
        LoginManager2.getInstance().reportAction(activity, KuReportType.KU_ACTION_LOGIN_OPEN, "1", "");
        Log.d("test", KuUtil.getLastLoginTypeTag(activity)+"");
        int lastType = KuUtil.getLastLoginTypeTag(activity);
        KuUtil.getLoginTypeTag(activity);
        // After logout has set loggingOut, the saved login type is ignored and the user picks an
        // account.
        if (loggingOut) {
            LoginManager2.getInstance().startAccountSelect(activity);
        } else {
            Log.d("test1234", lastType+"");
            if (lastType == KuLoginType.LOGIN_KU_FACEBOOK) {
                LoginManager2.getInstance().loginWithFacebookAccount(activity);
                // After starting a login for a saved type, each of these branches sets the login
                // type tag to -3; the two guest fallbacks below leave it unchanged.
                KuUtil.setLoginTypeTag(activity,-3);
            } else if (lastType == KuLoginType.LOGIN_KU_GOOGLE) {
                LoginManager2.getInstance().loginWithGoogleAccount(activity);
                KuUtil.setLoginTypeTag(activity,-3);
            } else if (lastType == KuLoginType.LOGIN_KU_TWITTER) {
                LoginManager2.getInstance().loginWithTwitterAccount(activity);
                KuUtil.setLoginTypeTag(activity,-3);
            }  else if (lastType == KuLoginType.LOGIN_KU_LINE) {
                LoginManager2.getInstance().loginWithLineAccount(activity);
                KuUtil.setLoginTypeTag(activity,-3);
            } else if (lastType == KuLoginType.LOGIN_KU_GUEST) {
                Log.d("test111222", "123");
                LoginManager2.getInstance().loginWithSavedGuest(activity);
                KuUtil.setLoginTypeTag(activity,-3);
            } else if (lastType == KuLoginType.LOGIN_KU_SDK) {
                LoginManager2.getInstance().checkSdkLogin(activity,false);
                KuUtil.setLoginTypeTag(activity,-3);
            } else if (KuUtil.getGuestUserName(activity).isEmpty()) {
                Log.d("test", KuUtil.getLoginTypeTag(activity)+"");
                LoginManager2.getInstance().loginWithType(activity,"","",KuLoginType.LOGIN_KU_GUEST);
            } else {
                LoginManager2.getInstance().loginWithSavedGuest(activity);
            }
        }
    }

    @Override
    public void exit(Activity activity) {
        LoginManager2.getInstance().showExitDialog(activity);
    }

    @Override
    public void pay(Activity activity, KuPayInfo payInfo, KuRoleInfo roleInfo) {
        LoginManager2.getInstance().payWithGoogle(activity, payInfo, roleInfo);
    }

    @Override
    public void submitGameRoleInfo(Activity activity, KuRoleInfo roleInfo) {
        LoginManager2.getInstance().submitRoleInfo(activity, roleInfo);
    }

    @Override
    public void reportAction(Activity activity, int action, String state, String extra) {
        LoginManager2.getInstance().reportAction(activity, action, state, extra);
    }

    @Override
    public void showFloatView(Activity activity, boolean show) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        try {
            // Facebook result handling is wrapped so that any exception it throws is logged rather
            // than reaching the game's onActivityResult.
            FacebookChannel.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
    }

    @Override
    public void logout(Activity activity) {
        // The flag is set before the logout is handled, so any login that follows goes to account
        // selection.
        loggingOut = true;
        LoginManager2.getInstance().handleLogoutSuccess(activity);
    }

}
