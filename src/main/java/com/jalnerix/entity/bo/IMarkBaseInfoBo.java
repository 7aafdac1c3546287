/*
 * Holds a sales mark's Chinese name, its English name and the branch that manages it, as three
 * strings with plain accessors.
 */
package com.jalnerix.entity.bo;

public class IMarkBaseInfoBo {
    private String markChnName;//销售标识中文名称
    private String markEngName;//销售标识英文名称
    /**
     * The branch is kept as a string code; no lookup or format check happens here.
     */
    private String mgrBranchNo;//销售分支机构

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
