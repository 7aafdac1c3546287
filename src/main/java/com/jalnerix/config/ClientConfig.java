/*
 * Empty Spring configuration class registered under the bean name clientConfig; it defines no
 * beans.
 */
package com.jalnerix.config;

import org.springframework.context.annotation.Configuration;

@Configuration("clientConfig")
public class ClientConfig {
	
}
