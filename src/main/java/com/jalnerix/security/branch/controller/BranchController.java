/*
 * Serves the user's branch tree page. It takes the logged-in user from the session, asks the
 * branch service for the branch tree filtered by that user's id, and renders the result through
 * the BaseController page helper.
 */
package com.jalnerix.security.branch.controller;

import com.jalnerix.context.pojo.User;
import com.jalnerix.security.branch.model.IBranchModel;
import com.jalnerix.security.branch.model.imp.BranchModel;
import com.jalnerix.security.branch.service.IBranchService;
import com.jalnerix.web.BaseController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 机构控制器
 */
@Controller
public class BranchController extends BaseController {

    @Autowired
    private IBranchService branchService;

    @RequestMapping("/queryUserBranchTreePage.do")
    public ModelAndView queryBranchTreePage(HttpServletRequest req,
                                            HttpServletResponse res) throws Exception {
        // Reads the User that the login handler stores under UserAuthority, so that attribute must
        // already be in the session.
        User user = (User) req.getSession().getAttribute("UserAuthority");
        IBranchModel model = new BranchModel();
        model.setEmp_id(user.getId());
        res.setContentType("text/html;charset=UTF-8");
        return returnPage(res, this.branchService.queryBranchTree(model), "newtouch/security/user/BrachTree");
    }

}
