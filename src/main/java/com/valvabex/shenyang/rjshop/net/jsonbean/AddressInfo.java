/*
 * Holds one delivery address as returned by the server: its id, a default flag, the recipient's
 * name and phone, the province, city and district ids and names, and the street address. Every
 * field, including the default flag, is a String. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and Serializable lets an address be placed in a Bundle or Intent extra.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.io.Serializable;

import lombok.Data;

@Data
public class AddressInfo implements Serializable{
    /**
     *收货地址ID
     */
    private String user_addr_id ;
    /**
     * 是否为默认地址
     */
    private String is_default ;
    /**
     *  收货人电话号码
     */
    private String reciver_phone ;
    /**
     * 收货人姓名
     */
    private String reciver_name ;
    /**
     * 省id
     */
    private String province_id ;
    /**
     * 省名称
     */
    private String province_name ;
    /**
     * 市ID
     */
    private String city_id ;
    /**
     * 市名称
     */
    private String city_name ;
    /**
     * 区县ID
     */
    private String district_id ;
    /**
     * 区县名称
     */
    private String district_name ;
    /**
     * 收货地址
     */
    private String address ;

}
