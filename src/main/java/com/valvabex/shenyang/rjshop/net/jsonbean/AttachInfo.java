/*
 * Holds one attachment path; its hand-written getter and setter take the place of the ones Lombok
 * would generate.
 */
package com.valvabex.shenyang.rjshop.net.jsonbean;

import lombok.Data;

/**
 * 附件图片等相关
 */
@Data
public class AttachInfo {
    public String getAttach_path() {
        return attach_path;
    }

    public void setAttach_path(String attach_path) {
        this.attach_path = attach_path;
    }

    private String attach_path;
}
