/*
 * Mutable pair of a message code and a remark, both starting as empty strings.
 */
package com.jalnerix.msg.pojo;

/**
 * 返回信息：消息编码与消息内容
 */
public class Message {

	private String msgCode = "";

	private String msgRemark = "";

	public Message() {
	}

	public Message(String msgRemark) {
		this.msgRemark = msgRemark;
	}

	public Message(String msgCode, String msgRemark) {
		// Only this constructor maps a null code to empty; the setters and the remark keep null as
		// given.
		this.msgCode = msgCode == null ? "" : msgCode;
		this.msgRemark = msgRemark;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getMsgRemark() {
		return msgRemark;
	}

	public void setMsgRemark(String msgRemark) {
		this.msgRemark = msgRemark;
	}
}
