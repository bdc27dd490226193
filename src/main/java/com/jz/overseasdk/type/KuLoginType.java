/*
 * Integer codes for each login route. They are plain static ints, so LOGIN_KU_SDK + "" gives the
 * string "2" that is sent when an account is bound.
 */
package com.jz.overseasdk.type;

public class KuLoginType {
    public static int LOGIN_KU_FACEBOOK = 3;
    public static int LOGIN_KU_SDK = 2;
    public static int LOGIN_KU_GUEST = 1;
    public static int LOGIN_KU_GOOGLE = 4;
    public static int LOGIN_KU_UNKNOWN = -1;
    public static int LOGIN_KU_LINE = 6;
    public static int LOGIN_KU_USER = -2;
        public static int LOGIN_KU_TWITTER = 8;
    public static int LOGIN_KU_TOKEN = 7;



}
