/*
 * Gives page-rendering code the FreeMarker Configuration held by Spring's FreeMarkerConfigurer,
 * together with the custom template directives. Spring fills freemarkerTag with every
 * TemplateDirectiveModel bean, keyed by bean name, so declaring a directive as a bean makes it
 * available here.
 */
package com.jalnerix.freemarker;

import freemarker.template.Configuration;
import freemarker.template.TemplateDirectiveModel;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

/**
 * 页面生成用的FreeMarker配置与自定义标签（按Bean名称）
 */
@Component
public class FreeMarkerConfig {

	@Autowired
	private FreeMarkerConfigurer configurer;

	@Autowired
	private Map<String, TemplateDirectiveModel> freemarkerTag;

	public Configuration getConfiguration() {
		return configurer.getConfiguration();
	}

	public Map<String, TemplateDirectiveModel> getFreemarkerTag() {
		return freemarkerTag;
	}
}
