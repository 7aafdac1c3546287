/*
 * Describes one insurance duration option for a policy. It holds a type code with its description,
 * an amount, and an offset unit with its description, all stored as strings. PolFactorsListBo
 * keeps a list of these.
 */
package com.jalnerix.company.entity.bo;

public class PolicyDurBo {
    // 保险期间类型
    private String durCode;
    // 保险期间描述
    private String durCodeDesc;
    // 险种代码
    private String polCode;
    // 保险期间
    private String durAmnt;
    // 期间偏移单位
    private String durUnit;
    // 期间偏移单位描述
    private String durUnitDesc;

    public String getDurCode() {
        return durCode;
    }

    public void setDurCode(String durCode) {
        this.durCode = durCode;
    }

    public String getPolCode() {
        return polCode;
    }

    public String getDurCodeDesc() {
        return durCodeDesc;
    }

    public String getDurUnitDesc() {
        return durUnitDesc;
    }

    public void setDurUnitDesc(String durUnitDesc) {
        this.durUnitDesc = durUnitDesc;
    }

    public void setDurCodeDesc(String durCodeDesc) {
        this.durCodeDesc = durCodeDesc;
    }

    public void setPolCode(String polCode) {
        this.polCode = polCode;
    }

    public String getDurAmnt() {
        return durAmnt;
    }

    public void setDurAmnt(String durAmnt) {
        this.durAmnt = durAmnt;
    }

    public String getDurUnit() {
        return durUnit;
    }

    public void setDurUnit(String durUnit) {
        this.durUnit = durUnit;
    }
}
