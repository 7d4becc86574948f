/*
 * A catalogue gift priced both in vouchers (score) and in gold, with its friendship, wealth and
 * charm figures; the boxed fields may be null when unset.
 */
package com.lorvitor.love.entity;

public class Gift {

    /**
     * 礼物 ID
     */
    public Long id;

    /**
     * 礼物名称
     */
    public String name;

    /**
     * 价格(单位:礼券)
     */
    public Integer score;

    /**
     * 价格(单位:金币)
     */
    public Integer gold;

    /**
     * 说明
     */
    public String description;

    /**
     * 图标URL
     */
    public String iconUrl;

    /**
     * 友谊
     */
    public Integer friendship;

    /**
     * 财富
     */
    public Integer wealth;

    /**
     * 魅力
     */
    public Integer charm;
}
