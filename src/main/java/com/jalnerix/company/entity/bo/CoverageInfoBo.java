package com.jalnerix.company.entity.bo;

/**
 * Holds a single coverage code string, which is null until set.
 */
public class CoverageInfoBo {
    // 责任代码
    private String coverageCode;

    public String getCoverageCode() {
        return coverageCode;
    }

    public void setCoverageCode(String coverageCode) {
        this.coverageCode = coverageCode;
    }
}
