/*
 * Wraps crash-report calls so each runs only when KuLocalSaveManager records a successful Bugly
 * start; the flag is checked on every call. User data values are stripped of punctuation before
 * upload, and failures inside the two setters are logged instead of thrown.
 */
package com.jz.overseasdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jz.overseasdk.util.KuLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BuglyHelper {

    /**
     * 将自定义用户信息添加到bugly平台上
     *
     * @param context      上下文
     * @param userKey      key
     * @param userValue    value
     */
    public static void setBuglyUserData(Context context, String userKey, String userValue) {
        try {
            if (KuLocalSaveManager.getInstance().isBuglyInitSuccess()) {
                // Strips punctuation before upload: "Lv.10 Hero!" becomes "Lv10Hero" because the
                // space, the dot and the exclamation mark are all in the removal set. A null value
                // makes the matcher throw, and the catch below logs it.
                String filteredValue = filterSpecialChars(userValue);
                CrashReport.putUserData(context, userKey, filteredValue);
                KuLog.d("set bugly user data, userKey= " + userKey + ", userValue=" + filteredValue);
            }
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
    }

    /**
     * 设置bug上报对应的角色ID
     *
     * @param activity 一个Activity 对象。
     * @param roleID   用户角色ID。
     */
    public static void setBuglyUserId(Activity activity, String roleID) {
        try {
            if (KuLocalSaveManager.getInstance().isBuglyInitSuccess()) {
                // Empty or null role IDs are skipped, so no user ID call is made for them.
                if (!TextUtils.isEmpty(roleID)) {
                    CrashReport.setUserId(activity, roleID);
                    KuLog.d("set bugly userID, roleID=" + roleID);
                }
            }
        } catch (Exception e) {
            KuLog.e(e.getMessage(), e);
        }
    }

    /**
     * 过滤特殊字符。
     *
     * @param param 需要过滤的字符串。
     * @return 过滤过的字符串。
     */
    private static String filterSpecialChars(String param) throws PatternSyntaxException {
        String regex = "[-`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& *（）——+|{}【】‘；：”“’。，、？]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(param);
        return matcher.replaceAll("").trim();
    }

    /**
     * 上报所有捕获的异常
     */
    public static void reportCatchedException(Throwable e){
        // Unlike the setters, this has no try/catch, so an exception from the posting call reaches
        // the caller.
        if(KuLocalSaveManager.getInstance().isBuglyInitSuccess()){
            CrashReport.postCatchedException(e);
        }
    }
}
