/*
 * Routes every SDK call from the game through one object. init stores the activity, the listener
 * and the parameters in KuLocalSaveManager, then creates the OverseaSdkBridge kept in
 * KuActivity.sdkBridge. Each later SDK call fetches that bridge through getBridge and, before
 * init, only logs an error and does nothing. The analytics calls and the lifecycle forwards do not
 * use the bridge: they call AdjustTracker, KuThirdPartyManager or a single KuActivity field
 * directly. The consent dialog and resetCmp save to shared preferences and tell the game through
 * the stored listener's onCallExtMethodResult.
 */
package com.jz.overseasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.jz.overseasdk.dispatch.BaseSdkBridge;
import com.jz.overseasdk.dispatch.LoginManager2;
import com.jz.overseasdk.dispatch.OverseaSdkBridge;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.listener.ActionListener;
import com.jz.overseasdk.listener.KuGameListener;
import com.jz.overseasdk.log.adjust.AdjustTracker;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.manager.KuThirdPartyManager;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.SharedPrefsUtil;

import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent;
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEventMapper;

import java.util.Map;

/**
 * The SDK's facade for the game. init stores the game activity, the listener and the init
 * parameters and starts the bridge (KuActivity.sdkBridge); the SDK calls go to the bridge and the
 * host lifecycle goes through a KuActivity. Results reach the game through the KuGameListener.
 */
public class KuGame {
    private static KuGame instance;

    /**
     * 用户隐私授权 (CMP) 选择的存储键, 值为 CmpButtonEvent 的名称
     */
    private static final String CMP_CONSENT_KEY = "cmpConsent";

    /**
     * Every lifecycle forward below goes to this one object, while the bridge lives apart in the
     * static KuActivity.sdkBridge.
     */
    private final KuActivity kuActivity = new KuActivity();

    /**
     * Creates the one KuGame on the first call; every later call returns the same object, so all
     * callers share its kuActivity.
     */
    public static KuGame getInstance() {
        if (instance == null) {
            instance = new KuGame();
        }
        return instance;
    }

    /**
     * 初始化SDK
     * @param activity 游戏Activity
     * @param initInfo 初始化参数
     * @param listener 结果回调
     */
    public void init(Activity activity, KuInitInfo initInfo, KuGameListener listener) {
        KuLog.i("KuGame, init()");
        // The activity, listener and parameters are stored before the bridge is created, so they
        // are already in place when initSDK runs.
        KuLocalSaveManager.getInstance().setGameActivity(activity);
        KuLocalSaveManager.getInstance().setGameSDKListener(listener);
        KuLocalSaveManager.getInstance().setUsInitParams(initInfo);
        // Each init builds a new bridge, so calling init again replaces the earlier bridge object.
        KuActivity.sdkBridge = new OverseaSdkBridge();
        KuActivity.sdkBridge.initSDK(activity);
    }

    /**
     * 开屏时调用: 保存初始化参数, 上报首次安装, 完成后回调 listener.onComplete()
     */
    public void initSplash(Activity activity, KuInitInfo initInfo, ActionListener listener) {
        KuLog.i("KuGame, initSplash()");
        // Only the parameters are stored here and no bridge is created, so login, pay and the
        // other bridge calls still need init.
        KuLocalSaveManager.getInstance().setUsInitParams(initInfo);
        LoginManager2.getInstance().reportFirstInstall(activity, listener);
    }

    public void login(Activity activity, boolean isReg) {
        // The text passed to getBridge only names the call in the error log when init has not run.
        BaseSdkBridge bridge = getBridge("login");
        if (bridge != null) {
            bridge.login(activity, isReg);
        }
    }

    public void logout(Activity activity) {
        BaseSdkBridge bridge = getBridge("logout");
        if (bridge != null) {
            bridge.logout(activity);
        }
    }

    public void pay(Activity activity, KuPayInfo payInfo, KuRoleInfo roleInfo) {
        BaseSdkBridge bridge = getBridge("pay");
        if (bridge != null) {
            bridge.pay(activity, payInfo, roleInfo);
        }
    }

    public void exit(Activity activity) {
        BaseSdkBridge bridge = getBridge("exit");
        if (bridge != null) {
            bridge.exit(activity);
        }
    }

    /**
     * 提交角色信息; 角色也留给BI上报使用
     */
    public void submitGameRoleInfo(Activity activity, KuRoleInfo roleInfo) {
        // The role is stored before the bridge check, so it is kept even when the bridge call is
        // skipped before init.
        KuLocalSaveManager.getInstance().setKuRoleInfo(roleInfo);
        BaseSdkBridge bridge = getBridge("submitGameRoleInfo");
        if (bridge != null) {
            bridge.submitGameRoleInfo(activity, roleInfo);
        }
    }

