package com.valvabex.shenyang.rjshop.net.jsonbean;

import lombok.Data;

/**
 * Lombok accessors keep these snake_case names, for example getFile_id and setSmall_img_path.
 */
@Data
public class UploadFileInfo {
    private String file_id;//file_id,图片的存储 ID(附件表 ID)
    private String small_img_path;//small_img_path,小图路径
    private String big_img_path;//big_img_path,大图路径
    private String suffix;//文件后缀
    private String item_type;//item_type,文件类型，public表示公共文件
}
