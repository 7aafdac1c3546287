/*
 * Encrypts or decrypts a user-info string with AESUtil, using a key injected from configuration,
 * and returns the result in a Return under the data key userInfo. Decryption also parses the plain
 * text as JSON into a map. Any exception in either method is rethrown as a BusinessException with
 * code 3016023 and the original message appended.
 */
package com.jalnerix.service.impl;

import com.alibaba.fastjson.JSON;
import com.jalnerix.log.Ulog;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.service.IUserInfoService;
import com.jalnerix.util.AESUtil;

import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 用户信息响应实现类
 */
@Service
public class UserInfoServiceImpl implements IUserInfoService {
	
	/**
	 * Filled from the aesPassword property when the bean is created; both methods pass it to
	 * AESUtil as the key.
	 */
	@Value("${aesPassword}")
	private String  aesPassword;
	

	/*
	 * ACE解密接口
	 */
	@Override
	public ReturnMsg getAceDecryptUserInfo(String content) {
		Return msg = new Return();
		try{
		String str2 = AESUtil.decrypt(content,aesPassword);
		
		Ulog.info("解密字符串完成");
		
		// If the decrypted text cannot be parsed into a map, the exception goes to the catch below
		// and becomes a BusinessException.
		@SuppressWarnings("rawtypes")
		Map<String,Object> userInfoMap = JSON.parseObject(str2,Map.class);
		
		Ulog.info("解密字符串转map完成");
		msg.setSuccessMsg(new Message("2016000", "成功"));
		// The caller gets the parsed map here, not the decrypted string.
		msg.getDataTable().put("userInfo", userInfoMap);
		return msg.msg();	
		}catch (Exception e) {
			throw new BusinessException(new Message("3016023", "用户信息ACE加密发生异常"+e.getMessage()));
		}
		
	}
	
	/*
	 * ACE加密接口
	 */
	@Override
	public ReturnMsg getAceEncryptUserInfo(String content) {
		Return msg = new Return();
		try {
			String str = AESUtil.encrypt(content, aesPassword);
			msg.setSuccessMsg(new Message("2016000", "成功"));
			// Here userInfo holds the encrypted string that AESUtil returned.
			msg.getDataTable().put("userInfo", str);

			return msg.msg();
		} catch (Exception e) {
			throw new BusinessException(new Message("3016023", "用户信息ACE加密发生异常" + e.getMessage()));
		}

	}

}
