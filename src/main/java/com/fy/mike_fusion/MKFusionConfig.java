/*
 * Holds the fixed string constants and event-name tables used by the fusion SDK layer, and
 * translates a game-side event name into the name each analytics service expects. Three static
 * maps are filled once when the class is first loaded, each through an instance-initializer block
 * on an anonymous HashMap subclass. Each of the three static getters reads one map: a name found
 * as a key comes back as its mapped value, and any other name comes back unchanged. No instance is
 * needed and no call order matters, because the maps are ready before any static method runs.
 */
package com.fy.mike_fusion;

import java.util.HashMap;
import java.util.Map;

/**
 * Used only through static members. The constants are plain strings compared against names passed
 * between game and SDK, so a caller has to send the exact string value, not the constant's name.
 */
public class MKFusionConfig {
    /*
        叠加SDK配置类
     */
    public static final String MKSTRINGMETHOD_GETFCMPUSHTOKEN = "getFcmPushToken";//获取FCM推送令牌
    /**
     * The value here is "privacy" and the next constant's value is "register", so the string that
     * triggers the call differs from the constant name.
     */
    public static final String MKVOIDMETHOD_SHOWPRIVACYPOLICY = "privacy";//调用隐私政策
    public static final String MKVOIDMETHOD_SHOWUSERAGREEMENT = "register";//调用用户协议
    public static final String MKVOIDMETHOD_EXIT = "exit";//退出游戏
    public static final String MKVOIDMETHOD_PAY = "pay";//支付
    public static final String MKVOIDMETHOD_UPDATASDKLANGUAGE = "updataSDKLanguage";//通知SDK更改语言
    public static final String MKVOIDMETHOD_TRACKFIREBASE = "tarckFirebase";//打点收集数据
    public static final String MKVOIDMETHOD_TRACKADJUST = "tarckAdjust";//打点收集数据
    public static final String MKVOIDMETHOD_TRACKFACEBOOK = "tarckFacebook";//打点收集数据
    public static final String MKVOIDMETHOD_SHARE_LINK_2_FACEBOOK = "SHARE_LINK_2_FACEBOOK";//分享链接到Facebook
    public static final String MKVOIDMETHOD_SHARE_2_TWITTER = "SHARE_2_TWITTER";//分享到Twitter
    public static final String MKVOIDMETHOD_SHARE_IMAGE_2_FACEBOOK = "SHARE_IMAGE_2_FACEBOOK";//Facebook分享截图
    public static final String MKVOIDMETHOD_SUBMITGAMEDATA = "MKFusion_SubmitGameData";//上报服务器数据
    /**
     * Unlike its neighbours, this value is not itself a method name but the key under which
     * incoming parameters carry one.
     */
    public static final String MKVOIDMETHOD_METHODNAME = "methodName";//后台传入参数中包含需要调用的方法名的key

    public static final String MKVOIDMETHOD_BIND_ACCOUNT = "BIND_ACCOUNT";//绑定账号
    public static final String MKVOIDMETHOD_DELETE_ACCOUNT = "DELETE_ACCOUNT";//解绑账号
    public static final String MKVOIDMETHOD_CALL_AI_HELP = "CALL_AI_HELP";//调用智能客服
    /**
     * This is an entry identifier for the help call, not a method name like the constants above
     * it.
     */
    public static final String MKVOIDMETHOD_AI_HELP_ENTER = "E001";//智能客服入口标识

    /*
        后台相关
     */
    public static final String SOMEDATA_SERVER_NAME = "Mike";//服务器名zoneName
    public static final String SOMEDATA_NOTIFICATION_URL = "https://api.example/open/verify";//自服务推送端验证地址
    public static final String SOMEDATA_PRODUCT_ID = "com.tokyoghoulsea.google";//包名

