/*
 * Provides the user administration operations: listing users, creating, editing, enabling,
 * disabling and logically deleting them, assigning and removing ordinary roles and grant roles,
 * and reading or replacing a user's department data authority. Each public method takes a request
 * map and does its work in one of two ways: it builds parameterized SQL in a QuerySqlable or
 * UpdateSqlable from DBHandleCreator and runs it through the inherited dbHandle(), or it sets
 * conditions with addEq on an injected IDao and then calls query, update, insert or delete on that
 * same DAO. The outcome is wrapped in a Return, and msg() on it is returned. The DAO fields are
 * shared by all calls, so each addEq is placed just before the operation it is meant to scope. The
 * inherited user() gives the current operator, and an operator id of "admin" makes the role
 * queries use every active role.
 */
package com.jalnerix.security.user.service.imp;

import com.jalnerix.context.pojo.User;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.UpdateSqlable;
import com.jalnerix.dao.callback.FieldCallback;
import com.jalnerix.dao.util.DBFunction;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.security.user.service.IUserService;
import com.jalnerix.security.user.util.ReplaceIsAllotField;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.md5.Md5;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * desc			用户服务实现
 * </pre>
 */
@Service
public class UserServiceImp extends BaseService implements IUserService {
	/**
	 * DAO for the user records; used for the account uniqueness check, inserts, the password
	 * lookup, and state and flag updates.
	 */
	@Autowired
	@Qualifier("Rms_UserDao")
	private IDao userDao;
	/**
	 * DAO for user-role rows; receives inserts from addRole4User and the logical-delete update in
	 * delUser.
	 */
	@Autowired
	@Qualifier("Rms_User_RolesDao")
	private IDao userRoleDao;
	/**
	 * DAO for resource authority rows; cleared and refilled by addUserDeptList and flagged in
	 * delUser.
	 */
	@Autowired
	@Qualifier("Rms_Resources_AuthDao")
	private IDao resAuthDao;
	/**
	 * DAO for the per-user row that holds employee_no, linked to the user row by the same pk_uuid.
	 */
	@Autowired
	@Qualifier("Rms_User_NaturalDao")
	private IDao userNaturalDao;
	/**
	 * Read only by queryUserAuthList, to fetch the mapping configuration for a resource type.
	 */
	@Autowired
	@Qualifier("Rms_ResourcesDao")
	private IDao rmsResourcesDao;
	/**
	 * Receives the grant-role inserts made by addRoleGrant4User.
	 */
	@Autowired
	@Qualifier("Rms_Grant_RolesDao")
	private IDao rmsGrantRolesDao;
	/**
	 * Receives a history row from mdfUser when the password branch is taken.
	 */
	@Autowired
	@Qualifier("Rms_Password_HistDao")
	private IDao rmsPwdHistDao;

