/*
 * Contract to copy a risk, given its request parameters.
 */
package com.jalnerix.design.risk.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 险种复制服务
 */
public interface IRiskCopyService {

	ReturnMsg doRiskCopy(Map<String, Object> request);
}
