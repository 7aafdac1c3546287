/*
 * Handles login, the index page and logout. Login trims the submitted credentials and hashes the
 * password with MD5, then looks the user up through the user DAO. Missing, unmatched or disabled
 * accounts get a JSON failure message. On success it stores a User under the session key
 * UserAuthority and returns the user's menu list as JSON. index.do reloads the menu for the posted
 * user fields, and logout invalidates the session.
 */
package com.jalnerix.security.login.controller;

import com.jalnerix.context.pojo.User;
import com.jalnerix.dao.IDao;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.security.menu.service.IMenuService;
import com.jalnerix.util.md5.Md5;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * 登陆控制器
 */

@RestController
public class DengLuController extends BaseController {

	/**
	 * User-table DAO; each lookup here calls addEq with the request map, then query.
	 */
	@Autowired
	@Qualifier("Rms_UserDao")
	private IDao operDao;

	@Qualifier("Rms_ResourcesDao")
	private IDao authTypeDate;

	@Autowired
	private IMenuService menuList;
	
	@RequestMapping("/goLoginPage.controller")
    public ModelAndView login(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return new ModelAndView("newtouch/login/login");
	}
	@RequestMapping("/login.controller")
	public String redirect(HttpServletRequest req,HttpServletResponse res) throws Exception{
		Map<String, Object> map = getRequestMap(req);
		String password = StrUtil.trimStr(map.get("user_pwd"));
		// The map now holds the MD5 digest for the lookup, while password keeps the trimmed plain
		// value for the empty check and the session User.
		map.put("user_pwd", Md5.md5(StrUtil.trimStr(password)));
		String user_no = StrUtil.trimStr(map.get("user_no")) ;
		String message = "";
		// Both empty checks run before any lookup; if both fields are empty the messages are
		// joined, e.g. 用户名不能为空,密码不能为空.
		if(StrUtil.isNull(user_no)){
			message += "用户名不能为空";
		}
		if(StrUtil.isNull(password)){
			if(message.equals("")){
				message += "密码不能为空";
			}else{
				message += ",密码不能为空";
			}
		}
		if(!message.equals("")){
			Return rt = new Return();
			rt.setFailMsg(message);
			return return2Json(rt.msg());
		}
		// The whole request map, with the hashed password, is passed as the lookup conditions.
		operDao.addEq(map);
		Map<String, Object> userMap = operDao.query();
		if(userMap == null || userMap.isEmpty()){
			message+="用户名密码不匹配,请重新录入";
		}
		else if("0".equals(userMap.get("data_flag")+"")){
			message="用户已失效";
		}
		else if("0".equals(userMap.get("state")+"")){
			message="用户已失效";
		}
		if(!message.equals("")){
			Return rt = new Return();
			rt.setFailMsg(message);
			return return2Json(rt.msg());
		}
		User user = new User();
		user.setId(StrUtil.trimStr(userMap.get("serno")));
    	user.setOptID(user_no);
    	// pk_uuid overwrites the id taken from serno just before, so the session User's id is
    	// pk_uuid.
    	user.setId(userMap.get("pk_uuid").toString());
    	user.setOptpass(password);
    	user.setOptName(StrUtil.trimStr(userMap.get("user_name")));
    	user.setOrganID(userMap.get("dept_no")+"");
    	user.setPerson_no(userMap.get("person_no")+"");
    	req.getSession().setAttribute("UserAuthority", user);
    	// Adds menu_type=menu to the user row before it goes to the menu service.
    	userMap.put("menu_type", "menu");
    	ReturnMsg msg = menuList.queryUserMenuList(userMap);

		// The session User is also sent back inside the JSON data table under UserAuthority.
		Map u = new HashMap();
		u.put("UserAuthority",user);
		msg.setDataTable(u);
		return return2Json(msg);
	}
	
    @RequestMapping("/index.do")
    public ModelAndView redirectdo(HttpServletRequest req,HttpServletResponse res) throws Exception{
    	Map<String, Object> map = getRequestMap(req);
    	// With no request parameters the call goes to loginOut, which ends the session and shows
    	// the login page.
    	if(map.isEmpty()){
    		return loginOut(req, res);
    	}
    	operDao.addEq(map);
    	Map<String, Object> userMap = operDao.query();
    	userMap.put("menu_type", "menu");
    	return returnPage(res,menuList.queryUserMenuList(userMap),"newtouch/login/NewIndex");
    }


    /**
     * 退出系统
     */
    @RequestMapping("/logout.controller")
    public ModelAndView loginOut(HttpServletRequest request, HttpServletResponse response) throws Exception {
        request.getSession().invalidate();
        return new ModelAndView("newtouch/login/login");
    }
}
