/*
 * Wraps two GoodsTypeEntity lists, type_list and top_level_list, with Lombok-generated accessors
 * and serialization support.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GoodsTypeStaticEntity implements Serializable {

    private List<GoodsTypeEntity> type_list;

    private List<GoodsTypeEntity> top_level_list;

}
