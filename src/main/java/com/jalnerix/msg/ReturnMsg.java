/*
 * Carries a service result. It holds a success flag that starts true and that only fail messages
 * turn false, plus three message lists (result, warning, detail), a data list, a merged data table
 * and an auto-rollback flag. Success and fail messages share msgList, and every add stores a copy
 * of the Message. The package-private setters are reached through Return, and getException turns
 * the gathered messages into a BusinessException.
 */
package com.jalnerix.msg;

import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务返回报文：结果标志、消息、数据列表与数据表
 */
public class ReturnMsg {

	private boolean successflag = true;

	private boolean warning = false;

	private boolean autoRollback = true;

	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	private Map<String, Object> dataTable = new HashMap<String, Object>();

	private List<Message> msgList = new ArrayList<Message>();

	private List<Message> warnList = new ArrayList<Message>();

	private List<Message> dtildMessage = new ArrayList<Message>();

	public List<Map<String, Object>> getDataList() {
		return dataList;
	}

	void setDataList(List<Map<String, Object>> dataList) {
		// Null becomes a fresh empty list, so getDataList never returns null.
		this.dataList = dataList == null ? new ArrayList<Map<String, Object>>() : dataList;
	}

	public Map<String, Object> getDataTable() {
		return dataTable;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setDataTable(Map dataTable) {
		// Skipping its own table avoids copying the map into itself. Null is ignored, and keys
		// from the argument overwrite existing ones.
		if (dataTable != null && dataTable != this.dataTable) {
			this.dataTable.putAll(dataTable);
		}
	}

	public List<Message> getMsgList() {
		return msgList;
	}

	public List<Message> getWarnList() {
		return warnList;
	}

	public List<Message> getDtildMessage() {
		return dtildMessage;
	}

	public boolean isSuccessflag() {
		return successflag;
	}

	/**
	 * Warnings count only while the result still succeeds, so a fail message added after a warning
	 * makes this false.
	 */
	public boolean isWarning() {
		return warning && successflag;
	}

	public boolean isAutoRollback() {
		return autoRollback;
	}

	void setAutoRollback(boolean autoRollback) {
		this.autoRollback = autoRollback;
	}

	/**
	 * 失败信息组成的异常，编码取第一条失败消息
	 */
	public BusinessException getException() {
		// A single message keeps its code, as in "E01:text". Otherwise all remarks, success ones
		// included, are joined with ';' and codes are dropped: remarks A and B give "A;B". An
		// empty list gives an empty message.
		if (msgList.size() == 1) {
			return new BusinessException(msgList.get(0));
		}
		StringBuilder remark = new StringBuilder();
		for (Message m : msgList) {
			remark.append(remark.length() == 0 ? "" : ";").append(m.getMsgRemark());
		}
		return new BusinessException(remark.toString());
	}

	public void setSuccessMessage(Message message) {
		msgList.add(copy(message));
	}

	public void setFailMessage(Message message) {
		successflag = false;
		msgList.add(copy(message));
	}

	void setWarnMessage(Message message) {
		warning = true;
		warnList.add(copy(message));
	}

	void setDtildMessage(Message message) {
		dtildMessage.add(copy(message));
	}

	/** 调用方会复用并修改同一个Message，故保存副本 */
	private static Message copy(Message message) {
		return new Message(message.getMsgCode(), message.getMsgRemark());
	}
}
