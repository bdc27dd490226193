package com.welbelix.fusionsdk.entity;

/**
 * The order the fusion layer hands to the channel adapter's pay. It is built locally from the
 * game's FsPayParams: the bill number (usBillNo) is the game's cp order id.
 */
public class FsOrderInfo {

    //订单号（即游戏的cp订单号）
    private final String usBillNo;

    private final String goodsId;

    private final String goodsName;

    private final String goodsDesc;

    /**
     * Price in cents (hundredths of the currency unit), e.g. 4.99 becomes 499, the unit the
     * overseas SDK reports revenue in.
     */
    private final long payMoneyLong;

    //透传字段
    private final String cpExt;

    public FsOrderInfo(String usBillNo, String goodsId, String goodsName, String goodsDesc,
                       long payMoneyLong, String cpExt) {
        this.usBillNo = usBillNo;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.payMoneyLong = payMoneyLong;
        this.cpExt = cpExt;
    }

    /**
     * Builds the order of a game's payment request; the price is rounded to whole cents.
     */
    public static FsOrderInfo fromPayParams(FsPayParams payParams) {
        return new FsOrderInfo(payParams.getCpOrderId(), payParams.getGoodsId(),
                payParams.getGoodsName(), payParams.getGoodsDesc(),
                Math.round(payParams.getPayMoney() * 100d), payParams.getCpExt());
    }

    public String getUsBillNo() {
        return usBillNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public long getPayMoneyLong() {
        return payMoneyLong;
    }

    public String getCpExt() {
        return cpExt;
    }

    @Override
    public String toString() {
        return "FsOrderInfo{" +
                "usBillNo='" + usBillNo + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", payMoneyLong=" + payMoneyLong +
                ", cpExt='" + cpExt + '\'' +
                '}';
    }
}
