/*
 * Groups the parameter objects for each pay type, with accessors generated by Lombok's @Data.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import com.valvabex.shenyang.rjshop.net.jsonbean.pay.AilpayInfo;
import com.valvabex.shenyang.rjshop.net.jsonbean.pay.CmbpayInfo;

import lombok.Data;

/**
 * 各支付方式的参数
 */
@Data
public class SysPayParams {
    /**
     * Slots pay_typp_01 to pay_typp_03 all use AilpayInfo; only pay_typp_04 uses CmbpayInfo.
     */
    private AilpayInfo pay_typp_01;
    private AilpayInfo pay_typp_02;
    private AilpayInfo pay_typp_03;
    private CmbpayInfo pay_typp_04;
}
