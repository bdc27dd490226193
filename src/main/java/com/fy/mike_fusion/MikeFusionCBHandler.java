/*
 * Receives account, payment, exit and extension callbacks from FusionSDK and forwards each outcome
 * to the Unity side as a JSON string through UnityCommunication.SendToUnity, under a callback name
 * such as OnLoginCallBack or OnVoidMethodCallback. Init must be called with the MainActivity and
 * the SomeData holder before callbacks arrive. SomeData is the shared state: the login flag, the
 * switch-account flag, the cached user fields and the cp_order_id of the current payment. A
 * switch-account flow spans several methods: onLogoutSuccess calls MainActivity.login while
 * isSwitchAccount is set, and the next login result, or a logout failure, clears the flag.
 * onUserInfo and onGetProducts are request-side calls that answer Unity from the cached user data
 * or from the SDK's product list.
 */
package com.fy.mike_fusion;

import com.fy.pandaking.MyTools;
import com.fy.pandaking.UnityCommunication;
import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.entity.ChannelUserInfo;
import com.welbelix.fusionsdk.entity.LoginUserInfo;
import com.welbelix.fusionsdk.listener.FusionSDKListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: mikesdk回调
 **/

public class MikeFusionCBHandler implements FusionSDKListener {

    /**
     * Activity used to retry SDK init, to start a login during an account switch, to query
     * products and to finish on exit; it stays null until Init runs.
     */
    private MainActivity _activity;
    /**
     * Both references stay null until this runs, and some callbacks branch on that; for example,
     * onInitFailed exits the process instead of retrying when _activity is unset.
     */
    public  void Init(MainActivity activity,SomeData someData){
        _activity = activity;
        _someData = someData;
    }
    public MikeFusionCBHandler() {
        super();
    }
    /**
     * Shared state written by the login, logout and switch callbacks and read by isLogin,
     * onUserInfo and onPaySuccess.
     */
    private SomeData _someData;

    /**
     * 初始化成功
     * @param msg
     */
    public void onInitSuccess(String msg) {
        MyTools.Log("调用init函数成功,msg:" + msg);
    }

    /**
     * 初始化失败
     * @param type
     * @param errCode
     * @param errMsg
     */
    public  void onInitFailed(int type, int errCode, String errMsg) {

        // Every init failure that arrives while an activity is set triggers another IninSDK call,
        // so repeated failures keep re-entering the activity's init path.
        MyTools.Log("调用init函数失败,type:" + type +", errCode:" + errCode + ", errMsg:" + errMsg);
        if (_activity != null) {
            MyTools.Log("重新调用初始化...");
            _activity.IninSDK();
        } else {
            MyTools.Log("初始化失败，而且没有MainActivity句柄，直接退出程序。");
            // With no activity there is nothing to retry through, so the process ends with status
            // 0.
            System.exit(0);
        }

    }

