/*
 * Describes one carousel slide: image paths, ordering number, roll type, a target id, and how its
 * image is referenced.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import lombok.Data;

@Data
public class CarouselImage {

    private String img_path;
    private String img_path_android ;
    private Integer seq_num ;
    private String roll_type ;
    private String to_id ;
    /**
     * Defaults to URL when nothing sets it.
     */
    private ImageUrlType image_url_type = ImageUrlType.URL ;

    public enum ImageUrlType {
        URL,
        FILE_URL,
        RES_ID
    }
}
