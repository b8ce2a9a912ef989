/*
 * Pairs a String total with a list of FreightEntity rows, and nothing here derives one from the
 * other.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.util.List;

import lombok.Data;

@Data
public class FreightGroup{
    private String sum_freight;
    private List<FreightEntity> freight_dtl;
}
