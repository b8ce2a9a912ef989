/*
 * Holds three String fields, with Lombok-generated accessors, equals, hashCode and toString.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

@lombok.Data
public class CategoryItem {

  private String category_id;
  private String category_name;
  private String img_path;
}
