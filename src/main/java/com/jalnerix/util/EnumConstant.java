/*
 * String constants for open states (wait, all, part) and relation types (added, exempt, sub),
 * grouped under the Chinese banner comments.
 */
package com.jalnerix.util;

public class EnumConstant {

	private EnumConstant(){
	}
	
	
	/**********************开放状态**********************/
	
	public static final String E_OPEN_STATE_W = "WAIT";

	
	public static final String E_OPEN_STATE_A = "ALL";

	
	public static final String E_OPEN_STATE_P = "PART";
	
	
	
	/**********************关联类型**********************/
	
	public static final String E_RELATION_TYPE_ADDED = "ADDED";

	
	public static final String E_RELATION_TYPE_EXEMPT = "EXEMPT";

	
	public static final String E_RELATION_TYPE_SUB = "SUB";

	


}
