/*
 * Binds rms_resources to the DAO base by overriding the methods that return its table name and
 * column list; each Spring lookup of the prototype bean creates a new instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表rms_resources
 */
@Repository("Rms_ResourcesDao")
@Scope("prototype")
public class Rms_ResourcesDao extends AbsDao {

	/**
	 * Seven columns shared by all instances; add or remove on the fixed-size list throws
	 * UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"resource_type", "mapping_tab", "mapping_no", "mapping_name", "mapping_parent", "mapping_rule",
			"order_rule");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "rms_resources";
	}
}
