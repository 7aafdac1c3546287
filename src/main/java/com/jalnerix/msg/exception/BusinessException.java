/*
 * Unchecked business exception whose text is either the given string or a Message's code and
 * remark joined by a colon.
 */
package com.jalnerix.msg.exception;

import com.jalnerix.msg.pojo.Message;

/**
 * 业务异常；由消息构造时，异常信息以消息编码开头（编码:内容）
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(Message message) {
		super(message.getMsgCode() + ":" + message.getMsgRemark());
	}
}
