/*
 * Question bank contract: search, create, load one for editing, update and delete, each taking a
 * request map and answering with a ReturnMsg.
 */
package com.jalnerix.disclose.question.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 题库：题目的查询、新增、修改、删除
 */
public interface IQuestionService {

	ReturnMsg queryQuestion(Map<String, Object> map);

	ReturnMsg addQuestion(Map<String, Object> map);

	ReturnMsg mdfQuestionInit(Map<String, Object> map);

	ReturnMsg mdfQuestion(Map<String, Object> map);

	ReturnMsg delQuestion(Map<String, Object> map);
}
