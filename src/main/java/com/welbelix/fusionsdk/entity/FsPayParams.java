/*
 * A plain mutable bean holding one payment request; every field starts from a default (empty
 * strings, goodsCount 1, numbers 0), and each setter stores its argument as given, with no check.
 * toString lists all nine fields, so a logged request shows exactly what was set.
 */
package com.welbelix.fusionsdk.entity;

/**
 * The game's payment request, passed to FusionSDK.pay.
 */
public class FsPayParams {

    //透传字段
    private String cpExt = "";

    //cp订单号
    private String cpOrderId = "";

    //商品id
    private String goodsId = "";

    //商品名称
    private String goodsName = "";

    //商品描述
    private String goodsDesc = "";

    //商品数量
    private int goodsCount = 1;

    //兑换游戏内货币比例
    private int exchangeGoldRate = 0;

    //支付类型
    private int payType = 0;

    /**
     * Price in whole currency units, e.g. 4.99.
     */
    private double payMoney = 0;

    /**
     * Leaves every field at its declared default, so a request built and never filled still prints
     * as empty strings, count 1 and zero amounts.
     */
    public FsPayParams() {
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    /**
     * No range check: 0 or a negative count is stored unchanged.
     */
    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Any int is kept; the bean does not restrict payType to particular values.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getPayMoney() {
        return payMoney;
    }

    /**
     * Stored as a double, so a value like 0.99 is held as the nearest binary fraction, not as an
     * exact decimal.
     */
    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * String fields are wrapped in single quotes and numbers are printed bare; a fresh object
     * gives "FsPayParams{cpExt='', cpOrderId='', goodsId='', goodsName='', goodsDesc='',
     * goodsCount=1, exchangeGoldRate=0, payType=0, payMoney=0.0}".
     */
    @Override
    public String toString() {
        return "FsPayParams{" +
                "cpExt='" + cpExt + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", goodsCount=" + goodsCount +
                ", exchangeGoldRate=" + exchangeGoldRate +
                ", payType=" + payType +
                ", payMoney=" + payMoney +
                '}';
    }
}
