/*
 * Red-packet notice: the user id and time, the stepBoom user's name and avatar, the packet id and
 * the gold paid, plus a read flag.
 */
package com.lorvitor.love.entity;

import java.util.Date;

public class RedPacketMessage {
    public long userId;

    public boolean hasRead;

    public Date time;
    //点炸人信息
    public String stepBoomUserName;
    public String stepBoomUserAvatar;

    /**
     * 红包标号
     */
    public long redPacketId;
    //支付金币数
    public int payGold;

    public RedPacketMessage() {
    }

    public RedPacketMessage(long userId, Date time,
                            String stepBoomUserName, String stepBoomUserAvatar,
                            long redPacketId, int payGold) {
        this.userId = userId;
        // A notice built through this constructor always starts unread.
        this.hasRead = false;
        this.time = time;

        this.stepBoomUserName = stepBoomUserName;
        this.stepBoomUserAvatar = stepBoomUserAvatar;

        this.redPacketId = redPacketId;
        this.payGold = payGold;
    }
}
