/*
 * Plain Serializable holder for payment settings: each field is a string read and written through
 * its own getter and setter, null until set, with no validation or derived values.
 */
package com.zenvitor.tools.payhelper.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * changing the fields makes older serialized copies fail to load.
 */
public class AlipayInfo implements Serializable {
    private String notify_url;
    private String app_id;
    private String rsa_private;
    private String is_show;
    private String pay_type;
    
    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getRsa_private() {
        return rsa_private;
    }

    public void setRsa_private(String rsa_private) {
        this.rsa_private = rsa_private;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
