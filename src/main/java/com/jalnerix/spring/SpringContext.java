/*
 * Gives static code access to the Spring context. Spring hands the context to
 * setApplicationContext, and every static getter reads that one shared field. The post-processing
 * hook does nothing itself.
 */
package com.jalnerix.spring;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 静态取Spring Bean与配置项。作为BeanFactoryPostProcessor先于其他Bean创建，
 * 其他Bean在构造时即可读取配置。
 */
@Component
public class SpringContext implements ApplicationContextAware, BeanFactoryPostProcessor {

	/**
	 * Null until Spring calls setApplicationContext; the getters depend on it.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
	}

	/**
	 * Called before the context is set, both bean lookups throw NullPointerException.
	 */
	public static <T> T getBean(Class<T> clazz) {
		return context.getBean(clazz);
	}

	public static Object getBean(String name) {
		return context.getBean(name);
	}

	/**
	 * Returns defaultValue while the context is still null, so code running early still gets a
	 * value.
	 */
	public static String getProperty(String key, String defaultValue) {
		return context == null ? defaultValue : context.getEnvironment().getProperty(key, defaultValue);
	}
}
