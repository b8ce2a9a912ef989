package com.zenvitor.tools.payhelper.bean;

import java.io.Serializable;

/**
 * The order to pay, handed to PaySelectActivity under "PAY_INFO": the settings of each way to
 * pay, and the order's texts and amount, all kept as raw text.
 */
public class PayInfo implements Serializable {
    private AlipayInfo alipay;
    private CmbpayInfo cmbpay;
    private String body;
    private String subject;
    private String out_trade_no;
    private String total_amount;
    private String order_date;
    private String passback_params;

    public void setAlipay(AlipayInfo alipay) {
        this.alipay = alipay;
    }

    public void setCmbpay(CmbpayInfo cmbpay) {
        this.cmbpay = cmbpay;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public void setPassback_params(String passback_params) {
        this.passback_params = passback_params;
    }
}