    public void callExtMethod(Activity activity, String methodName, Object... args) {
        // methodName is part of the log text, so an ext call made before init shows which method
        // it was. The same args array is handed on to the bridge.
        BaseSdkBridge bridge = getBridge("callExtMethod " + methodName);
        if (bridge != null) {
            bridge.callExtMethod(activity, methodName, args);
        }
    }

    /**
     * Adjust 打点, eventToken 为 Adjust 的事件 token
     */
    public void trackEventAD(Activity activity, String eventToken, Map<String, Object> params) {
        // Does not go through getBridge, so the init check does not apply to it.
        AdjustTracker.getInstance().trackEvent(activity, eventToken, params);
    }

    /**
     * Firebase (Google) 打点
     */
    public void trackEventFirebase(Activity activity, String eventName, Map<String, Object> params) {
        KuThirdPartyManager.getInstance().logGoogleEvent(activity, eventName, params);
    }

    /**
     * Facebook 打点
     */
    public void trackEventFacebook(Activity activity, String eventName, String value) {
        KuThirdPartyManager.getInstance().trackFacebookEvent(activity, eventName, value);
    }

    /**
     * 谷歌商品的货币代码 (查询商品时保存), 没有时为 ""
     */
    public String getPriceCurrencyCode(Activity activity) {
        // SharedPrefsUtil.get returns an Object with "" as its default, and String.valueOf turns
        // it into the returned text.
        return String.valueOf(SharedPrefsUtil.get(activity, "priceCurrencyCode", ""));
    }

    /**
     * Shows the consent choice. Accept all, reject all and close map to the codes 1, 2 and 4; the
     * choice is kept (closing keeps the earlier one) and reported as "openCmpConsent" with the
     * event's name.
     */
    public void openCmp(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Button texts and the title are looked up by resource name. With setCancelable(false),
        // back and taps outside do not close the dialog, so one of the three buttons has to be
        // pressed.
        builder.setTitle(KuUtil.getReflectResString(activity, "ku_cmp_title"))
                .setCancelable(false)
                .setPositiveButton(KuUtil.getReflectResString(activity, "ku_cmp_accept_all"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCmpButton(activity, 1);
                    }
                })
                .setNegativeButton(KuUtil.getReflectResString(activity, "ku_cmp_reject_all"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCmpButton(activity, 2);
                    }
                })
                .setNeutralButton(KuUtil.getReflectResString(activity, "ku_cmp_close"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCmpButton(activity, 4);
                    }
                });
        builder.show();
    }

    private void onCmpButton(Activity activity, int code) {
        // The button code becomes a CmpButtonEvent, and its name is both the value saved and the
        // result the game receives.
        CmpButtonEvent event = CmpButtonEventMapper.INSTANCE.fromCode(code);
        KuLog.i("KuGame, cmp button: " + event.name());
        // Only accept and reject write to cmpConsent, each overwriting any choice saved before.
        if (event != CmpButtonEvent.Close) {
            SharedPrefsUtil.putString(activity, CMP_CONSENT_KEY, event.name());
        }
        // Reported for every button, Close included, always with success set to true.
        notifyExtResult("openCmpConsent", event.name());
    }

    /**
     * 清除保存的授权选择
     */
    public void resetCmp(Activity activity) {
        SharedPrefsUtil.put(activity, CMP_CONSENT_KEY, null);
        // The game hears of the reset through the same ext-result path as openCmp, under its own
        // method name and with an empty result.
        notifyExtResult("resetLoadConsent", "");
    }

    private void notifyExtResult(String methodName, String result) {
        // When no listener is stored, the result is not reported at all.
        KuGameListener listener = KuLocalSaveManager.getInstance().getGameSDKListener();
        if (listener != null) {
            listener.onCallExtMethodResult(methodName, true, result);
        }
    }

    /**
     * These lifecycle forwards call kuActivity directly and, unlike the SDK calls, do not check
     * that init created a bridge.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        kuActivity.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onPause(Activity activity) {
        kuActivity.onPause(activity);
    }

    public void onResume(Activity activity) {
        kuActivity.onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        kuActivity.onNewIntent(intent);
    }

    public void onBackPressed() {
        kuActivity.onBackPressed();
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        kuActivity.onWindowFocusChanged(activity, hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        kuActivity.onConfigurationChanged(newConfig);
    }

    /**
     * The bridge init started, or null (logged) before init.
     */
    private BaseSdkBridge getBridge(String call) {
        BaseSdkBridge bridge = KuActivity.sdkBridge;
        if (bridge == null) {
            KuLog.e("KuGame, " + call + ": SDK未初始化, 请先调用init");
        }
        return bridge;
    }
}