	/*
	 * (non-Javadoc) <pre> desc 根据名字等条件查询用户，查询用户时显示权限分配/角色分配字段 </pre>
	 * 
	 * @param map 用户名、账户等条件
	 * 
	 * @return 用户列表
	 * 
	 * @see com.jalnerix.security.user.service.IUserService#queryUser(java.util.Map)
	 */
	@Override
	public ReturnMsg queryUser(Map<String, Object> map) {
		// Result holder; the list of rows is set on it at the end.
		Return returnMsg = new Return();
		// The base SQL holds five placeholders, bound in order below: resource_type and relate_tab
		// for the authority count, data_flag, and two user_no values to exclude. Each COUNT
		// subquery has DBFunction's limit(1) clause appended. The state column is shown as '有效'
		// when it is '1' and as '无效' for any other value.
		String sql = new StringBuilder().append(
				"SELECT oper.pk_uuid,	 oper.dept_no, 	 oper.user_no, 	 run.employee_no, 	 oper.user_name,  ")
				.append(" CASE oper.state WHEN '1' THEN '有效' ELSE '无效' END state,  ").append(" (SELECT COUNT(*) ")
				.append("  FROM rms_resources_auth operauth 	 WHERE oper.pk_uuid = operauth.relate_fk ")
				.append("  AND operauth.resource_type = ? ").append("  AND operauth.relate_tab = ? ")
				.append(DBFunction.getInstance().limit(1)).append(") oper_auth, ").append("  (SELECT COUNT(*) ")
				.append("  FROM rms_user_roles operrole ").append("	 WHERE oper.pk_uuid = operrole.pk_uuid ")
				.append(DBFunction.getInstance().limit(1)).append(") oper_role ").append("  FROM rms_user oper ")
				.append("	 LEFT JOIN rms_user_natural run ON oper.pk_uuid = run.pk_uuid ")
				.append("  WHERE  oper.data_flag=?")
				.append("  AND oper.user_no !=?").append("  AND oper.user_no !=?")
				.toString();
		// Values are bound by position, so every add must follow the order of the ? markers,
		// including those in the optional filters appended further down.
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		// "DEPT" and "rms_user" are the same resource_type and relate_tab values that
		// addUserDeptList writes, so the oper_auth count sees the rows it inserts.
		query.add("DEPT");
		query.add("rms_user");
		query.add("1");
		// Binding the current operator's id and "admin" to the two != conditions keeps both
		// accounts out of the list.
		query.add(user().getOptID());
		query.add("admin");

		// One callback instance is registered for both count columns, so both are post-processed
		// the same way when rows are read.
		FieldCallback<Map<String, Object>> isAllotCallback = new ReplaceIsAllotField();
		query.addFieldCallback("oper_auth", isAllotCallback);
		query.addFieldCallback("oper_role", isAllotCallback);

		// Each filter appends its clause and binds its value together, which keeps the positions
		// aligned. For example, user_name "li" binds "%li%", which matches any name containing li.
		if (!StrUtil.isNull(map.get("user_name"))) {
			sql += " AND oper.user_name like ?";
			query.add("%" + map.get("user_name") + "%");
		}
		
		// The account filter also matches on contains: user_no "01" matches any account that has
		// 01 anywhere in it.
		if (!StrUtil.isNull(map.get("user_no"))) {
			sql += " AND oper.user_no like ?";
			query.add("%" + map.get("user_no") + "%");
		}
		// Unlike the two filters above, state must match exactly.
		if (!StrUtil.isNull(map.get("state"))) {
			sql += " AND oper.state = ?";
			query.add(map.get("state"));
		}

		// The SQL is set only after all optional clauses have been appended, because the string
		// keeps changing up to this point.
		query.setSql(sql);
		// Sorts the newest-created users first.
		query.setOrderBy("oper.crt_date DESC");
		returnMsg.setDataList(dbHandle().queryList(query));
		return returnMsg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 添加用户 </pre>
	 * 
	 * @param param 用户的必需信息
	 * 
	 * @return 添加成功并提示成功,错误返回错误信息
	 */
	@Override
	public ReturnMsg addUser(Map<String, Object> param) {
		// user_no account
		// user_name name
		// employee_no 工号
		// user_pwd pwd
		// user_pwd_confirm 确认密码
		Return msg = new Return();
		// isNull only records failures on msg and does not return, so the checks after it still
		// run on incomplete input.
		isNull(msg, param);
		// The confirmation is compared only when a password is present. A present password with a
		// different or missing confirmation fails here.
		if (param.get("user_pwd") != null && !param.get("user_pwd").equals(param.get("user_pwd_confirm")))
			msg.setFailMsg(new Message("", "确认密码必须与密码相同"));

		// Any existing row with this account blocks creation, because the only condition is
		// user_no; a logically deleted user still counts.
		userDao.addEq("user_no", param.get("user_no"));

		if (!userDao.query().isEmpty()) {
			msg.setFailMsg(new Message("", "用户帐号已存在"));
		}

		// Employee numbers are checked for uniqueness in the same way, against the rows of the
		// natural DAO.
		userNaturalDao.addEq("employee_no", param.get("employee_no"));

		if (!userNaturalDao.query().isEmpty()) {
			msg.setFailMsg(new Message("", "工号已存在"));
		}
		// A failure from any check above returns here, before anything is inserted.
		if (!msg.isSuccessflag()) {
			// 数据不合法直接返回
			return msg.msg();
		}

		// The same generated pk_uuid goes into both inserted rows, and the queries join the two
		// rows on it.
		param.put("pk_uuid", UniqueSeq.shortUUID());

		// The password is trimmed and then stored as its MD5 digest. mdfUser hashes the untrimmed
		// value.
		param.put("user_pwd", Md5.md5(StrUtil.trimStr(param.get("user_pwd"))));
		// The new account is valid from now until DateUtil.maxDate(). State "1" is the value
		// queryUser shows as '有效'.
		param.put("start_date", DateUtil.sysDate());
		param.put("end_date", DateUtil.maxDate());
		param.put("state", "1");
		// Inserts the whole param map. This method changes the caller's map, so the keys added
		// above stay visible to the caller.
		userDao.insert(param);
		// Removing user_no before the second insert means the natural row gets pk_uuid,
		// employee_no and the other remaining keys, but not the account.
		param.remove("user_no");
		userNaturalDao.insert(param);

		return msg.msg();
	}

	/**
	 * <pre>
	 * desc 判断用户输入的必填项是否为空
	 * </pre>
	 * 
	 * @param msg
	 * @param param
	 */
	private void isNull(Return msg, Map<String, Object> param) {

		// Each of the five required fields is checked on its own, so one request can record
		// several failure messages.
		if (StrUtil.isNull(param.get("user_no"))) {
			msg.setFailMsg(new Message("", "用户帐号不能为空"));
		}
		if (StrUtil.isNull(param.get("user_name"))) {
			msg.setFailMsg(new Message("", "姓名不能为空"));
		}
		
		if (StrUtil.isNull(param.get("employee_no"))) {
			msg.setFailMsg(new Message("", "工号不能为空"));
		}
		if (StrUtil.isNull(param.get("user_pwd"))) {
			msg.setFailMsg(new Message("", "密码不能为空"));
		}
		if (StrUtil.isNull(param.get("user_pwd_confirm"))) {
			msg.setFailMsg(new Message("", "确认密码不能为空"));
		}

	}

	/*
	 * (non-Javadoc) <pre> desc 根据pk_uuid值逻辑删除用户 </pre>
	 * 
	 * @param param 含有需要删除用户的pk_uuid的集合
	 * 
	 * @return 删除成功并提示成功,删除失败返回失败信息
	 */
	@Override
	public ReturnMsg delUser(Map<String, Object> param) {
		// Applies a logical delete to each selected user and to that user's authority and role
		// rows.
		Return msg = new Return();
		// Each checkbox entry is expected to carry pk_uuid and mdf_user. A missing checkbox list
		// makes the for loop throw NullPointerException.
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> userList = (List<Map<String, Object>>) param.get("checkbox");
		for (Map<String, Object> aUser : userList) {
			// Entries without a pk_uuid are skipped silently.
			if (aUser.get("pk_uuid") != null) {
				// One condition map is shared by all three DAOs, keyed on relate_fk and on
				// pk_uuid.
				Map<String, Object> where = new HashMap<>();
				where.put("relate_fk", aUser.get("pk_uuid"));
				where.put("pk_uuid", aUser.get("pk_uuid"));
				where.put("pk_uuid", aUser.get("pk_uuid"));
				// Rows are kept and marked data_flag "0". This is the flag value that queryUser's
				// data_flag=? filter excludes when it binds "1".
				Map<String, Object> map = new HashMap<>();
				map.put("data_flag", "0");
				map.put("mdf_date", DateUtil.sysDate());
				map.put("mdf_user", aUser.get("mdf_user"));
				// Each DAO gets its conditions before any update runs, and each update is then
				// scoped by its own DAO's conditions.
				resAuthDao.addEq(where);
				userRoleDao.addEq(where);
				userDao.addEq(where);
				resAuthDao.update(map);
				userRoleDao.update(map);
				userDao.update(map);
			}

		}

		// No failure is ever set here, so the result is a success message whatever the updates
		// did.
		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 根据pk_uuid查询用户及其机构、工号信息 </pre>
	 * 
	 * @param map 含有用户pk_uuid的信息
	 * 
	 * @return 查询到的用户信息
	 * 
	 * @see
	 * com.jalnerix.security.user.service.IUserService#queryUserByOptno(java.util
	 * .Map)
	 */
	@Override
	public ReturnMsg queryUserByOptno(Map<String, Object> map) {

		Return msg = new Return();
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql4Calc();
		// The first ? selects a constant user_type column and is bound to 1. WHERE 1 = 1 lets the
		// optional pk_uuid clause start with "and".
		String sql = "SELECT ? user_type,t.user_no,t.dept_no,  td.dept_name,  t.pk_uuid,  t.user_name,  "
				+ "rl.employee_no,  t.data_flag FROM  rms_user t LEFT JOIN rms_dept "
				+ "td ON t.dept_no = td.dept_no LEFT JOIN rms_user_natural rl ON t.pk_uuid = rl.pk_uuid WHERE 1 = 1";
		query.add(1);
		// A null or empty pk_uuid adds no filter, and the single-row query then runs across all
		// users.
		if (map.get("pk_uuid") != null && !"".equals(map.get("pk_uuid"))) {
			sql += " and t.pk_uuid = ?";
			query.add(map.get("pk_uuid"));
		}

		query.setSql(sql);
		// query() returns a single row map, which becomes the data table of the result.
		Map<String, Object> result = dbHandle().query(query);
		msg.setDataTable(result);
		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 根据user_no直接将用户信息更新，密码变化时记录密码历史 </pre>
	 * 
	 * @param param 修改后用户的信息集合
	 * 
	 * @return 更新成功并提示成功,更新失败返回错误信息
	 */
	@Override
	public ReturnMsg mdfUser(Map<String, Object> param) {
		Return msg = new Return();
		// The final update is keyed on user_no, while the employee number update and the password
		// lookup are keyed on pk_uuid. The caller must send both keys for the same user.
		Map<String, Object> where = new HashMap<>();
		where.put("user_no", param.get("user_no"));
		param.put("employee_no", param.get("employee_no"));
		Map<String, Object> natural = new HashMap<>();
		natural.put("employee_no", param.get("employee_no"));
		// The employee number is written first and without conditions of its own, before any
		// password handling.
		userNaturalDao.addEq("pk_uuid", param.get("pk_uuid"));
		userNaturalDao.update(natural);
		// Both password fields are replaced by their MD5 digests, so anything later compared or
		// stored is a digest. A missing value throws NullPointerException on toString().
		param.put("user_pwd", Md5.md5(param.get("user_pwd").toString()));
		param.put("user_pwd_confirm", Md5.md5(param.get("user_pwd_confirm").toString()));
		// The lookup is filtered by pk_uuid and by the new digest. The result decides whether a
		// history row is also written.
		userDao.addEq("pk_uuid", param.get("pk_uuid"));
		userDao.addEq("user_pwd", param.get("user_pwd"));
		Map<String, Object> rmsUser = userDao.query();
		if (!param.get("user_pwd").equals(rmsUser.get("user_pwd"))) {
			// The history row records only the user key and the new digest.
			Map<String, Object> rmspwd = new HashMap<>();
			rmspwd.put("pk_uuid", param.get("pk_uuid"));
			rmspwd.put("user_pwd", param.get("user_pwd"));
			// Both branches update with the whole param map, meaning every key the caller sent,
			// with the two password fields already hashed.
			userDao.addEq(where);
			userDao.update(param);
			rmsPwdHistDao.insert(rmspwd);
		} else {
			userDao.addEq(where);
			userDao.update(param);
		}

		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 根据pk_uuid查看用户所拥有的角色 </pre>
	 * 
	 * @param map 含有用户pk_uuid的信息
	 * 
	 * @return pk_uuid对应的rms_user_role
	 */
	@Override
	public ReturnMsg queryUserRoleListById(Map<String, Object> map) {

		// Lists a user's active role assignments. The two placeholders bind pk_uuid and then
		// data_flag "1". A role_type of 1 is labelled '系统管理员' and any other value '普通用户'.
		String sql = "SELECT " + " DISTINCT " + " tor.pk_uuid, " + " tr.role_no, " + " tr.role_name, "
				+ " CASE " + " WHEN tr.role_type = 1 THEN " + " '系统管理员' " + " ELSE " + " '普通用户' " + " END role_type "
				+ " FROM " + " rms_user_roles tor, " + " rms_roles tr " + " WHERE " + " tor.pk_uuid = ? "
				+ " AND tor.role_no = tr.role_no " + " AND tor.data_flag=?";
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		query.add(map.get("pk_uuid"));
		query.add("1");
		// ORDER BY is appended last, because nothing is added to the SQL after it.
		sql += " ORDER BY role_no DESC";
		query.setSql(sql);

		Return msg = new Return();
		msg.setDataList(dbHandle().queryList(query));

		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 查询用户尚未分配的角色 </pre>
	 * 
	 * @param param 含有用户pk_uuid的信息
	 * 
	 * @return pk_uuid对应的空闲rms_user_role
	 * 
	 * @see com.jalnerix.security.user.service.IUserService#
	 * queryUserNotAssignedRole(java.util.Map)
	 */
	@Override
	public ReturnMsg queryUserNotAssignedRole(Map<String, Object> param) {
		Return msg = new Return();
		// The "admin" operator may offer any active role. Other operators may offer only the roles
		// granted to them in rms_grant_roles.
		if (user().getOptID().equals("admin")) {
			// Placeholders are bound in this order: target pk_uuid, "1" for the assignment
			// data_flag, then "1" for the role data_flag.
			String sql = "SELECT\n" + " rrs.role_no, \n" + " rrs.role_name, \n" + " CASE\n"
					+ " WHEN rrs.role_type = 1 THEN \n" + " '系统管理员'\n" + " ELSE\n" + " '普通用户'\n" + " END role_type \n"
					+ " FROM\n" + " rms_roles rrs  \n" + " WHERE\n" + " rrs.role_no NOT IN (\n"
					+ "	SELECT\n" + "	ur.role_no \n" + "	 FROM\n" + "	rms_user_roles ur  \n"
					+ "	WHERE\n" + "	ur.pk_uuid = ?\n" + "	AND ur.data_flag = ?\n" + "	)\n" + " AND rrs.data_flag = ?\n";
			QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
			query.add(param.get("pk_uuid"));
			query.add("1");
			query.add("1");
			// role_no must match exactly after trimming, while role_name matches on contains.
			if (!StrUtil.isNull(param.get("role_no"))) {
				sql += " AND rrs.role_no = ? ";
				query.add(StrUtil.trimStr(param.get("role_no")));
			}

			if (!StrUtil.isNull(param.get("role_name"))) {
				sql += " AND rrs.role_name LIKE ? ";
				query.add("%" + StrUtil.trimStr(param.get("role_name")) + "%");
			}

			sql += " ORDER BY role_no DESC";
			// Pagination is turned on in this branch, and the ORDER BY clause is appended just
			// before it.
			query.setPaginate(true);
			query.setSql(sql);

			msg.setDataList(dbHandle().queryList(query));
		} else {
			// Non-admin branch. Placeholders are the target pk_uuid, "1", the operator's id, and
			// "1". The param map must hold a User under "user", or the cast or the getId() call
			// fails.
			QuerySqlable query = DBHandleCreator.getInstance().getQuerySql4Calc();
			String sql = "SELECT DISTINCT rgr.role_no , rr.role_name , "
					+ "CASE WHEN rr.role_type = 1 THEN '系统管理员'"
					+ " ELSE '普通用户' END role_type , rr.start_date , rr.end_date " + "FROM rms_grant_roles rgr "
					+ "LEFT JOIN rms_roles rr ON rr.role_no = rgr.role_no " + "WHERE 1 = 1 "
					+ "AND rgr.role_no NOT IN( SELECT ur.role_no " + "FROM rms_user_roles ur "
					+ "WHERE ur.pk_uuid = ? AND ur.data_flag = ?) " + "AND rgr.pk_uuid = ? " + "AND rgr.data_flag = ?";

			query.add(param.get("pk_uuid"));
			query.add("1");
			query.add(((User) param.get("user")).getId());
			query.add("1");
			if (!StrUtil.isNull(param.get("role_no"))) {
				sql += " AND rr.role_no = ? ";
				query.add(StrUtil.trimStr(param.get("role_no")));
			}

			if (!StrUtil.isNull(param.get("role_name"))) {
				sql += " AND rr.role_name LIKE ? ";
				query.add("%" + StrUtil.trimStr(param.get("role_name")) + "%");
			}

			// This branch adds no ORDER BY, so its row order is whatever the database returns.
			query.setPaginate(true);
			query.setSql(sql);

			msg.setDataList(dbHandle().queryList(query));
		}
		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 批量给用户分配角色 </pre>
	 * 
	 * @param param 含有checkbox角色列表和用户pk_uuid的信息
	 * 
	 * @return 分配成功提示信息
	 * 
	 * @see com.jalnerix.security.user.service.IUserService#addRole4User(java.util
	 * .Map)
	 */
	@Override
	public ReturnMsg addRole4User(Map<String, Object> param) {
		Return msg = new Return();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> roleList = (List<Map<String, Object>>) param.get("checkbox");
		// Each selected role map gets the target pk_uuid and a validity window from now until
		// DateUtil.maxDate(), and is then inserted as it is.
		for (Map<String, Object> aRole : roleList) {
			aRole.put("pk_uuid", param.get("pk_uuid"));
			aRole.put("start_date", DateUtil.sysDate());
			aRole.put("end_date", DateUtil.maxDate());
			userRoleDao.insert(aRole);
		}
		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 批量删除已指定的角色 </pre>
	 * 
	 * @param map 含有checkbox(pk_uuid,role_no)的信息
	 * 
	 * @return 删除成功并提示成功,删除失败返回失败信息
	 * 
	 * @see
	 * com.jalnerix.security.user.service.IUserService#delRoleUserList(java.util.Map)
	 */
	@Override
	public ReturnMsg delRoleUserList(Map<String, Object> map) {
		Return reutn = new Return();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> mapList = (List<Map<String, Object>>) map.get("checkbox");
		// These rows are deleted physically, unlike the data_flag update in delUser. Each entry
		// supplies its own pk_uuid and role_no.
		String sql = "DELETE FROM rms_user_roles WHERE pk_uuid=? and role_no=?";
		for (Map<String, Object> tpRole : mapList) {
			// A new UpdateSqlable is built for each entry, so each execution carries only that
			// entry's two values.
			UpdateSqlable update = DBHandleCreator.getInstance().getUpdateSql();
			update.setSql(sql);
			update.add(tpRole.get("pk_uuid"));
			update.add(tpRole.get("role_no"));
			dbHandle().update(update);
		}
		return reutn.msg();

	}

	/*
	 * (non-Javadoc) <pre> desc 按资源类型的映射配置查询用户的数据权限 </pre>
	 * 
	 * @param map 含有pk_uuid,resource_type的信息
	 * 
	 * @return pk_uuid对应的权限列表
	 * 
	 * @see
	 * com.jalnerix.security.user.service.IUserService#queryUserAuthList(java.util
	 * .Map)
	 */
	@Override
	public ReturnMsg queryUserAuthList(Map<String, Object> map) {
		// Loads the mapping configuration for the resource type: the column names for the name and
		// the parent, the table name, and a rule string.
		rmsResourcesDao.addEq("resource_type", map.get("resource_type"));
		Map<String, Object> authTypeMap = rmsResourcesDao.query();
		String no = (String) authTypeMap.get("mapping_no");
		String name = (String) authTypeMap.get("mapping_name");
		String parent = (String) authTypeMap.get("mapping_parent");
		String mapping_rule = (String) authTypeMap.get("mapping_rule");
		String table_name = (String) authTypeMap.get("mapping_tab");

		// The column and table names are spliced into the SQL as text because they are
		// identifiers. data_auth_no always comes from tm.dept_no. checked is "true" when a
		// matching authority row joins and "false" otherwise.
		String sql = new StringBuilder().append("SELECT 	tm.dept_no data_auth_no, ").append("	tm.").append(name)
				.append(" name, ").append("	tm.").append(parent).append(" parent_data_auth, ")
				.append("	CASE ").append(" WHEN tr.relate_fk is NOT NULL then ").append("	?  ").append("ELSE ")
				.append("	?  ").append("END checked, ").append(" tr.data_auth_child,  ")
				.append(" tr.is_half_check halfcheck ").append(" FROM ").append(table_name).append(" tm LEFT JOIN ")
				.append("	rms_resources_auth tr ").append(" ON ").append("	tm.dept_no = tr.res_data_no ")
				.append(" AND tr.relate_fk  = ?  ").append(" AND tr.resource_type  = ? ")
				.append(" AND tr.relate_field  = ? ").toString();
		// 映射规则形如 col='value'##col2='value2'
		String[] rule = mapping_rule.split("##");
		// Placeholders are bound as: "true", "false", pk_uuid, resource_type, "pk_uuid", and then
		// one value per rule part.
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql4Calc();
		query.add("true");
		query.add("false");
		query.add(map.get("pk_uuid"));
		query.add(map.get("resource_type"));
		query.add("pk_uuid");
		// For the rule type='1'##state='A', the quotes are removed, giving type=1 and state=A. The
		// loop then appends " AND tm.type = ? " bound to "1", and the same clause for state bound
		// to "A". A value that contains "=" keeps only the text up to its first "=".
		for (int i = 0; i < rule.length; i++) {
			String[] sub_rule = rule[i].replaceAll("'", "").split("=");
			sql += " AND tm." + sub_rule[0] + " = ? ";
			query.add(sub_rule[1]);
		}
		query.setSql(sql);
		Return msg = new Return();
		msg.setDataList(dbHandle().queryList(query));

		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 修改用户对机构的访问权限 </pre>
	 * 
	 * @param map 含有pk_uuid,authTree的信息
	 * 
	 * @return
	 * 
	 * @see
	 * com.jalnerix.security.user.service.IUserService#addUserDeptList(java.util.
	 * Map)
	 */
	@Override
	public ReturnMsg addUserDeptList(Map<String, Object> map) {
		Return reutn = new Return();
		// The user's DEPT authority is replaced: every existing DEPT row for this user is deleted
		// first, and a null authTree leaves the user with none.
		Map<String, Object> where = new HashMap<>();
		where.put("relate_fk", map.get("pk_uuid"));
		where.put("resource_type", "DEPT");
		resAuthDao.addEq(where);
		resAuthDao.delete();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> treeList = (List<Map<String, Object>>) map.get("authTree");
		if (treeList != null) {
			for (Map<String, Object> aRoleAuth : treeList) {
				// Each tree node is stamped with the same relate_fk, relate_field, relate_tab and
				// resource_type values that queryUser counts and that queryUserAuthList joins on.
				// res_data_no is copied from the node's data_auth_no.
				aRoleAuth.put("relate_fk", map.get("pk_uuid"));
				aRoleAuth.put("relate_field", "pk_uuid");
				aRoleAuth.put("relate_tab", "rms_user");
				aRoleAuth.put("res_data_no", aRoleAuth.get("data_auth_no"));
				aRoleAuth.put("resource_type", "DEPT");
				aRoleAuth.put("start_date", DateUtil.sysDate());
				aRoleAuth.put("end_date", DateUtil.maxDate());
				resAuthDao.insert(aRoleAuth);
			}
		}

		return reutn.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 查询出用户已分配的授权角色 </pre>
	 * 
	 * @param map 用户的pk_uuid
	 * 
	 * @return 查询到的用户角色
	 * 
	 * @see
	 * com.jalnerix.security.user.service.IUserService#queryUserGrantRoleListById(
	 * java.util.Map)
	 */
	@Override
	public ReturnMsg queryUserGrantRoleListById(Map<String, Object> map) {

		// Lists every grant row for the user. Unlike queryUserRoleListById, this query has no
		// data_flag condition.
		String sql = "SELECT\n" + "  tor.pk_uuid,\n" + "  tr.role_no,\n" + "  tr.role_name,\n" + "  CASE\n"
				+ "WHEN tr.role_type = 1 THEN\n" + "  '系统管理员'\n" + "ELSE\n" + "  '普通用户'\n" + "END role_type\n" + "FROM\n"
				+ "  rms_grant_roles tor,\n" + "  rms_roles tr\n" + "WHERE\n" + "  tor.pk_uuid = ?\n"
				+ "AND tor.role_no = tr.role_no\n";
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		query.add(map.get("pk_uuid"));
		sql += " ORDER BY role_no DESC";
		query.setSql(sql);

		Return msg = new Return();
		msg.setDataList(dbHandle().queryList(query));

		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 查询出用户未分配的授权角色 </pre>
	 * 
	 * @param param 用户的pk_uuid,当前登录用户的user
	 * 
	 * @return 查询到的未分配的角色
	 * 
	 * @see com.jalnerix.security.user.service.IUserService#
	 * queryUserNotAssignedRoleGrant(java.util.Map)
	 */
	@Override
	public ReturnMsg queryUserNotAssignedRoleGrant(Map<String, Object> param) {
		Return msg = new Return();
		// The grant-role version of the admin or non-admin split in queryUserNotAssignedRole.
		if (user().getOptID().equals("admin")) {
			String sql = " SELECT\n" + " rrs.role_no, \n" + " rrs.role_name, \n" + " CASE\n" + " WHEN rrs.role_type = 1 THEN\n"
					+ " '系统管理员'\n" + " ELSE\n" + " '普通用户'\n" + " END role_type \n" + " FROM\n" + " rms_roles rrs \n"
					+ " WHERE\n" + " rrs.role_no NOT IN (\n" + "\tSELECT\n" + "\t rgr.role_no \n" + "\t FROM\n"
					+ "\t rms_grant_roles rgr \n" + "\t WHERE\n" + "\t rgr.data_flag = ?\n" + "\t AND rgr.pk_uuid = ?\n"
					+ "\t )\n" + " AND rrs.data_flag = ?\n";
			QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
			// Here data_flag comes before pk_uuid in the subquery, so "1" is bound ahead of the
			// target pk_uuid, the reverse of queryUserNotAssignedRole.
			query.add("1");
			query.add(param.get("pk_uuid"));
			query.add("1");
			if (!StrUtil.isNull(param.get("role_no"))) {
				sql += " AND rrs.role_no = ? ";
				query.add(StrUtil.trimStr(param.get("role_no")));
			}

			if (!StrUtil.isNull(param.get("role_name"))) {
				sql += " AND rrs.role_name LIKE ? ";
				query.add("%" + StrUtil.trimStr(param.get("role_name")) + "%");
			}

			sql += " ORDER BY role_no DESC";
			query.setPaginate(true);
			query.setSql(sql);
			msg.setDataList(dbHandle().queryList(query));
		} else {
			QuerySqlable query = DBHandleCreator.getInstance().getQuerySql4Calc();
			// Lists roles granted to the operator but not yet granted to the target. For example,
			// if the operator holds R1 and R2 and the target already holds R2, only R1 is
			// returned.
			String sql = "SELECT DISTINCT\n" + " rgr.role_no, \n" + " rrs.role_name, \n" + " CASE\n"
					+ " WHEN rrs.role_type = 1 THEN\n" + " '系统管理员'\n" + " ELSE\n" + " '普通用户'\n" + " END role_type \n" + " FROM\n"
					+ " rms_grant_roles rgr \n" + " LEFT JOIN rms_roles rrs ON rrs.role_no = rgr.role_no\n" + " WHERE\n"
					+ " rgr.role_no NOT IN (\n" + "\tSELECT\n" + "\t  rgr.role_no\n" + "\t  FROM\n"
					+ "\t  rms_grant_roles rgr \n" + "\t  WHERE\n" + "\t  rgr.data_flag = ?\n"
					+ "\t  AND rgr.pk_uuid = ?\n" + "\t  )\n" + " AND rgr.role_no  IN (\n" + "\tSELECT\n"
					+ "\t  rgr.role_no\n" + "\t  FROM\n" + "\t  rms_grant_roles rgr \n" + "\t  WHERE\n"
					+ "\t  rgr.data_flag = ?\n" + "\t  AND rgr.pk_uuid = ?\n" + "\t  ) AND rgr.data_flag = ? ";
			// Placeholders are bound as: "1", target pk_uuid, "1", operator id from the "user"
			// entry, "1".
			query.add("1");
			query.add(param.get("pk_uuid"));
			query.add("1");
			query.add(((User) param.get("user")).getId());
			query.add("1");
			if (!StrUtil.isNull(param.get("role_no"))) {
				// These filters use the rrs alias from the LEFT JOIN, so they apply to the joined
				// role columns.
				sql += " AND rrs.role_no = ? ";
				query.add(StrUtil.trimStr(param.get("role_no")));
			}

			if (!StrUtil.isNull(param.get("role_name"))) {
				sql += " AND rrs.role_name LIKE ? ";
				query.add("%" + StrUtil.trimStr(param.get("role_name")) + "%");
			}

			query.setPaginate(true);
			query.setSql(sql);
			msg.setDataList(dbHandle().queryList(query));
		}
		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 给用户添加授权角色 </pre>
	 * 
	 * @param param 角色的role_no和用户的pk_uuid
	 * 
	 * @return 添加成功
	 * 
	 * @see
	 * com.jalnerix.security.user.service.IUserService#addRoleGrant4User(java.util.
	 * Map)
	 */
	@Override
	public ReturnMsg addRoleGrant4User(Map<String, Object> param) {
		Return msg = new Return();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> roleList = (List<Map<String, Object>>) param.get("checkbox");
		// Same pattern as addRole4User, but the rows are written through the grant-roles DAO.
		for (Map<String, Object> aRole : roleList) {
			aRole.put("pk_uuid", param.get("pk_uuid"));
			aRole.put("start_date", DateUtil.sysDate());
			aRole.put("end_date", DateUtil.maxDate());
			rmsGrantRolesDao.insert(aRole);
		}
		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 删除用户已分配的授权角色 </pre>
	 * 
	 * @param map 需要删除的角色的role_no,用户的pk_uuid
	 * 
	 * @return 删除成功
	 * 
	 * @see
	 * com.jalnerix.security.user.service.IUserService#delRoleUserGrantList(java.
	 * util.Map)
	 */
	@Override
	public ReturnMsg delRoleUserGrantList(Map<String, Object> map) {
		Return reutn = new Return();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> mapList = (List<Map<String, Object>>) map.get("checkbox");
		// A physical delete of one grant row per selected entry. A new statement is built for each
		// entry.
		String sql = "DELETE FROM rms_grant_roles WHERE pk_uuid=? and role_no=?";
		for (Map<String, Object> tpRole : mapList) {
			UpdateSqlable update = DBHandleCreator.getInstance().getUpdateSql();
			update.setSql(sql);
			update.add(tpRole.get("pk_uuid"));
			update.add(tpRole.get("role_no"));
			dbHandle().update(update);
		}
		return reutn.msg();

	}

	/*
	 * (non-Javadoc) <pre> desc 未实现，返回null </pre>
	 * 
	 * @see com.jalnerix.security.user.service.IUserService#queryUserGrantByOptno(
	 * java.util.Map)
	 */
	@Override
	public ReturnMsg queryUserGrantByOptno(Map<String, Object> map) {
		return null;
	}

	/*
	 * (non-Javadoc) <pre> desc 将所选用户置为有效状态 </pre>
	 * 
	 * @param param 含有用户pk_uuid的checkbox列表
	 * 
	 * @return 所选记录中已有有效用户时返回失败信息
	 * 
	 * @see
	 * com.jalnerix.security.user.service.IUserService#validUserState(java.util.Map
	 * )
	 */
	@Override
	public ReturnMsg validUserState(Map<String, Object> param) {
		Return msg = new Return();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> checkboxList = (List<Map<String, Object>>) param.get("checkbox");
		// The entries are handled one at a time. The first user that is already active stops the
		// loop with a failure, and users earlier in the list stay updated.
		for (Map<String, Object> validMap : checkboxList) {
			// A non-empty result means this user already has state "1".
			userDao.addEq("state", "1");
			userDao.addEq("pk_uuid", validMap.get("pk_uuid"));
			Map<String, Object> validUser = userDao.query();
			if (validUser != null && validUser.size() > 0) {
				msg.setFailMsg(new Message("您所选的记录已经包含有效状态,请您重新选择记录!"));
				return msg.msg();
			}
			if (validMap.get("pk_uuid") != null) {
				Map<String, Object> where = new HashMap<>();
				where.put("pk_uuid", validMap.get("pk_uuid"));
				Map<String, Object> map1 = new HashMap<>();
				// Only the state column is changed.
				map1.put("state", "1");
				userDao.addEq(where);
				userDao.update(map1);
			}
		}

		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 将所选用户置为无效状态 </pre>
	 * 
	 * @param param 含有用户pk_uuid的checkbox列表
	 * 
	 * @return 所选记录中已有无效用户时返回失败信息
	 * 
	 * @see
	 * com.jalnerix.security.user.service.IUserService#invalidUserState(java.util.
	 * Map)
	 */
	@Override
	public ReturnMsg invalidUserState(Map<String, Object> param) {
		Return msg = new Return();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> checkboxList = (List<Map<String, Object>>) param.get("checkbox");
		// Mirrors validUserState: the loop stops at the first user that already has state "0", and
		// earlier entries stay updated.
		for (Map<String, Object> isValidMap : checkboxList) {
			userDao.addEq("state", "0");
			userDao.addEq("pk_uuid", isValidMap.get("pk_uuid"));
			Map<String, Object> isValidUser = userDao.query();
			if (isValidUser != null && isValidUser.size() > 0) {
				msg.setFailMsg(new Message("您所选的记录已经包含无效状态,请您重新选择记录!"));
				return msg.msg();
			}
			if (isValidMap.get("pk_uuid") != null) {
				Map<String, Object> where = new HashMap<>();
				where.put("pk_uuid", isValidMap.get("pk_uuid"));
				Map<String, Object> map1 = new HashMap<>();
				// Sets state "0", which queryUser then shows as '无效'.
				map1.put("state", "0");
				userDao.addEq(where);
				userDao.update(map1);
			}
		}
		return msg.msg();
	}

	/*
	 * (non-Javadoc) <pre> desc 查询修改用户时需要的用户及工号信息 </pre>
	 * 
	 * @param param 含有用户pk_uuid的信息
	 * 
	 * @return 用户信息
	 * 
	 * @see
	 * com.jalnerix.security.user.service.IUserService#mdfUserInit(java.util.Map)
	 */
	@Override
	public ReturnMsg mdfUserInit(Map<String, Object> param) {
		Return msg = new Return();
		// Both DAOs get the same pk_uuid condition before either query runs.
		userDao.addEq("pk_uuid", param.get("pk_uuid"));
		userNaturalDao.addEq("pk_uuid", param.get("pk_uuid"));
		// The two rows are merged into one data table. For a key present in both, such as pk_uuid,
		// the natural row's value wins because it is put last.
		msg.getDataTable().putAll(userDao.query());
		msg.getDataTable().putAll(userNaturalDao.query());
		return msg.msg();
	}

	/**
	 * desc 查询用户已经分配的角色
	 * 
	 * @param param
	 * @return
	 */
	@Override
	public ReturnMsg queryUserHasAssignedRole(Map<String, Object> param) {

		Return msg = new Return();
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql4Calc();
		// Returns only assignments whose start_date to end_date window contains the current date,
		// bound first. There is no data_flag condition here.
		String sql = "SELECT rr.role_no, rr.role_name, rr.role_type, rr.start_date, rr.end_date "
				+ "     FROM rms_roles rr, rms_user_roles ur, rms_user usr     " + "WHERE rr.role_no = ur.role_no "
				+ "      AND ur.pk_uuid = usr.pk_uuid       AND ? BETWEEN ur.start_date AND ur.end_date "
				+ "      AND ur.pk_uuid = ? ";
		query.add(DateUtil.sysDate());
		query.add(param.get("pk_uuid"));
		// The optional name filter works on the joined user row and matches on contains.
		if (!StrUtil.isNull(param.get("user_name"))) {
			sql += " AND usr.user_name LIKE ? ";
			query.add("%" + StrUtil.trimStr(param.get("user_name")) + "%");
		}
		query.setSql(sql);

		msg.setDataList(dbHandle().queryList(query));
		return msg.msg();
	}

}
