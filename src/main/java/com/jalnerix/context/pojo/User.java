/*
 * Plain serializable bean holding the logged-in user's fields. It is stored whole in the session
 * attribute that ThreadLocalContext reads.
 */
package com.jalnerix.context.pojo;

import java.io.Serializable;

/**
 * 登录用户，登录后保存在会话属性UserAuthority中
 */
public class User implements Serializable {

	/**
	 * Fixed at 1, so serialized session copies stay readable as long as the fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** rms_user.pk_uuid */
	private String id;

	/** 登录名 user_no */
	private String optID;

	private String optName;

	/**
	 * Held and serialized along with the rest of the object whenever the session is serialized.
	 */
	private String optpass;

	private String organID;

	private String person_no;

	/**
	 * Stored as a single string. Nothing in this class splits or parses it.
	 */
	private String deptList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOptID() {
		return optID;
	}

	public void setOptID(String optID) {
		this.optID = optID;
	}

	public String getOptName() {
		return optName;
	}

	public void setOptName(String optName) {
		this.optName = optName;
	}

	public String getOptpass() {
		return optpass;
	}

	public void setOptpass(String optpass) {
		this.optpass = optpass;
	}

	public String getOrganID() {
		return organID;
	}

	public void setOrganID(String organID) {
		this.organID = organID;
	}

	public String getPerson_no() {
		return person_no;
	}

	public void setPerson_no(String person_no) {
		this.person_no = person_no;
	}

	public String getDeptList() {
		return deptList;
	}

	public void setDeptList(String deptList) {
		this.deptList = deptList;
	}
}