    /**
     * Every entry in this table maps a name to the identical string, so the lookup never renames
     * anything. It only marks which names are listed. Level keys here use the "Lv_" form. The map
     * is package-private and mutable, so a put from elsewhere in the package changes what the
     * getter returns.
     */
    static Map<String, String> facebookNameMap = new HashMap<String, String>()
    {{  put("app_open","app_open");
        put("fb_mobile_complete_registration","fb_mobile_complete_registration");
        put("fb_mobile_achievement_unlocked", "fb_mobile_achievement_unlocked");
        put("fb_mobile_tutorial_completion", "fb_mobile_tutorial_completion");

        put("login","login"); 
        put("first_purchase","first_purchase");
        put("loading_completed","loading_completed");
        put("Lv_5","Lv_5");
        put("Lv_10","Lv_10");
        put("Lv_15","Lv_15");
        put("Lv_20", "Lv_20");
        put("Lv_25","Lv_25");
        put("Lv_30","Lv_30");
        put("Lv_35","Lv_35");
        put("Lv_40","Lv_40");
        put("Lv_45","Lv_45");
        put("Lv_50","Lv_50");
        put("Lv_55","Lv_55");
        put("Lv_60","Lv_60");
        put("Lv_70","Lv_70");
        put("Lv_80","Lv_80");
        put("Lv_90","Lv_90");
        put("Lv_100","Lv_100");
        put("fb_mobile_initiated_checkout","fb_mobile_initiated_checkout");
        put("fb_mobile_purchase","fb_mobile_purchase");
        put("charge_cancel", "charge_cancel");
        put("buy_advanced_pass", "buy_advanced_pass");
        put("buy_character_select", "buy_character_select");
        put("buy_monthly_pass", "buy_monthly_pass");
        put("buy_weekly_adv", "buy_weekly_adv");
        put("buy_monthly_special", "buy_monthly_special");
        put("buy_promotion_pass", "buy_promotion_pass");
        put("buy_level_fund", "buy_level_fund");
        put("buy_advancement_fund", "buy_advancement_fund");
        put("buy_campaign_fund", "buy_campaign_fund");
        put("login2d", "login2d");
        put("login3d", "login3d");
        put("login7d", "login7d");
        put("summon_50_times", "summon_50_times");
        put("summon_100_times", "summon_100_times");
        put("summon_150_times", "summon_150_times");
        put("summon_200_times", "summon_200_times");
        put("summon_250_times", "summon_250_times");
        put("summon_300_times", "summon_300_times");
        put("purchase_50", "purchase_50");
        put("purchase_100", "purchase_100");
        put("purchase_150", "purchase_150");
        put("purchase_200", "purchase_200");
        put("purchase_250", "purchase_250");
        put("purchase_300", "purchase_300");
        put("purchase_350", "purchase_350");
        put("purchase_400", "purchase_400");
        put("purchase_450", "purchase_450");
        put("purchase_500", "purchase_500");
        put("purchase_more_500", "purchase_more_500");
        put("complete_mainstory1", "complete_mainstory1");
        put("complete_mainstory2", "complete_mainstory2");
        put("complete_mainstory3", "complete_mainstory3");
        put("complete_mainstory4", "complete_mainstory4");
        put("arena_3_times", "arena_3_times");
        put("arena_5_times", "arena_5_times");
        put("arena_10_times", "arena_10_times");
        put("arena_20_times", "arena_20_times");
        put("arena_30_times", "arena_30_times");
        put("arena_35_times", "arena_35_times");
        put("get_kaneki_awaken", "get_kaneki_awaken");
        put("get_5ssr_character", "get_5ssr_character");
    }};
	
