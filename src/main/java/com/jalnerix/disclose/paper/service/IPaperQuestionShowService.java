/*
 * Contract to add, query and delete the display conditions of paper questions.
 */
package com.jalnerix.disclose.paper.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 问卷题目的显示设置（按被保险人性别、年龄显示）
 */
public interface IPaperQuestionShowService {

	ReturnMsg addShowSetting(Map<String, Object> map);

	ReturnMsg queryShowSetting(Map<String, Object> map);

	ReturnMsg delShowSetting(Map<String, Object> map);
}
