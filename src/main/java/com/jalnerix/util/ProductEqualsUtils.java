/*
 * Compares and merges product-configuration models so that an imported copy can be laid over
 * stored data, with each record marked for insert, update or delete. Equality is judged by the md5
 * property each model carries, not by field values. The reflective merge overloads need the
 * element type to have a public no-argument constructor and a public merge method. They route each
 * element to insert (merge into a fresh instance), delete (merge a fresh empty instance into it)
 * or a pairwise merge. The AbsModel overloads instead set the update_flag property to I, D or U
 * and, for updates, copy arg2's field values onto arg1.
 */
package com.jalnerix.util;

import com.jalnerix.log.Ulog;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.util.ModelFieldCache;
import com.jalnerix.util.string.StrUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.PropertyUtils;

public class ProductEqualsUtils {

    /**
     * Only static helpers live here; the private constructor keeps the class from being
     * instantiated.
     */
    private ProductEqualsUtils() {

    }

    /**
     * 请求来源是否为建议书（importPropose时为"propose"，importProduct时为"insure"）
     */
    public static boolean isPropose(String source) {
        return ReqConstant.PROPOSE.equals(source);
    }

    /**
     * Two models count as equal when their md5 properties match. arg1 must carry an md5 because
     * its value is dereferenced, while a missing md5 on arg2 simply gives false.
     */
    public static boolean equals(AbsModel arg1, AbsModel arg2) {
        return arg1.getOtherProperty("md5").equals(arg2.getOtherProperty("md5"));
    }

    /**
     * Compares the lists as sets of trimmed md5 values after a size check, so order is ignored.
     * Counts are not tracked: ["a","a","b"] and ["a","b","b"] both have size 3, and each contains
     * every value of the other, so the result is true.
     */
    public static <T extends AbsModel> boolean equals(List<T> arg1, List<T> arg2) {
        if (arg1.size() != arg2.size()) {
            return false;
        }
        List<String> arg1Md5 = arg1.stream().map(i -> StrUtil.trimStr(i.getOtherProperty("md5"))).collect(Collectors.toList());
        List<String> arg2Md5 = arg2.stream().map(i -> StrUtil.trimStr(i.getOtherProperty("md5"))).collect(Collectors.toList());
        return arg1Md5.containsAll(arg2Md5) && arg2Md5.containsAll(arg1Md5);
    }

