package com.valvabex.shenyang.rjshop.net.jsonbean.pay;

import lombok.Data;

/**
 * The Lombok-generated equals and hashCode compare all five fields, so two instances match only
 * when every value matches, with nulls counting as equal.
 */
@Data
public class AilpayInfo {

    /**
     pay_type	支付宝的支付类型字段	String
     pay_url	收银台的主地址(不带sdewqex字段)	String
     sdewqex	新版收银台的(与老主地址+sdewqex2212字段相同，或者可以通过老主地址+sdewqex字段结合拼接出来)字段	String
     sdewqex2212	老收银台的sdewqex参数字段	String
     is_show	新版收银台的展示方式值，带上面的pay_url(老主地址)+sdewqex字段的值，0 跳转，1 展示二维码	String
     */
    private String pay_type;
    private String pay_url;
    private String sdewqex;
    private String sdewqex2212;
    private String is_show;
}
