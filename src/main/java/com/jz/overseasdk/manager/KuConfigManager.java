/*
 * Loads key/value settings from the ku_sdk_config.json asset into a map with lowercased keys, then
 * serves them to typed getters for the API key, region URL and game IDs. initConfigParam must run
 * before any lookup returns real values; until then each lookup returns an empty string, and the
 * int getters return 0.
 */
package com.jz.overseasdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.jz.overseasdk.util.KuLog;
import com.jz.overseasdk.util.KuUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class KuConfigManager {

    private static KuConfigManager instance;

    private HashMap<String, String> configParams;

    public static KuConfigManager getInstance() {
        if (instance == null) {
            instance = new KuConfigManager();
        }
        return instance;
    }

    /**
     * 游戏服务 apiKey
     */
    public String getApiKey() {
        try {
            return getConfigParam("ku_sdk_apikey");
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
            return "";
        }
    }

    public String getConfigParam(String param) {
        try {
            if (instance != null && configParams != null) {
                // Lowercases the requested key with Locale.US to match how keys were stored, so
                // "KU_SDK_GAMEID" finds "ku_sdk_gameid". A key missing from a loaded map returns
                // null, not "".
                return configParams.get(param.toLowerCase(Locale.US));
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 游戏的游戏id
     */
    public int getGameID() {
        try {
            // Parses the text value: "1024" gives 1024, while a missing key (null) or non-numeric
            // text throws, is logged and yields 0.
            return Integer.parseInt(getConfigParam("ku_sdk_gameid"));
        } catch (Exception exception) {
            KuLog.e(exception.getMessage(), exception);
        }

        return 0;
    }

    /**
     * 游戏对应的sdk接口请求地址，和对应的区域有关
     */
    public String getGameSDKRegionUrl() {
        try {
            return getConfigParam("ku_sdk_url");
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
            return "";
        }
    }

    /**
     * 游戏的子渠道id
     */
    public int getSubGameID() {
        try {
            return Integer.parseInt(getConfigParam("ku_sdk_subgameid"));
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
            return 0;
        }
    }

    public boolean getSdkIsDebug() {
        return false;
    }


    /**
     * 初始化配置参数
     */
    public boolean initConfigParam(Context context) {
        try {
            // The asset is read on every call, even when the map is already loaded and the bytes
            // are then discarded.
            byte[] params = KuUtil.getBytesFromAssets(context, "ku_sdk_config.json");//读取第三方参数
            if (this.configParams != null) {
                return true;//如果已经加载过了，无需重复加载
            }
            if (params == null) {
                return false;//加载失败，返回
            }
            String jsonStr = new String(params);
            if (TextUtils.isEmpty(jsonStr)) {
                return false;//内容为空，返回
            }
            //开始解析json串
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The map is created only after the JSON parses, so a malformed file leaves it null
            // and a later call can retry.
            this.configParams = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values into text, so a number 1024 becomes "1024";
                // keys that differ only by case collapse into one entry.
                String value = jsonObject.optString(key);
                this.configParams.put(key.toLowerCase(Locale.US), value);
            }
            return true;
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
        return false;
    }
}
