/*
 * Contract to query, add and delete per-question settings, each driven by a request parameter map.
 */
package com.jalnerix.disclose.paper.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 问卷题目的设置：某答案追加题目或问卷
 */
public interface IPaperQuestionSettingService {

	ReturnMsg queryQuestionSetting(Map<String, Object> map);

	ReturnMsg addQuestionSetting(Map<String, Object> map);

	ReturnMsg delQuestionSetting(Map<String, Object> map);
}
