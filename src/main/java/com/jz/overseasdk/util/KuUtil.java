/*
 * Static helpers whose only shared state is the random source. The configuration getters read the
 * KuConfigManager singleton, the login check reads KuLocalSaveManager, and response parsing
 * flattens the server's JSON envelope into one map. Every preference accessor first calls prefs(),
 * which rejects a null context and, until LanguageUtil reports it restored, passes the saved
 * language back to it; reading any stored value can therefore restore the language. Multi-field
 * account and bind writes use one Editor and a single apply, while single keys go through
 * SharedPrefsUtil.
 */
package com.jz.overseasdk.util;

import static com.google.common.base.Strings.nullToEmpty;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.jz.overseasdk.info.KuApiLoginInfo;
import com.jz.overseasdk.manager.KuConfigManager;
import com.jz.overseasdk.manager.KuLocalSaveManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK helpers: configuration, response parsing, resources and tips, system facts, and the values
 * kept in the SDK preferences file (accounts per login platform, bind flags, login type, ...).
 * String getters never return null.
 */
public class KuUtil {

    // 持久化 key
    private static final String KEY_LAST_LOGIN_TYPE = "ku_last_login_type";
    /**
     * A separate key from KEY_LAST_LOGIN_TYPE with its own getter and setter. Both read -1 when
     * unset.
     */
    private static final String KEY_LOGIN_TYPE = "ku_login_type";
    private static final String KEY_AUTO_LOGIN = "ku_auto_login";
    private static final String KEY_SHOW_POLICY = "ku_show_policy";
    private static final String KEY_PUSH_TOKEN = "ku_push_token";
    private static final String KEY_FIRST_LOGIN_SUCC = "ku_first_login_succ";
    private static final String KEY_INSTALL_FIRST_OPEN = "ku_install_first_open";
    /**
     * Written by setLanguage and read by prefs() to restore LanguageUtil.
     */
    private static final String KEY_LANGUAGE = "ku_sdk_language";
    private static final String KEY_ADJUST_ADID = "ku_adjust_adid";

    /**
     * setGuestAccount writes these five guest keys together.
     */
    private static final String KEY_GUEST_USER_ID = "ku_guest_user_id";
    private static final String KEY_GUEST_USER_NAME = "ku_guest_user_name";
    private static final String KEY_GUEST_PWD = "ku_guest_pwd";
    private static final String KEY_GUEST_LOGIN_TOKEN = "ku_guest_login_token";
    private static final String KEY_GUEST_IS_BIND = "ku_guest_is_bind";

    /**
     * setKuSdkAccount writes these four keys together. No bind value is kept for this account
     * type.
     */
    private static final String KEY_SDK_ACCOUNT_ID = "ku_sdk_account_id";
    private static final String KEY_SDK_ACCOUNT_NAME = "ku_sdk_account_name";
    private static final String KEY_SDK_ACCOUNT_PWD = "ku_sdk_account_pwd";
    private static final String KEY_SDK_ACCOUNT_TOKEN = "ku_sdk_account_login_token";

    // 三方账号 key 前缀 + 后缀
    private static final String PLATFORM_GOOGLE = "ku_google";
    private static final String PLATFORM_FACEBOOK = "ku_facebook";
    private static final String PLATFORM_LINE = "ku_line";
    private static final String PLATFORM_TWITTER = "ku_twitter";
    /**
     * A suffix is appended to a platform prefix: PLATFORM_GOOGLE + SUFFIX_USER_ID gives
     * "ku_google_user_id". Each platform therefore owns five keys.
     */
    private static final String SUFFIX_USER_ID = "_user_id";
    private static final String SUFFIX_ACCOUNT_ID = "_account_id";
    private static final String SUFFIX_USER_NAME = "_user_name";
    private static final String SUFFIX_LOGIN_TOKEN = "_login_token";
    private static final String SUFFIX_IS_BIND = "_is_bind";

