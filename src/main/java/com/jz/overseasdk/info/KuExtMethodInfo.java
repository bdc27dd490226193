/*
 * Defines string keys for extension actions such as CALL_AI_HELP, BIND_ACCOUNT, DELETE_ACCOUNT and
 * the sharing keys; each constant's value equals its own field name.
 */
package com.jz.overseasdk.info;

public class KuExtMethodInfo {

    /**
     * 呼叫AIHELP
     */
    public static String CALL_AI_HELP = "CALL_AI_HELP";

    public static String BIND_ACCOUNT = "BIND_ACCOUNT";

    /**
     * 删除账号
     */
    public static String DELETE_ACCOUNT = "DELETE_ACCOUNT";

    public static String SHARE_2_TWITTER = "SHARE_2_TWITTER";

    public static String SHARE_LINK_2_FACEBOOK = "SHARE_LINK_2_FACEBOOK";

    public static String SHARE_IMAGE_2_FACEBOOK = "SHARE_IMAGE_2_FACEBOOK";
}
