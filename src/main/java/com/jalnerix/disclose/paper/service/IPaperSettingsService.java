/*
 * Contract to query the questions that belong to a paper.
 */
package com.jalnerix.disclose.paper.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 问卷设置：问卷的分组与题目
 */
public interface IPaperSettingsService {

	ReturnMsg queryQuestion4Paper(Map<String, Object> map);
}
