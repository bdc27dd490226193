/*
 * Holds the fusion SDK's shared constants: the server base URL, the SDK version string, storage
 * and preference names, and reconnect modes. Each server interface pairs a request-name string
 * with a distinct int code from 10000 to 10007; the pay-notify entry has only a code.
 */
package com.welbelix.fusionsdk.constant;

public class MkConstant {
    /**
     * These two are not final, so any code can reassign them at runtime.
     */
    public static String WXPackageName = "com.tencent.mm";
    public static String QQPackageName = "com.tencent.mobileqq";

    public static final String MK_COMPONENTS_FILENAME = "mk_thirdcomponent_config";


    //聚合SDK URL
    public final static String FUSION_SDK_URL = "https://fusion-api.example";

    //聚合 sdk 版本
    public static final String FUSIONSDK_VERSION = "1.8.2";

    public static final String URL_KEY = "url_key";

    /**
     * Requests must use this key value exactly as spelled here.
     */
    public static final String REQUEST_PARAMS = "parames";


    /**
     * 接口名称常量
     */

    //初始化接口
    public static final String REQUEST_FUSION_STR_INIT = "init";
    /**
     * These codes rise by one per interface, so a new interface needs an unused number to stay
     * distinct.
     */
    public static final int REQUEST_FUSION_INIT = 10000;

    //登录接口
    public static final String REQUEST_FUSION_STR_LOGIN = "login";
    public static final int REQUEST_FUSION_LOGIN = 10001;

    //支付接口
    public static final String REQUEST_FUSION_STR_PAY = "createAndroidOrder";
    public static final int REQUEST_FUSION_PAY = 10002;



    //提交角色信息
    public static final String REQUEST_FUSION_STR_SUBMIT_ROLE = "reportRole";
    public static final int REQUEST_FUSION_SUBMIT_ROLE = 10003;

    //聚合心跳
    public static final String REQUEST_BI_STR_TRACKING_HEARTBEAT = "Beat";
    public static final int REQUEST_BI_TRACKING_HEARTBEAT = 10004;

    //聚合数据上报
    public static final String REQUEST_FUSION_STR_BI_DATA = "reportAction";
    public static final int REQUEST_FUSION_BI_DATA = 10005;

    //聚合请求平台支付通知服务器
    public static final int REQUEST_FUSION_PAY_NOTIFY = 10006;

    //获取渠道用户ID
    public static final String REQUEST_FUSION_STR_GET_CHANNELID = "getChannelUid";
    public static final int REQUEST_FUSION_GET_CHANNELID = 10007;

    public final static String SAVE_PATH = "MkGameSdk";
    /**
     * Built from SAVE_PATH when the class loads, which gives "MkGameSdk/db".
     */
    public final static String DB_DIR = SAVE_PATH + "/db";

    public static final String BI_TRACKING_FOREIGN_URL = "";//埋点数据

    public static final String BI_TRACKING_DOMESTIC_URL = "";//数据分析平台地址

    public final static String CHARSET = "utf-8";
    public static final String SHARED_PREFS = "bjhw_game_sdk_settings";

    /**
     * These three values, 0, 1 and 2, are the modes for reconnecting after a network error.
     */
    public static final int API_NETWORK_ERR_RECONN_NONE = 0;
    public static final int API_NETWORK_ERR_RECONN_OKCANCEL = 1;
    public static final int API_NETWORK_ERR_RECONN_ONLYOK = 2;

}
