/*
 * Maintains rms_menu resource nodes and their role grants in rms_resources_auth. insert and update
 * first run check for the two required fields. insert also refuses a number that node already
 * finds, writes the row, then grants the node to every active role of the current user. delete
 * refuses a node that still has children, and removes its ROLE and MENU grants before the menu
 * row. Once past its checks, each change ends by rereading all nodes through queryTree and setting
 * them as the data list.
 */
package com.jalnerix.security.resource.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.UpdateSqlable;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.security.resource.service.IResourceService;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 资源菜单管理服务实现
 */
@Service
public class ResourceServiceImp extends BaseService implements IResourceService {

	/**
	 * Shared by queryTree, insert and the INSERT statement. Its order must match the placeholders
	 * after serno and the add calls in insert.
	 */
	private static final String COLUMNS = "menu_no, menu_name, up_menu, menu_url, menu_order, menu_type";

	@Autowired
	@Qualifier("Rms_Resources_AuthDao")
	private IDao resAuthDao;

	@Autowired
	@Qualifier("Rms_User_RolesDao")
	private IDao userRoleDao;

	@Override
	public Return queryTree() {
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql("SELECT " + COLUMNS + " FROM rms_menu WHERE data_flag = ?", "1");
		// menu_order is cast to a signed number, so 10 sorts after 9 instead of after 1; menu_no
		// breaks ties.
		query.setOrderBy("CONVERT(menu_order,SIGNED), menu_no");
		Return msg = new Return();
		msg.setDataList(dbHandle().queryList(query));
		return msg;
	}

