/*
 * Wraps one image path string; GoodsEntity's two image lists hold these.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImageEntity implements Serializable{
    private String  img_path;

}
