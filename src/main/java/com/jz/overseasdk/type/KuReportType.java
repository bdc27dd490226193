package com.jz.overseasdk.type;

/**
 * Action-report points, sent to the server as "actionType". They follow the player's way from
 * the splash to the end of the novice guide, so a later point has a higher value. Points above 5
 * are sent with the login token: the login-open point comes before any login, the login-result
 * point after it.
 */
public class KuReportType {
    public static int KU_ACTION_SHOW_SPLASH = 1;
    public static int KU_ACTION_LOGIN_OPEN = 5;
    public static int KU_ACTION_LOGIN_SUCC = 6;
    public static int KU_ACTION_NOVICE_GUIDE_FINISH = 10;
}
