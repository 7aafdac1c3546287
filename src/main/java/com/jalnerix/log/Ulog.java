/*
 * Static SLF4J facade that sends every message to the one logger named com.jalnerix. info turns
 * any object into text only when info is enabled.
 */
package com.jalnerix.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志门面（SLF4J，日志名 "com.jalnerix"）
 */
public final class Ulog {

	private static final Logger LOG = LoggerFactory.getLogger("com.jalnerix");

	private Ulog() {}

	public static void info(Object msg) {
		if (LOG.isInfoEnabled()) {
			LOG.info(String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		LOG.debug(msg);
	}

	public static void warn(String msg) {
		LOG.warn(msg);
	}

	public static void error(String msg) {
		LOG.error(msg);
	}

	/** 输出异常及堆栈 */
	public static void error(Throwable e) {
		// A null throwable is logged as the text "null", and a null exception message becomes
		// "null".
		LOG.error(e == null ? "null" : String.valueOf(e.getMessage()), e);
	}
}
