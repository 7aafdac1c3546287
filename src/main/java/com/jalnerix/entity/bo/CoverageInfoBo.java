/*
 * Wraps one coverage code string behind a getter and setter, with no checks.
 */
package com.jalnerix.entity.bo;

public class CoverageInfoBo {

    private String coverageCode;
    public String getCoverageCode() {
        return coverageCode;
    }
    public void setCoverageCode(String coverageCode) {
        this.coverageCode = coverageCode;
    }
}
