/*
 * Describes one goods property entry with name, price and stock as strings; two lists of the same
 * type let entries nest into a tree.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GoodsTypeEntity implements Serializable {
    private String goods_property_dtl_id;

    private String goods_property_type_id;

    private String goods_property_type_name;
    private String  name ;
    private String price;
    private String stock_num;
    private String is_leaf;
    private List<GoodsTypeEntity> sub_list;
    private List<GoodsTypeEntity> type_dtl_list;
    //上面是基本数据  下面是用于判断规则的字段
    private int status;
    /**
     * Starts at zero until set.
     */
    private int level=0;
}
