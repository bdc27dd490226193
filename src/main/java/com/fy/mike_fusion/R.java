package com.fy.mike_fusion;

/**
 * @description: 资源类
 **/
public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int colorAccent = 0x7f05003e;
    }

    public static final class string {
        private string() {
        }

        public static int com_twitter_sdk_android_CONSUMER_KEY = 0x7f0e0069;
        public static int com_twitter_sdk_android_CONSUMER_SECRET = 0x7f0e006a;
        public static int facebook_app_id = 0x7f0e0096;
        public static int facebook_client_token = 0x7f0e0097;
        public static int fb_login_protocol_scheme = 0x7f0e009b;
    }
}
