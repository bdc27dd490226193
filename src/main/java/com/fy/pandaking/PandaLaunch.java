package com.fy.pandaking;

import static com.google.common.base.Strings.nullToEmpty;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jz.overseasdk.util.DeviceInfoUtil;
import com.jz.overseasdk.util.SystemInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Start-up of the game activity and the device information the game asks for. Every method reads
 * the device at the time of the call; values that can't be read come back as "" (never null).
 */
public class PandaLaunch {

    /**
     * Answer of getGAID, given on the main thread; "" when the advertising id can't be read.
     */
    public interface GAIDCallback {
        void onGAID(String gaid);
    }

    public static void launch(Activity activity) {
        MyTools.Log("PandaLaunch launch: " + activity.getClass().getName());
        // Resolves and stores the client id once at start, so later calls return it at once.
        String clientId = DeviceIDTools.getClientId(activity);
        MyTools.Log("PandaLaunch client id: " + clientId);
    }

    public static String getClientId(Activity activity) {
        return DeviceIDTools.getClientId(activity);
    }

    public static String getClientIdMD5(Activity activity) {
        return DeviceIDTools.getClientIdMD5(activity);
    }

    public static String getClientIdSHA1(Activity activity) {
        return DeviceIDTools.getClientIdSHA1(activity);
    }

    public static String GetAndroidId(Activity activity) {
        return DeviceIDTools.getAndroidID(activity);
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback; else the first other
     * address (IPv6) from getIps; "" when there is none.
     */
    public static String getIp(Activity activity) {
        String[] ips = getIps(activity);
        for (String ip : ips) {
            if (ip.indexOf(':') < 0)
                return ip;
        }
        return ips.length > 0 ? ips[0] : "";
    }

    /**
     * All addresses of the interfaces that are up, loopback and link-local ones left out. IPv6
     * addresses come without their scope ("%wlan0").
     */
    public static String[] getIps(Activity activity) {
        List<String> ips = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback())
                    continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress())
                        continue;
                    String ip = address.getHostAddress();
                    if (ip == null)
                        continue;
                    int scope = ip.indexOf('%');
                    if (scope >= 0)
                        ip = ip.substring(0, scope);
                    ips.add(ip);
                }
            }
        } catch (Exception e) {
            MyTools.Log(e);
        }
        return ips.toArray(new String[0]);
    }

    /**
     * Hardware address of wlan0 (else of the first interface that has one), as "aa:bb:cc:dd:ee:ff".
     * Newer Android versions hide it from apps, then this gives "".
     */
    public static String getMacAddress(Activity activity) {
        String mac = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hardware = ni.getHardwareAddress();
                if (hardware == null || hardware.length == 0)
                    continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : hardware) {
                    if (sb.length() > 0)
                        sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                if ("wlan0".equals(ni.getName()))
                    return sb.toString();
                if (mac.isEmpty())
                    mac = sb.toString();
            }
        } catch (Exception e) {
            MyTools.Log(e);
        }
        return mac;
    }

    /**
     * Type of the active network: "WIFI", "MOBILE" or "NONE" (read by the SDK's SystemInfo).
     */
    public static String GetNetwork(Activity activity) {
        return SystemInfo.getNetworkType(activity);
    }

    /**
     * Name of the SIM's operator; "" without a SIM (read by the SDK's DeviceInfoUtil).
     */
    public static String GetSimOperatorName(Activity activity) {
        return DeviceInfoUtil.getSimInfo(activity);
    }

    /**
     * The base OS build the system was built from (Build.VERSION.BASE_OS); "Android" for a system
     * that names none.
     */
    public static String getBaseOS() {
        String baseOS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Build.VERSION.BASE_OS : null;
        return TextUtils.isEmpty(baseOS) ? "Android" : baseOS;
    }

    public static String getDeviceName() {
        return nullToEmpty(Build.DEVICE);
    }

    public static String getModelName() {
        return SystemInfo.getDeviceModel();
    }

    public static String getSystemVersion() {
        return SystemInfo.getSystemVersion();
    }

    public static String getBrand() {
        return nullToEmpty(Build.BRAND);
    }

    public static String getManufacturer() {
        return nullToEmpty(Build.MANUFACTURER);
    }

    /**
     * The system language as a language tag, e.g. "en-US" or "zh-TW".
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Reads the Google advertising id on a background thread (the ads identifier client refuses
     * the main thread) and answers on the main thread.
     */
    public static void getGAID(final Activity activity, final GAIDCallback callback) {
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String gaid = "";
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null && info.getId() != null)
                        gaid = info.getId();
                } catch (Exception e) {
                    MyTools.Log(e);
                }
                MyTools.Log("GAID: " + gaid);

                final String result = gaid;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onGAID(result);
                    }
                });
            }
        }, "PandaLaunch-GAID").start();
    }
}
