/*
 * Connects the fusion layer's BaseAdapter calls to the KuGame singleton. initSDK registers a
 * single KuGameListener whose callbacks pass init, login, logout, pay, exit and extension results
 * back through BaseAdapter's after* methods. Login, logout, pay, exit, role submission and
 * extension requests are copied into Ku info objects and handed to KuGame. Activity lifecycle
 * events reach KuGame only after the base class has handled them. initSDK has to run first,
 * because it installs the listener and then sets setIsInvadeFsPay(true).
 */
package com.welbelix.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.info.KuExtMethodInfo;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.info.KuUserInfo;
import com.jz.overseasdk.listener.KuGameListener;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.type.KuPayType;
import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.entity.FsHuaWeiProductInfo;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.util.MkLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKmikeAdapter extends BaseAdapter {
    private List<FsHuaWeiProductInfo> productInfoList;
    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for any method name, so no call is ever reported as unsupported.
        return true;
    }
    //执行渠道的初始化方法

    @Override
    public void initSDK(final Activity activity) {
        KuInitInfo kuInitInfo = new KuInitInfo();
        kuInitInfo.showErrTip = true;
        // KuGame results reach this adapter only through this listener, and each callback hands
        // off to the matching BaseAdapter after* method.
        KuGame.getInstance().init(activity, kuInitInfo, new KuGameListener() {
            @Override
            public void onInitSuccess(String msg) {
                afterInitSDK();

            }

            @Override
            public void onInitFailed(int code, String msg) {
                afterInitSDKFailed(code, msg);

            }

            @Override
            public void onLoginSuccess(int loginType, KuUserInfo kuUserInfo) {
                // The access token and account ID go into the map under the base class's keys, and
                // getApiLoginAccount builds the value that afterLoginSDK takes from that map.
                HashMap<String, String> params = new HashMap<>();
                params.put(KEY_ACCESS_TOKEN, kuUserInfo.getAccessToken());
                params.put(KEY_USER_ID, kuUserInfo.getAccountID());

                afterLoginSDK(getApiLoginAccount(params));
            }

            // Only the login type, in the place of the code, and the message are passed on; the
            // code is dropped.
            @Override
            public void onLoginFailed(int loginType, int code, String msg) {

                afterLoginSDKFailed(loginType, msg);

            }

            @Override
            public void onLogoutSuccess() {
                afterLogoutSDK();
            }

            @Override
            public void onLogoutFailed(int code, String msg) {
                afterLogoutSDKFailed(code, msg);


            }

            @Override
            public void onPaySuccess(int payType) {

                afterPaySDK();
            }

            // Only the pay type, in the place of the code, and the message are passed on; the code
            // is dropped.
            @Override
            public void onPayFailed(int payType, int code, String msg) {

                afterPaySDKFailed(payType, msg);

            }

            @Override
            public void onExitSuccess() {

                afterExitSDK();
            }

            @Override
            public void onCallExtMethodResult(String methodName, boolean success, Object... result) {

                afterCallExtMethod(methodName, success, result);
            }
        });
        //初始化后 将聚合的支付接口拦截
        setIsInvadeFsPay(true);
    }

    //重写SDK层的扩展接口
    @Override
    public void callExtMethod(Activity activity, String methodName, Object... args) {
        // The base class sees every extension call first. The chain below then picks a KuGame call
        // by exact, case-sensitive name, so callers must send these spellings as they stand.
        super.callExtMethod(activity, methodName, args);
        if (methodName.equals("tarckFirebase")) {
            // The cast assumes args[0] is a String. A shorter args array or another type throws at
            // this point, and so do the other casts below.
            KuGame.getInstance().trackEventFirebase(activity, (String) args[0], null);
        } else if (methodName.equals("resetLoadConsent")) {
            KuGame.getInstance().resetCmp(activity);
        } else if (methodName.equals("openCmpConsent")) {
            KuGame.getInstance().openCmp(activity);
        } else if (methodName.equals("tarckFacebook")) {
            KuGame.getInstance().trackEventFacebook(activity, (String) args[0], (String) args[1]);
        } else if (methodName.equals("tarckAdjustWithToken")) {
            KuGame.getInstance().trackEventAD(activity, (String) args[0], null);
        } else if (methodName.equals("priceCurrencyCode")) {
            // This is the only branch that reports a result itself. The currency code is passed to
            // afterCallExtMethod with success true, synchronously, rather than through
            // onCallExtMethodResult.
            afterCallExtMethod(methodName, true, KuGame.getInstance().getPriceCurrencyCode(activity));
        } else if (methodName.equals("tarckAdjust")) {
            // args[0] serves as a key into KuConfigManager. If the config holds a value for it,
            // that value is tracked; otherwise the key itself is logged and tracked. For example,
            // "purchase" with no config entry is sent as "purchase".
            if (KuConfigManager.getInstance().getConfigParam((String) args[0]) == null) {
                Log.d("tarckAdjust", (String) args[0]);
                KuGame.getInstance().trackEventAD(activity, (String) args[0], null);
            } else {
                KuGame.getInstance().trackEventAD(activity, KuConfigManager.getInstance().getConfigParam((String) args[0]), null);
            }
        } else if (methodName.equals(KuExtMethodInfo.SHARE_2_TWITTER)) {
            KuGame.getInstance().callExtMethod(activity, KuExtMethodInfo.SHARE_2_TWITTER, (String) args[0], (String) args[1]);
        } else if (methodName.equals(KuExtMethodInfo.SHARE_IMAGE_2_FACEBOOK)) {
            KuGame.getInstance().callExtMethod(activity, KuExtMethodInfo.SHARE_IMAGE_2_FACEBOOK, (String) args[0]);
        } else if (methodName.equals(KuExtMethodInfo.SHARE_LINK_2_FACEBOOK)) {
            KuGame.getInstance().callExtMethod(activity, KuExtMethodInfo.SHARE_LINK_2_FACEBOOK, (String) args[0], (String) args[1]);
        } else if (methodName.equals("FacebookShare")) {
            // This alias makes the same KuGame call with the same two arguments as
            // SHARE_LINK_2_FACEBOOK.
            KuGame.getInstance().callExtMethod(activity, KuExtMethodInfo.SHARE_LINK_2_FACEBOOK, (String) args[0], (String) args[1]);
        } else if (methodName.equals(KuExtMethodInfo.CALL_AI_HELP)) {
            KuGame.getInstance().callExtMethod(activity, KuExtMethodInfo.CALL_AI_HELP, (String) args[0]);
        } else if (methodName.equals(KuExtMethodInfo.BIND_ACCOUNT)) {
            // Binding and deleting an account pass no arguments, so args is ignored in these two
            // branches.
            KuGame.getInstance().callExtMethod(activity, KuExtMethodInfo.BIND_ACCOUNT);
        } else if (methodName.equals(KuExtMethodInfo.DELETE_ACCOUNT)) {
            KuGame.getInstance().callExtMethod(activity, KuExtMethodInfo.DELETE_ACCOUNT);
        } else {
            // Names with no branch above go on to KuGame as they are.
            KuGame.getInstance().callExtMethod(activity, methodName, args);
        }

    }


    //重写SDK层的登录接口
    @Override
    public void login(final Activity activity, String customParams) {
        // customParams is not used, and every login goes to KuGame with the flag true.
        KuGame.getInstance().login(activity, true);
    }


    //重写SDK层的注销接口
    @Override
    public void logout(Activity activity) {
        KuGame.getInstance().logout(activity);
    }


    @Override
    public void pay(final Activity activity, FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject payExt) {
        KuPayInfo kuPayInfo = new KuPayInfo();
        // The order's goodsId is kept unless payExt's ext is JSON holding appleProductid. A null
        // payExt is not caught.
        String goodsId = orderInfo.getGoodsId();
        try {
            // If ext is missing or is not a JSON object, the constructor throws JSONException and
            // the catch leaves goodsId as the order's own.
            String ext = payExt.optString("ext");
            JSONObject extJson = new JSONObject(ext);
            // When appleProductid is absent, the fallback argument keeps the current goodsId.
            goodsId = extJson.optString("appleProductid", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        kuPayInfo.setGoodsId(goodsId);
        // The long amount is narrowed to int, so values above Integer.MAX_VALUE wrap. The same
        // narrowed amount is also used for payStone.
        kuPayInfo.setPayMoney((int) orderInfo.getPayMoneyLong());
        kuPayInfo.setGoodsName(orderInfo.getGoodsName());
        kuPayInfo.setGoodsDesc(orderInfo.getGoodsDesc());
        kuPayInfo.setPayStone((int) orderInfo.getPayMoneyLong());
        kuPayInfo.setCpOrderId(orderInfo.getUsBillNo());
        // Every order goes to KuGame as a Google payment, whatever the order itself holds.
        kuPayInfo.setPayType(KuPayType.PAY_GOOGLE);
        kuPayInfo.setCpExt(orderInfo.getCpExt());
        // The role record built for payment is smaller than the one in submitGameRoleInfo. It has
        // no data type, family name, extras or timestamps.
        KuRoleInfo kuRoleInfo = new KuRoleInfo();
        kuRoleInfo.setRoleID(roleInfo.getRoleID());
        kuRoleInfo.setRoleName(roleInfo.getRoleName());
        kuRoleInfo.setRoleLevel(roleInfo.getRoleLevel());
        kuRoleInfo.setVipLevel(roleInfo.getVipLevel());
        kuRoleInfo.setServerID(roleInfo.getServerID());
        kuRoleInfo.setServerName(roleInfo.getServerName());
        KuGame.getInstance().pay(activity, kuPayInfo, kuRoleInfo);

    }

    @Override
    public void customFsPayLogic(Activity activity) {
        // Only logs, then continues into the base class's fusionSDKPay with no channel step in
        // between.
        MkLog.d("渠道自定义逻辑 接下来调用聚合支付接口");
        fusionSDKPay(activity);
    }

    //重写SDK层的退出接口
    @Override
    public void exit(Activity activity) {
        KuGame.getInstance().exit(activity);
    }


    //重写SDK层的游戏角色信息提交给渠道接口
    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        // The base class handles the role first. Then every listed field, including data type,
        // extras and both timestamps, is copied into the Ku record.
        super.submitGameRoleInfo(activity, gameRoleInfo);

        KuRoleInfo kuRoleInfo = new KuRoleInfo();
        kuRoleInfo.setDataType(gameRoleInfo.getDataType());
        kuRoleInfo.setRoleID(gameRoleInfo.getRoleID());
        kuRoleInfo.setRoleName(gameRoleInfo.getRoleName());
        kuRoleInfo.setRoleLevel(gameRoleInfo.getRoleLevel());
        kuRoleInfo.setVipLevel(gameRoleInfo.getVipLevel());
        kuRoleInfo.setFamilyName(gameRoleInfo.getFamilyName());
        kuRoleInfo.setServerID(gameRoleInfo.getServerID());
        kuRoleInfo.setServerName(gameRoleInfo.getServerName());
        kuRoleInfo.setExtras(gameRoleInfo.getExtras());
        kuRoleInfo.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
        kuRoleInfo.setLevelUpTime(gameRoleInfo.getLevelupTime());
        KuGame.getInstance().submitGameRoleInfo(activity, kuRoleInfo);

    }


    @Override
    public boolean isShowExitDialog() {
        return true;
    }

    /**
     * This is left empty, so float view requests have no effect with this adapter.
     */
    @Override
    public void showFloatView(Activity activity, boolean isShow) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Here and in each lifecycle method below, the base class handles the event before it is
        // forwarded to KuGame.
        super.onActivityResult(activity, requestCode, resultCode, data);
        KuGame.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        KuGame.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        KuGame.getInstance().onResume(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KuGame.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KuGame.getInstance().onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        KuGame.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KuGame.getInstance().onConfigurationChanged(newConfig);
    }
}
