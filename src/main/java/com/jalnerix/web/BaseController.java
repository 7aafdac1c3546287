package com.jalnerix.web;

import com.jalnerix.company.util.ReturnUtil;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.exception.BusinessException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.servlet.ModelAndView;

/**
 * 控制器基类：取参（表单参数或JSON报文）、返回页面或JSON，见ReturnUtil
 */
public abstract class BaseController extends ReturnUtil {

	/**
	 * 业务异常以失败报文返回
	 */
	@ExceptionHandler(BusinessException.class)
	public ModelAndView businessException(BusinessException e, HttpServletResponse response) {
		Return msg = new Return();
		msg.setFailMsg(e.getMessage());
		return returnPage(response, msg.msg(), "");
	}
}
