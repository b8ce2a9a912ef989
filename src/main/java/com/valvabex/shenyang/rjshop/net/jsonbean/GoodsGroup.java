/*
 * Groups a list of goods items under one major id, name and type.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.util.List;

public class GoodsGroup {
    private String  major_id;
    private String major_name;
    private String type;
    List<GoodsEntity> item_list;

}
