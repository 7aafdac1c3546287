package com.jalnerix.company.entity.bo;

/**
 * Pairs a payment-interval code with its description. The two are set separately, so nothing keeps
 * the description matched to the code.
 */
public class IprMoneyInfoBo {

    // 缴费方式
    private String payItrvlCode;

    // 缴费方式描述
    private String payItrvlCodeDesc;

    public String getPayItrvlCodeDesc() {
        return payItrvlCodeDesc;
    }

    public void setPayItrvlCodeDesc(String payItrvlCodeDesc) {
        this.payItrvlCodeDesc = payItrvlCodeDesc;
    }

    public String getPayItrvlCode() {
        return payItrvlCode;
    }

    public void setPayItrvlCode(String payItrvlCode) {
        this.payItrvlCode = payItrvlCode;
    }
}
