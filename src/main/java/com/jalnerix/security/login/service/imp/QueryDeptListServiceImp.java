/*
 * Login-related queries built on the BaseService database handle. queryDeptList reads the DEPT
 * resource mapping to learn which table and columns hold departments. It then queries the
 * departments shown to the current user and returns them. When any are found, it stores on the
 * user an SQL text selecting department numbers that start with the first result's number. The
 * other methods fetch a department by dept_no, an operator by name and password, and the menus a
 * user's roles grant, optionally filtered by menu type.
 */
package com.jalnerix.security.login.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.security.login.service.IQueryDeptListService;
import com.jalnerix.web.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 登录服务实现类
 */
@Service
public class QueryDeptListServiceImp extends BaseService implements IQueryDeptListService {

    /**
     * Resources-configuration DAO, queried once per queryDeptList call for the DEPT mapping row.
     */
    @Autowired
    @Qualifier("Rms_ResourcesDao")
    private IDao authTypeDate;

    @Override
    public ReturnMsg queryDeptList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resource_type", "DEPT");
        authTypeDate.addEq(map);
        // The mapping row names the department table, its number, name and parent columns, and
        // extra filter rules; all later SQL is built from these values.
        Map<String, Object> authTypeMap = authTypeDate.query();
        String no = (String) authTypeMap.get("mapping_no");
        String name = (String) authTypeMap.get("mapping_name");
        String parent = (String) authTypeMap.get("mapping_parent");
        String mapping_rule = (String) authTypeMap.get("mapping_rule");
        String table_name = (String) authTypeMap.get("mapping_tab");
        // Table and column names are concatenated from the mapping row, while values go through ?
        // placeholders bound in order: the user's OptID, resource type, USER, true, then one value
        // per rule.
        String sql = "SELECT tm." + no + " data_auth_no, tm." + name + " name, tm." + parent + " parent_data_auth"
                + "          "
                + "  FROM " + table_name + " tm, rms_resources_auth tr "
                + " WHERE tm." + no + " = tr.res_data_no "
                + "   AND tr.relate_fk = ? "
                + "   AND tr.resource_type = ?  AND tr.is_display = ?";
        // 映射规则形如 COLUMN=VALUE##COLUMN='VALUE'
        String[] rule = mapping_rule.split("##");
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql4Calc();
        query.add(user().getOptID());
        query.add(map.get("resource_type"));
        query.add("USER");
        query.add("true");
        for (int i = 0; i < rule.length; i++) {
            // Quotes are stripped before splitting on =, so a rule STATE='1' gives column STATE
            // with value 1; each rule needs an = for sub_rule[1] to exist.
            String[] sub_rule = rule[i].replaceAll("'", "").split("=");
            sql = sql + " AND tm." + sub_rule[0] + " = ? ";
            query.add(sub_rule[1]);
        }
        // The mapped table must have a dept_level column; the row with the lowest level comes
        // first and is used below.
        sql += " ORDER BY tm.dept_level";
        query.setSql(sql);

        Return msg = new Return();
        List<Map<String, Object>> list = dbHandle().queryList(query);
        msg.setDataList(list);
        // Nothing is stored on the user when no department matched or the first row is empty; the
        // list is returned either way.
        if (list.isEmpty() || list.get(0).isEmpty()) {
        } else {
            sql = "SELECT tm." + no + " data_auth_no "
                    + "FROM " + table_name + " tm, rms_resources_auth tr "
                    + "WHERE tm." + no + " = tr.data_auth_no "
                    + "AND tr.object_no = ? "
                    + "   AND tr.data_auth_type = ? "
                    + "   AND tr.object_type = ? ";
            query = DBHandleCreator.getInstance().getQuerySql4Calc();
            query.add(user().getOptID());
            query.add("DEPT");
            query.add("USER");


            // Prefix match: a first department number 01 gives the pattern 01%, covering every
            // number that starts with it.
            sql = sql + "AND tm." + no + " LIKE ?";
            query.add(list.get(0).get("data_auth_no") + "%");
            query.setSql(sql);
            // The user receives query.getSql(); this query is not run here.
            user().setDeptList(query.getSql());
        }
        return msg.msg();
    }

    @Override
    public Map<String, Object> rtnDeptMsgByDept_no(Map<String, Object> map) {
        // Fetches the rms_dept row whose dept_no matches the map's value.
        String sql = "select * from rms_dept where dept_no = ? ";
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql4Calc();
        query.add(map.get("dept_no"));
        query.setSql(sql);
        return dbHandle().query(query);
    }

    @Override
    public Map<String, Object> userQuery(String username, String password) {
        // Values are bound in placeholder order, password first and then name, to match
        // opt_password then opt_name.
        String sql = "SELECT * from t_operator where opt_password=? and opt_name= ?   ";
        QuerySqlable qs = DBHandleCreator.getInstance().getQuerySql();
        qs.setSql(sql);
        qs.add(password);
        qs.add(username);
        Map<String, Object> userMap = dbHandle().query(qs);
        return userMap;
    }

    @Override
    public ReturnMsg queryUserMenuList(Map<String, Object> map) {
        Return msg = new Return();

        //查找有权限查看的菜单
        String sql = "select distinct \n "
                + "roleauth.res_data_no as id,\n "
                + "menu.menu_name name,\n "
                + "menu.up_menu pid,\n "
                + "menu.menu_url aurl,\n "
                + "menu.menu_order \n"
                + "from rms_user operator,\n"
                + "rms_user_roles operrole,\n"
                + "rms_resources_auth roleauth,\n"
                + "rms_menu menu\n"
                + "where operator.pk_uuid = operrole.pk_uuid\n"
                + "and operrole.role_no=roleauth.relate_fk\n"
                + "and roleauth.res_data_no=menu.menu_no\n"
                + "and operator.user_no=? "
                + " and roleauth.resource_type=? and roleauth.is_display = ? ";
        // The joins go from user_no to the user, its roles, the role-type grants marked is_display
        // true, and the menus those grants name; distinct removes menus granted by more than one
        // role.
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
        query.add(map.get("user_no"));
        query.add("ROLE");
        query.add("true");
        // menu_order is converted to a signed number so 10 sorts after 9 rather than after 1.
        if (null == map.get("menu_type")) {
            sql = sql + " ORDER BY  CONVERT (menu.menu_order,SIGNED) ";
        } else {  //menu_type不为null时按menu_type过滤
            sql = sql + " and menu.menu_type = ? ORDER BY  CONVERT (menu.menu_order,SIGNED) ";
            query.add(map.get("menu_type"));
        }

        // Pagination is off, so every granted menu comes back in one list.
        query.setPaginate(false);
        query.setSql(sql);
        msg.setDataList(dbHandle().queryList(query));
        return msg.msg();
    }

}
