/*
 * A Lombok data holder for one cart row. Every field except check is a String, so quantities and
 * prices must be parsed before any arithmetic.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

@lombok.Data
public class CartGoodsInfo {
  private String cart_id;
  private String if_effective;
  private String goods_id;
  private String goods_name;
  private String unit_name;
  private String img_path;
  private String goods_property_dtl_id;
  private String property_name;
  private String price;
  private String num;
  private String total_price;
  private String stock_num;

  /**
   * This is a primitive that defaults to false, and Lombok names its getter isCheck.
   */
  private boolean check;
}
