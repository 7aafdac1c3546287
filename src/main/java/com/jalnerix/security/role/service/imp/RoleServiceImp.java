/*
 * Manages roles: it lists them with filters, adds them, soft-deletes them, edits them, links users
 * to them and saves the resources granted to them. Reads mostly build SQL by hand and run it
 * through dbHandle(), appending positional parameters to a QuerySqlable in the same order as their
 * placeholders. Writes go through the injected DAOs: addEq sets the conditions and a following
 * insert, update, query, queryList or delete acts on them. A row is active when data_flag is 1,
 * and deleting a role sets the flag to 0. Results are wrapped in a Return and handed back through
 * msg().
 */
package com.jalnerix.security.role.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.security.role.service.IRoleService;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class RoleServiceImp extends BaseService implements IRoleService {
	
	/**
	 * Role rows, used by checkRole, addRole, deleteRoleList and mdfRoleBaseInfo.
	 */
	@Autowired
	@Qualifier("Rms_RolesDao")
	private IDao rolesDao;
	
	/**
	 * User-role links: checked before a role is deleted and written by the add and delete
	 * user-list methods.
	 */
	@Autowired
	@Qualifier("Rms_User_RolesDao")
	private IDao rolesUserDao;
	
	/**
	 * Resource grant rows, replaced as a set by mdfRoleAuthInfo.
	 */
	@Autowired
	@Qualifier("Rms_Resources_AuthDao")
	private IDao rmsResourcesAuthdao;
	
	/**
	 * Resource type definitions whose mapping columns drive queryRoleAuthList.
	 */
	@Autowired
	@Qualifier("Rms_ResourcesDao")
	private IDao rmsResources;
	
	/**
	 * Grant-role rows. Any active one blocks deleting the role.
	 */
	@Autowired
	@Qualifier("Rms_Grant_RolesDao")
	private IDao rmsGrantRole;
	

	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#queryRoleList(java.util.Map)
	 * @Title: queryRoleList
	 * @Description: 查询角色列表
	 * @param map
	 * @return
	 * @return: 
	 */
	@Override
	public ReturnMsg queryRoleList(Map<String, Object> map) {
		Return returnMsg = new Return();
		// Returns one row per active role, with labels saying whether any user link or resource
		// grant exists. COUNT over the LEFT JOINs is zero only when nothing matched. Role type 1
		// is labelled as system administrator and every other type as ordinary user.
		String sql=	"SELECT "
						+"    rmr.role_no, "
						+"    rmr.role_name,"
						+"\trmr.role_no  role_noNow, rmr.role_name role_nameNow, rmr.role_type role_typeNow, "
						+"     rmr.role_type, "
						+"    rmr.start_date, "
						+"    CASE "
						+"  WHEN rmr.role_type = 1 THEN "
						+"    '系统管理员' "
						+"  ELSE "
						+"    '普通用户' "
						+"  END role_types, "
						+"   CASE "
						+"  WHEN COUNT(rra.serno) = 0 THEN "
						+"    '未添加' "
						+"  ELSE "
						+"    '已添加' "
						+"  END menu_info, "
						+"  CASE "
						+"  WHEN COUNT(rur.serno) = 0 THEN "
						+"    '未添加' "
						+"  ELSE "
						+"    '已添加' "
						+"  END user_info "
						+"     FROM "
						+"    rms_roles rmr "
						+"  LEFT JOIN rms_user_roles rur on rur.role_no=rmr.role_no "
						+"  LEFT JOIN rms_resources_auth rra ON rra.relate_fk = rmr.role_no "
						+"  AND rra.relate_tab =? "
						+"  AND rra.relate_field =? "
						+"  WHERE "
						+"    rmr.data_flag = 1  "
					;
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		
		// These two values fill the relate_tab and relate_field placeholders inside the join. They
		// must be added before any WHERE filter value to keep the parameters aligned. They match
		// the values mdfRoleAuthInfo writes for each grant.
		query.add("rms_roles");
		query.add("role_no");
		// Each filter is added only when its value is neither null nor empty. The name filter is a
		// substring match: for example, "adm" becomes "%adm%".
		if(map.get("role_no")!= null && !"".equals(map.get("role_no"))){
			sql+=" AND rmr.role_no = ?";
			query.add(map.get("role_no"));
		}
		if(map.get("role_name") != null && !"".equals(map.get("role_name"))){
			sql+=" AND rmr.role_name like ?";
			query.add("%"+map.get("role_name")+"%");
		}
		if(map.get("role_type") != null && !"".equals(map.get("role_type"))){
			sql+=" AND rmr.role_type=?";
			query.add(map.get("role_type"));
		}

		// The filters must already be appended by this point, because GROUP BY has to follow the
		// WHERE clause for the COUNT columns.
		sql+=" GROUP BY rmr.role_no,rmr.role_name,rmr.role_type,rmr.start_date";

		sql+=" ORDER BY rmr.start_date desc , rmr.role_no";
		query.setSql(sql);
		
		returnMsg.setDataList(dbHandle().queryList(query));
		return returnMsg.msg();
	}
	
	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#queryRole(java.util.Map)
	 * @Title: queryRole
	 * @Description: 根据角色编号查询角色
	 * @param map
	 * @return
	 * @return: 
	 */
	@Override
	public ReturnMsg queryRole(Map<String, Object> map){
		Return returnMsg=new Return();
		String sql=		"SELECT "
							+" \trm.role_no, "
							+" \trm.role_name, "
							+" \trm.role_type "
							+" FROM "
							+" \trms_roles rm "
							+" WHERE "
							+" \trm.data_flag =? "
							+"and  rm.role_no = ?";
		QuerySqlable query =DBHandleCreator.getInstance().getQuerySql();
		// The parameters follow placeholder order: data_flag "1", then role_no. The single
		// matching row becomes the data table.
		query.add("1");
		query.add(map.get("role_no"));
		query.setSql(sql);
		
		Map<String,Object> result = dbHandle().query(query);
		
		returnMsg.setDataTable(result);
		
		return returnMsg.msg();
	}

	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#addRole(java.util.Map)
	 * @Title: addRole
	 * @Description: 添加角色管理
	 * @param map
	 * @return
	 * @return: 
	 */
	@Override
	public Return addRole(Map<String, Object> map) {
		// If validation fails, its Return is sent back unchanged and nothing is inserted.
		Return reutn=checkRole(map,"add");
		if (!reutn.isSuccessflag()) {
			return reutn;
		}
		// The caller's map is modified in place with a new unique serial number, today as start
		// date and the maximum date as end date. The whole map is then passed to insert.
		map.put("SERNO", UniqueSeq.UUID());
		map.put("start_date", DateUtil.sysDate());
		map.put("end_date", DateUtil.maxDate());

		rolesDao.insert(map);
		return reutn;
	}
	/**
	 * 校验角色是否重复
	 * @param map
	 * @param type
	 * @return Return
	 */
	private Return checkRole(Map<String, Object> map,String type) {
		// Checks the required fields first, then duplicates by type. "add" looks up code and name
		// separately through the DAO. Any other type runs one SQL check that excludes the role's
		// own row.
		Return reutn=new Return();
//		校验角色编号
		if(StrUtil.isNull(map.get("role_no"))){
			reutn.setFailMsg(new Message("","角色编码不能为空"));
		}
//		校验角色名称
		if(StrUtil.isNull(map.get("role_name"))){
			reutn.setFailMsg(new Message("","角色名称不能为空"));
		}
//		校验角色类型
		if(StrUtil.isNull(map.get("role_type"))){
			reutn.setFailMsg(new Message("","角色类型不能为空"));
		}
//add 校验
		if(type.equals("add")){
//			校验角色编号是否重复
			Map<String,Object> isNameExistMap=new HashMap<>();
			isNameExistMap.put("role_no", map.get("role_no"));
			// This lookup has no data_flag condition, so a soft-deleted role's code still counts
			// as taken. The name check below compares only active roles.
			rolesDao.addEq(isNameExistMap);
			Map<String, Object> nameExistMap = rolesDao.query();
			// query returns a map, and any entry means a matching row exists.
			if(nameExistMap.size()>0){
				reutn.setFailMsg(new Message("","该角色编码已经存在，请重新录入！"));
				return reutn;
			}
//			校验角色名称是否重复
			Map<String,Object> isExistMap=new HashMap<>();
			isExistMap.put("role_name", map.get("role_name"));
			isExistMap.put("data_flag", "1");
			rolesDao.addEq(isExistMap);
			Map<String, Object> existObj = rolesDao.query();
			if(existObj.size()>0){
				reutn.setFailMsg(new Message("","该角色名称已经存在，请重新录入！"));
				return reutn;
			}
//mdf 校验
		}else{
			// This check ignores data_flag. Renaming role R02 to a name already held by R01 fails.
			// Saving R02 with its own name passes, because role_no != excludes R02.
			String sql=		"SELECT * FROM rms_roles where role_no !=? and role_name = ? ";
			QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
			query.setSql(sql);
			query.add(map.get("role_no"));
			query.add(map.get("role_name"));
			
			List<Map<String, Object>> list = this.dbHandle().queryList(query);
			if(list.size()>0){
				reutn.setFailMsg(new Message("该角色已经存在，请重新录入！"));
				return reutn;
			}
		}

		return reutn;
	}
	
	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#deleteRoleList(java.util.Map)
	 * @Title: deleteRoleList
	 * @Description: 删除角色管理
	 * @param map
	 * @return
	 * @return: 
	 */
	@Override
	public ReturnMsg deleteRoleList(Map<String, Object> map) {
		// The end date is yesterday: one day is subtracted, the date is formatted, and the first
		// 10 characters keep only the yyyy-MM-dd part.
		Calendar c = Calendar.getInstance();    
        c.add(Calendar.DATE, - 1);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mDateTime=formatter.format(c.getTime()); 
        String strend = mDateTime.substring(0, 10);
		Return reutn=new Return();
		// checkbox holds the selected roles. Each role is checked for use and then soft-deleted,
		// one at a time.
		List<Map<String,Object>> checkboxList = (List<Map<String,Object>>) map.get("checkbox");
		for (Map<String, Object> isvableMap : checkboxList) {
			Map<String, Object> where=new HashMap<String, Object>();
			Map<String, Object> mapcheck=new HashMap<String, Object>();
			where.put("role_no", isvableMap.get("role_no"));
			where.put("data_flag", "1");
			// Only active links block deletion, since the condition includes data_flag 1.
			rolesUserDao.addEq(where);
			List<Map<String, Object>> opt = rolesUserDao.queryList();
			// The loop returns at the first role still in use. Roles earlier in the list have
			// already been updated by then.
			if(opt!=null && opt.size()>0){
				reutn.setFailMsg(new Message("","该角色正在使用不能删除！"));
				return reutn.msg();
			}
			rmsGrantRole.addEq(where);
			List<Map<String, Object>> optgrant = rmsGrantRole.queryList();
			if(optgrant!=null && optgrant.size()>0){
				reutn.setFailMsg(new Message("","该角色正在使用不能删除！"));
				return reutn.msg();
			}
			// The same condition (role_no and data_flag 1) selects the row. It is marked inactive
			// with yesterday as its end date instead of being removed.
			rolesDao.addEq(where);
			mapcheck.put("data_flag", "0");
			mapcheck.put("end_date", strend);
			rolesDao.update(mapcheck);
		}
		return reutn.msg();
	}
	
	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#mdfRoleBaseInfo(java.util.Map)
	 * @Title: mdfRoleBaseInfo
	 * @Description: 修改角色管理
	 * @param map
	 * @return
	 * @return: 
	 */
	@Override
	public ReturnMsg mdfRoleBaseInfo(Map<String, Object> map) {
		// Validation excludes the role itself from the name check. On success, the whole input map
		// updates the row whose role_no matches.
		Return reutn=checkRole(map,"mdf");
		if (!reutn.isSuccessflag()) {
			return reutn.msg();
		}
		Map<String, Object> where=new HashMap<String, Object>();
		where.put("role_no", map.get("role_no"));
		rolesDao.addEq(where);
		rolesDao.update(map);
		return reutn.msg();
	}
	
	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#queryRoleUserListById(java.util.Map)
	 * @Title: queryRoleUserListById
	 * @Description: 角色已经添加用户列表
	 * @param map
	 * @return
	 * @return: 
	 */
	@Override
	public ReturnMsg queryRoleUserListById(Map<String, Object> map) {
		// Lists users with an active link to the role. Because the link conditions sit in WHERE,
		// users without such a link drop out. Parameters: "1", "1", role_no. Results are ordered
		// by user_no descending.
		String sql="SELECT "
					+"   rur.role_no, ru.user_no,rur.pk_uuid , "
					+"   ru.user_name, "
					+"    td.dept_name "
					+"  FROM "
					+"    rms_user ru "
					+"  LEFT JOIN rms_user_roles rur ON rur.pk_uuid = ru.pk_uuid "
					+"  LEFT JOIN rms_dept td ON td.dept_no = ru.dept_no "
					+"  WHERE ru.data_flag=? AND rur.data_flag=? and rur.role_no=?  "
					;
		QuerySqlable query =DBHandleCreator.getInstance().getQuerySql();
		query.add("1");
		query.add("1");
		query.add(map.get("role_no"));
		sql+=" ORDER BY  ru.user_no DESC";
		
		query.setSql(sql);
		
		Return msg = new Return();
		msg.setDataList(dbHandle().queryList(query));
		return msg.msg();
	}

	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#deleteRoleUserList(java.util.Map)
	 * @Title: deleteRoleUserList
	 * @Description: 删除角色已经添加用户列表
	 * @param map
	 * @return
	 * @return: 
	 */
	@Override
	public ReturnMsg deleteRoleUserList(Map<String, Object> map) {
		Return msg = new Return();
		List<Map<String,Object>> checkbox=(List<Map<String, Object>>) map.get("checkbox");
		for(Map<String,Object> roleMap : checkbox){
			// Each selected link is matched by its pk_uuid and role_no pair and removed with
			// delete, not flagged.
			rolesUserDao.addEq("pk_uuid", roleMap.get("pk_uuid"));
			rolesUserDao.addEq("role_no", roleMap.get("role_no"));
			rolesUserDao.delete();
		}
		return msg.msg();
	}
	
	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#queryRoleUserList(java.util.Map)
	 * @Title: queryRoleUserList
	 * @Description: 未添加用户查询
	 * @param map
	 * @return
	 * @return: 
	 */
	@Override
	public ReturnMsg queryRoleUserList(Map<String, Object> map) {
		// Finds active users with no active link to this role, leaving out the user numbered admin
		// and the current user, usernoCur. Parameters: "1", role_no, "1", "admin", usernoCur, then
		// any optional filters.
		String sql="SELECT "
						+"    ru.user_no, "
						+"    ru.user_name, ru.pk_uuid, "
						+"   td.dept_name "
						+"  FROM "
						+"    rms_user ru "
						+"  LEFT JOIN rms_dept td ON ru.dept_no = td.dept_no "
						+"  WHERE "
						+"    ru.pk_uuid NOT IN ( "
						+"      SELECT "
						+"        rur.pk_uuid "
						+"      FROM "
						+"        rms_user_roles rur "
						+"      WHERE "
						+"        rur.data_flag = ? "
						+"      AND rur.role_no = ? "
						+"    ) "
						+"  and ru.data_flag=? and ru.user_no!=? "
						+" and ru.user_no!= ?  "
					;
		QuerySqlable query =DBHandleCreator.getInstance().getQuerySql();
		query.add("1");
		query.add(map.get("role_no"));
		query.add("1");
		query.add("admin");
		query.add(map.get("usernoCur"));
		// Optional filters, each added only when its value is set: an exact user_no and a
		// substring match on user_name.
		if(!StrUtil.isNull(map.get("user_no"))){
			sql+="   AND ru.user_no = ? ";
			query.add(map.get("user_no"));
		}
		if(!StrUtil.isNull(map.get("user_name"))){
			sql+="   AND  ru.user_name like ? ";
			query.add("%"+map.get("user_name")+"%");
		}
		
		query.setSql(sql);
		
		Return msg = new Return();
		msg.setDataList(dbHandle().queryList(query));
		return msg.msg();
	}
	
	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#addRoleUserList(java.util.Map)
	 * @Title: addRoleUserList
	 * @Description: 添加用户
	 * @param map
	 * @return
	 * @return: 
	 */
	@Override
	public ReturnMsg addRoleUserList(Map<String, Object> map) {
		Return reutn=new Return();
		List<Map<String,Object>> checkboxList = (List<Map<String,Object>>) map.get("checkbox");
		// Each selected user gets a new link with today's start date and the maximum end date. The
		// role_no comes from the outer map and pk_uuid from the selection. No duplicate check
		// happens here, and queryRoleUserList lists only unlinked users.
		for (Map<String, Object> isvableMap : checkboxList) {
			Map<String, Object> mapcheck=new HashMap<String, Object>();
			mapcheck.put("start_date", DateUtil.sysDate());
			mapcheck.put("end_date", DateUtil.maxDate());
			mapcheck.put("role_no", map.get("role_no"));
			mapcheck.put("pk_uuid", isvableMap.get("pk_uuid"));
			rolesUserDao.insert(mapcheck);
		}
		return reutn.msg();
	}

	@Override
	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#queryRoleAuthList(java.util.Map)
	 * @Title: queryRoleAuthList
	 * @Description: 机构权限
	 * @param map
	 * @return
	 * @return: 
	 */
	public ReturnMsg queryRoleAuthList(Map<String, Object> map) {
		
		//得到资源类型
		rmsResources.addEq("resource_type", map.get("data_auth_type"));
		// The definition for data_auth_type gives the source table and its number, name and parent
		// columns. These are spliced into the SQL below. mapping_rule must be set, or the split
		// fails.
		Map<String, Object> authTypeMap=rmsResources.query();
		String no=(String) authTypeMap.get("mapping_no");
		String name=(String) authTypeMap.get("mapping_name");
		String parent=(String) authTypeMap.get("mapping_parent");
		String mapping_rule=(String) authTypeMap.get("mapping_rule");
		Object order_rule= authTypeMap.get("order_rule");
		String table_name=(String) authTypeMap.get("mapping_tab");
//		定义公用sql
		String sql = "select    "
				+ "\ttm."+no+" data_auth_no,    "
				+ "\ttm."+name+" name,    "
				+ "\ttm."+parent+" parent_data_auth,    "
				+ "\tcase    "
				+ "when (tr.relate_fk is not null and tr.relate_fk!= ?) "
				+ "then ?   "
				+ "else  ? "
				+ "end checked,    "
				+ " tr.data_auth_child,    "
				+ " tr.is_half_check halfcheck    "
				+ "from    "
				+ "\t"+table_name+" tm left join     "
				+ "\trms_resources_auth tr    "
				+ "on    "
				+ "\ttm."+no+" = tr.res_data_no     "
				+ "and tr.relate_fk = ? where 1=1 ";
		// Parameter order: "" for the relate_fk comparison, "true" and "false" for the checked
		// label, then role_no for the join.
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql4Calc();
//			设置参数至预编译查询语句中
		query.add("");
		// checked is "true" when a grant row for this role joins and its relate_fk is non-empty,
		// otherwise "false".
		query.add("true");
		query.add("false");
		query.add(map.get("role_no"));
//			从mapping_rule得到查询语句条件并设置参数
		String[] rule=mapping_rule.split("##");
		for(int i=0;i<rule.length;i++){
			String[] sub_rule=rule[i].replaceAll("'", "").split("=");
			sql+=" AND tm."+sub_rule[0]+" = ? ";
			query.add(sub_rule[1]);
		}
		
//			若order_rule中有设置，则进行排序
		if(!StrUtil.isNull(order_rule)){
			// order_rule is appended as given, only when set.
			sql+=" order by "+order_rule;
		}
//			设置查询语句至qeuery
		query.setSql(sql);
//			调接口进行数据查询
		Return msg = new Return();
		msg.setDataList(dbHandle().queryList(query));
		return msg.msg();
	}
	
	/* (non-Javadoc)
	 * @see com.jalnerix.security.role.service.IRoleService#mdfRoleAuthInfo(java.util.Map)
	 * @Title: mdfRoleAuthInfo
	 * @Description: 保存机构权限
	 * @param map
	 * @return
	 * @return: 
	 */
	@Override
	public ReturnMsg mdfRoleAuthInfo(Map<String, Object> map) {
		Return reutn=new Return();
		Map<String, Object> where=new HashMap<>();
		where.put("relate_fk",  map.get("role_no"));
		where.put("resource_type",  map.get("resource_type"));
		// All grants for this role and resource type are deleted first, so the submitted tree
		// replaces the old set. If the tree is missing, the role keeps no grants of that type.
		rmsResourcesAuthdao.addEq(where);
		rmsResourcesAuthdao.delete();
		List<Map<String,Object>> treeList=null;
		
		// resource_type selects the tree: MENU reads memuAuthTree, SYSTEM reads resourceAuthTree.
		// Any other value leaves treeList null.
		if ("MENU".equals(map.get("resource_type"))) {
			// 项目功能权限树
			treeList = (List<Map<String, Object>>) map.get("memuAuthTree");
		} else if("SYSTEM".equals(map.get("resource_type"))){
			// 机构树
			treeList = (List<Map<String, Object>>) map.get("resourceAuthTree");
		}
		
		if(treeList==null){return reutn.msg();}
		for(Map<String,Object> aRoleAuth:treeList){
			// relate_tab rms_roles and relate_field role_no are the values queryRoleList joins on.
			// res_data_no is copied from data_auth_no, the alias that queryRoleAuthList returns.
			aRoleAuth.put("relate_tab", "rms_roles");
			aRoleAuth.put("relate_field", "role_no");
			aRoleAuth.put("res_data_no", aRoleAuth.get("data_auth_no"));	
			aRoleAuth.put("relate_fk", map.get("role_no"));
			aRoleAuth.put("resource_type", map.get("resource_type"));
			aRoleAuth.put("start_date", DateUtil.sysDate());
			aRoleAuth.put("end_date", DateUtil.maxDate());
			rmsResourcesAuthdao.insert(aRoleAuth);

		}
		return reutn.msg();
	}
		
}