    /**
     * 登陆成功
     * @param platformName
     * @param loginUserInfo
     */
    public  void onLoginSuccess(String platformName, LoginUserInfo loginUserInfo) {
        MyTools.Log("登录成功,platformName:" + platformName +", loginUserInfo:" + loginUserInfo.toString());
        // The flag is set before the reply is built, so isLogin and onUserInfo report a login from
        // this point on.
        if (_someData != null) {
            _someData.isLogin = true;
        }

        // Code 0 marks success, and onUserInfo later rebuilds this same key set from the values
        // cached in SomeData.
        JSONObject jsonRs = new JSONObject();
        try {
            jsonRs.put("code", 0);
            jsonRs.put("message", "login success");
            jsonRs.put("uid", String.valueOf(loginUserInfo.getAccountID()));
            jsonRs.put("username", loginUserInfo.getAccountName());
            jsonRs.put("access_token", loginUserInfo.getAccessToken());
            jsonRs.put("expire_times", loginUserInfo.getAccessToken());
            jsonRs.put("refresh_token", loginUserInfo.getAccessToken());


            // The channel user info may be null, in which case both avatar fields fall back to
            // empty strings.
            ChannelUserInfo channelUserInfo = FusionSDK.getInstance().getChannelUserInfo();
            jsonRs.put("avatar", channelUserInfo != null ? channelUserInfo.getPictureLarge() : "");
            jsonRs.put("s_avatar", channelUserInfo != null ?channelUserInfo.getPictureSmall() : "");
            jsonRs.put("login_type", 0);// 普通登录，固定为0

            // These copies sit inside the try, so a JSONException from an earlier put skips the
            // caching and onUserInfo would then return stale or empty fields.
            _someData.uid = String.valueOf(loginUserInfo.getAccountID());
            _someData.username =  loginUserInfo.getAccountName();
            _someData.access_token = loginUserInfo.getAccessToken();
            _someData.expire_times = loginUserInfo.getAccessToken();
            _someData.refresh_token = loginUserInfo.getAccessToken();
            _someData.avatar =  channelUserInfo != null ? channelUserInfo.getPictureLarge() : "";
            _someData.s_avatar = channelUserInfo != null ?channelUserInfo.getPictureSmall() : "";
            _someData.login_type = 0;


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even after a JSONException, in which case Unity gets only the keys that were put
        // before the failure.
        UnityCommunication.SendToUnity("OnLoginCallBack", jsonRs.toString());

        // A switch ends here: Unity first receives the login result, then OnSwitchAccount with an
        // empty payload, and clearing the flag keeps later logins from sending it again.
        if (_someData != null && _someData.isSwitchAccount) {
            MyTools.Log("切换账号，登录账号成功");
            _someData.isSwitchAccount = false;
            UnityCommunication.SendToUnity("OnSwitchAccount", "");
        }

    }

    /**
     * Reports false when SomeData was never supplied through Init.
     */
    public boolean isLogin(){
        MyTools.Log("是否登录：" + (_someData == null ? false : _someData.isLogin));
        return _someData != null ? _someData.isLogin : false;
    }

    /**
     * Always answers under OnGetUserInfoCallBack: when logged in it sends the fields cached by
     * onLoginSuccess with code 0, otherwise only code -1 and "not login".
     */
    public void onUserInfo(){
        MyTools.Log("获取用户信息接口，是否登录：" + isLogin());
        if(isLogin()) {
            JSONObject jsonRs = new JSONObject();
            try {
                jsonRs.put("code", 0);
                jsonRs.put("message", "login success");
                jsonRs.put("uid", _someData.uid);
                jsonRs.put("username", _someData.username);
                jsonRs.put("access_token", _someData.access_token);
                jsonRs.put("expire_times", _someData.expire_times);
                jsonRs.put("refresh_token", _someData.refresh_token);
                jsonRs.put("avatar", _someData.avatar);
                jsonRs.put("s_avatar", _someData.s_avatar);
                jsonRs.put("login_type", _someData.login_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityCommunication.SendToUnity("OnGetUserInfoCallBack", jsonRs.toString());
        } else{
            JSONObject jsonRs = new JSONObject();
            try {
                jsonRs.put("code", -1);
                jsonRs.put("message", "not login");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityCommunication.SendToUnity("OnGetUserInfoCallBack", jsonRs.toString());
        }
    }

    /**
     * 登陆失败
     * @param platformName
     * @param type
     * @param errCode
     * @param errMsg
     */
     public  void onLoginFailed(String platformName, int type, int errCode, String errMsg) {

        // Failure uses the same OnLoginCallBack name as success, with the SDK's errCode and errMsg
        // placed in code and message.
        MyTools.Log("登录失败,platformName:" + platformName +", type:" + type +", errCode:" + errCode + ", errMsg:" + errMsg);
        if (_someData != null) {
            _someData.isLogin = false;
        }

        JSONObject jsonRs = new JSONObject();
        try {
            jsonRs.put("code", errCode);
            jsonRs.put("message", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityCommunication.SendToUnity("OnLoginCallBack", jsonRs.toString());

        // A failed login ends the switch flow without sending OnSwitchAccount.
        if (_someData != null && _someData.isSwitchAccount) {
            MyTools.Log("切换账号，登录账号失败");
            _someData.isSwitchAccount = false;
        }
    }

     public  void onLogoutSuccess() {
        MyTools.Log("退出登录成功。");
        if (_someData != null) {
            _someData.isLogin = false;
        }

        // 退出之后，如果当前在切换账号中，则继续调用登录
        JSONObject jsonRs = new JSONObject();
        try {
            jsonRs.put("code", 0);
            jsonRs.put("message", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unity hears about the logout before any follow-up login starts.
        UnityCommunication.SendToUnity("OnLogoutCallBack", jsonRs.toString());

        // The switch flag is left set here, so the onLoginSuccess or onLoginFailed that follows
        // this login is what clears it.
        if (_someData != null && _someData.isSwitchAccount) {
            MyTools.Log("切换账号，退出当前登录账号成功，开始登录操作");
            _activity.login();
        }
    }

     /**
      * Nothing is sent to Unity on logout failure; the only effect is to end a pending account
      * switch.
      */
     public  void onLogoutFailed(int type, int errCode, String errMsg) {

        MyTools.Log("退出登录失败，不做处理，type:" + type +", errorCode:" + errCode +", errMsg:" + errMsg);
        if (_someData != null && _someData.isSwitchAccount) {
            MyTools.Log("切换账号，退出当前登录账号失败");
            _someData.isSwitchAccount = false;
        }
    }

     /**
      * cp_trade_no echoes the cp_order_id stored in SomeData before the payment, while
      * out_trade_no stays empty; every value is sent as a string.
      */
     public  void onPaySuccess() {
        MyTools.Log("支付成功。");
        JSONObject jsonRs = new JSONObject();
        try {
            jsonRs.put("methodName", "pay");
            jsonRs.put("pay_result", "0");
            jsonRs.put("error_code", "0");
            jsonRs.put("error_msg", "pay success");
            jsonRs.put("out_trade_no", "");
            jsonRs.put("cp_trade_no", _someData.cp_order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityCommunication.SendToUnity("OnVoidMethodCallback", jsonRs.toString());
    }

     /**
      * The failure reply has the same keys as the success reply; for example, errCode 1001 becomes
      * error_code "1001" with pay_result "-1".
      */
     public  void onPayFailed(int type, int errCode, String errMsg) {

        MyTools.Log("支付失败，type:" + type + ", errCode:" + errCode + ", errMsg:" + errMsg);
        JSONObject jsonRs = new JSONObject();
        try {
            jsonRs.put("methodName", "pay");
            jsonRs.put("pay_result", "-1");
            jsonRs.put("error_code", String.valueOf(errCode));
            jsonRs.put("error_msg", errMsg);
            jsonRs.put("out_trade_no", "");
            jsonRs.put("cp_trade_no", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityCommunication.SendToUnity("OnVoidMethodCallback", jsonRs.toString());
    }

     /**
      * The activity is finished first when present, then the process always exits with status 0.
      */
     public  void onExitSuccess() {
        MyTools.Log("onExit 退出SDK成功。");
        if (_activity != null) {
            _activity.finish();
        }
        System.exit(0);
    }

     /**
      * Only result[0] of the varargs is used, and it is sent to Unity as a string under "result"
      * next to methodName and a textual state.
      */
     public  void onCallExtMethodResult(String methodName, boolean state, Object... result) {

        // The results are not logged: a bind result holds the login token and password.
        MyTools.Log("调用额外方法结果:methodName" + methodName +", state:" + state);
        JSONObject jsonRs = new JSONObject();
        try {
            jsonRs.put("methodName", methodName);
            jsonRs.put("state", state ? "true" : "false");

            // Only a successful BIND_ACCOUNT gets its result rebuilt; any other method, or a
            // failed bind, takes the else branch and is passed through unchanged.
            if (methodName.equals("BIND_ACCOUNT") && state) {
                // bindAccount的结果逐项拼接
                JSONObject bindResult = new JSONObject();
                // result[0] must be JSON object text; if it is not, the catch is reached and the
                // message goes out without a "result" key.
                JSONObject jsonObjectSource = new JSONObject(result[0].toString());
                if (jsonObjectSource.has("isBind")) {
                    // Each known key is copied as its toString form, so a boolean true arrives as
                    // "true"; keys outside this list are dropped.
                    bindResult.put("isBind", jsonObjectSource.get("isBind").toString());
                }
                if (jsonObjectSource.has("line")) {
                    bindResult.put("line", jsonObjectSource.get("line").toString());
                }
                if (jsonObjectSource.has("facebook")) {
                    bindResult.put("facebook", jsonObjectSource.get("facebook").toString());
                }
                if (jsonObjectSource.has("loginToken")) {
                    bindResult.put("loginToken", jsonObjectSource.get("loginToken").toString());
                }
                if (jsonObjectSource.has("google")) {
                    bindResult.put("google", jsonObjectSource.get("google").toString());
                }
                if (jsonObjectSource.has("userId")) {
                    bindResult.put("userId", jsonObjectSource.get("userId").toString());
                }
                if (jsonObjectSource.has("requestMessage")) {
                    bindResult.put("requestMessage", jsonObjectSource.get("requestMessage").toString());
                }
                if (jsonObjectSource.has("apple")) {
                    bindResult.put("apple", jsonObjectSource.get("apple").toString());
                }
                if (jsonObjectSource.has("password")) {
                    bindResult.put("password", jsonObjectSource.get("password").toString());
                }
                if (jsonObjectSource.has("twitter")) {
                    bindResult.put("twitter", jsonObjectSource.get("twitter").toString());
                }
                if (jsonObjectSource.has("requestCode")) {
                    bindResult.put("requestCode", jsonObjectSource.get("requestCode").toString());
                }
                if (jsonObjectSource.has("loginUserType")) {
                    bindResult.put("loginUserType", jsonObjectSource.get("loginUserType").toString());
                }
                if (jsonObjectSource.has("account")) {
                    bindResult.put("account", jsonObjectSource.get("account").toString());
                }
                if (jsonObjectSource.has("username")) {
                    bindResult.put("username", jsonObjectSource.get("username").toString());
                }
                // Logs only the key names, so the token and password values stay out of the log.
                MyTools.Log("拼接的字符串:" + bindResult.names());
                // The bind object is nested as a string rather than as an object, so Unity has to
                // parse "result" a second time.
                jsonRs.put("result", bindResult.toString());

            } else {
                jsonRs.put("result", result[0].toString());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityCommunication.SendToUnity("OnVoidMethodCallback", jsonRs.toString());
    }

     /**
      * Extension results are logged only and never reach Unity.
      */
     public  void onExtendResult(int type, String msg) {
        MyTools.Log("额外结果:type:" + type +", msg:" + msg);
    }

     public void onGetProducts() {
        MyTools.Log("onGetProducts, 请求谷歌商品信息");
        // The products are fetched synchronously, and a null or empty list counts as a query
        // failure.
        List<Map<String, Object>> items = FusionSDK.getInstance().getProducts(_activity);
        if (items == null || items.size() <= 0) {
            MyTools.Log("查询商品详情失败");

            JSONObject jsonRs = new JSONObject();
            try {
                jsonRs.put("code", -1);
                jsonRs.put("message", "query product failed.");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityCommunication.SendToUnity("OnQueryProductSkuDetailsFail", jsonRs.toString());
        } else {
            MyTools.Log("查询商品详情成功 " + items.size());

            // Products are keyed by productId, so if the same id appears twice the later entry
            // replaces the earlier one.
            JSONObject jsonRs = new JSONObject();
            for (int i = 0; i < items.size(); i++) {
                try {
                    // Each product map is turned into JSON, and the product details are read as
                    // JSON text from its "zza" entry.
                    JSONObject productMap = new JSONObject(items.get(i));
                    // 商品详情的JSON字符串在"zza"字段中

                    MyTools.Log("jsonObject:" + productMap.toString());
                    String productJsonStr = productMap.getString("zza");
                    MyTools.Log("zzaJsonStr:" + productJsonStr);
                    JSONObject productDetails = new JSONObject(productJsonStr);
                    String productId = productDetails.getString("productId");
                    String desc = productDetails.getString("description");
                    String title = productDetails.getString("title");
                    String type = productDetails.getString("type");
                    String name = productDetails.getString("name");
                    // The price is in millionths of the currency unit, so a price of 0.99 arrives
                    // as 990000; an item without oneTimePurchaseOfferDetails throws and is handled
                    // by the catch.
                    long priceAmountMicro = productDetails.getJSONObject("oneTimePurchaseOfferDetails").getLong("priceAmountMicros");
                    String priceCurrencyCode = productDetails.getJSONObject("oneTimePurchaseOfferDetails").getString("priceCurrencyCode");
                    String formattedPrice = productDetails.getJSONObject("oneTimePurchaseOfferDetails").getString("formattedPrice");

                    MyTools.Log("ProductId:" + productId);
                    MyTools.Log("Description:" + desc);
                    MyTools.Log("Title:" + title);
                    MyTools.Log("ProductType:" + type);
                    MyTools.Log("Name:" + name);
                    MyTools.Log("PriceAmountMicros:" + priceAmountMicro);
                    MyTools.Log("PriceCurrencyCode:" + priceCurrencyCode);
                    MyTools.Log("FormattedPrice:" + formattedPrice);

                    JSONObject productInfo = new JSONObject();
                    productInfo.put("ProductId", productId);
                    productInfo.put("Description", desc);
                    productInfo.put("Title", title);
                    productInfo.put("ProductType", type);
                    productInfo.put("Name", name);
                    productInfo.put("PriceAmountMicros", priceAmountMicro);
                    productInfo.put("PriceCurrencyCode", priceCurrencyCode);
                    productInfo.put("FormattedPrice", formattedPrice);

                    MyTools.Log("单个查询商品详情:" + productInfo);

                    jsonRs.put(productId, productInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyTools.Log("查询商品详情成功,但是解析失败返回:" + e.getMessage());
                    UnityCommunication.SendToUnity("OnQueryProductSkuDetailsFail", "{\"code\":-1,\"message\":\"" + "query product success, parse json error" + "\"}");
                }
            }
            MyTools.Log("查询商品详情成功返回:" + jsonRs);

            // The success payload holds only the items that parsed, and it is sent even when none
            // of them did.
            UnityCommunication.SendToUnity("OnQueryProductSkuDetailsSuccess", jsonRs.toString());
        }
    }
}
