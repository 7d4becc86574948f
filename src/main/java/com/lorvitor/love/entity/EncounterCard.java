/*
 * Data holder for one user's card: public fields for the user, the question theme and the answer.
 * Getters cover most fields; themeId, questionAnswerId and bg have none and are read as fields.
 */
package com.lorvitor.love.entity;

import java.util.Date;

/**
 * 邂逅卡片: one user's answer to a question card, as shown in the swipe stack.
 */
public class EncounterCard {
    public long userId;
    public String nickName;
    public String avatarUrl;
    public String sex;
    /**
     * 生日
     */
    public Date age;
    /**
     * 城市代码
     */
    public String location;

    /**
     * 问题卡片
     */
    public long themeId;
    public String themeType;
    public String theme;

    /**
     * 回答
     */
    public long questionAnswerId;
    public String cardText;
    public String bgImg;
    public String voiceFile;
    /**
     * A whole number of seconds.
     */
    public int voiceSeconds;

    /**
     * 本地背景图
     */
    public int bg;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Returns the stored Date object itself, so changes made through it change this card.
     */
    public Date getAge() {
        return age;
    }

    public String getLocation() {
        return location;
    }

    public String getThemeType() {
        return themeType;
    }

    public String getTheme() {
        return theme;
    }

    public String getCardText() {
        return cardText;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getVoiceFile() {
        return voiceFile;
    }

    public int getVoiceSeconds() {
        return voiceSeconds;
    }
}
