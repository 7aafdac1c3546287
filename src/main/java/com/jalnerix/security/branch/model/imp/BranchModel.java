/*
 * Plain holder of the employee id that the branch tree query binds as relate_fk.
 */
package com.jalnerix.security.branch.model.imp;

import com.jalnerix.security.branch.model.IBranchModel;

/**
 * 机构树查询条件
 */
public class BranchModel implements IBranchModel {

	private String emp_id;

	@Override
	public void setEmp_id(String emp_id) {
		this.emp_id = emp_id;
	}

	@Override
	public String getEmp_id() {
		return emp_id;
	}
}
