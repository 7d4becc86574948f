package com.lorvitor.love.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public class User implements Serializable {
    /**
     * 表示用户是男性的字符串常量
     */
    public static final String SEX_MALE = "M";
    /**
     * 表示用户是女性的字符串常量
     */
    public static final String SEX_FEMALE = "F";

    /**
     * 用户编号
     */
    public Long userId;

    /**
     * 注册用的手机号
     */
    public String mobile;

    /**
     * 用户登录或注册时使用的密码
     * 可使用 {@link #oldPassword} 修改用户的密码
     */
    public String password;

    /**
     * 旧密码
     */
    public String oldPassword;

    /**
     * 验证码
     */
    public String verifyCode;

    /**
     * 微信UnionID
     */
    public String wxUnionid;

    public User() {
    }

    /**
     * 构造函数, 用于登录
     *
     * @param mobile   用户名
     * @param password 密码
     */
    public User(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    /**
     * 头像 url
     */
    public String avatarUrl;

    /**
     * 性别
     * (M/F)
     */
    public String sex;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 生日
     */
    public Date birthdate;

    /**
     * 工作种类
     */
    public Integer jobCatagory;

    /**
     * 工作
     */
    public String job;

    /**
     * 个性签名
     */
    public String signature;

    /**
     * 区域代码
     */
    public String cityCode;

    /**
     * 体重
     */
    public Integer weight;

    /**
     * 身高
     */
    public Integer stature;

    /**
     * 爱好与特长
     */
    public Set<String> hobbies;

    /**
     * 用户头像
     */
    public String avatar;

    /**
     * 蒲公英开关是否打开
     */
    public Boolean dandelionOpened;

    /**
     * 等级
     */
    public Integer level;

    /**
     * 当前余额
     */
    public Integer gold;

    /**
     * 财富值
     */
    public Integer wealth;

    /**
     * 魅力值
     */
    public Integer charm;

    /**
     * 当前年龄
     */
    public Integer age;

    /**
     * 友谊
     */
    public Integer friendship;

    /**
     * 礼券
     */
    public Integer score;

    /**
     * 是否是新人
     */
    public Boolean novice;

    /**
     * 是否在线
     */
    public Boolean online;

    /**
     * 该用户是否已对我点赞
     */
    public Boolean likeMe;

    /**
     * 是否被该用户关注
     */
    public Boolean focusMe;

    public Boolean protectMe;

    /**
     * 该用户是否被当前用户加入黑名单
     */
    public Boolean hasBlack;

    /**
     * 当前用户是否已对该用户点赞
     */
    public Boolean hasLiked;

    /**
     * 当前用户是否已关注了该用户
     */
    public Boolean hasFocus;
}
