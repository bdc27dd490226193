/*
 * Stand-in for Google Play services: com.google.android.gms.common.GooglePlayServicesNotAvailableException,
 * thrown by AdvertisingIdClient.getAdvertisingIdInfo when Play services are missing (never here).
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available, error " + errorCode);
    }
}