    // 绑定标记 ("1" = 已绑定)
    private static final String KEY_BIND_TWITTER = "ku_bind_twitter";
    /**
     * The four bind flags are strings. setAccountBind writes them all at once, and each also has
     * its own setter.
     */
    private static final String KEY_BIND_GOOGLE = "ku_bind_google";
    private static final String KEY_BIND_SDK_ACCOUNT = "ku_bind_sdk_account";
    private static final String KEY_BIND_FACEBOOK = "ku_bind_facebook";

    /**
     * 62 characters (26 lowercase, 26 uppercase, 10 digits), from which randomString draws each
     * character uniformly.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One shared SecureRandom. Its methods are thread-safe, so concurrent randomString calls need
     * no lock.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---------------------------------------------------------------- 配置 / 网络

    /**
     * 游戏对应的sdk接口请求地址
     */
    public static String getGameSdkRequestUrl() {
        // nullToEmpty turns an unset region url into "", so callers can concatenate it without a
        // null check.
        return nullToEmpty(KuConfigManager.getInstance().getGameSDKRegionUrl());
    }

    public static String getSDKApiKey() {
        return nullToEmpty(KuConfigManager.getInstance().getApiKey());
    }

    /**
     * These ints come straight from KuConfigManager, with no default added here.
     */
    public static int getSDKGameID() {
        return KuConfigManager.getInstance().getGameID();
    }

    public static int getSDKSubGameID() {
        return KuConfigManager.getInstance().getSubGameID();
    }

    /**
     * Log text naming the API url and whether the SDK runs in debug mode.
     */
    public static String getNetApiLogText(String url) {
        boolean debug = KuConfigManager.getInstance().getSdkIsDebug();
        // For example, url "/login" outside debug mode gives "[release] request api: /login".
        return (debug ? "[debug] " : "[release] ") + "request api: " + url;
    }

    /**
     * JSON text of the map; "{}" for a null map.
     */
    public static String getJsonStr4Map(Map<String, ?> map) {
        if (map == null) {
            return "{}";
        }
        try {
            // JSONObject(Map) also converts nested maps and collections. A conversion failure
            // falls back to "{}", the same result as a null map.
            return new JSONObject(map).toString();
        } catch (Exception e) {
            KuLog.e("getJsonStr4Map failed", e);
            return "{}";
        }
    }

    /**
     * Parses a response {"code":int,"message":string,"data":{...}} into a map with "requestCode"
     * (Integer), "requestMessage" (String) and every key of "data" at the top level, JSON types
     * kept (nested objects and arrays as their JSON text, JSON null as null). Returns null when
     * json is not such an object.
     */
    public static HashMap<String, Object> getMap4RequestResponseJsonStr(Context context, String json) {
        // Null or empty text is rejected before parsing and gives the same null result as invalid
        // JSON.
        if (TextUtils.isEmpty(json)) {
            KuLog.e("response is empty");
            return null;
        }
        try {
            JSONObject root = new JSONObject(json.trim());
            // A body without "code" is not treated as a response envelope, so it gives null even
            // when it is valid JSON.
            if (!root.has("code")) {
                KuLog.e("response has no code: " + json);
                return null;
            }
            HashMap<String, Object> map = new HashMap<>();
            // getInt accepts a numeric string such as "0" as well as a number. A non-numeric code
            // throws, and the catch returns null.
            map.put("requestCode", Integer.valueOf(root.getInt("code")));
            Object message = root.opt("message");
            // A missing or JSON-null message becomes "", and any other value becomes its string
            // form: the number 5 gives "5".
            map.put("requestMessage", message == null || message == JSONObject.NULL ? "" : String.valueOf(message));
            // optJSONObject returns null when "data" is missing or is not an object, and then only
            // the two request keys are returned.
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = data.opt(key);
                    // Example: data {"userId":12,"profile":{"a":1},"nick":null} gives userId as
                    // Integer 12, profile as the text {"a":1}, and nick as null.
                    if (value == JSONObject.NULL) {
                        value = null;
                    } else if (value instanceof JSONObject || value instanceof JSONArray) {
                        value = value.toString();
                    }
                    // Data keys share the map with requestCode and requestMessage, so a data key
                    // with either name replaces that entry.
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            // Invalid JSON, a root that is not an object and a non-numeric code all end here. The
            // raw text is logged and null is returned.
            KuLog.e("response is not json: " + json, e);
            return null;
        }
    }

