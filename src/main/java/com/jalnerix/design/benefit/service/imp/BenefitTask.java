/*
 * Runnable that executes one batch of literal SQL strings through JdbcTemplate.batchUpdate. The
 * batch must be non-empty, since its first statement is logged, and must hold only Strings, since
 * it is copied into a String array.
 */
package com.jalnerix.design.benefit.service.imp;

import com.jalnerix.log.Ulog;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 一批插入语句的批量执行任务
 */
public class BenefitTask implements Runnable {

	private final List<?> batch;

	private final JdbcTemplate jdbcTemplate;

	public BenefitTask(List<?> batch, JdbcTemplate jdbcTemplate) {
		this.batch = batch;
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public void run() {
		Ulog.info("批量执行" + batch.size() + "条：" + batch.get(0));
		jdbcTemplate.batchUpdate(batch.toArray(new String[0]));
	}
}
