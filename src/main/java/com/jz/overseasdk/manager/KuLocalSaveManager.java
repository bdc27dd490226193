/*
 * Keeps the SDK's in-memory session state in one lazily created singleton: the game activity and
 * listener, init and pay parameters, the current role, login and extension maps, attribution
 * values and per-SDK init results. Other classes read and write it through plain accessors, so
 * values last only as long as the process. A few getters derive values: the splash, error-tip and
 * log-level getters fall back to defaults until init parameters are stored. SDK status lookups
 * treat unknown tags as not finished.
 */
package com.jz.overseasdk.manager;

import android.app.Activity;

import com.jz.overseasdk.info.KuApiLoginInfo;
import com.jz.overseasdk.info.KuInitInfo;
import com.jz.overseasdk.info.KuPayInfo;
import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.listener.KuGameListener;
import com.jz.overseasdk.util.KuLog;

import java.util.HashMap;
import java.util.Map;

public class KuLocalSaveManager {
    private static KuLocalSaveManager instance;
    private Activity gameActivity;
    private KuGameListener gameSDKListener;//初始化的时候存储
    private KuInitInfo usInitParams = null;//初始化参数
    private KuPayInfo usPayParams = null;//支付参数
    private boolean logoutState = false;//登出状态
    private KuRoleInfo kuRoleInfo = null;//缓存传递的角色信息
    private Map<String, String> gameData = null;
    private boolean buglyInitSuccess = false;//bugly初始化状态
    /**
     * Maps an SDK tag to its init result; a tag absent from the map means that SDK has not
     * reported either way.
     */
    private Map<String, Boolean> sdkInitStatus = new HashMap<>();//各个第三方sdk初始化状态

    /**
     * Returns the stored map itself, or null when no pay extension map has been set.
     */
    public Map<String, String> getUsPayExts() {
        return usPayExts;
    }

    public Map<String, Object> getUsLoginExts() {
        return usLoginExts;
    }

    public Map<String, String> getUsRoleExts() {
        return usRoleExts;
    }

    public void setUsPayExts(Map<String, String> usPayExts) {
        this.usPayExts = usPayExts;
    }

    public void setUsLoginExts(Map<String, Object> usLoginExts) {
        this.usLoginExts = usLoginExts;
    }

    public void setUsRoleExts(Map<String, String> usRoleExts) {
        this.usRoleExts = usRoleExts;
    }

    /**
     * These extension maps stay null until their setters run, so readers must handle null.
     */
    private Map<String, String> usPayExts = null;//支付拓展参数
    private Map<String, Object> usLoginExts = null;
    private Map<String, String> usRoleExts = null;
    private String sdkParamGameId;

    public String getBiCreative() {
        return biCreative;
    }

    public int getBiEverytime() {
        return biEverytime;
    }

    public int getBiGameid() {
        return biGameid;
    }

    public String getBiIp() {
        return biIp;
    }

    public int getBiSnid() {
        return biSnid;
    }