    /**
     * Merges two lists of requiredType elements keyed by hashCode, then sorts the combined values
     * by their natural order. Keys found only in arg2 are inserted, keys only in arg1 go through
     * delete, and keys in both are merged pair by pair. requiredType must have a public
     * no-argument constructor and a public merge(requiredType) method; otherwise a
     * BusinessException is thrown before the lists are looked at, even when both are null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Comparable> List<T> merge(List<T> arg1, List<T> arg2, Class<T> requiredType) {
        T deleteArg;
        try {
            // deleteArg is one fresh instance, reused as the argument of every delete call.
            deleteArg = requiredType.newInstance();
        } catch (Exception e) {
            throw new BusinessException("创建实例出错");
        }
        Method m;
        try {
            m = requiredType.getMethod("merge", requiredType);
        } catch (NoSuchMethodException e) {
            throw new BusinessException("必须实现merge方法");
        }
        // Both null gives null. A null arg1 copies every arg2 element into a new instance. A null
        // arg2 sends each arg1 element through delete and returns the same arg1 list.
        if (arg1 == null && arg2 == null) {
            return arg1;
        } else if (arg1 == null) {
            List<T> newKey = new ArrayList<>();
            arg2.forEach(i -> newKey.add(insert(m, i, requiredType)));
            return newKey;
        } else if (arg2 == null) {
            arg1.forEach(i -> delete(m, i, deleteArg));
            return arg1;
        }
        /*
         * 将列表转成map集合
         */
        Map<Integer, T> arg1Map = new HashMap<>();
        Map<Integer, T> arg2Map = new HashMap<>();
        // Elements are keyed by hashCode, so two elements with the same hash in one list collapse
        // into one, and the later one is kept.
        arg1.forEach(i -> arg1Map.put(i.hashCode(), i));
        arg2.forEach(i -> arg2Map.put(i.hashCode(), i));
        /*
         * 将两个参数的map集合放入到一个新的map集合中
         */
        Map<Integer, T> paramMap = new HashMap<>();
        // paramMap starts as the union of keys. For keys present in both lists it holds arg2's
        // element until dealFuntion replaces it with the merged result.
        paramMap.putAll(arg1Map);
        paramMap.putAll(arg2Map);
        Set<Integer> arg1Set = arg1Map.keySet();
        Set<Integer> arg2Set = arg2Map.keySet();
        /*
         * 将参数的两个list,分组params,arg1,arg2，方便到dealFuntion方法，进行处理
         */
        Map<String, Object> params = new HashMap<>();
        params.put("arg1Map", arg1Map);
        params.put("arg2Map", arg2Map);
        // dealFuntion rewrites paramMap in place. It only replaces values of existing keys, so
        // calling put while iterating the entry set is not a structural change.
        dealFuntion(requiredType, params, m, deleteArg, paramMap, arg1Set, arg2Set);
        List<T> values = new ArrayList<T>(paramMap.values());
        // Sorting relies on T being Comparable. The result is a new list, not arg1 or arg2.
        Collections.sort(values);
        return values;
    }

    /**
     * 合并集合
     */
    @SuppressWarnings("unchecked")
    private static <T extends Comparable> void dealFuntion(Class<T> requiredType, Map<String, Object> params, Method m, T deleteArg, Map<Integer, T> paramMap, Set<Integer> mapKey1,
                                                           Set<Integer> mapKey2) {
        // Recovers the two typed maps that the caller packed into params.
        Map<Integer, T> arg1Map = (Map<Integer, T>) params.get("arg1Map");
        Map<Integer, T> arg2Map = (Map<Integer, T>) params.get("arg2Map");
        Iterator<Entry<Integer, T>> iterator = paramMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<Integer, T> next = iterator.next();
            // paramMap is the union of both key sets, so every key falls into exactly one of three
            // cases: in both sets, only in mapKey2, or only in mapKey1. Example: keys {1,2} from
            // arg1 and {2,3} from arg2 give a merge for 2, an insert for 3 and a delete for 1.
            if (mapKey1.contains(next.getKey()) && mapKey2.contains(next.getKey())) {
                // Recurses into the single-object merge, which invokes merge on arg1's element
                // with arg2's element and returns arg1's element.
                paramMap.put(next.getKey(), merge(arg1Map.get(next.getKey()), arg2Map.get(next.getKey()), requiredType));
            } else if (!mapKey1.contains(next.getKey()) && mapKey2.contains(next.getKey())) {
                paramMap.put(next.getKey(), insert(m, next.getValue(), requiredType));
            } else if (mapKey1.contains(next.getKey()) && !mapKey2.contains(next.getKey())) {
                // A deleted element stays in paramMap, so it still appears in the returned list
                // after delete has run on it.
                delete(m, next.getValue(), deleteArg);
            }
        }

    }

    /**
     * Builds a new requiredType instance and invokes its merge method with t, so the result is a
     * new object rather than t itself. On any failure the class name and message are logged, and
     * null is returned in place of the instance.
     */
    @SuppressWarnings("unchecked")
    private static <T> T insert(Method m, T t, Class<T> requiredType) {
        T newInstance;
        try {
            newInstance = requiredType.newInstance();
            m.invoke(newInstance, t);
            return newInstance;
        } catch (Exception e) {
            Ulog.error(requiredType.getName());
            Ulog.error(e.getMessage());
            return null;
        }
    }

    /**
     * Invokes merge on t with the shared empty instance. A failure is logged at info level and
     * otherwise ignored, so t stays in the caller's result either way.
     */
    private static <T> void delete(Method m, T t, T deleteArg) {
        try {
            m.invoke(t, deleteArg);
        } catch (Exception e) {
            Ulog.info(e.getMessage());
        }
    }

    public static <T extends AbsModel> List<T> merge(List<T> arg1, List<T> arg2) {
        //后一个不为空,全部为新增; 后一个为空,全部为删除
        if (arg1 == null && arg2 == null) {
            return arg1;
        } else if (arg2 != null) {
            arg2.forEach(i -> i.putOtherProperty("update_flag", CompanyProductUpdateUtils.UpdateFlag.I));
            return arg2;
        } else {
            arg1.forEach(i -> i.putOtherProperty("update_flag", CompanyProductUpdateUtils.UpdateFlag.D));
        }
        // Reached only when arg2 is null, so arg2Map stays empty and every md5 key belongs to arg1
        // alone. The result is a new list holding arg1's elements.
        Map<String, T> arg1Map = new HashMap<>();
        Map<String, T> arg2Map = new HashMap<>();
        arg1.forEach(i -> arg1Map.put(i.getOtherProperty("md5", String.class), i));
        Map<String, T> paramMap = new HashMap<>();
        paramMap.putAll(arg1Map);
        paramMap.putAll(arg2Map);
        Set<String> arg1Set = arg1Map.keySet();
        Set<String> arg2Set = arg2Map.keySet();
        getInsertOrDelete(paramMap, arg1Set, arg2Set);
        return new ArrayList<>(arg1);
    }

    private static <T extends AbsModel> void getInsertOrDelete(Map<String, T> paramMap, Set<String> mapKey1, Set<String> mapKey2) {
        Iterator<Entry<String, T>> iterator = paramMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, T> next = iterator.next();
            if (mapKey1.contains(next.getKey()) && mapKey2.contains(next.getKey())) {
                return;
            } else if (!mapKey1.contains(next.getKey()) && mapKey2.contains(next.getKey())) {
                next.getValue().putOtherProperty("update_flag", CompanyProductUpdateUtils.UpdateFlag.I);
                return;
            } else if (mapKey1.contains(next.getKey()) && !mapKey2.contains(next.getKey())) {
                next.getValue().putOtherProperty("update_flag", CompanyProductUpdateUtils.UpdateFlag.D);
            }
        }
    }

    /**
     * Merges arg2 into arg1 through requiredType's public merge method. The method is looked up by
     * the exact parameter type first, then by the direct superclass; if neither exists, a
     * BusinessException names the class. The lookup runs before the null checks, so a missing
     * method fails even for null inputs.
     */
    @SuppressWarnings("unchecked")
    public static <T> T merge(T arg1, T arg2, Class<T> requiredType) {
        T deleteArg = null;
        try {
            deleteArg = requiredType.newInstance();
        } catch (Exception e) {
            throw new BusinessException("创建实例出错");
        }
        Method m = null;
        // 这里根据方法名和参数类型
        try {
            m = requiredType.getMethod("merge", requiredType);
        } catch (NoSuchMethodException e) {
            try {
                m = requiredType.getMethod("merge", requiredType.getSuperclass());
            } catch (NoSuchMethodException e1) {
                throw new BusinessException(requiredType.getName() + "必须实现merge方法");
            }
        }
        // Both null gives null. A null arg2 sends arg1 through delete and returns it. A null arg1
        // returns a new instance built from arg2 by insert.
        if (arg1 == null && arg2 == null) {
            return null;
        } else if (arg1 != null && arg2 == null) {
            delete(m, arg1, deleteArg);
            return arg1;
        } else if (arg1 == null) {
            return insert(m, arg2, requiredType);
        } else if (!arg1.getClass().equals(arg2.getClass())) {
            throw new BusinessException(arg1.getClass() + " 类型与 " + arg2.getClass() + " 不一致");
        }
        // A failed merge call is only logged, and arg1 is returned in whatever state the call left
        // it.
        try {
            m.invoke(arg1, arg2);
        } catch (Exception e) {
            Ulog.error(e.getMessage());
        }
        return arg1;
    }

    public static <T extends AbsModel> T merge(T arg1, T arg2) {
        if (arg1 == null && arg2 == null) {
            return null;
        } else if (arg1 == null) {
            arg2.putOtherProperty("update_flag", CompanyProductUpdateUtils.UpdateFlag.I);
            return arg2;
        } else if (arg2 == null) {
            arg1.putOtherProperty("update_flag", CompanyProductUpdateUtils.UpdateFlag.D);
            return arg1;
        }
        if (StrUtil.isNull(arg1.getSerno())) {
            arg1.putOtherProperty("update_flag", CompanyProductUpdateUtils.UpdateFlag.I);
        }
        if (!arg1.getClass().equals(arg2.getClass())) {
            throw new BusinessException(arg1.getClass() + " 类型与 " + arg2.getClass() + " 不一致");
        }
        // An incoming model without an md5 is run through ModelMd5Callback before the comparison.
        // arg1's md5 is dereferenced directly, so arg1 must already carry one.
        if (StrUtil.isNull(arg2.getOtherProperty("md5", String.class))) {
            ModelMd5Callback md5 = new ModelMd5Callback<>();
            md5.callback(arg2, new ArrayList<>(), 0);
        }
        // When the md5 values match, arg1 is left untouched and keeps whatever flag it already
        // had.
        if (!arg1.getOtherProperty("md5").equals(arg2.getOtherProperty("md5"))) {
            arg1.putOtherProperty("update_flag", CompanyProductUpdateUtils.UpdateFlag.U);
            // 覆盖实例属性
            cloneModel(arg1, arg2);
        }
        return arg1;
    }

    /**
     * Copies arg2's value onto arg1 for every field that ModelFieldCache lists for arg1's class.
     * If arg1 has a serno that differs from arg2's, arg2's serno is first overwritten with arg1's.
     * That way a copied serno field keeps arg1's value, but arg2 is changed too.
     */
    private static <T extends AbsModel> void cloneModel(T arg1, T arg2) {
        if (arg1 != null && arg2 != null && !StrUtil.isNull(arg1.getSerno()) && !arg1.getSerno().equals(arg2.getSerno())) {
            arg2.setSerno(arg1.getSerno());
        }
        List<com.jalnerix.repository.util.ModelFieldCache.Field> f = ModelFieldCache.getInstance().getFieldMapper(arg1.getClass());
        for (com.jalnerix.repository.util.ModelFieldCache.Field field : f) {
            try {
                Object value1 = PropertyUtils.getProperty(arg1, field.getField());
                Object value2 = PropertyUtils.getProperty(arg2, field.getField());
                // Identical references, including both being null, need no copy.
                if (value1 == value2) {
                    continue;
                }
                // Every other case writes arg2's value whenever it differs, nulls included. Value1
                // "A" with value2 null fails equals and sets null. Value1 null with value2 "B"
                // takes the else branch and sets "B". An equal but distinct "A" is left alone.
                if (value1 != null || value2 == null) {
                    if (!value1.equals(value2)) {
                        PropertyUtils.setProperty(arg1, field.getField(), value2);
                    }
                } else {
                    PropertyUtils.setProperty(arg1, field.getField(), value2);
                }
            } catch (Exception e) {
                // A failing property read or write is logged, and the loop moves on, so one bad
                // field does not stop the rest of the copy.
                Ulog.error(e.getMessage());
            }
        }
    }
}
