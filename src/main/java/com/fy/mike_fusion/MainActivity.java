/*
 * Bridges a Unity game to the FusionSDK account, payment, tracking and sharing calls: every
 * Activity lifecycle and system callback is passed on to FusionSDK after the Unity player's own
 * handling, and public methods called by Unity turn into SDK calls or into replies sent back
 * through UnityCommunication.SendToUnity. Three fields hold the shared state. IninSDK creates them
 * lazily and must run before login state, product queries or pay can work, because pay writes into
 * _someData. String-typed JSON commands reach StringMethod and VoidMethod, which dispatch on their
 * "methodName" key. Back-key presses and the "exit" command both end in doExit.
 */
package com.fy.mike_fusion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fy.pandaking.MyTools;
import com.fy.pandaking.PandaLaunch;
import com.fy.pandaking.UnityCommunication;
import com.fy.pandaking.UnityPlayerActivity;
import com.jz.overseasdk.KuGame;
import com.jz.overseasdk.util.KuUtil;
import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.entity.FsInitParams;
import com.welbelix.fusionsdk.entity.FsPayParams;
import com.welbelix.fusionsdk.util.MkLog;
import com.welbelix.fusionsdk.util.UsStatUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Init settings for FusionSDK, built once by IninSDK with error-level logging and with the
     * submit-data failure dialog turned off; it stays null until IninSDK runs.
     */
    private FsInitParams _initParams;

    /**
     * Callback handler given to FusionSDK.init. A null value means IninSDK has not run, and
     * isLogin, userInfo and queryProductSkuDetails check for that case.
     */
    private MikeFusionCBHandler _mikeFusionCBHandler;

    /**
     * Shared session record, also handed to the callback handler. Its isLogin flag decides whether
     * login and switchAccount call the SDK, and pay stores the product and order ids in it.
     */
    private SomeData _someData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PandaLaunch starts before FusionSDK.onCreate, so its setup has already run by the time
        // the SDK sees the Activity.
        PandaLaunch.launch(this);

        FusionSDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        FusionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        FusionSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FusionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        FusionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        FusionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        FusionSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FusionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        FusionSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        FusionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the default Activity finish on back does not run here and
        // FusionSDK alone decides what back does.
        FusionSDK.getInstance().onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here and goes to doExit, which shows either the SDK's exit
            // dialog or the local one; returning true keeps the default key handling from running.
            case KeyEvent.KEYCODE_BACK:
                doExit();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The SDK is told about the new configuration before the Unity player handles it.
        FusionSDK.getInstance().onConfigurationChanged(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context can only be attached once, so the SDK's wrapped context has to be
        // passed to super here rather than later.
        super.attachBaseContext(FusionSDK.getInstance().attachBaseContext(newBase));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FusionSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FusionSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //1.SDK初始化
    public void IninSDK() {

        // Each of the three objects is created only on the first call, so repeat calls reuse them
        // and keep the session record; FusionSDK.init itself still runs again on every call.
        if (_someData == null)
        {
            _someData = new SomeData();

            //传默认值
            _someData.server_name = "Mike";
            _someData.product_id = "com.tokyoghoulsea.google";
            _someData.notificationUrl = "https://sdk.example/open/verify";
        }

        if (_initParams == null){
            _initParams = new FsInitParams();
            //初始化日志级别
            _initParams.logLevel = MkLog.LV_ERROR;
            //提交数据失败时不弹窗提示
            _initParams.showSubmitDataTipDialog = false;
        }

        if (null == _mikeFusionCBHandler)
        {
            _mikeFusionCBHandler = new MikeFusionCBHandler();
            // The handler gets the same SomeData instance that login, switchAccount and pay read
            // and write, so session state written on either side is visible to both.
            _mikeFusionCBHandler.Init(this, _someData);
        }
        FusionSDK.getInstance().init(MainActivity.this, _initParams, _mikeFusionCBHandler);

    }


    //2.SDK登录
    public void login() {

        MyTools.Log("login ..........");

        // When the stored session says the user is logged in, the SDK is skipped and Unity gets an
        // immediate code-0 reply built from the stored fields; a null _someData means IninSDK has
        // not run, so the SDK login is used.
        if (_someData != null && _someData.isLogin)
        {
            JSONObject loginResult = new JSONObject();
            try {
                loginResult.put("code", 0);
                loginResult.put("message", "login success");
                loginResult.put("uid", _someData.uid);
                loginResult.put("username", _someData.username);
                loginResult.put("access_token", _someData.access_token);
                loginResult.put("expire_times", _someData.expire_times);
                loginResult.put("refresh_token", _someData.refresh_token);
                loginResult.put("avatar", _someData.avatar);
                loginResult.put("s_avatar", _someData.s_avatar);
                loginResult.put("login_type", _someData.login_type);
            } catch (JSONException e) {
                // If a put fails, the fields added so far are still sent to Unity below.
                e.printStackTrace();
            }

            //sdk已经登录过，不需要再登录
            UnityCommunication.SendToUnity("OnLoginCallBack", loginResult.toString());
            return;
        }

        FusionSDK.getInstance().login(this);
    }

    //2.退出登录
    public void logout() {

        MyTools.Log("logout ..........");
        FusionSDK.getInstance().logout(this);
    }

    //3.Firebase埋点打点
    public void FirebaseTrackEvent(String eventKey, String eventJson){

        // The parsed map is used only in the log line at the end, while the SDK receives the
        // original JSON string unchanged.
        Map<?, ?> eventMap = MyTools.JsonStrToMap(eventJson);
        MyTools.Log("firebase " + eventKey + ":" + eventJson + ", transName:"+MKFusionConfig.GetFirebaseEventName(eventKey));

        // The game's event key is turned into the SDK event name by MKFusionConfig; the same key
        // is mapped again here, separately from the mapping used in the log line above.
        FusionSDK.getInstance().callExtMethod(this, "tarckFirebase",MKFusionConfig.GetFirebaseEventName(eventKey), eventJson);
        MyTools.Log("firebase " + eventKey + ":" + eventMap.toString());
    }

    //4.Appsflyer埋点打点
    public void AppsflyerTrackEvent(String eventKey, String eventJson){

        Map<?, ?> eventMap = MyTools.JsonStrToMap(eventJson);
        MyTools.Log("Appsflyer " + eventKey + ":" + eventJson);

        // For Appsflyer the event is only logged, and nothing is passed to the SDK.
        MyTools.Log("appsflyer上报打点没有相对应的接口，需要询问SDK需要怎么处理，当前渠道不处理");
        MyTools.Log("Appsflyer " + eventKey + ":" + eventMap.toString());
    }

    //5.Adjust埋点打点
    public void AdjustTrackEvent(String eventKey, String eventJson){

        Map<?, ?> eventMap = MyTools.JsonStrToMap(eventJson);
        MyTools.Log("Adjust " + eventKey + ":" + eventJson+ ", transName:"+MKFusionConfig.GetAdjustEventName(eventKey));

        // Works like FirebaseTrackEvent, but uses the Adjust name mapping and the "tarckAdjust"
        // extension method.
        FusionSDK.getInstance().callExtMethod(this, "tarckAdjust",MKFusionConfig.GetAdjustEventName(eventKey), eventJson);
        MyTools.Log("Adjust " + eventKey + ":" + eventMap.toString());
    }

    //6.Facebook埋点打点
    public void FacebookTrackEvent(String eventKey, String eventJson){

        Map<?, ?> eventMap = MyTools.JsonStrToMap(eventJson);
        MyTools.Log("facebook " + eventKey + ":" + eventJson + ", transName:"+MKFusionConfig.GetFacebookEventName(eventKey));

        // Works like FirebaseTrackEvent, but uses the Facebook name mapping and the
        // "tarckFacebook" extension method.
        FusionSDK.getInstance().callExtMethod(this, "tarckFacebook",MKFusionConfig.GetFacebookEventName(eventKey), eventJson);
        MyTools.Log("facebook " + eventKey + ":" + eventMap.toString());
    }

    //7.SDK 游戏协议弹窗提示//SDK没有协议弹窗，手动回调。。。
    public void showGameTerms() {
        MyTools.Log("SDK没有弹出登录前协议勾选框接口，需要询问SDK需要怎么处理；SDK没有提供，自己这边直接认为完成");
        // Unity is told at once, with "1", that the terms step is done, without showing any
        // dialog.
        UnityCommunication.SendToUnity("OnGameTerms", "1");
    }

    //8.通知区服角色信息
    public void notifyZone(String roleId, String roleName, String cpServerId, String cpServerName) {

        MyTools.Log("SDK没有通知用户区服角色信息接口，需要询问SDK需要怎么处理；如果SDK不提供的话，这里不做处理");
    }

    //9.创建角色通知
    public void createRole(String roleID, String roleName, String cpServerId, String cpServerName) {

        MyTools.Log("SDK没有用户创建角色接口，需要询问SDK需要怎么处理；如果SDK不提供的话，这里不做处理");
    }

    //10.调起支付（不使用此接口）
    public void pay(String cpServerId, String cpServerName, String outTradeNo, String productId, String notifyUrl,
            String extensionInfo, int PayType) {
        // Both of these pay overloads only log; purchases go through pay(String), which VoidMethod
        // calls for the "pay" command.
        MyTools.Log("mike fusion 支付方法不是用的这个接口, 111");
    }

    //11.调起支付（不使用此接口）
    public void pay(String cpServerId, String cpServerName, String outTradeNo, String productId, String notifyUrl,
            String extensionInfo, int PayType, String product_name, float payAmount) {
        MyTools.Log("mike fusion 支付方法不是用的这个接口, 222");
    }

    //12.查询历史订单列表
    public void queryHistoryOrders() {
        MyTools.Log("SDK没有查询历史订单接口，需要询问SDK需要怎么处理；如果SDK不提供的话，这里不做处理");
    }


    //13.查询商品详情
    public void queryProductSkuDetails(String[] skuList, int PayType) {

        MyTools.Log("SDK查询商品信息接口。。。");

        // skuList and PayType are not passed on; the handler answers on its own. Without a
        // handler, Unity gets a code -1 failure on the OnQueryProductSkuDetailsFail channel.
        if (null != _mikeFusionCBHandler)
            _mikeFusionCBHandler.onGetProducts();
        else{
            MyTools.Log("查询商品详情失败");

            JSONObject failResult = new JSONObject();
            try {
                failResult.put("code", -1);
                failResult.put("message", "query product failed. mikeFusionCBHandler null");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //查询商品详情失败
            UnityCommunication.SendToUnity("OnQueryProductSkuDetailsFail", failResult.toString());
        }
    }

    //14.获取ClientId
    public String getClientId(){

        // The three client-id getters all take the value from PandaLaunch, which reads it from
        // this Activity's context.
        return PandaLaunch.getClientId(this);
    }

    //15.获取ClientId的MD5
    public String getClientIdMD5(){

        return PandaLaunch.getClientIdMD5(this);
    }


    //16.获取ClientId的Sha1
    public String getClientIdSHA1(){

        return PandaLaunch.getClientIdSHA1(this);
    }

    //19.打开SDK用户中心
    public void userCenter(String roleId, String roleName, String cpServerId, String customData) {

        MyTools.Log("SDK没有打开用户中心接口，这里直接打开AIHelp");
        //直接打开AIHelp
        FusionSDK.getInstance().callExtMethod(this, "CALL_AI_HELP", "E001");
    }

    //20.推送密钥
    public void pushToken() {

        MyTools.Log("SDK没有设置推送密钥接口，需要询问SDK需要怎么处理；如果SDK不提供的话，这里不做处理");
    }

    //21.获取用户信息
    public void userInfo() {

        MyTools.Log("SDK没有获取用户信息接口，需要询问SDK需要怎么处理；如果SDK不提供的话，这里不做处理");
        // Without a handler, meaning IninSDK has not run, Unity gets a code -1 "not login" reply
        // on the same OnGetUserInfoCallBack channel that the handler answers on.
        if (_mikeFusionCBHandler != null)
        {
            _mikeFusionCBHandler.onUserInfo();
        }
        else
        {
            JSONObject userInfoResult = new JSONObject();
            try {
                userInfoResult.put("code", -1);
                userInfoResult.put("message", "not login");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            UnityCommunication.SendToUnity("OnGetUserInfoCallBack", userInfoResult.toString());
        }
    }

    //22.是否登录
    public boolean isLogin() {
        // Reports false until IninSDK has created the handler; after that, the handler's own login
        // state is returned.
        boolean isLogin = _mikeFusionCBHandler == null ? false : _mikeFusionCBHandler.isLogin();
        MyTools.Log("SDK没有是否登录接口，返回自己记录的SDK状态:" + isLogin );
        return isLogin;
    }

    //23.查看用户协议接口
    public void showUserAgreement(int area) {

        MyTools.Log("查看用户协议接口");
        // The area argument is not used; both agreement views are opened by name through the SDK's
        // extension method.
        FusionSDK.getInstance().callExtMethod(this, "register");
    }

    //24.查看隐私政策接口
    public void showPrivacyPolicy(int area) {
        MyTools.Log("查看隐私政策接口");
        FusionSDK.getInstance().callExtMethod(this, "privacy");
    }

    //25.切换账户
    public void switchAccount() {

        MyTools.Log("SDK没有切换账号接口，这里默认切换账号为退出登录然后再调用登录");
        // Switching is done as a logout with isSwitchAccount set first on the shared SomeData that
        // the callback handler holds. When nobody is logged in, a plain login is started instead.
        if (_someData != null && _someData.isLogin)
        {
            _someData.isSwitchAccount = true;
            FusionSDK.getInstance().logout(this);
        }
        else
        {
            MyTools.Log("sdk没有登录，点击切换账号了，进行登录");

            this.login();
        }
    }

    //26.获取设备唯一ID
    public String getUDID()
    {
        MyTools.Log("SDK获取用户设备唯一ID接口");
        // The device id comes from the SDK's stat utility, not from PandaLaunch like the other
        // device getters.
        return UsStatUtil.getFacNo(this);
    }

    //27.打开客服中心
    public void customerService(String roleId, String roleName, String cpServerId, String customData) {

        MyTools.Log("SDK没有打开客服中心接口，需要询问SDK需要怎么处理；如果SDK不提供的话，这里不做处理");
        //直接打开AIHelp
        FusionSDK.getInstance().callExtMethod(this, "CALL_AI_HELP", "E001");
    }

    //28.支付详情查询
    public void queryPayDetails() {

        MyTools.Log("SDK没有查询支付细节接口，需要询问SDK需要怎么处理；如果SDK不提供的话，这里不做处理");
    }

    //1.获取ip
    public String getIp(){

        return PandaLaunch.getIp(this);
    }

    //2.获取ip列表
    public String[] getIps(){

        return PandaLaunch.getIps(this);
    }

    //3.获取macAddress
    public String getMacAddress(){

        return PandaLaunch.getMacAddress(this);
    }

    //4.GetUUID
    public String GetUUID(){

        return PandaLaunch.GetAndroidId(this);
    }

    //5.GetNetwork
    public String GetNetwork(){

        return PandaLaunch.GetNetwork(this);
    }

    //6.GetSimOperatorName
    public String GetSimOperatorName(){

        return PandaLaunch.GetSimOperatorName(this);
    }

    //1.BaseOS
    public String getBaseOS(){
        return PandaLaunch.getBaseOS();
    }

    //2.DeviceName
    public String getDeviceName(){
        return PandaLaunch.getDeviceName();
    }

    //3.ModelName
    public String getModelName(){
        return PandaLaunch.getModelName();
    }

    //4.SystemVersion
    public String getSystemVersion(){

        return PandaLaunch.getSystemVersion();
    }

    //5.Brand
    public String getBrand(){

        return PandaLaunch.getBrand();
    }

    //6.GetGAID
    public void getGAID(){

        // The GAID is delivered later on the OnGetGAID channel, so this method returns nothing.
        PandaLaunch.getGAID(this, gaid -> {

            UnityCommunication.SendToUnity("OnGetGAID", gaid);
        });
    }

    //7.Manufacturer
    public String getManufacturer(){

        return PandaLaunch.getManufacturer();
    }

    //8.SystemLanguage
    public String getSystemLanguage(){

        return PandaLaunch.getSystemLanguage();
    }

    //9.请求权限，当前不做处理
    public void requestPermissions(){
    }

    //10.queryPointsProducts
    public void queryPointsProducts(){

        MyTools.Log("SDK没有查询兑换商品接口，需要询问SDK需要怎么处理；如果SDK不提供的话，这里不做处理");
    }

    //11.调起兑换支付
    public void receiveExchangeProduct(String cpServerId, String cpServerName, String outTradeNo, String productId,
        String notifyUrl, String extensionInfo){

        MyTools.Log("SDK没有兑换商品接口，需要询问SDK需要怎么处理；如果SDK不提供的话，这里不做处理");
    }

    //【1】string的方法实现
    public String StringMethod(String paramJson){

        MyTools.Log("调用StringMethod方法,paramJson:" + paramJson);

        // Callers get "" for an unknown methodName or unparsable JSON (new JSONObject throws a
        // JSONException for it).
        String result = "";
        try {

            JSONObject jsonObject = new JSONObject(paramJson);
            String methodName = jsonObject.getString("methodName");

            switch (methodName) {
                // A payload without a "methodName" key also throws JSONException in getString, so
                // it returns "" as well. For example, {"methodName":"getFcmPushToken"} returns the
                // push token.
                case "getFcmPushToken" -> result = this.getFcmPushToken();
                default -> MyTools.Log("没有找到相对应的额外方法处理："+methodName);
            }
        }
        catch (JSONException e) {
            MyTools.Log("调用额外方法解析参数失败，错误原因:" + e.getMessage());
        }

        return result;
    }

    //【2】void的方法实现
    public void VoidMethod(String paramJson){

        MyTools.Log("调用VoidMethod方法,paramJson:" + paramJson);

        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            String methodName = jsonObject.getString("methodName");

            // Each case reads its own required keys with getString. A missing key throws
            // JSONException and ends in the log below, so nothing reaches the SDK for that
            // command.
            switch (methodName) {
                //打点
                case "tarckFirebase" -> {
                    String eventKey = jsonObject.getString("firebaseEventName");

                    // The SDK gets the mapped event name plus the whole command object as its
                    // payload, methodName and event-name keys included.
                    FusionSDK.getInstance().callExtMethod(this, methodName,
                            MKFusionConfig.GetFirebaseEventName(eventKey), jsonObject.toString());
                }
                case "tarckAdjust" -> {
                    String eventKey = jsonObject.getString("adjustEventName");

                    FusionSDK.getInstance().callExtMethod(this, methodName,
                            MKFusionConfig.GetAdjustEventName(eventKey), jsonObject.toString());
                }
                case "tarckFacebook" -> {
                    String eventKey = jsonObject.getString("facebookEventName");

                    FusionSDK.getInstance().callExtMethod(this, methodName,
                            MKFusionConfig.GetFacebookEventName(eventKey), jsonObject.toString());
                }

                //分享
                case "SHARE_LINK_2_FACEBOOK" -> {
                    String url = jsonObject.getString("facebookUrlStr");
                    String content = jsonObject.getString("facebookContentDes");

                    FusionSDK.getInstance().callExtMethod(this, methodName, url, content);
                }
                case "SHARE_IMAGE_2_FACEBOOK" -> {
                    String imagePath = jsonObject.getString("facebookImagePath");

                    FusionSDK.getInstance().callExtMethod(this, methodName, imagePath);
                }
                case "SHARE_2_TWITTER" -> {
                    String url = jsonObject.getString("twitterUrlStr");
                    String imagePath = jsonObject.getString("twitterImagePath");

                    FusionSDK.getInstance().callExtMethod(this, methodName, url, imagePath);
                }

                //账号相关
                case "DELETE_ACCOUNT" -> FusionSDK.getInstance().callExtMethod(this, methodName);
                case "BIND_ACCOUNT" -> FusionSDK.getInstance().callExtMethod(this, methodName);

                //GM CS相关
                case "CALL_AI_HELP" -> {
                    String processID = jsonObject.getString("aihelpProcessId");

                    FusionSDK.getInstance().callExtMethod(this, methodName, processID);
                }

                //提交角色信息
                case "MKFusion_SubmitGameData" -> {

                    String metric = jsonObject.getString("metric");

                    // The nested "paramJson" value is passed on as a string, not as a parsed
                    // object.
                    MKFusion_SubmitGameData(metric, jsonObject.getString("paramJson"));
                }

                //支付
                case "pay" -> pay(paramJson);

                //APP相关
                case "exit" -> doExit();

                //SDK多语言相关
                case "updataSDKLanguage" -> {

                    // Game language codes become SDK codes: "sc" becomes "cn", "tc" becomes "tw",
                    // the listed codes pass through unchanged, and anything else falls back to
                    // "en". For example, "tc" sends "tw". The call goes to KuGame, not FusionSDK.
                    String currentLanguage = jsonObject.getString("sdkLanguage");

                    //游戏语言码转换为SDK语言码
                    if(currentLanguage.equals("en"))
                        KuGame.getInstance().callExtMethod(this, methodName, "en");
                    else if(currentLanguage.equals("ar"))
                        KuGame.getInstance().callExtMethod(this, methodName, "ar");
                    else if(currentLanguage.equals("sc"))
                        KuGame.getInstance().callExtMethod(this, methodName, "cn");
                    else if(currentLanguage.equals("tc"))
                        KuGame.getInstance().callExtMethod(this, methodName, "tw");
                    else if(currentLanguage.equals("th"))
                        KuGame.getInstance().callExtMethod(this, methodName, "th");
                    else if(currentLanguage.equals("ja"))
                        KuGame.getInstance().callExtMethod(this, methodName, "ja");
                    else if(currentLanguage.equals("es"))
                        KuGame.getInstance().callExtMethod(this, methodName, "es");
                    else if(currentLanguage.equals("ko"))
                        KuGame.getInstance().callExtMethod(this, methodName, "ko");
                    else if(currentLanguage.equals("de"))
                        KuGame.getInstance().callExtMethod(this, methodName, "de");
                    else if(currentLanguage.equals("fr"))
                        KuGame.getInstance().callExtMethod(this, methodName, "fr");
                    else if(currentLanguage.equals("pt"))
                        KuGame.getInstance().callExtMethod(this, methodName, "pt");
                    else
                        KuGame.getInstance().callExtMethod(this, methodName, "en");
                }

                default -> MyTools.Log("没有找到相对应的额外方法处理："+methodName);
            }

        }
        catch (JSONException e) {

            MyTools.Log("调用额外方法解析参数失败，错误原因:" + e.getMessage());
        }
    }

    //支付
    //参数 ：extInfo，cpOrderId，productId, productName, productDesc, productCount, payMoney, exchangeRate, payType
    public void pay(String paramJson){

        MyTools.Log("支付，参数为:" + paramJson);

        try {
            JSONObject jsonObject = new JSONObject(paramJson);

            String _cpExt = jsonObject.getString("extInfo");
            String _cpOrderId = jsonObject.getString("cpOrderId");
            String _productId = jsonObject.getString("productId");
            String _productName = jsonObject.getString("productName");
            String _productDesc = jsonObject.getString("productDesc");
            // Numbers are read as strings and then parsed. Only JSONException is caught here, so a
            // value such as "1.5" for productCount makes Integer.parseInt throw
            // NumberFormatException out of this method.
            int _productCount = Integer.parseInt(jsonObject.getString("productCount"));
            int _exchangeRate = Integer.parseInt(jsonObject.getString("exchangeRate"));
            int _payType = Integer.parseInt(jsonObject.getString("payType"));
            double _payMoney = Double.parseDouble(jsonObject.getString("payMoney"));

            //保存商品id和订单id
            _someData.product_id = _productId;
            _someData.cp_order_id = _cpOrderId;

            FsPayParams payParams = new FsPayParams();
            //透传字段
            payParams.setCpExt(_cpExt);
            //cp订单号
            payParams.setCpOrderId(_cpOrderId);
            //商品id
            payParams.setGoodsId(_productId);
            //商品名称
            payParams.setGoodsName(_productName);
            //商品描述
            payParams.setGoodsDesc(_productDesc);
            //商品数量
            payParams.setGoodsCount(_productCount);
            //兑换游戏内货币比例
            payParams.setExchangeGoldRate(_exchangeRate);
            //支付类型
            payParams.setPayType(_payType);
            //商品金额
            payParams.setPayMoney(_payMoney);

            FusionSDK.getInstance().pay(this, payParams);
        }
        catch (JSONException e) {

            MyTools.Log("支付解析参数失败，错误原因:" + e.getMessage());
        }

    }

    //提交角色信息
    public void MKFusion_SubmitGameData(String metric, String paramJson){

        MyTools.Log("提交角色信息,metric:" + metric + ", paramJson:" + paramJson);
        // metric and paramJson go to the SDK as given, without being checked here.
        FusionSDK.getInstance().submitGameData(this, metric, paramJson);
    }

    //app退出
    public void doExit() {
        // When the SDK offers its own exit dialog it takes over; otherwise the local AlertDialog
        // is shown.
        if (FusionSDK.getInstance().isShowExitDialog())
            FusionSDK.getInstance().exit(this);
        else
            showGameExitDialog(this);
    }

    //AlertDialog版本
    private void showGameExitDialog(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("exit");
        builder.setMessage("do you want to exit game？");
        builder.setCancelable(true);
        // The positive button is labelled "no" and only closes the dialog. Cancelable is true, so
        // tapping outside the dialog or pressing back also closes it.
        builder.setPositiveButton("no",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //cancel
                    }
                });
        builder.setNeutralButton("exit",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // System.exit ends the whole process right away, so onPause, onStop and
                        // onDestroy, and with them the FusionSDK forwards, do not run.
                        System.exit(0);
                    }
                });
        builder.show();
    }



    //【当前渠道专属接口】 1.获取推送token
    public String getFcmPushToken() {
        // Unity reaches this through StringMethod with methodName "getFcmPushToken".
        return KuUtil.getPushToken(this);
    }

}