    public String getBiUrl() {
        return biUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getStrategyNo() {
        return strategyNo;
    }

    public String getGoogleADID() {
        return googleAdid;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setStrategyNo(String strategyNo) {
        this.strategyNo = strategyNo;
    }

    public void setGoogleADID(String googleAdid) {
        this.googleAdid = googleAdid;
    }

    public void setBiCreative(String biCreative) {
        this.biCreative = biCreative;
    }

    public void setBiEverytime(int biEverytime) {
        this.biEverytime = biEverytime;
    }

    public void setBiGameid(int biGameid) {
        this.biGameid = biGameid;
    }

    public void setBiIp(String biIp) {
        this.biIp = biIp;
    }

    public void setBiSnid(int biSnid) {
        this.biSnid = biSnid;
    }

    public void setBiUrl(String biUrl) {
        this.biUrl = biUrl;
    }

    private String biCreative = "";//创意code
    private int biSnid = 0;
    private int biGameid = 0;
    private String biUrl = "";
    private String biIp = "";
    private int biEverytime = 0;
    private String channelName = "";//渠道名称
    private String strategyNo = "";//策略编号
    private String googleAdid = "";

    private String extendMethodName = "";
    /**
     * Static, unlike the other fields, so the current language belongs to the class rather than
     * the instance; with a single instance the effect is the same.
     */
    private static String language = "";
    public String getSdkParamGameId() {
        return sdkParamGameId;
    }

    public void setSdkParamGameId(String sdkParamGameId) {
        this.sdkParamGameId = sdkParamGameId;
    }
    private boolean firstInstall;
    /**
     * Boxed Long that is null until setLastReportTime runs; the application manager sets it to the
     * launch time, and unboxing it earlier throws NullPointerException.
     */
    private Long lastReportTime;
    /**
     * Starts as an empty login info object, so getKuApiLoginInfo returns non-null unless null is
     * set explicitly.
     */
    private KuApiLoginInfo kuApiLoginInfo = new KuApiLoginInfo();

    /**
     * Private, so getInstance is the only way to obtain the shared object.
     */
    private KuLocalSaveManager() {
    }

    public KuApiLoginInfo getKuApiLoginInfo() {
        return kuApiLoginInfo;
    }

    public void setKuApiLoginInfo(KuApiLoginInfo kuApiLoginInfo) {
        this.kuApiLoginInfo = kuApiLoginInfo;
    }

    public String getExtendMethodName() {
        return extendMethodName;
    }

    public void setExtendMethodName(String extendMethodName) {
        this.extendMethodName = extendMethodName;
    }

    public Long getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(Long lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public boolean isFirstInstall() {
        return firstInstall;
    }

    public void setFirstInstall(boolean firstInstall) {
        this.firstInstall = firstInstall;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static KuLocalSaveManager getInstance() {
        if (instance == null) {
            instance = new KuLocalSaveManager();
        }
        return instance;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(Activity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public boolean isSdkInitFinished(String tag) {
        // Compares against Boolean.TRUE, so both an unknown tag (null) and a tag marked failed
        // return false.
        return Boolean.TRUE.equals(sdkInitStatus.get(tag));
    }

    public void setSdkInitFinished(String tag) {
        // Overwrites any earlier result for the tag, so a retry that succeeds after a failure is
        // reported as finished.
        sdkInitStatus.put(tag, Boolean.TRUE);
    }

    public void setSdkInitFailed(String tag) {
        sdkInitStatus.put(tag, Boolean.FALSE);
    }

    public boolean isShowSplash() {
        // Falls back to false when init parameters have not been stored yet.
        return usInitParams != null ? usInitParams.showSplash : false;
    }

    public String getCurrentLanguage() {
        return language;
    }

    public void setCurrentLanguage(String language) {
        KuLocalSaveManager.language = language;
    }

    public boolean isBuglyInitSuccess() {
        // BuglyHelper checks this flag before each of its crash-report calls, so until it is set
        // true those calls do nothing.
        return buglyInitSuccess;
    }

    public void setBuglyInitSuccess(boolean buglyInitSuccess) {
        this.buglyInitSuccess = buglyInitSuccess;
    }

    public KuGameListener getGameSDKListener() {
        return gameSDKListener;
    }

    public void setGameSDKListener(KuGameListener gameSDKListener) {
        this.gameSDKListener = gameSDKListener;
    }

    public KuInitInfo getUsInitParams() {
        return usInitParams;
    }

    public void setUsInitParams(KuInitInfo usInitParams) {
        this.usInitParams = usInitParams;
    }

    public boolean isLogoutState() {
        return logoutState;
    }

    public void setLogoutState(boolean logoutState) {
        this.logoutState = logoutState;
    }

    public KuRoleInfo getKuRoleInfo() {
        return kuRoleInfo;
    }

    public void setKuRoleInfo(KuRoleInfo kuRoleInfo) {
        this.kuRoleInfo = kuRoleInfo;
    }

    public Map<String, String> getGameData() {
        return gameData;
    }

    public void setGameData(Map<String, String> gameData) {
        this.gameData = gameData;
    }

    public KuPayInfo getUsPayParams() {
        return usPayParams;
    }

    public void setUsPayParams(KuPayInfo usPayParams) {
        this.usPayParams = usPayParams;
    }

    public boolean isShowErrTip() {
        return usInitParams != null ? usInitParams.showErrTip : false;
    }

    public boolean isShowLoadingDialog() {
        // Always returns true, regardless of the init parameters.
        return true;
    }
    /**
     * 获取日志等级
     */
    public int getLogLevel() {
        // Before init parameters exist, the level is KuLog.LV_DEBUG.
        return usInitParams != null ? usInitParams.logLevel : KuLog.LV_DEBUG;
    }
}
