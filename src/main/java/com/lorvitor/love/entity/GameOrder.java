/*
 * Payment request for a game purchase: game id, amount, order name and number, extra data,
 * signature, payer IP and pay type.
 */
package com.lorvitor.love.entity;

public class GameOrder {

    public static final String GAME_PAY_TYPE_GOLD = "GOLD";
    public static final String GAME_PAY_TYPE_ALIPAY = "ALIPAY";
    public static final String GAME_PAY_TYPE_UNIONPAY = "UNIONPAY";
    public static final String GAME_PAY_TYPE_WXPAY = "WXPAY";

    public long gameId;
    public int orderMoney;
    public String orderName;
    public String orderNo;
    public String attach;
    /**
     * Holds one of the GAME_PAY_TYPE_* values.
     */
    public String gamePayType;
    public String gamePayLocalIp;
    public String sign;
}
