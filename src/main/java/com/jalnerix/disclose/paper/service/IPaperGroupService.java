/*
 * Contract for adding, editing and deleting question groups in a paper, with a separate call that
 * loads a group for editing.
 */
package com.jalnerix.disclose.paper.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 问卷中题目分组（问卷树的分组节点）的新增、修改、删除
 */
public interface IPaperGroupService {

	ReturnMsg addPaperGroup(Map<String, Object> map);

	ReturnMsg mdfPaperGroupInit(Map<String, Object> map);

	ReturnMsg mdfPaperGroup(Map<String, Object> map);

	ReturnMsg delPaperGroup(Map<String, Object> map);
}
