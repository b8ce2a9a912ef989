/*
 * Holds two string system parameters, with accessors generated by Lombok's @Data.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import lombok.Data;

@Data
public class SysParams {
    private String sp_area_version;
    private String sp_customer_tel;
}
