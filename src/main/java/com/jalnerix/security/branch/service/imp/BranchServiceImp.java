/*
 * Lists the branches one employee is authorized for. The DEPT row of the resources DAO supplies
 * the branch table name, its number, name and parent columns, an optional filter rule and a sort
 * order. Those names are pasted into SQL that joins the table with rms_resources_auth. The
 * employee id and three fixed values are bound in placeholder order, then one value per rule
 * entry. The resulting rows become the data list.
 */
package com.jalnerix.security.branch.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.security.branch.model.IBranchModel;
import com.jalnerix.security.branch.service.IBranchService;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 机构服务实现：机构表及其列取自rms_resources中DEPT的映射，用户的机构取自rms_resources_auth
 */
@Service
public class BranchServiceImp extends BaseService implements IBranchService {

	@Autowired
	@Qualifier("Rms_ResourcesDao")
	private IDao rmsResourcesDao;

	@Override
	public ReturnMsg queryBranchTree(IBranchModel model) {
		// A DEPT row must exist, because its map is read directly for every column and table name
		// below.
		rmsResourcesDao.addEq("resource_type", "DEPT");
		Map<String, Object> authTypeMap = rmsResourcesDao.query();
		String no = (String) authTypeMap.get("mapping_no");
		String sql = "SELECT tm." + no + " data_auth_no, tm." + authTypeMap.get("mapping_name") + " name, tm."
				+ authTypeMap.get("mapping_parent") + " parent_data_auth"
				+ " FROM " + authTypeMap.get("mapping_tab") + " tm, rms_resources_auth tr"
				+ " WHERE tm." + no + " = tr.res_data_no AND tr.relate_fk = ? AND tr.relate_field = ?"
				+ " AND tr.resource_type = ? AND tr.data_flag = ?";
		// Bind values must follow the placeholder order of the WHERE clause: employee, relate
		// field, resource type, data flag.
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql4Calc();
		query.add(model.getEmp_id());
		query.add("pk_uuid");
		query.add("DEPT");
		query.add("1");
		// 映射规则形如 col='value'##col2='value2'
		for (String rule : StrUtil.trimStr(authTypeMap.get("mapping_rule")).split("##")) {
			if (rule.trim().isEmpty()) {
				continue;
			}
			// Quotes are stripped and the text is split on '='. For tm_type='1' the SQL gains AND
			// tm.tm_type = ? and '1' is bound after the four fixed values. Each non-empty entry
			// needs a '='.
			String[] sub_rule = rule.replaceAll("'", "").split("=");
			sql += " AND tm." + sub_rule[0] + " = ? ";
			query.add(sub_rule[1]);
		}
		query.setSql(sql);
		// The sort order also comes from the DEPT row.
		query.setOrderBy(StrUtil.trimStr(authTypeMap.get("order_rule")));
		Return msg = new Return();
		msg.setDataList(dbHandle().queryList(query));
		return msg.msg();
	}
}
