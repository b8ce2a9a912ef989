package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.io.Serializable;

import lombok.Data;

/**
 * 订单明细
 */
@SuppressWarnings({"unused", "UnusedAssignment"})
@Data
public class OrderDetailInfo implements Serializable {
    // Lombok @Data builds accessors from these snake_case names as written, e.g. getCart_id().
    private String cart_id;//	购物车ID
    private String order_dtl_id;//	订单明细ID
    private String goods_name;//	商品名称
    private String goods_id;//	商品ID
    private String comments;//	评论
    // Quantity and unit price arrive as strings and must be parsed before any arithmetic.
    private String num;//	 数量
    private String price;//	 单价
    private String cancel_status;//	 当前退款状态
    private String img_path;//	缩略图地址
    private String property;//	 规格
    private String goods_property_dtl_id;//	SKU规格属性的条目ID
    private String freight;//	 运费计算方式
    private String comments_status;//	商品评论状态,01：可评论，其它：已评论
}