	/**
	 * Firebase names use the "level_" form for levels, so a "Lv_5" passed to this table is not
	 * found and goes through unchanged. All entries are identity mappings except the purchase one
	 * below.
	 */
	static Map<String, String> firebaseNameMap = new HashMap<String, String>()
	{{  put("app_open","app_open");
        put("complete_registration","complete_registration");
        put("unlock_achievement", "unlock_achievement");
        put("tutorial_complete", "tutorial_complete");

        put("login","login"); 
        put("first_purchase","first_purchase");
        put("loading_completed","loading_completed");
        put("level_5","level_5");
        put("level_10","level_10");
        put("level_15","level_15");
        put("level_20", "level_20");
        put("level_25","level_25");
        put("level_30","level_30");
        put("level_35","level_35");
        put("level_40","level_40");
        put("level_45","level_45");
        put("level_50","level_50");
        put("level_55","level_55");
        put("level_60","level_60");
        put("level_70","level_70");
        put("level_80","level_80");
        put("level_90","level_90");
        put("level_100","level_100");
        put("begin_checkout","begin_checkout");
        // This is the only entry in the Firebase table whose value differs from its key. For
        // example, "in_app_purchase" is sent as "purchase".
        put("in_app_purchase","purchase");
		put("charge_cancel", "charge_cancel");
		put("buy_advanced_pass", "buy_advanced_pass");
        put("buy_character_select", "buy_character_select");
        put("buy_monthly_pass", "buy_monthly_pass");
        put("buy_weekly_adv", "buy_weekly_adv");
        put("buy_monthly_special", "buy_monthly_special");
        put("buy_promotion_pass", "buy_promotion_pass");
        put("buy_level_fund", "buy_level_fund");
        put("buy_advancement_fund", "buy_advancement_fund");
        put("buy_campaign_fund", "buy_campaign_fund");
        put("login2d", "login2d");
        put("login3d", "login3d");
        put("login7d", "login7d");
        put("summon_50_times", "summon_50_times");
        put("summon_100_times", "summon_100_times");
        put("summon_150_times", "summon_150_times");
        put("summon_200_times", "summon_200_times");
        put("summon_250_times", "summon_250_times");
        put("summon_300_times", "summon_300_times");
        put("purchase_50", "purchase_50");
        put("purchase_100", "purchase_100");
        put("purchase_150", "purchase_150");
        put("purchase_200", "purchase_200");
        put("purchase_250", "purchase_250");
        put("purchase_300", "purchase_300");
        put("purchase_350", "purchase_350");
        put("purchase_400", "purchase_400");
        put("purchase_450", "purchase_450");
        put("purchase_500", "purchase_500");
        put("purchase_more_500", "purchase_more_500");
        put("complete_mainstory1", "complete_mainstory1");
        put("complete_mainstory2", "complete_mainstory2");
        put("complete_mainstory3", "complete_mainstory3");
        put("complete_mainstory4", "complete_mainstory4");
        put("arena_3_times", "arena_3_times");
        put("arena_5_times", "arena_5_times");
        put("arena_10_times", "arena_10_times");
        put("arena_20_times", "arena_20_times");
        put("arena_30_times", "arena_30_times");
        put("arena_35_times", "arena_35_times");
        put("get_kaneki_awaken", "get_kaneki_awaken");
        put("get_5ssr_character", "get_5ssr_character");
	}};
    /**
     * Each value differs from its key. Level and charge events get a "ku_ad_" prefix, for example
     * "Lv_5" becomes "ku_ad_level_5". The later entries map to short opaque tokens that have to
     * match the event identifiers registered with Adjust exactly.
     */
    static Map<String, String> adjustNameMap = new HashMap<String, String>()
    {{  put("app_open", "ku_ad_open_app");
        put("loading_completed", "ku_ad_loading_completed");
        put("SDKLogin", "ku_ad_login");
        put("character", "ku_ad_character");
        put("tutorial", "ku_ad_tutorial");
        put("7days_mission", "ku_ad_7days_mission");
        // The level keys use the same "Lv_" form as the Facebook table, not the Firebase "level_"
        // form.
        put("Lv_5","ku_ad_level_5");
        put("Lv_10","ku_ad_level_10");
        put("Lv_15","ku_ad_level_15");
        put("Lv_20","ku_ad_level_20");
        put("Lv_25","ku_ad_level_25");
        put("Lv_30","ku_ad_level_30");
        put("Lv_35","ku_ad_level_35");
        put("Lv_40","ku_ad_level_40");
        put("Lv_45","ku_ad_level_45");
        put("Lv_50","ku_ad_level_50");
        put("Lv_55","ku_ad_level_55");
        put("Lv_60","ku_ad_level_60");
        put("Lv_70","ku_ad_level_70");
        put("Lv_80","ku_ad_level_80");
        put("Lv_90","ku_ad_level_90");
        put("Lv_100","ku_ad_level_100");
        // The charge keys start with a capital letter, and HashMap lookup is case-sensitive, so
        // "charge_cancel" would not match "Charge_Cancel".
        put("Charge_OPEN","ku_ad_Charge_OPEN");
        put("purchase", "ku_ad_Charge_Completed");
        put("Charge_Cancel","ku_ad_Charge_Cancel");
        put("Charge_First","ku_ad_Charge_First");
        put("Charge_AdvPass","ku_ad_Charge_AdvPass");
        put("Charge_MonLog","ku_ad_Charge_MonLog");
        put("Charge_NewPlayer","ku_ad_Charge_NewPlayer");
        put("Charge_MonSpecial","ku_ad_Charge_MonSpecial");
        put("Charge_WeekAdv","ku_ad_Charge_WeekAdv");
        put("Charge_PromoTU","ku_ad_Charge_PromoTU");
        put("Charge_GrowthFund","ku_ad_Charge_GrowthFund");
        put("Charge_EventPack","ku_ad_Charge_EventPack");
        // From here on, the values are short tokens rather than readable names. They are copied as
        // they stand and must not be edited.
        put("session_start","qvgvcs");
        put("Buy_Promotion_Pass","mxfb4n");
        put("Buy_Level_Fund","wmeoy2");
        put("Buy_Advancement_Fund","xl38sn");
        put("Buy_Campaign_Fund","8l94dk");
        put("login2d","iy7vuv");
        put("login3d","6iu2q1");
        put("login7d","ul0jte");
        put("summon_50_times","6txhp1");
        put("summon_100_times","5pdq66");
        put("summon_150_times","r1np00");
        put("summon_200_times","s4rptk");
        put("summon_250_times","v71pf8");
        put("summon_300_times","x56hv1");
        put("purchase_50","pfb8wg");
        put("purchase_100","kpmz40");
        put("purchase_150","rhqtv1");
        put("purchase_200","j6z44u");
        put("purchase_250","2jmtaz");
        put("purchase_300","depwup");
        put("purchase_350","8osik1");
        put("purchase_400","14u212");
        put("purchase_450","yw6hgb");
        put("purchase_500","bmnjmp");
        put("purchase_more_500","z5sxap");
        put("complete_mainstory1","r8amgx");
        put("complete_mainstory2","ab16yi");
        put("complete_mainstory3","aj1vyf");
        put("complete_mainstory4","75zd5y");
        put("arena_3_times","qmvxeo");
        put("arena_5_times","qzsgjq");
        put("arena_10_times","g6eubc");
        put("arena_20_times","n36d0b");
        put("arena_30_times","u1044d");
        put("arena_35_times","pkavg3");
        put("get_kaneki_awaken","8f5dnx");
        put("get_5ssr_character","19ie2i");
    }};

