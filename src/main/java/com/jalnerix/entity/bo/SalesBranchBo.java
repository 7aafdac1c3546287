/*
 * Links one product code to one selling branch, holding the branch code and the branch name as
 * strings with plain accessors. Each instance covers a single product-branch pair, so a product
 * sold through several branches needs one instance per branch.
 */
package com.jalnerix.entity.bo;

public class SalesBranchBo {
    private String prdCode;//产品代码
    private String salesBranchNo;//销售机构代码
    private String branchName;//分支机构名称
    public String getPrdCode() {
        return prdCode;
    }
    public void setPrdCode(String prdCode) {
        this.prdCode = prdCode;
    }

    public String getSalesBranchNo() {
        return salesBranchNo;
    }

    public void setSalesBranchNo(String salesBranchNo) {
        this.salesBranchNo = salesBranchNo;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
}
