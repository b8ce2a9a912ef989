/*
 * A Serializable data holder with Lombok accessors.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ExternalLink implements Serializable {
  private String img_path;
  private String load_url;
  private String status;
  /**
   * Being a boxed Integer, seq can be null, unlike an int.
   */
  private Integer seq;
}
