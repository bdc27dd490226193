/*
 * Holds the pay-channel codes. PAY_GOOGLE, value 1, is the default payType of KuPayInfo.
 */
package com.jz.overseasdk.type;

/**
 * Pay-channel codes.
 */
public class KuPayType {
    public static int PAY_GOOGLE = 1;
}
