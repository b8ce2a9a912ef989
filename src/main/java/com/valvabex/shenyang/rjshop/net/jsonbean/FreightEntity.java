/*
 * Holds three String fields, with Lombok-generated accessors, equals, hashCode and toString.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import lombok.Data;

@Data
public class FreightEntity {
  private String goods_id;
  private String express_company_name;
  private String freight;
}
