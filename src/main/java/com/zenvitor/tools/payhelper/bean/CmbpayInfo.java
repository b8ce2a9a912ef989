/*
 * Carries one payment channel's settings as String fields filled through setters. It implements
 * Serializable because PayInfo, itself Serializable, holds an instance of it, and serializing a
 * PayInfo requires every field it holds to be serializable.
 */
package com.zenvitor.tools.payhelper.bean;

import java.io.Serializable;

/**
 * Plain serializable holder of the CMB payment settings. Every field, flags included, is kept
 * as raw text.
 */
public class CmbpayInfo implements Serializable {
    private String is_show;
    private String pay_type;
    private String payUrl;
    private String expireTimeSpan;
    private String signNoticeUrl;
    private String branchNo;
    private String secretKey;
    private String merchantNo;
    private String agrNo;
    private String payNoticeUrl;

    /**
     * Each setter stores the given reference with no parsing or checks, so a null or malformed
     * value is kept unchanged. expireTimeSpan and is_show stay text until some reader converts
     * them.
     */
    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setExpireTimeSpan(String expireTimeSpan) {
        this.expireTimeSpan = expireTimeSpan;
    }

    public void setSignNoticeUrl(String signNoticeUrl) {
        this.signNoticeUrl = signNoticeUrl;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setAgrNo(String agrNo) {
        this.agrNo = agrNo;
    }

    public void setPayNoticeUrl(String payNoticeUrl) {
        this.payNoticeUrl = payNoticeUrl;
    }
}
