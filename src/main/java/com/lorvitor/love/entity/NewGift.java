/*
 * Gift notice for the current user: the sender's id, avatar and name, the reward id and time, the
 * gift's name, count, value, icon and text, plus a read flag.
 */
package com.lorvitor.love.entity;

import java.util.Date;

public class NewGift {
    public long userId;
    public long rewardId;

    public String userAvatar;
    public String userName;
    public boolean hasRead;

    public Date time;

    /**
     * 礼物名称
     */
    public String giftName;

    /**
     * 礼物数量
     */
    public int giftCount;

    /**
     * 礼物价值
     */
    public double giftValue;

    /**
     * 礼物图片
     */
    public String giftIcon;

    public String rewardText;

    /**
     * Leaves hasRead false and every reference field null, for code that fills fields one at a
     * time.
     */
    public NewGift() {
    }

    public NewGift(long userId, long rewardId, String userAvatar, String userName, Date time, String giftName,
                   int giftCount, double giftValue, String giftIcon, String rewardText) {
        this.userId = userId;
        this.rewardId = rewardId;
        this.userAvatar = userAvatar;
        this.userName = userName;
        // A notice built through this constructor always starts unread.
        this.hasRead = false;
        this.time = time;
        this.giftName = giftName;
        this.giftCount = giftCount;
        this.giftValue = giftValue;
        this.giftIcon = giftIcon;
        this.rewardText = rewardText;
    }
}
