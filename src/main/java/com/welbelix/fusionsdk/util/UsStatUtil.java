package com.welbelix.fusionsdk.util;

import android.content.Context;

import com.jz.overseasdk.util.DeviceInfoUtil;

/**
 * Device statistics helpers of the fusion layer.
 */
public class UsStatUtil {

    /**
     * This device's unique id: the channel SDK's device id (its Android ID, or an id made once
     * and kept when the device has none).
     */
    public static String getFacNo(Context context) {
        return DeviceInfoUtil.getDeviceId(context);
    }
}
