/*
 * Boots the Spring application with component scanning over the com.jalnerix package tree. It also
 * registers two web beans: a FreeMarker view resolver that renders view names from .ftl templates
 * as UTF-8 HTML, and a CORS filter given the lowest possible order value so it runs before other
 * registered filters.
 */
package com.jalnerix;

import java.util.Arrays;
import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.filter.CorsFilter;
import org.springframework.web.servlet.view.freemarker.FreeMarkerView;
import org.springframework.web.servlet.view.freemarker.FreeMarkerViewResolver;

@SpringBootApplication(scanBasePackages = "com.jalnerix")
public class SipApplication
{
   public static void main(String[] args) {
      SpringApplication.run(SipApplication.class, args);
   }

   @Bean
   public FreeMarkerViewResolver freeMarkerViewResolver() {
      FreeMarkerViewResolver fmView = new FreeMarkerViewResolver();
      fmView.setViewClass(FreeMarkerView.class);
      fmView.setContentType("text/html; charset=utf-8");//设置输出格式
      // Resolved views are cached per view name and locale instead of being looked up again on
      // each request.
      fmView.setCache(true);
      fmView.setSuffix(".ftl"); //后缀
      // Order 0 makes this resolver run before any resolver with a higher order value.
      fmView.setOrder(0);
      return fmView;
   }

   @Bean
   public FilterRegistrationBean corsFilter() {
	  UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
      CorsConfiguration config = new CorsConfiguration();
      config.setAllowCredentials(false); // 不允许cookies跨域
      
      // 允许这些headers并将其传回前端
      String[] headers = new String[]{"X-Auth-Token","order","row4Page","nowPage"};
      for(String header : headers){
    	  config.addAllowedHeader(header);
    	  config.addExposedHeader(header);
      }

      // DELETE and PATCH are not listed, so cross-origin calls using them fail preflight.
      List<String> httpMethods = Arrays.asList(
    		    "GET", 
    		    "POST",
    		    "HEAD",
    		    "OPTIONS",
    		    "PUT");
      config.setAllowedMethods(httpMethods);
      config.addAllowedOrigin("*");// 允许跨域访问的域名,可以是具体ip或域名,
      source.registerCorsConfiguration("/**", config);
      // Integer.MIN_VALUE gives this filter the highest precedence among ordered filters.
      FilterRegistrationBean bean = new FilterRegistrationBean(new CorsFilter(source), new ServletRegistrationBean[0]);
      bean.setOrder(-2147483648);
      return bean;
   }
}
