/*
 * Removes row bookkeeping keys from a request map in place: serno, the audit user and date fields,
 * data_flag and rn.
 */
package com.jalnerix.util;

import java.util.Map;

public class ModelUtil {

	private ModelUtil(){
	}

	public static void removeUnused(Map<String, Object> request) {
		request.remove("crt_date");
		request.remove("crt_user");
		request.remove("data_flag");
		request.remove("mdf_date");
		request.remove("mdf_user");
		request.remove("rn");
		request.remove("serno");
	}
	
}
