package com.jalnerix.config;

import org.springframework.context.annotation.Configuration;

/**
 * Named bean with no members, like ClientConfig; the rate service only injects it.
 */
@Configuration("rateConfig")
public class RateConfig {

}
