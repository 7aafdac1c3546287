/*
 * Pairs a payment-frequency code with its display description. The two strings are set separately,
 * so nothing keeps them consistent with each other.
 */
package com.jalnerix.entity.bo;

public class IprMoneyInfoBo {

    private String payItrvlCode;//缴费频率
    private String payItrvlCodeDesc;//缴费频率描述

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
