/*
 * Connects the game to the AIHelp customer-support SDK through one lazily created shared instance.
 * init reads the key, domain, app id and language from KuConfigManager, starts AIHelpSupport and
 * sets the initialized flag. updateLanguage and show do nothing until that flag is set, but
 * updateUserInfo and updateRoleInfo call the SDK regardless. updateUserInfo stores the account,
 * and updateRoleInfo reads it back, so calling updateUserInfo first puts the real account ids into
 * the role data.
 */
package com.jz.overseasdk.aihelp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jz.overseasdk.info.KuRoleInfo;
import com.jz.overseasdk.info.KuUserInfo;
import com.jz.overseasdk.log.TaggedLogger;
import com.jz.overseasdk.manager.KuConfigManager;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.json.JSONObject;

/**
 * @func AI Help
 */
public class AiHelpChannel extends TaggedLogger implements OnAIHelpInitializedCallback {
    /**
     * Set true straight after AIHelpSupport.init returns, not when onAIHelpInitialized fires.
     */
    private boolean initialized = false;
    /**
     * Starts as an empty KuUserInfo so updateRoleInfo has an object to read before any
     * updateUserInfo call.
     */
    KuUserInfo userInfo = new KuUserInfo();
    /**
     * 单例
     */
    public static AiHelpChannel instance;

    public static AiHelpChannel getInstance() {
        if (instance == null) {
            instance = new AiHelpChannel();
        }
        return instance;
    }


    public void init(Context context) {
        logInfo("init");
        // Argument order is key, domain, app id, language, each read from the matching config
        // entry.
        AIHelpSupport.init(context,
                KuConfigManager.getInstance().getConfigParam("ku_aihelp_key"),
                KuConfigManager.getInstance().getConfigParam("ku_aihelp_domain"),
                KuConfigManager.getInstance().getConfigParam("ku_aihelp_appid"),
                KuConfigManager.getInstance().getConfigParam("ku_aihelp_language"));
        // Registers this object for the SDK's ready callback, which is handled by the empty
        // onAIHelpInitialized.
        AIHelpSupport.setOnAIHelpInitializedCallback(this);
        initialized = true;
    }

    // AIHelpSupport support API
    public void updateLanguage(String language) {
        // A language change requested before init is dropped, not queued.
        if (initialized) {
            AIHelpSupport.updateSDKLanguage(language);
        }
    }

    public void updateUserInfo(Activity activity, KuUserInfo userInfo) {
        // Kept so later updateRoleInfo calls can add the account id and name to the role data.
        this.userInfo = userInfo;
        // Sends empty custom data, while updateRoleInfo fills the same field with the role JSON.
        UserConfig userConfig = new UserConfig.Builder()
                .setUserId(userInfo.getAccountID())
                .setUserName(userInfo.getAccountName())
                .setCustomData("")
                .build();
        AIHelpSupport.updateUserInfo(userConfig);
    }

    public void updateRoleInfo(Activity activity, KuRoleInfo roleInfo) {
        try {
            Log.d("AIhelp", "updatarole");
            // The custom data is a flat JSON object mixing role fields with the account id and
            // name from the last stored userInfo.
            JSONObject roleJson = new JSONObject();
            roleJson.put("roleLevel", roleInfo.getRoleLevel());
            roleJson.put("vipLevel", roleInfo.getVipLevel());
            roleJson.put("userId", userInfo.getAccountID());
            roleJson.put("userName", userInfo.getAccountName());
            roleJson.put("serverName", roleInfo.getServerName());
            roleJson.put("roleId", roleInfo.getRoleID());
            roleJson.put("serverId", roleInfo.getServerID());
            roleJson.put("rolename", roleInfo.getRoleName());
            UserConfig userConfig = new UserConfig.Builder()
                    .setUserId(userInfo.getAccountID())
                    .setUserName(userInfo.getAccountName())
                    .setCustomData(roleJson.toString())
                    .build();
            AIHelpSupport.updateUserInfo(userConfig);

        } catch (Exception e) {
        }
    }

    /**
     * Only showType reaches AIHelpSupport.show; calls before init are ignored.
     */
    public void show(Context context, String showType) {
        if (initialized) {
            AIHelpSupport.show(showType);
        }
    }


    @Override
    public String getTag() {
        return "aihelp";
    }

    /**
     * Nothing runs here, since readiness is already tracked by the flag set in init.
     */
    @Override
    public void onAIHelpInitialized() {

    }
}
