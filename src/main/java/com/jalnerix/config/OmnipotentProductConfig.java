/*
 * Reads one comma-separated property and returns its parts as a list.
 */
package com.jalnerix.config;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 万能险产品编码（逗号分隔）
 */
@Component
public class OmnipotentProductConfig {

	@Value("${omnipotent.product_no:}")
	private String product_no;

	public List<String> getProduct_no() {
		// The default is empty, and "".split(",") yields one empty string, so the list then has
		// one element "" rather than none. Arrays.asList returns a fixed-size list.
		return Arrays.asList(product_no.split(","));
	}
}
