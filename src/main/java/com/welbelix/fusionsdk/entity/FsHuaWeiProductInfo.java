package com.welbelix.fusionsdk.entity;

/**
 * Product of the Huawei channel. Only named as an element type by SDKmikeAdapter, which keeps no
 * product in it, so it has no members.
 */
public class FsHuaWeiProductInfo {
}
