package com.fy.mike_fusion;

/**
 * State shared by MainActivity and MikeFusionCBHandler: the defaults set at init, the order being
 * paid and the logged-in user, which login replays to Unity.
 */
public class SomeData {

    //默认值
    public String server_name;
    public String product_id;
    public String notificationUrl;

    //当前支付的cp订单号
    public String cp_order_id;

    //登录状态
    public boolean isLogin;
    public boolean isSwitchAccount;

    //登录用户信息
    public String uid;
    public String username;
    public String access_token;
    public String expire_times;
    public String refresh_token;
    public String avatar;
    public String s_avatar;
    public int login_type;

    public SomeData() {
    }
}
