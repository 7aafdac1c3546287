/*
 * Builds a result by writing into one final ReturnMsg, which msg() hands out, so every setter
 * changes the object a caller may already hold. String overloads wrap the text in a Message with
 * an empty code. Any fail call clears the success flag held in ReturnMsg. Messages of each kind
 * accumulate rather than replace. A data list replaces the earlier one on each call, while
 * data-table calls merge keys into the existing map.
 */
package com.jalnerix.msg;

import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.util.json.JsonUtilOld;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 返回结果构造器；msg()每次返回同一个报文对象。失败信息逐条累加。
 */
public class Return {

	private final ReturnMsg msg = new ReturnMsg();

	public void setFailMsg(String remark) {
		msg.setFailMessage(new Message("", remark));
	}

	public void setFailMsg(Message message) {
		msg.setFailMessage(message);
	}

	public void setFailMsg(List<Message> messages) {
		for (Message m : messages) {
			msg.setFailMessage(m);
		}
	}

	public void setSuccessMsg(String remark) {
		msg.setSuccessMessage(new Message("", remark));
	}

	public void setSuccessMsg(Message message) {
		msg.setSuccessMessage(message);
	}

	public void setWarnMsg(String remark) {
		msg.setWarnMessage(new Message("", remark));
	}

	public void setDtildMsg(String remark) {
		msg.setDtildMessage(new Message("", remark));
	}

	public void setAutoRollback(boolean autoRollback) {
		msg.setAutoRollback(autoRollback);
	}

	public void setDataList(List<Map<String, Object>> dataList) {
		msg.setDataList(dataList);
	}

	/**
	 * 模型列表转为Map列表（字段名为列名，附加属性一并带出）
	 */
	public <T extends AbsModel> void setDataList(List<T> models, Class<T> clazz) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (T model : models) {
			// Each model becomes one map through JsonUtilOld.objToMap, in input order, and the
			// finished list then replaces any earlier data list.
			list.add(JsonUtilOld.objToMap(model));
		}
		msg.setDataList(list);
	}

	@SuppressWarnings("rawtypes")
	public void setDataTable(Map dataTable) {
		msg.setDataTable(dataTable);
	}

	/**
	 * 各对象转为Map后并入数据表
	 */
	public void setDataTable(Object... beans) {
		for (Object bean : beans) {
			// Maps are merged as given and any other bean is converted first. Each pass putAll's
			// into the same table, so a later bean overwrites equal keys: beans {x:1} and {x:2}
			// leave x=2.
			msg.setDataTable(bean instanceof Map ? (Map<?, ?>) bean : JsonUtilOld.objToMap(bean));
		}
	}

	public Map<String, Object> getDataTable() {
		return msg.getDataTable();
	}

	public List<Map<String, Object>> getDataList() {
		return msg.getDataList();
	}

	public boolean isSuccessflag() {
		return msg.isSuccessflag();
	}

	public List<Message> getMsgList() {
		return msg.getMsgList();
	}

	public ReturnMsg msg() {
		return msg;
	}
}
