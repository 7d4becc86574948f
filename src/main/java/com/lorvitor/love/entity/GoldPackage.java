/*
 * A purchasable gold package: id, name, price, gold amount and icon; Serializable, so it can
 * travel through Java serialization.
 */
package com.lorvitor.love.entity;

import java.io.Serializable;

public class GoldPackage implements Serializable {

    /**
     * 金币包 ID
     */
    public Long packageId;

    /**
     * 金币包名称
     */
    public String name;

    /**
     * 金币包价格
     */
    public Integer price;

    /**
     * 金币包内含金币数
     */
    public Integer gold;

    /**
     * 金币包图标 URL
     */
    public String iconUrl;
}
