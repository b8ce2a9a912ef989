package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 订单信息
 */
@SuppressWarnings({"unused", "UnusedAssignment"})
@Data
public class OrderInfo implements Serializable {
    private String order_id;//	 订单ID
    private String group_id;//	 订单集团ID
    private String order_code_unit;//	 订单合并号
    private String pay_date;//	 付款日期
    // Amount and count are strings, so parse them before summing or comparing.
    private String price;//	 订单金额
    private String num;//	 商品数量
    private String express_company_name;//	 发货公司
    private String express_num;//	 物流编号
    private String freight;//	 运费
    private String order_date;//	订单创建日期
    private String user_addr_id;//	用户地址ID
    private String unit_name;//	 接收地址名称
    private String qq_num;//	 接收地址联系qq
    private String status;//	 订单状态
    private String sum_freight;//	 订单所有运费
    // Java serialization of an order also writes the address and every detail item, so those types
    // must stay Serializable.
    private AddressInfo order_address;//	  订单地址
    private List<OrderDetailInfo> order_dtl;//	订单明细
}
