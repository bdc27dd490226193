/*
 * Immutable pair of picture strings fixed in the constructor; the shown
 * FusionSDK.getChannelUserInfo returns null, so none is built there.
 */
package com.welbelix.fusionsdk.entity;

/**
 * A channel user's profile pictures, as FusionSDK.getChannelUserInfo gives them.
 */
public class ChannelUserInfo {

    // 大头像地址
    private final String pictureLarge;

    // 小头像地址
    private final String pictureSmall;

    public ChannelUserInfo(String pictureLarge, String pictureSmall) {
        this.pictureLarge = pictureLarge;
        this.pictureSmall = pictureSmall;
    }

    public String getPictureLarge() {
        return pictureLarge;
    }

    public String getPictureSmall() {
        return pictureSmall;
    }

    @Override
    public String toString() {
        // Each field is quoted, so a null prints as 'null'.
        return "ChannelUserInfo{" +
                "pictureLarge='" + pictureLarge + '\'' +
                ", pictureSmall='" + pictureSmall + '\'' +
                '}';
    }
}
