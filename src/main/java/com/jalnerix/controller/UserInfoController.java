/*
 * Exposes two /user endpoints. Each reads an AES content string from the request map, rejects a
 * missing one with BusinessException code 2016002, passes the rest to IUserInfoService, and
 * returns the service's ReturnMsg as JSON.
 */
package com.jalnerix.controller;

import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.service.IUserInfoService;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user")
@SuppressWarnings("all")
public class UserInfoController extends BaseController {
    @Autowired
    public IUserInfoService userInfoServiceImpl;

    @PostMapping("/queryUserInfo.do")
    public String queryUserInfo(HttpServletRequest request) {
    	Map<String, Object> paramMap = getRequestMap(request);
        // The cast to String means a non-string content value fails before the null check runs.
        String content = (String) paramMap.get("content");
        //验证AES解密入参
        if (StrUtil.isNull(content)) {
            throw new BusinessException(new Message("2016002", "AES解密入参为空content"));
        }
        // getAceDecryptUserInfo receives the content string, not the whole map.
        ReturnMsg userInfoReturnJson = userInfoServiceImpl.getAceDecryptUserInfo(content);

        return return2Json(userInfoReturnJson);
    }

    @PostMapping("/queryEncryptUserInfo.do")
    public String queryEncryptUserInfo(HttpServletRequest request) {
    	Map<String, Object> paramMap = getRequestMap(request);
        // Reads the same content key as queryUserInfo and raises the same code and message when it
        // is missing; only the service method called differs.
        String encryptContent = (String) paramMap.get("content");
        //验证入参
        if (StrUtil.isNull(encryptContent)) {
            throw new BusinessException(new Message("2016002", "AES解密入参为空content"));
        }
        // Delegates to getAceEncryptUserInfo with the checked content string.
        ReturnMsg userInfoReturnJson = userInfoServiceImpl.getAceEncryptUserInfo(encryptContent);

        return return2Json(userInfoReturnJson);
    }
}
