/*
 * Strips seven fixed keys, crt_date through serno, from the caller's map in place; keys that are
 * absent are simply skipped without error.
 */
package com.jalnerix.company.util;

import java.util.Map;

public class ModelUtil {

    private ModelUtil(){}

    /**
     *  方法功能简述: 删除不需要的参数
     *
     * @param request   request
     */
    public static void removeUnused(Map<String, Object> request) {
        request.remove("crt_date");
        request.remove("crt_user");
        request.remove("data_flag");
        request.remove("mdf_date");
        request.remove("mdf_user");
        request.remove("rn");
        request.remove("serno");
    }
}