    /**
     * Since every Facebook entry is an identity mapping, the result always equals the input. For
     * example, "Lv_10" returns "Lv_10" and an unlisted "foo" also returns "foo".
     */
    public static String GetFacebookEventName(String oriName)
    {
        // No value stored in this map is null, so a found key always yields a non-null name. A
        // null argument is not a key, so it falls to the else branch and comes back as null.
        if (facebookNameMap.containsKey(oriName)) {
            return facebookNameMap.get(oriName);
        } else {
            // Unknown names are passed through rather than dropped, so an event missing from the
            // table is still sent under its own name.
            return oriName;
        }
    }
	
	/**
	 * The same lookup as the Facebook getter, but against the Firebase table. For example,
	 * "in_app_purchase" returns "purchase", "level_20" returns "level_20", and "Lv_20" returns
	 * "Lv_20" because it is not a key.
	 */
	public static String GetFirebaseEventName(String oriName)
	{
		if (firebaseNameMap.containsKey(oriName)) {
			return firebaseNameMap.get(oriName);
		} else {
			// The pass-through means a name with the wrong level prefix is sent unchanged without
			// any error, so spelling mismatches only show up on the analytics side.
			return oriName;
		}
	}

    /**
     * Looks the name up in the Adjust table. "Lv_100" returns "ku_ad_level_100", "purchase"
     * returns "ku_ad_Charge_Completed", and "level_100" is not a key, so it comes back as
     * "level_100".
     */
    public static String GetAdjustEventName(String oriName) {
        if (adjustNameMap.containsKey(oriName)) {
            return adjustNameMap.get(oriName);
        } else {
            // An unmapped name is returned as it is, so for Adjust the result may not be a
            // registered event token at all.
            return oriName;
        }
    }
}
