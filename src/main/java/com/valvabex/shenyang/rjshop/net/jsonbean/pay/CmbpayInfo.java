package com.valvabex.shenyang.rjshop.net.jsonbean.pay;

import lombok.Data;

/**
 sdewqex021	返回最新的 CMB APP URL SCHEME	String
 sdewqex101	返回最新的 CMB 手机银行服务打包 URL SCHEME(iOS 快捷支付使用大 portal_url)	String
 sdewqex121	微信公众号(3s)的主 URL SCHEME(快捷支付)	String
 sdewqex161	支付宝主支付 SCHEME(快捷支付)	String
 sdewqex521	支付宝老的转账 SCHEME(老转账使用)	String
 sdewqex661	支付宝新的转账 SCHEME(新转账使用)	String
 sdewqex130	显示二维码的 url 地址(掌上生活收银台专用)	String
 sdewqex555	动态秘钥地址(固定适用)	String
 pay_type	掌上生活的支付类型字段	String
 is_show	掌上生活的展示方式值	String
 */
@Data
public class CmbpayInfo {
    /**
     * toString prints the fields in this declaration order, not in the order of the listing above.
     */
    private String pay_type;
    private String is_show;
    /**
     * Accessors keep the numeric suffix, for example getSdewqex161.
     */
    private String sdewqex161;
    private String sdewqex521;
    private String sdewqex101;
    private String sdewqex661;
    private String sdewqex021;
    private String sdewqex130;
    private String sdewqex121;
    private String sdewqex555;
}
