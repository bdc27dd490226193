/*
 * Stand-in for Google Play services: com.google.android.gms.common.GooglePlayServicesRepairableException,
 * thrown by AdvertisingIdClient.getAdvertisingIdInfo when Play services need an update (never here).
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int connectionStatusCode, String msg) {
        super(msg + " (status " + connectionStatusCode + ")");
    }
}
