/*
 * Declares one query that maps a parameter map to a single result map.
 */
package com.jalnerix.company.service;

import java.util.Map;

/**
 * 机构Service
 */
public interface IBranchService {

    Map<String, Object> queryProductOrganByOrgan(Map<String, Object> param);
}
