package com.welbelix.fusionsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jz.overseasdk.util.SharedPrefsUtil;
import com.welbelix.fusionsdk.adapter.SDKmikeAdapter;
import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.entity.ChannelUserInfo;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.util.MkLog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The aggregation layer the game talks to. It keeps the game's init params, listener, last pay
 * request and last submitted role, and drives the channel adapter (SDKmikeAdapter), whose results
 * reach the listener through the BaseAdapter after* helpers. It talks to no server of its own.
 *
 * Failure codes given to the listener's on...Failed(type, errCode, msg):
 * type TYPE_CHANNEL: the channel SDK reported the failure, errCode is the channel's code;
 * type TYPE_FUSION: this layer refused the call, errCode is one of the ERR_* below.
 */
public class FusionSDK {

    //渠道SDK返回的失败
    public static final int TYPE_CHANNEL = 1;
    //聚合层自身的失败
    public static final int TYPE_FUSION = 2;

    //未初始化（init未调用）
    public static final int ERR_NOT_INIT = 1001;
    //没有支付参数
    public static final int ERR_NO_PAY_PARAMS = 1002;
    //没有提交过角色信息
    public static final int ERR_NO_ROLE_INFO = 1003;
    //渠道不支持的扩展方法
    public static final int ERR_NOT_SUPPORT = 1004;

    // GooglePayManager保存的商品列表（Gson的List<ProductDetails>）
    private static final String PREFS_PRODUCT_INFO_LISTS = "productInfoLists";

    private static volatile FusionSDK instance;

    private FsInitParams initParams;

    private FusionSDKListener listener;

    private BaseAdapter adapter;

    private FsPayParams payParams;

    private GameRoleInfo lastRoleInfo;

    private FusionSDK() {
    }

