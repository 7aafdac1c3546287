/*
 * Spring binds the property product.online to the online field through its setter, and callers
 * read it back as a plain string.
 */
package com.jalnerix.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "product")
public class ProductListConfig {
	private String online;
	
	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}
}
