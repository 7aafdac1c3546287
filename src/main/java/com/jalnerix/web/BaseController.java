package com.jalnerix.web;

import com.jalnerix.company.util.ReturnUtil;

/**
 * 控制器基类：取参（表单参数或JSON报文）、返回页面或JSON，见ReturnUtil
 */
public abstract class BaseController extends ReturnUtil {
}
