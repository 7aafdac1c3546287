/*
 * Query condition for the branch tree, carrying only the employee id.
 */
package com.jalnerix.security.branch.model;

/**
 * 机构树查询条件
 */
public interface IBranchModel {

	/** 员工（用户pk_uuid） */
	void setEmp_id(String emp_id);

	String getEmp_id();
}