    public static FusionSDK getInstance() {
        if (instance == null) {
            synchronized (FusionSDK.class) {
                if (instance == null) {
                    instance = new FusionSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the params and the listener, creates the channel adapter on the first call and starts
     * it. A later call (e.g. after onInitFailed) starts the same adapter again with the new
     * params and listener.
     */
    public void init(Activity activity, FsInitParams params, FusionSDKListener listener) {
        this.initParams = params != null ? params : new FsInitParams();
        this.listener = listener;
        MkLog.setLogLevel(this.initParams.logLevel);
        MkLog.d("init, params:" + this.initParams);
        if (adapter == null) {
            adapter = new SDKmikeAdapter();
        }
        adapter.initSDK(activity);
    }

    //登录
    public void login(Activity activity) {
        MkLog.d("login");
        if (adapter == null) {
            MkLog.e("login: not init");
            if (listener != null) {
                listener.onLoginFailed("", TYPE_FUSION, ERR_NOT_INIT, "not init");
            }
            return;
        }
        adapter.login(activity, "");
    }

    //注销
    public void logout(Activity activity) {
        MkLog.d("logout");
        if (adapter == null) {
            MkLog.e("logout: not init");
            if (listener != null) {
                listener.onLogoutFailed(TYPE_FUSION, ERR_NOT_INIT, "not init");
            }
            return;
        }
        adapter.logout(activity);
    }

    /**
     * Keeps the pay request, then hands over to the channel's customFsPayLogic when it has
     * intercepted the fusion payment, else pays at once (BaseAdapter.fusionSDKPay builds the
     * order and calls the adapter's pay).
     */
    public void pay(Activity activity, FsPayParams payParams) {
        MkLog.d("pay:" + payParams);
        this.payParams = payParams;
        if (adapter == null) {
            MkLog.e("pay: not init");
            if (listener != null) {
                listener.onPayFailed(TYPE_FUSION, ERR_NOT_INIT, "not init");
            }
            return;
        }
        if (adapter.isInvadeFsPay()) {
            adapter.customFsPayLogic(activity);
        } else {
            adapter.fusionSDKPay(activity);
        }
    }

    /**
     * Turns the game's role JSON into a GameRoleInfo, keeps it as the last submitted role and
     * hands it to the channel. Keys: roleId, roleName, roleLevel, vipLevel, serverId, serverName,
     * familyName, extras, dataType, createRoleTime, levelupTime; a missing key keeps the
     * GameRoleInfo default, numbers may come as numbers or as numeric strings. When the JSON
     * cannot be read (or the SDK is not initialised) it is logged, and a tip is shown only when
     * FsInitParams.showSubmitDataTipDialog is set.
     */
    public void submitGameData(Activity activity, String metric, String paramJson) {
        MkLog.d("submitGameData, metric:" + metric + ", paramJson:" + paramJson);
        GameRoleInfo roleInfo;
        try {
            if (TextUtils.isEmpty(paramJson)) {
                throw new JSONException("empty role data");
            }
            roleInfo = parseRoleInfo(new JSONObject(paramJson));
        } catch (JSONException e) {
            MkLog.e("submitGameData: bad role data, metric:" + metric + ", error:" + e.getMessage());
            showSubmitDataTip(activity, "Submit game data failed: bad role data");
            return;
        }
        lastRoleInfo = roleInfo;

        if (adapter == null) {
            MkLog.e("submitGameData: not init");
            showSubmitDataTip(activity, "Submit game data failed: SDK not initialized");
            return;
        }
        adapter.submitGameRoleInfo(activity, roleInfo);
    }

    /**
     * Extension method of the channel. One the channel does not support, or any before init, is
     * answered with a failed onCallExtMethodResult.
     */
    public void callExtMethod(Activity activity, String methodName, Object... args) {
        MkLog.d("callExtMethod:" + methodName);
        if (adapter == null) {
            MkLog.e("callExtMethod " + methodName + ": not init");
            if (listener != null) {
                listener.onCallExtMethodResult(methodName, false, "not init");
            }
            return;
        }
        if (!adapter.isSupportMethod(methodName)) {
            MkLog.e("callExtMethod " + methodName + ": not supported");
            if (listener != null) {
                listener.onCallExtMethodResult(methodName, false, "not support");
            }
            return;
        }
        adapter.callExtMethod(activity, methodName, args);
    }

    //渠道是否有自己的退出弹窗（未初始化时为false，游戏显示自己的弹窗）
    public boolean isShowExitDialog() {
        return adapter != null && adapter.isShowExitDialog();
    }

    //退出
    public void exit(Activity activity) {
        MkLog.d("exit");
        if (adapter == null) {
            MkLog.e("exit: not init");
            return;
        }
        adapter.exit(activity);
    }

    /**
     * The channel user's profile. The channel account (accessToken and userId) has no profile, so
     * there is none: null.
     */
    public ChannelUserInfo getChannelUserInfo() {
        return null;
    }

    /**
     * The product list GooglePayManager stored (Gson JSON of its List of ProductDetails), one map
     * per product with the product's JSON text under "zza". null when nothing is stored or it
     * cannot be read.
     */
    public List<Map<String, Object>> getProducts(Activity activity) {
        if (activity == null) {
            MkLog.e("getProducts: no activity");
            return null;
        }
        Object stored = SharedPrefsUtil.get(activity, PREFS_PRODUCT_INFO_LISTS, "");
        String json = stored == null ? "" : String.valueOf(stored);
        if (TextUtils.isEmpty(json)) {
            MkLog.d("getProducts: no product stored");
            return null;
        }
        try {
            List<Map<String, Object>> products = new Gson().fromJson(json,
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
            MkLog.d("getProducts: " + (products == null ? 0 : products.size()));
            return products;
        } catch (JsonParseException e) {
            MkLog.e("getProducts: bad product list", e);
            return null;
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        //渠道没有对应的接口
    }

    public void onStart(Activity activity) {
        //渠道没有对应的接口
    }

    public void onRestart(Activity activity) {
        //渠道没有对应的接口
    }

    public void onResume(Activity activity) {
        if (adapter != null) {
            adapter.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (adapter != null) {
            adapter.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        //渠道没有对应的接口
    }

    public void onDestroy(Activity activity) {
        //渠道没有对应的接口
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (adapter != null) {
            adapter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        //渠道没有对应的接口
    }

    public void onNewIntent(Intent intent) {
        if (adapter != null) {
            adapter.onNewIntent(intent);
        }
    }

    public void onBackPressed() {
        if (adapter != null) {
            adapter.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (adapter != null) {
            adapter.onConfigurationChanged(newConfig);
        }
    }

    //渠道不替换Context，原样返回
    public Context attachBaseContext(Context context) {
        return context;
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (adapter != null) {
            adapter.onWindowFocusChanged(activity, hasFocus);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        //渠道没有对应的接口
    }

    //供渠道适配器使用：游戏的回调
    public FusionSDKListener getFusionSDKListener() {
        return listener;
    }

    //供渠道适配器使用：最近一次的支付参数
    public FsPayParams getPayParams() {
        return payParams;
    }

    //供渠道适配器使用：最近一次提交的角色信息
    public GameRoleInfo getLastRoleInfo() {
        return lastRoleInfo;
    }

    private static GameRoleInfo parseRoleInfo(JSONObject json) {
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setRoleID(json.optString("roleId", roleInfo.getRoleID()));
        roleInfo.setRoleName(json.optString("roleName", roleInfo.getRoleName()));
        roleInfo.setRoleLevel(json.optInt("roleLevel", roleInfo.getRoleLevel()));
        roleInfo.setVipLevel(json.optInt("vipLevel", roleInfo.getVipLevel()));
        roleInfo.setServerID(json.optInt("serverId", roleInfo.getServerID()));
        roleInfo.setServerName(json.optString("serverName", roleInfo.getServerName()));
        roleInfo.setFamilyName(json.optString("familyName", roleInfo.getFamilyName()));
        roleInfo.setExtras(json.optString("extras", roleInfo.getExtras()));
        roleInfo.setDataType(json.optInt("dataType", roleInfo.getDataType()));
        roleInfo.setCreateRoleTime(json.optLong("createRoleTime", roleInfo.getCreateRoleTime()));
        roleInfo.setLevelupTime(json.optLong("levelupTime", roleInfo.getLevelupTime()));
        return roleInfo;
    }

    private void showSubmitDataTip(final Activity activity, final String tip) {
        if (activity == null || initParams == null || !initParams.showSubmitDataTipDialog) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
