/*
 * Mutable pay request that BaseSdkBridge.pay receives together with the role info. Strings start
 * as "" and ints as 0, except payType, which is copied from KuPayType.PAY_GOOGLE when the object
 * is built; that constant is not final, so the default is whatever it holds at that moment.
 * cpNotifyUrl, isSandbox and exchangeGoldRate have getters but no setters, so an instance reports
 * "", 0 and 0 for them.
 */
package com.jz.overseasdk.info;

import com.jz.overseasdk.type.KuPayType;

/**
 * The game's pay request: the goods, the amounts and the game's own order id.
 */
public class KuPayInfo {

    /**
     * 商品名称
     */
    private String goodsName = "";

    /**
     * 商品描述
     */
    private String goodsDesc = "";

    /**
     * 商品ID
     */
    private String goodsId = "";

    /**
     * 回调游戏服URL
     */
    private String cpNotifyUrl = "";

    /**
     * 订单拓展参数
     */
    private String cpExt = "";

    /**
     * 游戏订单号
     */
    private String cpOrderId = "";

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

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCpNotifyUrl() {
        return cpNotifyUrl;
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

    public int getIsSandbox() {
        return isSandbox;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Accepts any int. Nothing here checks it against the KuPayType codes.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayStone() {
        return payStone;
    }

    public void setPayStone(int payStone) {
        this.payStone = payStone;
    }

    /**
     * A plain int with no currency or unit attached. payStone and exchangeGoldRate are separate
     * fields and are not derived from it.
     */
    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }
}
