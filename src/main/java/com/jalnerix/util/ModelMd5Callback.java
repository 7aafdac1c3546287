/*
 * Row callback that fingerprints each model row. It walks the model's cached field mapping, skips
 * bookkeeping columns and empty values, joins the remaining values and stores their MD5 on the row
 * as the md5 property. The static column list is filled by the first constructor call and is read
 * by every callback.
 */
package com.jalnerix.util;

import com.jalnerix.dao.callback.RowCallback;
import com.jalnerix.log.Ulog;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.util.ModelFieldCache;
import com.jalnerix.util.md5.Md5;
import com.jalnerix.util.string.StrUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class ModelMd5Callback<T extends AbsModel> implements RowCallback<T> {

    private static List<String> baseClmList = new ArrayList<>();

    public ModelMd5Callback() {
        if (baseClmList.isEmpty()) {
            baseClmList.add("serno");
            baseClmList.add("crt_user");
            baseClmList.add("crt_date");
            baseClmList.add("mdf_user");
            baseClmList.add("mdf_date");
            baseClmList.add("patch_memo");
            baseClmList.add("node_no");
            baseClmList.add("up_node");
            baseClmList.add("node_seq");
        }
    }

    @Override
    public void callback(T row, List<? extends T> data, int index) {
        List<ModelFieldCache.Field> list = ModelFieldCache.getInstance().getFieldMapper(row.getClass());
        StringBuilder sb = new StringBuilder();
        // Values are appended in field-mapping order with no separator, so the hash depends on
        // that order.
        for (ModelFieldCache.Field aField : list) {
            // base columns are left out of the md5
            if (baseClmList.contains(aField.getColumn())) {
                continue;
            }
            try {
                Object value = updateData(row, aField);
                if (value == null) {
                    continue;
                }
                sb.append(value);
            } catch (Exception e) {
                Ulog.info(e.getMessage());
            }
        }
        row.putOtherProperty("md5", Md5.md5(sb.toString()));
    }

    /**
     * Reads the property by its Java field name rather than its column name. Values that
     * StrUtil.isNull treats as empty are turned into null so the caller skips them.
     */
    private Object updateData(T row, ModelFieldCache.Field aField)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Object value = PropertyUtils.getProperty(row, aField.getField());
        if (StrUtil.isNull(value)) {
            return null;
        }
        return value;
    }

}
