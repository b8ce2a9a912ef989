/*
 * Serializable value object for one recommended item. Lombok @Data generates the getters, setters,
 * equals, hashCode and toString. price is a BigDecimal, while oldPrice is kept as a String.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 推荐商品
 */
@Data
public class RecommendGoodsBean implements Serializable {
    private String name;//商品名称

    private String imgUrl;//商品图片

    private BigDecimal price;//价格

    private String oldPrice;//原价

    public RecommendGoodsBean(String name, String imgUrl, BigDecimal price, String oldPrice) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.price = price;
        this.oldPrice = oldPrice;
    }
}
