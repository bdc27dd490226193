/*
 * Carries one purchase order as a Serializable bundle of product, order, callback and payment
 * fields. Everything is set through the eleven-argument constructor and can then be read or
 * replaced by plain getters and setters, which neither validate nor copy. toString writes every
 * field into one line for logging. serialVersionUID is fixed at 1, so serialized forms stay
 * compatible while the field set is unchanged.
 */
package com.jz.overseasdk.info;

import com.jz.overseasdk.type.KuPayType;

import java.io.Serializable;

public class KuOrderInfo implements Serializable {

    /**
     * Fixed stream version; changing it makes previously serialized orders fail to deserialize
     * with this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 商品描述
     */
    private String goodsDesc;

    /**
     * 商品ID
     */
    private String goodsId;

    /**
     * 商户后台订单号
     */
    private String orderId;

    /**
     * 回调游戏服URL
     */
    private String cpNotifyUrl;

    /**
     * 订单拓展参数
     */
    private String cpExt;

    /**
     * 是否为测试订单
     */
    private int isSandbox = 0;

    /**
     * 支付渠道
     */
    private int payType = KuPayType.PAY_GOOGLE;

    /**
     * 消耗的钻石数量
     */
    private int payStone;

    /**
     * 支付金额
     */
    private int payMoney;

    /**
     * 交易比例
     */
    private int exchangeGoldRate;

    /**
     * 构造函数
     */
    public KuOrderInfo(String goodsName, String goodsDesc, String goodsId, String orderId, String cpNotifyUrl,
                       String cpExt, int isSandbox, int payType, int payStone, int payMoney, int exchangeGoldRate) {
        // Assigns all eleven fields in order, so callers must keep the argument order exactly:
        // swapping payStone and payMoney compiles silently because both are int.
        super();
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.goodsId = goodsId;
        this.orderId = orderId;
        this.cpNotifyUrl = cpNotifyUrl;
        this.cpExt = cpExt;
        // Replaces the field defaults of 0 and KuPayType.PAY_GOOGLE with whatever the caller
        // passes; no range check is made on isSandbox or payType.
        this.isSandbox = isSandbox;
        this.payType = payType;
        this.payStone = payStone;
        this.payMoney = payMoney;
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public String getCpExt() {
        return cpExt;
    }

    public String getCpNotifyUrl() {
        return cpNotifyUrl;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getIsSandbox() {
        return isSandbox;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public int getPayStone() {
        return payStone;
    }

    public int getPayType() {
        return payType;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIsSandbox(int isSandbox) {
        this.isSandbox = isSandbox;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayStone(int payStone) {
        this.payStone = payStone;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // Lists every field with string values quoted, so a null string prints as 'null' inside
        // the quotes.
        return "KuOrderInfo{" +
                "goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", cpNotifyUrl='" + cpNotifyUrl + '\'' +
                ", cpExt='" + cpExt + '\'' +
                ", isSandbox=" + isSandbox +
                ", payType=" + payType +
                ", payStone=" + payStone +
                ", payMoney=" + payMoney +
                ", exchangeGoldRate=" + exchangeGoldRate +
                '}';
    }

    /**
     * Exposes the fixed version value 1 statically, without needing an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
