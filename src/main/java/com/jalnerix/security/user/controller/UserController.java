/*
 * Spring MVC controller that maps the user administration URLs ending in .do to IUserService
 * calls. Most handlers follow one pattern: read the request parameters into a map with the
 * inherited getRequestMap, pass that map to one service method, and hand the resulting ReturnMsg
 * and a view name to the inherited returnPage. The handlers prefixed with go mostly open a page,
 * some after loading data, while those prefixed with do query or change users, their roles, their
 * roles with grants and their departments. The controller keeps no state besides the injected
 * service, and two handlers also pass the session user to the service.
 */
package com.jalnerix.security.user.controller;

import com.jalnerix.context.pojo.User;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.security.user.service.IUserService;
import com.jalnerix.web.BaseController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class UserController extends BaseController {

    /**
     * The only collaborator; every handler except the three plain page openers delegates its work
     * to this service, which Spring injects after construction.
     */
    @Autowired
    private IUserService userSrv;

    /**
     * 用户查询页面初始化
     */
    @RequestMapping(value = "/goUserQuery.do")
    public ModelAndView goUserQuery(HttpServletRequest request, HttpServletResponse response) {

        // Uses the returnPage overload without a ReturnMsg, so the query page opens with no result
        // data.
        return returnPage(response, "newtouch/security/user/UserQuery");
    }

    /**
     * 查询用户
     *
     */
    @RequestMapping(value = "/doUserQuery.do")
    public ModelAndView doUserQuery(HttpServletRequest request, HttpServletResponse response) {
        // The service sees nothing of the request except this parameter map.
        Map<String, Object> map = getRequestMap(request);
        ReturnMsg msg = this.userSrv.queryUser(map);

        // The result is rendered on the same query page the search was started from.
        return returnPage(response, msg, "newtouch/security/user/UserQuery");
    }

    /**
     * 进入新增用户页面
     *
     */
    @RequestMapping(value = "/goUserAdd.do")
    public ModelAndView goUserAdd(HttpServletRequest request, HttpServletResponse response) {
        return returnPage(response, "newtouch/security/user/UserAdd");
    }

    /**
     * 新增用户
     */
    @RequestMapping(value = "/doUserAdd.do")
    public ModelAndView doUserAdd(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        ReturnMsg msg = this.userSrv.addUser(map);

        // Both success and failure come back to the add form through the ReturnMsg.
        return returnPage(response, msg, "newtouch/security/user/UserAdd");
    }

    /**
     * 删除用户
     */
    @RequestMapping(value = "/doUserDel.do")
    public ModelAndView doUserDel(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        ReturnMsg msg = this.userSrv.delUser(map);

        // After a delete, the view is UserMdf, the page shared by the edit and role handlers, not
        // the query page.
        return returnPage(response, msg, "newtouch/security/user/UserMdf");
    }

    /**
     * 进入编辑用户页面
     */
    @RequestMapping(value = "/goUserMdfPage.do")
    public ModelAndView goUserMdfPage(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // queryUserByOptno loads one user for three pages: this edit page and the two role-adding
        // modals.
        ReturnMsg msg = this.userSrv.queryUserByOptno(map);

        return returnPage(response, msg, "newtouch/security/user/UserMdf");
    }

    /**
     * 编辑用户
     */
    @RequestMapping(value = "/doUserMdf.do")
    public ModelAndView doUserMdf(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        ReturnMsg msg = this.userSrv.mdfUser(map);

        return returnPage(response, msg, "newtouch/security/user/UserMdf");
    }

    /**
     * 查询用户-角色
     */
    @RequestMapping(value = "/doQueryUserRole.do")
    public ModelAndView doQueryUserRole(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        ReturnMsg msg = this.userSrv.queryUserRoleListById(map);

        return returnPage(response, msg, "/newtouch/security/user/UserMdf");
    }

    /**
     * 进入添加用户-角色
     */
    @RequestMapping(value = "/goAddRole4User.do")
    public ModelAndView goAddRole4User(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // Same lookup as goUserMdfPage, but the user is rendered in the role-adding modal.
        ReturnMsg msg = this.userSrv.queryUserByOptno(map);

        return returnPage(response, msg, "newtouch/security/user/UserMdfAddRoleModal");
    }

    /**
     * 查询用户未拥有的角色
     */
    @RequestMapping(value = "/doUserNotAssignedRoleQuery.do")
    public ModelAndView doUserNotAssignedRoleQuery(HttpServletRequest request,
                                                   HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // The cast throws ClassCastException if the session attribute holds another type. Under
        // the key "user", the service receives the current session user together with the request
        // parameters.
        User user = (User) request.getSession().getAttribute("UserAuthority");
        map.put("user", user);
        ReturnMsg msg = this.userSrv.queryUserNotAssignedRole(map);

        return returnPage(response, msg, "/newtouch/security/user/UserMdfAddRoleModal");
    }

    /**
     * 用户添加角色
     */
    @RequestMapping(value = "/doAddRole4User.do")
    public ModelAndView doAddRole4User(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // The result returns to the same modal, so the modal shows the outcome of the add.
        ReturnMsg msg = this.userSrv.addRole4User(map);

        return returnPage(response, msg, "newtouch/security/user/UserMdfAddRoleModal");
    }

    /**
     * 删除用户拥有的角色
     */
    @RequestMapping(value = "/doUserRoleDel1.do")
    public ModelAndView goUserRoleDel(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // Mapped to doUserRoleDel1.do, not to a path matching the method name, so clients must
        // call that URL.
        ReturnMsg msg = this.userSrv.delRoleUserList(map);

        return returnPage(response, msg, "/newtouch/security/user/UserMdf");
    }

    /**
     * 进入新增用户所在机构页面
     */
    @RequestMapping(value = "/goUserDeptAddPage.do")
    public ModelAndView goUserDeptAddPage(HttpServletRequest request,
                                          HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // Copied into request attributes so the view can read the user's id and name directly,
        // apart from the ReturnMsg.
        request.setAttribute("pk_uuid", map.get("pk_uuid"));
        request.setAttribute("user_name", map.get("user_name"));
        // Forces resource_type to DEPT, replacing any value the request sent, before
        // queryUserAuthList runs.
        map.put("resource_type", "DEPT");
        ReturnMsg msg = this.userSrv.queryUserAuthList(map);

        return returnPage(response, msg, "newtouch/security/user/UserMdf");
    }

    /**
     * 新增用户所在机构
     */
    @RequestMapping(value = "/doUserDeptAddPage.do")
    public ModelAndView doUserDeptAddPage(HttpServletRequest request,
                                          HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        ReturnMsg msg = this.userSrv.addUserDeptList(map);
        // Renders a view under core/rightsmgmt/usermgmt, outside the security/user directory that
        // every other handler here uses.
        return returnPage(response, msg, "newtouch/core/rightsmgmt/usermgmt/AddUserDepts");
    }

    /**
     * 查询用户拥有的带授权角色
     */
    @RequestMapping(value = "/doQueryUserGrantRole.do")
    public ModelAndView doQueryUserGrantRole(HttpServletRequest request,
                                             HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // Grant-role counterpart of doQueryUserRole; it renders on the same edit page.
        ReturnMsg msg = this.userSrv.queryUserGrantRoleListById(map);

        return returnPage(response, msg, "/newtouch/security/user/UserMdf");
    }

    /**
     * 进入添加用户-带授权角色
     */
    @RequestMapping(value = "/goAddRoleGrantUser.do")
    public ModelAndView goAddRoleGrantUser(HttpServletRequest request,
                                           HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // Loads the user the same way as goAddRole4User, but renders the grant-role modal.
        ReturnMsg msg = this.userSrv.queryUserByOptno(map);

        return returnPage(response, msg, "newtouch/security/user/UserMdfAddRoleGrantModal");
    }

    /**
     * 查询用户未拥有的带授权角色
     */
    @RequestMapping(value = "/doUserNotAssignedRoleGrantQuery.do")
    public ModelAndView doUserNotAssignedRoleGrantQuery(HttpServletRequest request,
                                                        HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // As in doUserNotAssignedRoleQuery, the session user is added under "user" before the
        // query, with the same cast risk.
        User user = (User) request.getSession().getAttribute("UserAuthority");
        map.put("user", user);
        ReturnMsg msg = this.userSrv.queryUserNotAssignedRoleGrant(map);

        return returnPage(response, msg, "/newtouch/security/user/UserMdfAddRoleGrantModal");
    }

    /**
     * 用户添加带授权角色
     */
    @RequestMapping(value = "/doAddRoleGrant4User.do")
    public ModelAndView doAddRoleGrant4User(HttpServletRequest request,
                                            HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // The result returns to the grant-role modal that started the request.
        ReturnMsg msg = this.userSrv.addRoleGrant4User(map);

        return returnPage(response, msg, "newtouch/security/user/UserMdfAddRoleGrantModal");
    }

    /**
     * 删除用户拥有的带授权角色
     */
    @RequestMapping(value = "/doUserRoleGrantDel.do")
    public ModelAndView doUserRoleGrantDel(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // Like the plain role delete, it returns to the UserMdf edit page.
        ReturnMsg msg = this.userSrv.delRoleUserGrantList(map);

        return returnPage(response, msg, "/newtouch/security/user/UserMdf");
    }

    /**
     * 设置用户为有效状态
     */
    @RequestMapping(value = "/doValidUserState.do")
    public ModelAndView doValidUserState(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // Despite its name, the local holds the service's ReturnMsg, and the query page renders
        // it.
        ReturnMsg userValidList = this.userSrv.validUserState(map);
        return returnPage(response, userValidList, "/newtouch/security/user/UserQuery");
    }

    /**
     * 设置用户为无效状态
     */
    @RequestMapping(value = "/doInValidUserState.do")
    public ModelAndView doInValidUserState(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // Mirror of doValidUserState; only the service method differs.
        ReturnMsg userInValidList = this.userSrv.invalidUserState(map);
        return returnPage(response, userInValidList, "/newtouch/security/user/UserQuery");
    }

    /**
     * 编辑用户页面初始化
     */
    @RequestMapping(value = "/goUserMdf.do")
    public ModelAndView goUserMdf(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = getRequestMap(request);
        // Uses mdfUserInit rather than the queryUserByOptno call that goUserMdfPage uses, though
        // both render UserMdf.
        ReturnMsg msg = this.userSrv.mdfUserInit(map);

        return returnPage(response, msg, "newtouch/security/user/UserMdf");
    }

    /**
     * 进入添加用户-角色（缓存）
     */
    @RequestMapping(value = "/goAddRole4UserCache.do")
    public ModelAndView goAddRole4UserCache(HttpServletRequest request, HttpServletResponse response) {

        // No service call, so the cached-role modal opens with no data from this handler.
        return returnPage(response, "newtouch/security/user/UserMdfAddRoleCacheModal");
    }
}
