/*
 * Holds one comment's String fields plus a list of ImageEntity values, with Lombok-generated
 * accessors and equality.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.util.List;

import lombok.Data;

@Data
public class CommentEntity {
  private String goods_comment_id;
  private String grade;
  private String comments;
  private String op_name;
  private String op_date;
  private List<ImageEntity> img_list;
}
