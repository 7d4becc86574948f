/*
 * Request to buy a gold package by id, naming the pay method and the payer's IP, with the
 * generated order number held in orderNo.
 */
package com.lorvitor.love.entity;

public class GoldOrder {

    /**
     * 产生的订单号
     */
    public String orderNo;

    /**
     * 礼券购买
     */
    public static final String PAY_TYPE_SCORE = "score";
    /**
     * 支付宝
     */
    public static final String PAY_TYPE_ALIPAY = "ALIPAY";
    /**
     * 微信
     */
    public static final String PAY_TYPE_WXPAY = "WXPAY";
    /**
     * 银联
     */
    public static final String PAY_TYPE_UNIONPAY = "UNIONPAY";

    /**
     * 购买方式
     */
    public String payType;

    /**
     * 要购买的金币包 ID
     */
    public Long packageId;

    /**
     * 付款点IP
     */
    public String payLocalIp;
}