	@Override
	public Return insert(Map<String, Object> param) {
		// insert continues only while isSuccessflag stays true after check.
		Return msg = check(param);
		if (!msg.isSuccessflag()) {
			return msg;
		}
		// node gives an empty map for an unused number, so a non-empty map means the number is
		// taken.
		if (!node(param.get("menu_no")).isEmpty()) {
			msg.setFailMsg(new Message("", "资源编号已存在"));
			return msg;
		}
		UpdateSqlable insert = DBHandleCreator.getInstance().getUpdateSql();
		// Ten placeholders: serno, the six COLUMNS, crt_user, mdf_user and data_flag, bound below
		// in that order.
		insert.setSql("INSERT INTO rms_menu (serno, " + COLUMNS + ", crt_user, mdf_user, data_flag) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		insert.add(UniqueSeq.shortUUID());
		insert.add(param.get("menu_no"));
		insert.add(param.get("menu_name"));
		// A blank parent is stored as "0".
		insert.add(StrUtil.isNull(param.get("up_menu")) ? "0" : param.get("up_menu"));
		insert.add(param.get("menu_url"));
		insert.add(param.get("menu_order"));
		insert.add(menuType(param));
		insert.add(user().getId());
		insert.add(user().getId());
		insert.add("1");
		dbHandle().update(insert);
		// 授权给当前用户的角色，登录后菜单即可见
		userRoleDao.addEq("pk_uuid", user().getId());
		userRoleDao.addEq("data_flag", "1");
		for (Map<String, Object> role : userRoleDao.queryList()) {
			Map<String, Object> auth = new HashMap<String, Object>();
			auth.put("relate_tab", "rms_roles");
			auth.put("relate_field", "role_no");
			auth.put("relate_fk", role.get("role_no"));
			auth.put("res_data_no", param.get("menu_no"));
			auth.put("resource_type", "ROLE");
			auth.put("is_half_check", "false");
			auth.put("is_display", "true");
			auth.put("start_date", DateUtil.sysDate());
			auth.put("end_date", DateUtil.maxDate());
			resAuthDao.insert(auth);
		}
		msg.setDataList(queryTree().getDataList());
		return msg;
	}

	@Override
	public ReturnMsg delete(Map<String, Object> param) {
		Return msg = new Return();
		Object nodeno = param.get("nodeno");
		if (StrUtil.isNull(nodeno)) {
			msg.setFailMsg(new Message("", "请选择资源节点"));
			return msg.msg();
		}
		// Any row whose up_menu is this node blocks the delete, whatever its data_flag.
		QuerySqlable children = DBHandleCreator.getInstance().getQuerySql("SELECT menu_no FROM rms_menu WHERE up_menu = ?", nodeno);
		if (!dbHandle().queryList(children).isEmpty()) {
			msg.setFailMsg(new Message("", "该资源下有子资源，不能删除"));
			return msg.msg();
		}
		// 角色的菜单授权（登录用ROLE，角色维护用MENU）
		for (String type : new String[] { "ROLE", "MENU" }) {
			// Both filters are added again on each pass, and delete() runs once per type.
			resAuthDao.addEq("res_data_no", nodeno);
			resAuthDao.addEq("resource_type", type);
			resAuthDao.delete();
		}
		// The menu row goes last, after its grants are gone.
		UpdateSqlable delete = DBHandleCreator.getInstance().getUpdateSql();
		delete.setSql("DELETE FROM rms_menu WHERE menu_no = ?");
		delete.add(nodeno);
		dbHandle().update(delete);
		msg.setDataList(queryTree().getDataList());
		return msg.msg();
	}

	@Override
	public Return query(Map<String, Object> map) {
		Return msg = new Return();
		// An unknown res_data_no gives an empty map as the data table.
		msg.setDataTable(node(map.get("res_data_no")));
		return msg;
	}

	@Override
	public ReturnMsg update(Map<String, Object> param) {
		Return msg = check(param);
		if (!msg.isSuccessflag()) {
			return msg.msg();
		}
		UpdateSqlable update = DBHandleCreator.getInstance().getUpdateSql();
		// menu_no is only the key here. up_menu is not changed, so a node keeps its parent.
		update.setSql("UPDATE rms_menu SET menu_name = ?, menu_url = ?, menu_order = ?, menu_type = ?, mdf_date = ?, mdf_user = ? WHERE menu_no = ?");
		update.add(param.get("menu_name"));
		update.add(param.get("menu_url"));
		update.add(param.get("menu_order"));
		update.add(menuType(param));
		update.add(DateUtil.sysDate());
		update.add(user().getId());
		update.add(param.get("menu_no"));
		// Zero updated rows means no such menu_no. The failure is set, but the tree is still
		// attached.
		if (dbHandle().update(update) == 0) {
			msg.setFailMsg(new Message("", "资源节点不存在"));
		}
		msg.setDataList(queryTree().getDataList());
		return msg.msg();
	}

	/**
	 * 必填项：资源编号、资源名称
	 */
	private Return check(Map<String, Object> param) {
		Return msg = new Return();
		// Both fields are checked on their own, so each blank one adds a failure message.
		if (StrUtil.isNull(param.get("menu_no"))) {
			msg.setFailMsg(new Message("", "资源编号不能为空"));
		}
		if (StrUtil.isNull(param.get("menu_name"))) {
			msg.setFailMsg(new Message("", "资源名称不能为空"));
		}
		return msg;
	}

	/** 菜单类型，缺省为登录菜单读取的menu */
	private Object menuType(Map<String, Object> param) {
		return StrUtil.isNull(param.get("menu_type")) ? "menu" : param.get("menu_type");
	}

	/** 一个资源节点及上级名称，无则为空Map */
	private Map<String, Object> node(Object menu_no) {
		// The self left join to the parent row supplies up_menu_name. A node whose parent row does
		// not exist, such as "0", still comes back, with up_menu_name null.
		return dbHandle().query(DBHandleCreator.getInstance().getQuerySql(
				"SELECT m.menu_no, m.menu_name, m.up_menu, p.menu_name up_menu_name, m.menu_url, m.menu_order, m.menu_type"
						+ " FROM rms_menu m LEFT JOIN rms_menu p ON p.menu_no = m.up_menu WHERE m.menu_no = ?", menu_no));
	}
}
