package com.jz.overseasdk.info;

import com.jz.overseasdk.util.KuLog;

/**
 * Init parameters the game gives KuGame.init / initSplash. The network layer sends nothing until
 * they are stored.
 */
public class KuInitInfo {
    /**
     * 网络出错时是否提示
     */
    public boolean showErrTip = false;

    /**
     * 是否显示开屏
     */
    public boolean showSplash = false;

    /**
     * 网络出错后的重连方式: 0 不重连, 1 确定+取消, 2 只有确定
     */
    public int networkErrorReconnectType = 1;

    /**
     * 日志等级 (KuLog.LV_*)
     */
    public int logLevel = KuLog.LV_DEBUG;
}
