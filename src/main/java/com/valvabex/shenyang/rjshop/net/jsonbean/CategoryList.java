/*
 * Groups CategoryItem entries under one category id and name.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.util.List;

@lombok.Data
public class CategoryList {
  private String category_id;
  private String category_name;
  /**
   * Stays null unless it is set.
   */
  private List<CategoryItem> in_list;
}