    /**
     * count random letters and digits
     */
    public static String randomString(int count) {
        // Math.max keeps a negative count away from the StringBuilder constructor, which would
        // throw. The loop then runs zero times and returns "".
        StringBuilder sb = new StringBuilder(Math.max(count, 0));
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 屏幕分辨率 "宽x高"
     */
    public static String getApiResolutionStr(Activity activity) {
        if (activity == null) {
            return "";
        }
        DisplayMetrics dm = new DisplayMetrics();
        try {
            // getRealMetrics counts the full display, system bars included. If it throws, the
            // resource metrics are used instead, and those may leave the bars out. A 1080 by 2400
            // pixel screen gives "1080x2400".
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } catch (Exception e) {
            dm = activity.getResources().getDisplayMetrics();
        }
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getCurrentDate4Day() {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe. The
        // result is eight digits (year, month, day) in the device's time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static String getCurrentDate4Seconds() {
        // Locale.US keeps the digits ASCII whatever the device language is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * 当前没有登录（没有登录token）
     */
    public static boolean usersLoginTokenIsEmpty() {
        KuApiLoginInfo loginInfo = KuLocalSaveManager.getInstance().getKuApiLoginInfo();
        // A null info object and an empty token both count as not logged in.
        return loginInfo == null || TextUtils.isEmpty(loginInfo.getLoginToken());
    }

    // ---------------------------------------------------------------- 资源 / 界面

    public static String getReflectResString(Context context, String name) {
        if (context == null) {
            KuLog.e("getReflectResString without context: " + name);
            return "";
        }
        // Uses the shared helper, which is rebuilt if this context's Resources or package name
        // differ from the cached ones.
        return KuReflectResourceHelper.getInstance(context.getResources(), context.getPackageName()).getString(name);
    }

    /**
     * Toast on the UI thread.
     */
    public static void showTip(final Activity activity, final String msg) {
        if (activity == null) {
            KuLog.w("showTip without activity: " + msg);
            return;
        }
        // A Toast must be created on the UI thread, so posting it there lets this method be called
        // from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null msg shows an empty toast.
                Toast.makeText(activity, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getAppName(Context context) {
        // A null context throws inside the try, which is logged and gives "".
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            KuLog.e("getAppName failed", e);
            return "";
        }
    }

    // ---------------------------------------------------------------- 扩展方法

    /**
     * String.valueOf(args[index]); "" when args is null, too short or the element is null.
     */
    public static String parseStringParam(int index, Object[] args) {
        // For example, args {"a", 3} at index 1 give "3"; index 2, or args {null} at index 0, give
        // "".
        if (args == null || index < 0 || index >= args.length || args[index] == null) {
            return "";
        }
        return String.valueOf(args[index]);
    }

    /**
     * True when cls has a public static String field whose value equals methodName.
     */
    public static boolean isSupportMethod(String methodName, Class<?> cls) {
        if (methodName == null || cls == null) {
            return false;
        }
        // getFields lists public fields, inherited ones included. Instance fields and static
        // fields of other types are skipped, and a static String holding null never matches.
        for (Field field : cls.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    // A class with public static final String LOGIN = "login" makes "login"
                    // supported but not "Login", because equals is case-sensitive.
                    if (methodName.equals(field.get(null))) {
                        return true;
                    }
                } catch (IllegalAccessException e) {
                    KuLog.e(e.getMessage(), e);
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- 系统

    /**
     * Name of the current process; falls back to the package name.
     */
    public static String getCurProcessName(Context context) {
        try {
            // First looks for this process id in the running-process list. If nothing matches or
            // the lookup throws, Application.getProcessName is tried on API 28 and later, and
            // finally the package name is returned.
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid && !TextUtils.isEmpty(info.processName)) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            KuLog.e("getCurProcessName failed", e);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return context.getPackageName();
    }

    /**
     * Content of an asset file, null when it cannot be read.
     */
    public static byte[] getBytesFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // The whole asset is read into memory. A missing file throws from open, so the method
            // logs and returns null.
            return ByteStreams.toByteArray(in);
        } catch (Exception e) {
            KuLog.e("read asset failed: " + fileName, e);
            return null;
        } finally {
            // closeQuietly accepts null, which covers the case where open threw before in was
            // assigned.
            Closeables.closeQuietly(in);
        }
    }

    public static boolean hasInstallApk(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            // A null context or an empty package name counts as not installed, without asking
            // PackageManager.
            return false;
        }
        try {
            // Flags of 0 request no extra package data. Only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * SDK account password rule: at least 6 characters, no whitespace (the register, bind and
     * change-password screens accept any password of 6 or more characters).
     */
    public static boolean isAWPwdFormat(String pwd) {
        // matches tests the whole string, so a single space fails it. "abc123" passes; "abc 123"
        // and the five-character "abc12" fail.
        return pwd != null && pwd.length() >= 6 && pwd.matches("\\S+");
    }

    /**
     * 保存SDK语言（请求头 "language" 使用，见 LanguageUtil.getLanguage）
     */
    public static void setLanguage(Context context, String language) {
        // LanguageUtil is updated directly, and the value is also stored so that prefs() can
        // restore it in a later process.
        LanguageUtil.setLanguage(language);
        putString(context, KEY_LANGUAGE, language);
    }

    public static void setAdjustAdid(Context context, String adid) {
        putString(context, KEY_ADJUST_ADID, adid);
    }

    // ---------------------------------------------------------------- 登录方式

    public static int getLastLoginTypeTag(Context context) {
        // -1 means no type was stored, and it is also returned for a null context.
        return getInt(context, KEY_LAST_LOGIN_TYPE, -1);
    }

    public static void setLastLoginTypeTag(Context context, int type) {
        putInt(context, KEY_LAST_LOGIN_TYPE, type);
    }

    public static int getLoginTypeTag(Context context) {
        return getInt(context, KEY_LOGIN_TYPE, -1);
    }

    /**
     * With a null context, prefs() logs a warning and the setter skips the write.
     */
    public static void setLoginTypeTag(Context context, int type) {
        putInt(context, KEY_LOGIN_TYPE, type);
    }

    public static boolean getAutoLogin(Context context) {
        // Boolean getters return their default for a null context. Auto-login defaults to off.
        return getBoolean(context, KEY_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        putBoolean(context, KEY_AUTO_LOGIN, autoLogin);
    }

    /**
     * "1" once the privacy policy was agreed, else "0"
     */
    public static String getShowPolicy(Context context) {
        return getString(context, KEY_SHOW_POLICY, "0");
    }

    public static void setShowPolicy(Context context, String value) {
        putString(context, KEY_SHOW_POLICY, value);
    }

    public static String getPushToken(Context context) {
        return getString(context, KEY_PUSH_TOKEN, "");
    }

    public static void setPushToken(Context context, String token) {
        putString(context, KEY_PUSH_TOKEN, token);
    }

    public static boolean getFirstLoginSucc(Context context) {
        // Defaults to true, so a fresh install reads as a first successful login until false is
        // stored.
        return getBoolean(context, KEY_FIRST_LOGIN_SUCC, true);
    }

    public static void setFirstLoginSucc(Context context, boolean first) {
        putBoolean(context, KEY_FIRST_LOGIN_SUCC, first);
    }

    public static boolean getInstallFirstOpen(Context context) {
        // Also true until something is first written.
        return getBoolean(context, KEY_INSTALL_FIRST_OPEN, true);
    }

    public static void setInstallFirstOpen(Context context, boolean first) {
        putBoolean(context, KEY_INSTALL_FIRST_OPEN, first);
    }

    // ---------------------------------------------------------------- 游客账号

    public static void setGuestAccount(Context context, String userId, String userName, String pwd, String loginToken, int isBind) {
        // One editor and a single apply write all five guest keys together, storing null strings
        // as "".
        SharedPreferences.Editor editor = edit(context);
        if (editor == null) {
            return;
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.putString(KEY_GUEST_USER_ID, nullToEmpty(userId))
                .putString(KEY_GUEST_USER_NAME, nullToEmpty(userName))
                .putString(KEY_GUEST_PWD, nullToEmpty(pwd))
                .putString(KEY_GUEST_LOGIN_TOKEN, nullToEmpty(loginToken))
                .putInt(KEY_GUEST_IS_BIND, isBind)
                .apply();
    }

    public static String getGuestUserId(Context context) {
        return getString(context, KEY_GUEST_USER_ID, "");
    }

    public static String getGuestUserName(Context context) {
        return getString(context, KEY_GUEST_USER_NAME, "");
    }

    public static String getGuestAccountPwd(Context context) {
        return getString(context, KEY_GUEST_PWD, "");
    }

    public static String getGuestLoginToken(Context context) {
        return getString(context, KEY_GUEST_LOGIN_TOKEN, "");
    }

    public static int getGuestAccountIsBind(Context context) {
        // 0 when nothing was saved or context is null.
        return getInt(context, KEY_GUEST_IS_BIND, 0);
    }

    // ---------------------------------------------------------------- SDK 账号

    public static void setKuSdkAccount(Context context, String userId, String userName, String pwd, String loginToken) {
        // Works like setGuestAccount, but with four keys and no bind value.
        SharedPreferences.Editor editor = edit(context);
        if (editor == null) {
            return;
        }
        editor.putString(KEY_SDK_ACCOUNT_ID, nullToEmpty(userId))
                .putString(KEY_SDK_ACCOUNT_NAME, nullToEmpty(userName))
                .putString(KEY_SDK_ACCOUNT_PWD, nullToEmpty(pwd))
                .putString(KEY_SDK_ACCOUNT_TOKEN, nullToEmpty(loginToken))
                .apply();
    }

    public static String getKuSdkAccountID(Context context) {
        return getString(context, KEY_SDK_ACCOUNT_ID, "");
    }

    public static String getKuSdkAccountName(Context context) {
        return getString(context, KEY_SDK_ACCOUNT_NAME, "");
    }

    public static String getKuSdkAccountPwd(Context context) {
        return getString(context, KEY_SDK_ACCOUNT_PWD, "");
    }

    public static String getKuSdkAccountLoginToken(Context context) {
        return getString(context, KEY_SDK_ACCOUNT_TOKEN, "");
    }

    // ---------------------------------------------------------------- 三方账号

    /**
     * Saves one platform account: kuUserId is the SDK user id, accountId the platform's own id.
     */
    private static void setPlatformAccount(Context context, String platform, String kuUserId, String accountId, String userName, String loginToken, int isBind) {
        SharedPreferences.Editor editor = edit(context);
        if (editor == null) {
            return;
        }
        // For Twitter, the SDK user id goes to "ku_twitter_user_id" and the platform's own id to
        // "ku_twitter_account_id".
        editor.putString(platform + SUFFIX_USER_ID, nullToEmpty(kuUserId))
                .putString(platform + SUFFIX_ACCOUNT_ID, nullToEmpty(accountId))
                .putString(platform + SUFFIX_USER_NAME, nullToEmpty(userName))
                .putString(platform + SUFFIX_LOGIN_TOKEN, nullToEmpty(loginToken))
                .putInt(platform + SUFFIX_IS_BIND, isBind)
                .apply();
    }

    public static void setGoogleAccount(Context context, String kuUserId, String googleAccountId, String userName, String loginToken, int isBind) {
        // The four platform setters differ only in the prefix they pass.
        setPlatformAccount(context, PLATFORM_GOOGLE, kuUserId, googleAccountId, userName, loginToken, isBind);
    }

    public static String getGoogleUserId(Context context) {
        // These getters read the keys that setGoogleAccount wrote, returning "" or 0 when nothing
        // was saved or context is null.
        return getString(context, PLATFORM_GOOGLE + SUFFIX_USER_ID, "");
    }

    public static String getGoogleUserName(Context context) {
        return getString(context, PLATFORM_GOOGLE + SUFFIX_USER_NAME, "");
    }

    public static String getGoogleLoginToken(Context context) {
        return getString(context, PLATFORM_GOOGLE + SUFFIX_LOGIN_TOKEN, "");
    }

    public static String getGoogleAccountID(Context context) {
        return getString(context, PLATFORM_GOOGLE + SUFFIX_ACCOUNT_ID, "");
    }

    public static int getGoogleAccountIsBind(Context context) {
        return getInt(context, PLATFORM_GOOGLE + SUFFIX_IS_BIND, 0);
    }

    public static void setFacebookAccount(Context context, String kuUserId, String facebookAccountId, String userName, String loginToken, int isBind) {
        setPlatformAccount(context, PLATFORM_FACEBOOK, kuUserId, facebookAccountId, userName, loginToken, isBind);
    }

    public static String getFacebookUserId(Context context) {
        return getString(context, PLATFORM_FACEBOOK + SUFFIX_USER_ID, "");
    }

    public static String getFacebookUserName(Context context) {
        return getString(context, PLATFORM_FACEBOOK + SUFFIX_USER_NAME, "");
    }

    public static String getFacebookLoginToken(Context context) {
        return getString(context, PLATFORM_FACEBOOK + SUFFIX_LOGIN_TOKEN, "");
    }

    public static String getFacebookAccountID(Context context) {
        return getString(context, PLATFORM_FACEBOOK + SUFFIX_ACCOUNT_ID, "");
    }

    public static int getFacebookAccountIsBind(Context context) {
        return getInt(context, PLATFORM_FACEBOOK + SUFFIX_IS_BIND, 0);
    }

    public static void setLineAccount(Context context, String kuUserId, String lineAccountId, String userName, String loginToken, int isBind) {
        setPlatformAccount(context, PLATFORM_LINE, kuUserId, lineAccountId, userName, loginToken, isBind);
    }

    public static String getLineAccountUserId(Context context) {
        return getString(context, PLATFORM_LINE + SUFFIX_USER_ID, "");
    }

    public static String getLineUserName(Context context) {
        return getString(context, PLATFORM_LINE + SUFFIX_USER_NAME, "");
    }

    public static String getLineLoginToken(Context context) {
        return getString(context, PLATFORM_LINE + SUFFIX_LOGIN_TOKEN, "");
    }

    public static String getLineAccountId(Context context) {
        return getString(context, PLATFORM_LINE + SUFFIX_ACCOUNT_ID, "");
    }

    public static int getLineAccountIsBind(Context context) {
        return getInt(context, PLATFORM_LINE + SUFFIX_IS_BIND, 0);
    }

    public static void setTwitterAccount(Context context, String kuUserId, String twitterAccountId, String userName, String loginToken, int isBind) {
        setPlatformAccount(context, PLATFORM_TWITTER, kuUserId, twitterAccountId, userName, loginToken, isBind);
    }

    public static String getTwitterUserId(Context context) {
        return getString(context, PLATFORM_TWITTER + SUFFIX_USER_ID, "");
    }

    public static String getTwitterUserName(Context context) {
        return getString(context, PLATFORM_TWITTER + SUFFIX_USER_NAME, "");
    }

    public static String getTwitterLoginToken(Context context) {
        return getString(context, PLATFORM_TWITTER + SUFFIX_LOGIN_TOKEN, "");
    }

    public static String getTwitterAccountID(Context context) {
        return getString(context, PLATFORM_TWITTER + SUFFIX_ACCOUNT_ID, "");
    }

    public static int getTwitterAccountIsBind(Context context) {
        return getInt(context, PLATFORM_TWITTER + SUFFIX_IS_BIND, 0);
    }

    // ---------------------------------------------------------------- 绑定标记

    /**
     * 一次写入4个绑定标记
     */
    public static void setAccountBind(Context context, String twitter, String google, String account, String facebook) {
        // All four flags are written in one apply, so a read never mixes flags from two different
        // calls.
        SharedPreferences.Editor editor = edit(context);
        if (editor == null) {
            return;
        }
        editor.putString(KEY_BIND_TWITTER, nullToEmpty(twitter))
                .putString(KEY_BIND_GOOGLE, nullToEmpty(google))
                .putString(KEY_BIND_SDK_ACCOUNT, nullToEmpty(account))
                .putString(KEY_BIND_FACEBOOK, nullToEmpty(facebook))
                .apply();
    }

    /**
     * The bind getters default to "" when unset.
     */
    public static String getTwitterBind(Context context) {
        return getString(context, KEY_BIND_TWITTER, "");
    }

    public static void setTwitterBind(Context context, String bind) {
        // Single-flag setters go through SharedPrefsUtil and store null as "".
        putString(context, KEY_BIND_TWITTER, bind);
    }

    public static String getGoogleBind(Context context) {
        return getString(context, KEY_BIND_GOOGLE, "");
    }

    public static void setGoogleBind(Context context, String bind) {
        putString(context, KEY_BIND_GOOGLE, bind);
    }

    public static String getSdkAccountBind(Context context) {
        return getString(context, KEY_BIND_SDK_ACCOUNT, "");
    }

    public static void setSdkAccountBind(Context context, String bind) {
        putString(context, KEY_BIND_SDK_ACCOUNT, bind);
    }

    public static String getFacebookBind(Context context) {
        return getString(context, KEY_BIND_FACEBOOK, "");
    }

    public static void setFacebookBind(Context context, String bind) {
        putString(context, KEY_BIND_FACEBOOK, bind);
    }

    // ---------------------------------------------------------------- 存储

    /**
     * The SDK preferences; the first opening also restores the saved SDK language.
     */
    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            KuLog.w("KuUtil: no context for the preferences");
            return null;
        }
        // KEY_LANGUAGE is read from the returned preferences; "" is passed on when no language was
        // saved.
        SharedPreferences sp = SharedPrefsUtil.getPrefs(context);
        if (!LanguageUtil.isRestored()) {
            LanguageUtil.restore(sp.getString(KEY_LANGUAGE, ""));
        }
        return sp;
    }

    private static SharedPreferences.Editor edit(Context context) {
        SharedPreferences sp = prefs(context);
        // A null context gives a null editor, and every bulk setter checks for it before writing.
        return sp == null ? null : sp.edit();
    }

    // The single-key accessors go through prefs() for its null-context check and language restore.
    private static String getString(Context context, String key, String def) {
        // prefs() is called only for its null check and the language restore. The value comes from
        // SharedPrefsUtil.get, is cast to String, and null becomes "".
        return prefs(context) == null ? def : nullToEmpty((String) SharedPrefsUtil.get(context, key, def));
    }

    private static void putString(Context context, String key, String value) {
        if (prefs(context) != null) {
            SharedPrefsUtil.put(context, key, nullToEmpty(value));
        }
    }

    private static int getInt(Context context, String key, int def) {
        // The Integer cast unboxes, so the value stored under key must be an int.
        return prefs(context) == null ? def : (Integer) SharedPrefsUtil.get(context, key, def);
    }

    private static void putInt(Context context, String key, int value) {
        if (prefs(context) != null) {
            SharedPrefsUtil.put(context, key, value);
        }
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        // As with getInt, the value stored under key must be a boolean.
        return prefs(context) == null ? def : (Boolean) SharedPrefsUtil.get(context, key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        if (prefs(context) != null) {
            SharedPrefsUtil.put(context, key, value);
        }
    }
}
