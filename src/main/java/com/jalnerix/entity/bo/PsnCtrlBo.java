/*
 * Declares seven private strings for per-plan age limits, person type and sex, with no accessors.
 */
package com.jalnerix.entity.bo;

public class PsnCtrlBo {

    private String maxAgeUnit;
    private String polCode;
    private String maAge;
    private String minAge;
    private String minAgeUnit;
    private String psnTypeCode;
    private String sex;
}
