package com.jalnerix.company.entity.bo;

/**
 * Holds three strings, a Chinese name, an English name and a managing branch number, each stored
 * as given and null until set.
 */
public class IMarkBaseInfoBo {

    private String markChnName;
    private String markEngName;
    private String mgrBranchNo;

    public String getMarkChnName() {
        return markChnName;
    }

    public void setMarkChnName(String markChnName) {
        this.markChnName = markChnName;
    }

    public String getMarkEngName() {
        return markEngName;
    }

    public void setMarkEngName(String markEngName) {
        this.markEngName = markEngName;
    }

    public String getMgrBranchNo() {
        return mgrBranchNo;
    }

    public void setMgrBranchNo(String mgrBranchNo) {
        this.mgrBranchNo = mgrBranchNo;
    }
}
