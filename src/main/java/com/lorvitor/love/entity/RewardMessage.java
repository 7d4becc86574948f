/*
 * Reward notice tied to a comment: the comment's text, type, author name and avatar, the reward's
 * text, gift icon and record id, plus the user id, time and a read flag.
 */
package com.lorvitor.love.entity;

import java.util.Date;

public class RewardMessage {
    public long userId;

    public boolean hasRead;

    public Date time;

    public String commentText;

    public String commentType;

    public String commentUserName;

    public String commentUserAvatar;

    /**
     * 文字内容
     */
    public String rewardText;

    /**
     * 礼物 icon
     */
    public String rewardGiftIcon;

    /**
     * 打赏记录标号
     */
    public long rewardId;

    public RewardMessage() {
    }

    /**
     * Parameter order differs from field order: rewardGiftIcon comes before rewardText, so callers
     * passing two strings by position must keep that order or the icon and text swap.
     */
    public RewardMessage(long userId, Date time,
                         String commentText, String rewardGiftIcon, String rewardText,
                         String commentType, String commentUserName, String commentUserAvatar, long rewardId) {
        this.userId = userId;
        this.hasRead = false;
        this.time = time;

        this.commentText = commentText;

        this.rewardText = rewardText;
        this.rewardGiftIcon = rewardGiftIcon;

        this.commentType = commentType;
        this.commentUserName = commentUserName;
        this.commentUserAvatar = commentUserAvatar;

        this.rewardId = rewardId;
    }
}
