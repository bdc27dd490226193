/*
 * Fills the parameter map sent with each SDK request with device, network, app and ad identifiers,
 * and lets a subclass add request-specific fields through setDataMap. Decoded results and the
 * user's network-cancel choice are passed on to an IKuRequestCallback as one callback with a code,
 * message and map.
 */
package com.jz.overseasdk.callback;

import android.app.Activity;

import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.DevIdGenerator;
import com.jz.overseasdk.util.DeviceInfoUtil;
import com.jz.overseasdk.util.SystemInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class ApiKuSdkRequestCallback extends ApiKuRequestCallback {
    private Activity hostActivity;
    private IKuRequestCallback requestCallback;

    public ApiKuSdkRequestCallback(Activity hostActivity, String loadingMsg, IKuRequestCallback requestCallback) {
        super(hostActivity, loadingMsg);
        this.hostActivity = hostActivity;
        this.requestCallback = requestCallback;
    }

    @Override
    public HashMap<String, Object> getDataMap(KuInitInfo sdkInitInfo) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        // A new random 11-character string is generated on every call.
        map.put("methodRandom", KuUtil.randomString(11));
        map.put("mobileDevice", SystemInfo.getDeviceModel());
        map.put("accessNetwork", SystemInfo.getNetworkType(this.hostActivity));
        map.put("systemOs", SystemInfo.getSystemVersion());
        map.put("resolution", KuUtil.getApiResolutionStr(this.hostActivity));
        map.put("versionSDK", "1.2.8");
        map.put("loginToken", "");
        map.put("mobileGameId", KuUtil.getSDKGameID());
        map.put("mobileSubGameId", KuUtil.getSDKSubGameID());
        map.put("deviceImei", DeviceInfoUtil.getImei(this.hostActivity));
        map.put("mobileChannel", "2");
        map.put("buildVersion", SystemInfo.getVersionName(this.hostActivity));
        map.put("buildVersionNum", SystemInfo.getVersionCode(this.hostActivity));
        // The device id is derived from the locally saved strategy number.
        map.put("devId", DevIdGenerator.generate(KuLocalSaveManager.getInstance().getStrategyNo()));
        map.put("loginUserType", "");
        map.put("sim", DeviceInfoUtil.getSimInfo(this.hostActivity));
        map.put("googleAdId", KuLocalSaveManager.getInstance().getGoogleADID());
        map.put("androidId", DeviceInfoUtil.getAndroidId(this.hostActivity));
        setDataMap(sdkInitInfo, map);
        return map;
    }

    /**
     * Called at the end of getDataMap with the map already filled, so implementations should add
     * to it, not replace it.
     */
    public abstract void setDataMap(KuInitInfo kuInitInfo, HashMap<String, Object> hashMap) throws JSONException;

    @Override
    public void onApiRequestCallback(int requestCode, String requestMessage, Map<String, Object> map) {
        if (this.requestCallback != null) {
            this.requestCallback.onFusionSDKRequestCallback(requestCode, requestMessage, map);
        }
    }

    @Override
    public void onNetErrCancelCallback() {
        KuLog.e("玩家取消了网络操作");
        if (this.requestCallback != null) {
            this.requestCallback.onFusionSDKRequestCallback(10001, this.kuReflectResourceHelper.getString("ku_msg_request_net_failed"), null);
        }
    }

    /**
     * Uses the parent constructor that creates no handler, so no loading dialog is shown.
     */
    public ApiKuSdkRequestCallback(Activity hostActivity, IKuRequestCallback requestCallback) {
        super(hostActivity);
        this.hostActivity = hostActivity;
        this.requestCallback = requestCallback;
    }
}
