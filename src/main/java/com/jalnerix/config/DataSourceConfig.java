/*
 * Builds two data sources. The primary, marked @Primary so unqualified injection gets it, is a
 * Hikari pool built from the standard spring.datasource settings. The second bean is built from
 * the three fmis.datasource properties.
 */
package com.jalnerix.config;

import javax.sql.DataSource;

import com.zaxxer.hikari.HikariDataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * 数据源：主数据源取spring.datasource.*；fmisDataSource为FMIS系统的代理机构库（t01agencyinfo），取fmis.datasource.*
 */
@Configuration
public class DataSourceConfig {

	/** 主数据源（有第二个数据源时Spring Boot不再自动创建），连接池设置取spring.datasource.hikari.* */
	@Bean
	@Primary
	@ConfigurationProperties("spring.datasource.hikari")
	public HikariDataSource dataSource(DataSourceProperties properties) {
		// The builder applies url, user and driver from DataSourceProperties.
		// @ConfigurationProperties then binds spring.datasource.hikari.* onto the returned pool.
		return properties.initializeDataSourceBuilder().type(HikariDataSource.class).build();
	}

	@Bean
	public DataSource fmisDataSource(@Value("${fmis.datasource.url}") String url,
			@Value("${fmis.datasource.username}") String username, @Value("${fmis.datasource.password:}") String password) {
		// url and username have no default, so startup fails if either property is missing.
		// password falls back to an empty string. No type is given, so DataSourceBuilder picks a
		// pool implementation from the classpath.
		return DataSourceBuilder.create().url(url).username(username).password(password).build();
	}
}
