/*
 * Holds one goods item as strings, plus nested image lists and order detail; Lombok @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GoodsEntity implements Serializable {
    private String goods_id;

    private String goods_name;

    private String show_price;

    private String img_path;

    private String sell_num;// 销量

    private String company_id;

    private String comment_num;//评论数量

    private String comments;//评论内容

    private String unit_name;

    private String qq_num;// QQ号

    /**
     * Serializing the entity also serializes these lists, so their ImageEntity elements must be
     * Serializable, which they are.
     */
    private List<ImageEntity> goodsInfo_img;

    private List<ImageEntity> goodsInfo_dtl_img;

    private OrderDetailInfo orderDetailInfo;

    private String is_free;
}
