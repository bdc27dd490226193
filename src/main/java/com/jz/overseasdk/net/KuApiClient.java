/*
 * Sends each SDK server call (app init, login and registration, role and action reports, password
 * change, account binding and cancellation, push-token upload, order creation and Google purchase
 * checks) by pairing an endpoint path under KuUtil.getGameSdkRequestUrl() with a callback object
 * and a numeric request code handed to NetWorker. Most methods build an anonymous
 * ApiKuSdkRequestCallback whose setDataMap adds that request's own fields. The client keeps no
 * state of its own: login tokens, BI settings and pay extras are read from KuLocalSaveManager or
 * KuUtil when a map is filled. getClause and getAgreement use a bare KuRequestCallback instead and
 * pass only the code and raw response to an IKuWebRequestCallback. reportBi returns early unless
 * an account ID and BI settings exist, then sends a GET to the stored BI URL.
 */
package com.jz.overseasdk.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.jz.overseasdk.callback.ApiKuSdkRequestCallback;
import com.jz.overseasdk.callback.IKuRequestCallback;
import com.jz.overseasdk.callback.IKuWebRequestCallback;
import com.jz.overseasdk.callback.KuRequestCallback;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.manager.KuLocalSaveManager;
import com.jz.overseasdk.util.DevIdGenerator;
import com.jz.overseasdk.util.DeviceInfoUtil;
import com.jz.overseasdk.util.KuReflectResourceHelper;
import com.jz.overseasdk.util.KuUtil;
import com.jz.overseasdk.util.ParamEncoder;
import com.jz.overseasdk.util.SystemInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class KuApiClient
{
    /**
     * The shared instance is created on the first getInstance call. The class has no other fields,
     * so one instance serves every caller.
     */
    private static KuApiClient instance = null;
    
    public static KuApiClient getInstance()
    {
        if (KuApiClient.instance == null)
        {
            KuApiClient.instance = new KuApiClient();
        }
        return KuApiClient.instance;
    }
    
    public void initApp(final Activity activity, final IKuRequestCallback callback)
    {
        // The tip text comes from the ku_api_init_tip string resource. A new callback object is
        // built on every call, including each retry.
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_init_tip"), callback) {
            // Every retrying method below follows this pattern: the override calls the enclosing
            // method again with its captured arguments, so a retry rebuilds the whole request,
            // callback included.
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.initApp(activity, callback);
            }
            
            // Init puts no fields of its own into the map.
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
            }
        };
        // Request code 10000 is used only by initApp in this class.
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/initApp", requestCallback, 10000);
    }
    
    /**
     * Resolves a string resource by its name at run time through KuReflectResourceHelper, using
     * the activity's resources and package name. getInstance is called again on each lookup.
     */
    private String getTipText(final Activity activity, final String name) {
        return KuReflectResourceHelper.getInstance(activity.getResources(), activity.getPackageName()).getString(name);
    }
    
    public void login(final Activity activity, final String username, final String password, final int loginUserType, final Map<String, String> userExt, final IKuRequestCallback callback) {
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_login_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.login(activity, username, password, loginUserType, userExt, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                map.put("username", username);
                map.put("password", password);
                // loginUserType is sent as its decimal string, so 2 becomes "2".
                map.put("loginUserType", String.valueOf(loginUserType));
                // The extension map is serialized to one JSON string so it travels as a single
                // field.
                map.put("userExt", KuUtil.getJsonStr4Map(userExt));
            }
        };
        // loginWithToken shares this endpoint and request code 10001; the two calls differ only in
        // the fields put into the map.
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/loginApplication", requestCallback, 10001);
    }
    
    public void register(final Activity activity, final String username, final String password, final String registerType, final IKuRequestCallback callback) {
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_register_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.register(activity, username, password, registerType, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                map.put("username", username);
                map.put("password", password);
                // registerType is passed through as given, because it is already a String, unlike
                // loginUserType in login.
                map.put("registerType", registerType);
            }
        };
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/registerAccount", requestCallback, 10002);
    }
    
    /**
     * Logs in with a token instead of a username and password. It reuses the login tip text and
     * the /loginApplication endpoint.
     */
    public void loginWithToken(final Activity activity, final String loginToken, final int loginUserType, final IKuRequestCallback callback) {
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_login_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.loginWithToken(activity, loginToken, loginUserType, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                map.put("loginToken", loginToken);
                map.put("loginUserType", String.valueOf(loginUserType));
            }
        };
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/loginApplication", requestCallback, 10001);
    }
    
    public void reportRole(final Activity activity, final KuRoleInfo roleInfo, final IKuRequestCallback callback) {
        // Uses the two-argument constructor, so no tip text is given, unlike the login and
        // register calls.
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.reportRole(activity, roleInfo, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                // The role info's data type is sent under the key actionType.
                map.put("actionType", roleInfo.getDataType());
                map.put("serverId", roleInfo.getServerID());
                map.put("serverName", roleInfo.getServerName());
                map.put("roleId", roleInfo.getRoleID());
                map.put("roleName", roleInfo.getRoleName());
                map.put("roleLevel", roleInfo.getRoleLevel());
                // The token is read from the stored login info each time setDataMap runs, so a
                // retry sends whatever token is stored at that moment.
                map.put("loginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
            }
        };
        // reportBi also uses request code 10005.
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/reportRole", requestCallback, 10005);
    }
    
    public void changePassword(final Activity activity, final String username, final String oldPassword, final String newPassword, final IKuRequestCallback callback) {
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.changePassword(activity, username, oldPassword, newPassword, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                map.put("username", username);
                map.put("oldPassword", oldPassword);
                // The new password goes under the key nPassword.
                map.put("nPassword", newPassword);
                // Uses the saved SDK account's login token from KuUtil (the account whose username
                // is sent), not the token in the stored login info that most other requests send.
                map.put("loginToken", KuUtil.getKuSdkAccountLoginToken(activity));
                Log.d("test666", username);
            }
        };
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/changePassword", requestCallback, 10004);
    }
    
    public void verifyGoogleOrder(final Activity activity, final String signedData, final String signature, final IKuRequestCallback callback) {
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.verifyGoogleOrder(activity, signedData, signature, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                // Sends the purchase's signed data and signature as received, together with the
                // stored login token, to /googleOrderVerify.
                map.put("loginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
                map.put("signedData", signedData);
                map.put("signature", signature);
            }
        };
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/googleOrderVerify", requestCallback, 10007);
    }
    
    // Sends a BI heartbeat, only when BI reporting is fully configured.
    public void reportBi(final Activity activity, final KuRoleInfo roleInfo, final IKuRequestCallback callback) {
        // An account ID of "0" stops the report before any BI setting is read.
        if (KuUtil.getKuSdkAccountID(activity).equals("0")) {
            return;
        }
        // Every setting must be present. For example, a stored interval (getBiEverytime) of 0, or
        // a snid of 0, ends the call without sending a request.
        if (KuLocalSaveManager.getInstance().getBiSnid() == 0 || KuLocalSaveManager.getInstance().getBiGameid() == 0 || TextUtils.isEmpty(KuLocalSaveManager.getInstance().getBiUrl()) || KuLocalSaveManager.getInstance().getBiEverytime() <= 0) {
            return;
        }
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, callback) {
            // This override is left empty, so a failed heartbeat is not re-sent from this
            // callback.
            @Override
            public void onNetErrOkCallback() {
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                // stringMap holds the event payload that is later serialized into the single
                // jsonString field. The classification keys, kingdom through value, are sent as
                // empty strings.
                final HashMap<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("userid", KuUtil.getKuSdkAccountID(activity));
                stringMap.put("udid", DeviceInfoUtil.getDeviceId(activity));
                stringMap.put("kingdom", "");
                stringMap.put("phylum", "");
                stringMap.put("classfield", "");
                stringMap.put("family", "");
                stringMap.put("genus", "");
                stringMap.put("value", "");
                stringMap.put("ip", KuLocalSaveManager.getInstance().getBiIp());
                stringMap.put("creative", KuLocalSaveManager.getInstance().getBiCreative());
                stringMap.put("date", KuUtil.getCurrentDate4Day());
                stringMap.put("time", KuUtil.getCurrentDate4Seconds());
                Log.d("test123123", roleInfo.toString());
                // The role ID is wrapped in its own map and encoded with ParamEncoder. That
                // encoded text becomes the payload's extra entry, so it ends up nested inside
                // jsonString.
                final HashMap<String, Object> objectMap = new HashMap<String, Object>();
                objectMap.put("roleid", roleInfo.getRoleID());
                stringMap.put("extra", ParamEncoder.encode(objectMap));
                map.put("snid", KuLocalSaveManager.getInstance().getBiSnid());
                map.put("gameid", KuLocalSaveManager.getInstance().getBiGameid());
                // The server ID is sent as a string under the key clientid.
                map.put("clientid", String.valueOf(roleInfo.getServerID()));
                // ds and the payload's date entry come from two separate getCurrentDate4Day calls.
                map.put("ds", KuUtil.getCurrentDate4Day());
                map.put("metric", "Beat");
                map.put("ip", KuLocalSaveManager.getInstance().getBiIp());
                map.put("jsonString", KuUtil.getJsonStr4Map(stringMap));
                Log.d("\u5fc3\u8df3datamap", map.toString());
            }
        };
        // Unlike the other calls, this is a GET to the stored BI URL rather than a POST to the
        // game SDK URL.
        NetWorker.sendGet(activity, KuLocalSaveManager.getInstance().getBiUrl() + "/?", requestCallback, 10005);
    }
    
    public void getClause(final Activity activity, final IKuWebRequestCallback callback) {
        final KuRequestCallback requestCallback = new KuRequestCallback() {
            @Override
            public HashMap<String, Object> getDataMap(final KuInitInfo initInfo) throws JSONException {
                return null;
            }
            
            @Override
            public boolean onRequestCallback(final int code, final boolean success, final String response) {
                // Only the code and response are passed on; the boolean result is dropped. Returning
                // false is the value this client gives back to the network layer for every web
                // request.
                callback.onRequestCallback(code, response);
                return false;
            }
        };
        // Sent through NetWorker.sendPrivacyRequest, which takes no activity, with request code
        // 10013. The result reaches the caller only through IKuWebRequestCallback.
        NetWorker.sendPrivacyRequest(KuUtil.getGameSdkRequestUrl() + "/web/clause", requestCallback, 10013);
    }
    
    public void createOrder(final Activity activity, final KuPayInfo payInfo, final KuRoleInfo roleInfo, final IKuRequestCallback callback) {
        // Uses the ku_api_pay_tip text. The order combines the pay info, the role info and the
        // stored login state.
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_pay_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.createOrder(activity, payInfo, roleInfo, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                map.put("productId", payInfo.getGoodsId());
                map.put("productDescription", payInfo.getGoodsDesc());
                map.put("productName", payInfo.getGoodsName());
                // totalCoin carries the pay money and goodsNum carries the pay stone count, so the
                // key names and getter names do not match one to one.
                map.put("totalCoin", payInfo.getPayMoney());
                map.put("goodsNum", payInfo.getPayStone());
                map.put("ratio", payInfo.getExchangeGoldRate());
                map.put("cpOrderId", payInfo.getCpOrderId());
                map.put("payType", payInfo.getPayType());
                map.put("roleId", roleInfo.getRoleID());
                map.put("roleName", roleInfo.getRoleName());
                map.put("serverId", roleInfo.getServerID());
                map.put("serverName", roleInfo.getServerName());
                map.put("coinNum", roleInfo.getCoinNum());
                map.put("loginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
                // userInfo is the JSON form of the pay extras saved in KuLocalSaveManager, read
                // each time the map is filled.
                map.put("userInfo", KuUtil.getJsonStr4Map(KuLocalSaveManager.getInstance().getUsPayExts()));
                // The game's own extension string is sent under extendInfo.
                map.put("extendInfo", payInfo.getCpExt());
            }
        };
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/createOrder", requestCallback, 10006);
    }
    
    public void notifyGooglePay(final Activity activity, final String orderId, final String payData, final IKuRequestCallback callback) {
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.notifyGooglePay(activity, orderId, payData, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                map.put("loginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
                map.put("payData", payData);
                // The order ID key is orderID, spelled differently from the cpOrderId key that
                // createOrder sends.
                map.put("orderID", orderId);
            }
        };
        // cancelAccount also uses request code 10008.
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/googlePayNotify", requestCallback, 10008);
    }
    
    public void cancelAccount(final Activity activity, final IKuRequestCallback callback) {
        // Passes null as the tip text explicitly, while reportRole and reportAction use the
        // two-argument constructor instead.
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, null, callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.cancelAccount(activity, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                // Only the stored login token is sent.
                map.put("loginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
            }
        };
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/cancelledAccount", requestCallback, 10008);
    }
    
    /**
     * Binds using a token and account ID supplied by the caller rather than the stored login info.
     */
    public void bindAccount(final Activity activity, final String accountID, final String password, final String username, final String loginToken, final IKuRequestCallback callback) {
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.bindAccount(activity, accountID, password, username, loginToken, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                map.put("loginToken", loginToken);
                map.put("accountID", accountID);
                map.put("username", username);
                map.put("password", password);
            }
        };
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/bindAccount", requestCallback, 10010);
    }
    
    /**
     * Builds the same request as bindAccount, with an added bindType field. Both calls post to
     * /bindAccount with request code 10010.
     */
    public void bindAccountWithType(final Activity activity, final String bindType, final String accountID, final String password, final String username, final String loginToken, final IKuRequestCallback callback) {
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.bindAccountWithType(activity, bindType, accountID, password, username, loginToken, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                map.put("loginToken", loginToken);
                map.put("accountID", accountID);
                map.put("username", username);
                map.put("bindType", bindType);
                map.put("password", password);
            }
        };
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/bindAccount", requestCallback, 10010);
    }
    
    public void bindAccountWithExt(final Activity activity, final String bindType, final String accountID, final String password, final String username, final String loginToken, final Map<String, String> userExts, final IKuRequestCallback callback) {
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.bindAccountWithExt(activity, bindType, accountID, password, username, loginToken, userExts, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                map.put("loginToken", loginToken);
                map.put("accountID", accountID);
                map.put("username", username);
                map.put("bindType", bindType);
                map.put("password", password);
                // userExts is serialized to JSON, as login does with its extension map. This is
                // the only field that sets this call apart from bindAccountWithType.
                map.put("userExt", KuUtil.getJsonStr4Map(userExts));
            }
        };
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/bindAccount", requestCallback, 10010);
    }
    
    public void pushToken(final Activity activity, final String fcmToken, final IKuRequestCallback callback) {
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, this.getTipText(activity, "ku_api_loading_tip"), callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.pushToken(activity, fcmToken, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                // Uses the guest login token from KuUtil, not the token in the stored login info,
                // so the token sent depends on the saved guest state.
                map.put("loginToken", KuUtil.getGuestLoginToken(activity));
                map.put("fcmToken", fcmToken);
            }
        };
        // Request code 10010 here matches the one used by the bind calls.
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/pushToken", requestCallback, 10010);
    }
    
    public void getAgreement(final Activity activity, final IKuWebRequestCallback callback) {
        // Fills the whole request map itself with device, build and game identifiers. loginToken
        // and loginUserType are sent as empty strings.
        final KuRequestCallback kuRequestCallback = new KuRequestCallback() {
            @Override
            public HashMap<String, Object> getDataMap(final KuInitInfo initInfo) throws JSONException {
                final HashMap<String, Object> dataMap = new HashMap<String, Object>();
                // A new 11-character random string is generated for each request.
                dataMap.put("methodRandom", KuUtil.randomString(11));
                dataMap.put("mobileDevice", SystemInfo.getDeviceModel());
                dataMap.put("accessNetwork", SystemInfo.getNetworkType(activity));
                dataMap.put("systemOs", SystemInfo.getSystemVersion());
                dataMap.put("resolution", KuUtil.getApiResolutionStr(activity));
                dataMap.put("versionSDK", "1.2.8");
                dataMap.put("loginToken", "");
                dataMap.put("mobileGameId", KuUtil.getSDKGameID());
                dataMap.put("mobileSubGameId", KuUtil.getSDKSubGameID());
                dataMap.put("deviceImei", DeviceInfoUtil.getDeviceId(activity));
                dataMap.put("mobileChannel", "2");
                dataMap.put("buildVersion", SystemInfo.getVersionName(activity));
                dataMap.put("buildVersionNum", SystemInfo.getVersionCode(activity));
                // devId is generated from the stored strategy number each time the map is built.
                dataMap.put("devId", DevIdGenerator.generate(KuLocalSaveManager.getInstance().getStrategyNo()));
                dataMap.put("loginUserType", "");
                dataMap.put("sim", DeviceInfoUtil.getSimInfo(activity));
                dataMap.put("googleAdId", KuLocalSaveManager.getInstance().getGoogleADID());
                dataMap.put("androidId", DeviceInfoUtil.getAndroidId(activity));
                return dataMap;
            }

            @Override
            public boolean onRequestCallback(final int code, final boolean success, final String response) {
                callback.onRequestCallback(code, response);
                return false;
            }
        };
        // Unlike getClause, this is a regular POST with an activity, using request code 10012.
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/agreement", kuRequestCallback, 10012);
    }
    
    public void reportAction(final Activity activity, final int actionType, final String costTime, final String actionStatus, final String ext, final IKuRequestCallback callback) {
        // No tip text is given. A network-error retry re-sends the same action values.
        final ApiKuSdkRequestCallback requestCallback = new ApiKuSdkRequestCallback(activity, callback) {
            @Override
            public void onNetErrOkCallback() {
                KuApiClient.this.reportAction(activity, actionType, costTime, actionStatus, ext, callback);
            }
            
            @Override
            public void setDataMap(final KuInitInfo initInfo, final HashMap<String, Object> map) throws JSONException {
                // actionType is sent as its decimal string.
                map.put("actionType", String.valueOf(actionType));
                map.put("costTime", costTime);
                map.put("actionStatus", actionStatus);
                map.put("ext", ext);
                // Only action types above 5 carry the login token. For example, type 5 is sent
                // without one, and type 6 is sent with the stored token.
                if (actionType > 5) {
                    map.put("loginToken", KuLocalSaveManager.getInstance().getKuApiLoginInfo().getLoginToken());
                }
            }
        };
        NetWorker.sendPost(activity, KuUtil.getGameSdkRequestUrl() + "/reportAction", requestCallback, 10011);
    }
}
