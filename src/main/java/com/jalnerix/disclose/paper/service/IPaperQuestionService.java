/*
 * Contract for placing bank questions in a paper: add, load for edit, edit, delete and query, each
 * taking a request map.
 */
package com.jalnerix.disclose.paper.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 问卷中的题目（问卷树的题目节点）
 */
public interface IPaperQuestionService {

	ReturnMsg addPaperQuestion(Map<String, Object> map);

	ReturnMsg mdfPaperQuestionInit(Map<String, Object> map);

	ReturnMsg mdfPaperQuestion(Map<String, Object> map);

	ReturnMsg delPaperQuestion(Map<String, Object> map);

	ReturnMsg queryPaperQuestion(Map<String, Object> map);
}
