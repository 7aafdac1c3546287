/*
 * Contract to query, add and delete papers from request parameter maps.
 */
package com.jalnerix.disclose.paper.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 告知问卷（试卷）的查询、新增、删除
 */
public interface IPaperService {

	ReturnMsg queryPaper(Map<String, Object> map);

	ReturnMsg addPaper(Map<String, Object> map);

	ReturnMsg delPaper(Map<String, Object> map);
}
