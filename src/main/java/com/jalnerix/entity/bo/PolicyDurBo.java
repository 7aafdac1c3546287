/*
 * Describes one insurance period for a main plan: a period code with its description, and the same
 * period split into an amount and a unit, with the unit carrying its own description. Each part is
 * a separate string set independently, so nothing checks that the code agrees with the amount and
 * the unit.
 */
package com.jalnerix.entity.bo;

public class PolicyDurBo {
    private String durCode;//保险期间代码
    private String durCodeDesc;//保险期间代码描述


    private String polCode;//主险代码
    /**
     * A string, so an amount such as "10" must be parsed before any arithmetic.
     */
    private String durAmnt;//保险期间数字
    private String durUnit;//保险期间单位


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
