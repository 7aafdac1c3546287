/*
 * Manages per-node rate tables. It builds a physical table from the attributes configured under a
 * rate node and caches that table's column list. It then serves paginated fuzzy queries, Excel
 * template export, Excel import and row deletion against that table. rateDetailQuery rebuilds the
 * table when its columns no longer match the attributes and stores the column list in
 * CacheManager; queryRateDetail, exportExcel and importAttribute read that list back, so they need
 * it to have run first for the same table. A node's rate code, name, order and index are kept in
 * one dsn_dynamic_data record, which supplies the table name suffix and the index columns used at
 * creation.
 */
package com.jalnerix.design.rate.service.imp;

import com.jalnerix.cache.CacheManager;
import com.jalnerix.config.RateConfig;
import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.pojo.DBTypes;
import com.jalnerix.dao.util.DBFunction;
import com.jalnerix.design.rate.service.IRateService;
import com.jalnerix.design.util.ExcelUtil;
import com.jalnerix.design.util.ListUtil;
import com.jalnerix.design.util.RiskRelationServiceImpl;
import com.jalnerix.design.utils.NodeSeqUtils;
import com.jalnerix.design.utils.NodeType;
import com.jalnerix.excel.pojo.Excel;
import com.jalnerix.excel.pojo.Sheet;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.DataBaseUtil;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 费率页签，实现类
 *
 * @package com.jalnerix.design.rate.service.imp
 * @filename RateServiceImp.java
 */
@Service
public class RateServiceImp extends BaseService implements IRateService {

    @Autowired
    private AbsModelRepository dao;

    @Autowired
    private RateConfig rateConfig;

    /**
     * 动态表前缀
     */
    private static final String TABLE_PREFIX = "dsn_rate_";

    /**
     * Builds a paginated SELECT over the cached columns of a rate table. A request parameter adds
     * an AND col LIKE ? clause only when its key is one of those columns and its value is not
     * blank; the value is wrapped in percent signs. Keys that are not columns are ignored, so only
     * configured column names reach the SQL text. For example {tableName: t, a1: x, foo: y}
     * against columns [a1, b2] yields SELECT serno, a1,b2 FROM t WHERE 1=1 AND a1 LIKE ? with the
     * parameter %x%.
     */
    @Override
    public ReturnMsg queryRateDetail(Map<String, Object> paramMap) throws SQLException {
        Return msg = new Return();
        // 获取打开层级上的表明
        String tableName = StrUtil.trimStr(paramMap.get("tableName"));
        // 过滤多余参数
        paramMap.remove("tableName");

        // The name must be the relate_tab of an existing structure node before it is concatenated
        // into SQL.
        if (!isRateTable(tableName)) {
            msg.setFailMsg("费率表不存在！");
            return msg.msg();
        }

        StringBuilder whereSb = new StringBuilder();
        List whereValue = new ArrayList();

        // 获取表配置，从缓存中
        List<Map<String, Object>> titleList = this.getExcelTitleMap(tableName);
        // 获取配置字段集合
        List<String> keyList = titleList.stream().map(map -> StrUtil.trimStr(map.get("nodeKey")))
                .collect(Collectors.toList());

        // 封装查询条件（只做汉字模糊查询）
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            if (!keyList.contains(entry.getKey()) || StrUtil.isNull(entry.getValue())) {
                continue;
            }
            // 增加入条件
            whereSb.append(" AND  " + entry.getKey() + " LIKE ? ");
            whereValue.add("%" + entry.getValue() + "%");
        }

        String sql = " SELECT serno, " + keyList.stream().collect(Collectors.joining(",")) + " FROM " + tableName + " WHERE 1=1 " + whereSb;

        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql(sql, whereValue.toArray());

        //默认不开启分页，这边我们要启用分页
        query.setPaginate(true);
        List<Map<String, Object>> dataList = dao.findAll(query);
        msg.setDataList(dataList);

        return msg.msg();
    }


    /**
     * 表查询字段缓存
     */
    private static String TABLE_FIELD_CACHE_LIST_KEY = "RateServiceImp.TABLE_FIELD_CACHE_KEY.";

    /**
     * Resolves the rate node and collects the attributes of every attr4Rate node whose node_seq
     * starts with this node's sequence, in display_order. It then syncs the physical table to
     * those attributes and returns the table name with the column list. The list is cached as JSON
     * of {nodeKey: lowercased attr_no, nodeName: attr_name} under TABLE_FIELD_CACHE_LIST_KEY plus
     * a dot plus the table name. Query, export and import read it back under that same key, so
     * this call must have run for a table before they can find its columns.
     */
    @Override
    public ReturnMsg rateDetailQuery(String nodeSeq, String nodeNo) {
        Dsn_Structure dsQuery = new Dsn_Structure(true);
        dsQuery.setNodeNo(nodeNo);
        Dsn_Structure node = dao.findOne(dsQuery);
        Return msg = new Return();
        //判空
        if (StrUtil.isNull(node.getRelateTab())) {
            msg.setFailMsg("请先配置费率编码，并添加输入输出项！");
            return msg.msg();
        }

        // 查询属性配置表，从当前节点下查到指标库的
        String sql = "" +
                "SELECT dba.* " +
                "FROM dsn_structure ds, dsn_biz_attribute dba " +
                "      WHERE ds.node_no = dba.biz_uuid " +
                "        AND ds.node_type = ? " +
                "        AND ds.node_seq like ? " +
                "ORDER BY dba.display_order";
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql(sql, new Object[]{"attr4Rate", node.getNodeSeq() + "%"});
        List<Dsn_Biz_Attribute> dsnList = dao.findAll(query, Dsn_Biz_Attribute.class, false);

        // 建表、改表
        createTable(node, dsnList);

        // 封装前台列表
        List<Map<String, Object>> clmList = new ArrayList<>();
        dsnList.forEach(attr -> {
            // 导入时候使用
            Map<String, Object> clm = new HashMap<>();
            // Lowercased to match the column names createTable writes and compares against.
            clm.put("nodeKey", attr.getAttrNo().toLowerCase());
            clm.put("nodeName", attr.getAttrName());
            clmList.add(clm);
        });


        CacheManager.put(TABLE_FIELD_CACHE_LIST_KEY + "." + node.getRelateTab(), JsonUtil.toJson(clmList));

        msg.getDataTable().put("tableName", node.getRelateTab());
        msg.getDataTable().put("nodeList", clmList);

        return msg.msg();
    }


    /* ------------------------------------- 创建表 && 修改表 ------------------------------------- */

    private void createTable(Dsn_Structure node, List<Dsn_Biz_Attribute> attrList) {
        // Decides whether the node's table can be kept. It reads one paginated page, then
        // recreates the table when the read fails because the table is missing, when the table
        // holds no rows, or when its business columns differ from the attribute list. Recreation
        // goes through the other createTable, which drops the table first, so stored rate rows are
        // lost whenever the attribute set changes.
        List<Map<String, Object>> list = new ArrayList<>();

        // relateFk 是其所属节点的nodeNo
        String rateIndex = StrUtil.trimStr(this.goRateModify(node.getNodeNo()).get("rate_index"));
        try {
            QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
            query.setSql("SELECT * FROM " + node.getRelateTab());
            //默认不开启分页，这边我们要启用分页
            query.setPaginate(true);
            list.addAll(dao.findAll(query, false));

        } catch (Exception e) {
            // 表不存在，创建
            e.printStackTrace();
            // A failed read on a table that does exist is a real error and is rethrown; only a
            // missing table leads to creation.
            if (DataBaseUtil.queryTableInDB(node.getRelateTab())) {
                throw new RuntimeException(e);
            }
            createTable(node.getRelateTab(), rateIndex, attrList);

            return;
        }

        // With no rows there is no key set to compare against, and dropping an empty table loses
        // nothing, so the table is simply rebuilt.
        if (list.isEmpty()) {
            createTable(node.getRelateTab(), rateIndex, attrList);
            return;
        }

        // 是否需要改表，查询dbSet和attrList是否相同
        Set<String> dbSet = list.get(0).keySet();

        // Leaves only the attribute columns, since createTable adds serno and the audit columns
        // itself; rn is excluded as well. This mutates the first row's map, which is not used
        // again.
        dbSet.removeAll(Arrays.asList("serno", "crt_date", "mdf_date", "crt_user", "mdf_user", "data_flag", "patch_memo", "rn"));

        // 数据库里的字段比attrlistd多或者少，新建
        int clmSize = dbSet.size();
        // The count is checked first. For example, 3 attributes against 2 business columns means
        // an attribute was added, so the table is rebuilt without comparing names.
        if (clmSize != attrList.size()) {
            createTable(node.getRelateTab(), rateIndex, attrList);
            return;
        }

        List<String> clmList = new ArrayList<>();
        // 数据库里的字段跟attrlistd不相同，新建
        attrList.forEach(attr -> {
            clmList.add(attr.getAttrNo().toLowerCase());
        });
        // Same size but different names also forces a rebuild, for example attributes [a1, b2]
        // against columns [a1, c3]. isEqualCollection compares element counts, so column order
        // does not matter.
        boolean isEqual = CollectionUtils.isEqualCollection(clmList, dbSet);
        if (!isEqual) {
            createTable(node.getRelateTab(), rateIndex, attrList);
        }
    }


    /**
     * Generates and runs the DDL for a rate table. It has serno as a 32-character primary key, one
     * 32-character column per attribute commented with the attribute name, and then the audit
     * columns. The index argument is a |-separated list of columns, each given its own key named i
     * plus a short unique id. For example, a1|b2 adds one key on a1 and another on b2.
     */
    private void createTable(String tableName, String index, List<Dsn_Biz_Attribute> tableClm) {

        if (StrUtil.isNull(index)) {
            // 防止未配置时找不到索引
            index = "serno";
        }

        StringBuilder crtTabSql = new StringBuilder();
        crtTabSql.append("CREATE TABLE " + tableName + " ( ");
        crtTabSql.append("serno " + dataType(String.class, "32", dao.getDbType()) + " NOT NULL COMMENT '01.serno', ");

        for (Dsn_Biz_Attribute attr : tableClm) {
            // No space is written before dataType because every mapped type string begins with
            // one.
            crtTabSql.append(" " + attr.getAttrNo().toLowerCase() + dataType(String.class, "32", dao.getDbType()) + "  COMMENT '" + attr.getAttrName() + "', ");
        }
        crtTabSql.append(" crt_date " + dataType(Timestamp.class, "", dao.getDbType()) + " NOT NULL COMMENT '05.创建日期', ")
                .append("  mdf_date " + dataType(Timestamp.class, "", dao.getDbType()) + " NOT NULL COMMENT '06.修改日期', ")
                .append("  crt_user " + dataType(String.class, "64", dao.getDbType()) + "  NOT NULL COMMENT '07.创建操作员', ")
                .append("  mdf_user " + dataType(String.class, "64", dao.getDbType()) + "  NOT NULL COMMENT '08.修改操作员', ")
                .append("  data_flag " + dataType(String.class, "4", dao.getDbType()) + "  NOT NULL COMMENT '09.有效性标志', ")
                .append("  patch_memo " + dataType(String.class, "1024", dao.getDbType()) + " COMMENT '10.数补备注' ");

        // 多个索引以 | 分隔，每个建一个普通索引
        String[] indexArray = index.split("\\|");
        crtTabSql.append(",  PRIMARY KEY(serno) ");
        for (String aIndex : indexArray) {
            crtTabSql.append(",  KEY  i" + UniqueSeq.shortUUID() + " (" + aIndex + ") ");
        }

        crtTabSql.append(")");

        Ulog.info("费率详情建表sql==> " + crtTabSql);

        // The old table is dropped first so CREATE TABLE does not collide with it; a failed drop
        // is ignored, which lets first-time creation proceed when no table exists.
        try {
            dao.getJdbcTemplate().execute("DROP TABLE " + tableName);
        } catch (Exception e) {
            // ignore
        }

        try {
            dao.getJdbcTemplate().execute(crtTabSql.toString());
        } catch (Exception e) {
            // Create failures are rethrown unchecked, so rateDetailQuery fails instead of
            // returning columns for a table that was not built.
            throw new RuntimeException(e);
        }
    }


    /* ------------------------------------- 数据类型转换方法 ------------------------------------- */

    private static Map<DBTypes, Map<String, String>> DATA_TYPE_MAPPING = new HashMap<>();

    static {
        // Type strings per database, keyed by Java class name plus a LONGTEXT entry. ? marks where
        // dataType puts the length, and the surrounding spaces let callers append a type directly
        // after a column name.
        Map<String, String> mysql = new HashMap<>();
        mysql.put(Timestamp.class.getName(), " datetime ");
        mysql.put(Date.class.getName(), " date ");
        mysql.put(String.class.getName(), " varchar(?) ");
        mysql.put(Integer.class.getName(), " int(?) ");
        mysql.put("LONGTEXT", " longtext ");

        DATA_TYPE_MAPPING.put(DBTypes.MYSQL, mysql);


        Map<String, String> oracle = new HashMap<>();
        oracle.put(Timestamp.class.getName(), " timestamp ");
        oracle.put(Date.class.getName(), " date ");
        oracle.put(String.class.getName(), " varchar2(?) ");
        oracle.put(Integer.class.getName(), " int(?) ");
        oracle.put("LONGTEXT", " CLOB ");


        DATA_TYPE_MAPPING.put(DBTypes.ORACLE, oracle);
    }

    /**
     * Resolves a column type by looking up the class for the database. It switches to the
     * large-text type when the length is 9999 or more, and falls back to the string type when the
     * class has no entry. On MySQL, String with 32 gives varchar(32), String with 10000 gives
     * longtext, and Timestamp gives datetime, whose text has no placeholder for the length. A
     * database type missing from the mapping throws.
     */
    private String dataType(Class<?> requiredType, String length, DBTypes dbTypes) {
        if (!DATA_TYPE_MAPPING.containsKey(dbTypes)) {
            throw new RuntimeException("未维护[" + dbTypes.name() + "]数据库对应的字段类型");
        }

        String dataType = DATA_TYPE_MAPPING.get(dbTypes).get(requiredType.getName());

        // 长度过大时使用大文本类型
        if (!StrUtil.isNull(length) && Integer.parseInt(length) >= 9999) {
            dataType = DATA_TYPE_MAPPING.get(dbTypes).get("LONGTEXT");
        }

        // Reached for classes without an entry, which are then stored as strings of the given
        // length.
        if (StrUtil.isNull(dataType)) {
            return DATA_TYPE_MAPPING.get(dbTypes).get(String.class.getName()).replace("?", length);
        }

        return dataType.replace("?", length);
    }



    /* ------------------------------------- Excel导出 -------------------------------------- */

    @Override
    public ReturnMsg exportExcel(Map<String, Object> paramMap) {
        // Builds an empty Excel template for import: a single sheet named sheet1 whose header keys
        // and captions come from the cached column list, in cached order. importAttribute reads
        // uploads against the same keys and captions, so a filled-in copy of this template matches
        // what it expects.
        Return msg = new Return();
        // 获取打开层级上的表明
        String tableName = StrUtil.trimStr(paramMap.get("tableName"));

        // 获取表配置，从缓存中
        List<Map<String, Object>> list = this.getExcelTitleMap(tableName);

        Sheet sheet = Sheet.getInstance();
        sheet.setSheetName("sheet1");

        for (Map<String, Object> head : list) {
            sheet.addHead(StrUtil.trimStr(head.get("nodeKey")), StrUtil.trimStr(head.get("nodeName")));
        }
        Excel excel = Excel.getInstance();
        excel.addSheets(sheet);
        excel.setExcelName("ImportRateData.xls");
        msg.getDataTable().put("excel", excel);
        return msg.msg();
    }

    /* ------------------------------------- Excel导入 -------------------------------------- */

    private List<Map<String, Object>> getExcelTitleMap(String tableName) {

        // The key must be composed exactly as in rateDetailQuery's put; the constant already ends
        // in a dot, so the full key has two dots before the table name.
        String json = CacheManager.get(TABLE_FIELD_CACHE_LIST_KEY + "." + tableName, String.class);
        return JsonUtil.json2List(json);
    }

    /**
     * 判断表名是否为节点上配置的费率表
     */
    private boolean isRateTable(String tableName) {
        // A table name counts as a rate table only if a structure node has it as relate_tab and
        // that node has a node number. Callers run this check before concatenating the name into
        // SQL.
        if (StrUtil.isNull(tableName)) {
            return false;
        }
        Dsn_Structure dsQuery = new Dsn_Structure(true);
        dsQuery.setRelateTab(tableName);
        Dsn_Structure node = dao.findOne(dsQuery);
        return node != null && !StrUtil.isNull(node.getNodeNo());
    }


    /**
     * Reads an uploaded workbook into row maps keyed by the cached column keys and checks that
     * every cell is filled. If the check passes, it inserts all rows. Both the key array and the
     * caption array keep the cached column order.
     */
    @Override
    public ReturnMsg importAttribute(Map<String, Object> paramMap) throws IOException {

        ExcelUtil excelUtil = new ExcelUtil();
        // 获取打开层级上的表明
        String tableName = StrUtil.trimStr(paramMap.get("tableName"));
        if (!isRateTable(tableName)) {
            Return msg = new Return();
            msg.setFailMsg("费率表不存在！");
            return msg.msg();
        }
        // 获取配置的表头
        List<Map<String, Object>> list = this.getExcelTitleMap(tableName);
        List<String> arrayTitle = new ArrayList<>();
        List<String> arrayName = new ArrayList<>();
        list.forEach(map -> {
            arrayTitle.add(StrUtil.trimStr(map.get("nodeKey")));
            arrayName.add(StrUtil.trimStr(map.get("nodeName")));
        });

        MultipartFile file = (MultipartFile) paramMap.get("file");

        String[] titles = arrayTitle.toArray(new String[0]);
        String[] titleName = arrayName.toArray(new String[0]);

        Ulog.info("importAttribute titles = " + JsonUtil.toJson(titles));
        Ulog.info("importAttribute titleName = " + JsonUtil.toJson(titleName));

        //成功读取的excel数据
        Map<String, List<Map<String, Object>>> excelMap = excelUtil.initSheet4Stream(file.getInputStream(), titles, titleName, file.getOriginalFilename());

        List<Map<String, Object>> excelData = null;
        // Only the first sheet returned by ExcelUtil is imported. With an empty map the sheet1
        // lookup yields null, which the check below turns into a failure message.
        if (excelMap.size() >= 1) {
            String key = excelMap.keySet().iterator().next();
            excelData = excelMap.get(key);
        } else {
            excelData = excelMap.get("sheet1");
        }
        if (excelData == null || excelData.isEmpty()) {
            Return msg = new Return();
            msg.setFailMsg("导入信息为空，请填写数据！");
            return msg.msg();
        }
        // 数据校验
        ReturnMsg validMsg = this.valid(excelData, titles, paramMap);
        if (!validMsg.isSuccessflag()) {
            return validMsg;
        }
        // 数据导入
        return this.importData(excelData, tableName, titles);
    }

    /**
     * 数据校验
     *
     * @param excelData
     * @return
     */
    private ReturnMsg valid(List<Map<String, Object>> excelData, String[] titles, Map<String, Object> paramMap) {
        //校验
        Return rm = new Return();
        // Every row must have a non-blank value in every configured column. A blank cell marks the
        // result failed but the loop keeps going, so the remark ends up naming the last row with a
        // blank, counted from 1 among the data rows.
        rm.setAutoRollback(false);

        Message message = new Message();
        if (excelData.size() == 0) {
            message.setMsgRemark("导入信息为空，请导入数据！");
            rm.setFailMsg(message);
            return rm.msg();
        }

        for (int i = 0; i < excelData.size(); i++) {
            Map<String, Object> rowData = excelData.get(i);
            for (int o = 0; o < titles.length; o++) {
                String title = titles[o];
                String cellValue = StrUtil.trimStr(rowData.get(title));

                // 必填非空校验
                if (StrUtil.isNull(cellValue)) {
                    message.setMsgRemark("第" + (i + 1) + "行导入数据存在空值");
                    rm.setFailMsg(message);
                }
            }
        }


        return rm.msg();
    }


    /**
     * 数据入库
     *
     * @param excelData
     * @param tableName
     * @param titles
     * @return
     */
    private ReturnMsg importData(List<Map<String, Object>> excelData, String tableName, String[] titles) {
        // Builds one literal INSERT per row and runs the statements in batches of 1000 on a pool
        // of five threads, waiting until every batch has finished. Each row gets a fresh serno,
        // the current user as creator and modifier, and data_flag 1. Both date columns get one
        // shared timestamp expression, so all rows of an import carry the same time.
        Return returnMsg = new Return();
        String timestamp = DBFunction.getInstance().timestamp(DateUtil.date2String(new java.util.Date(), "yyyy-MM-dd HH:mm:ss"), dao.getDbType());
        // 拼接SQL
        List<String> insertList = new ArrayList<>();
        // The user id is read from ThreadLocalContext here, on the calling thread, while the
        // strings are built; the pool threads below only execute finished SQL.
        excelData.forEach(obj -> {
            Map map = obj;
            StringBuilder sql = new StringBuilder("INSERT INTO " + tableName + " (serno, crt_user, mdf_user, data_flag, crt_date, mdf_date");

            // 固定字段
            StringBuilder value = new StringBuilder(" VALUES('" + UniqueSeq.shortUUID() + "', '" + ThreadLocalContext.get().getUser().getId() + "', '" + ThreadLocalContext.get().getUser().getId() + "', '1', " + timestamp + ", " + timestamp);

            // 动态字段
            for (String clm : titles) {
                sql.append(", " + clm);
                String cell = String.valueOf(map.get(clm));
                // Values are embedded as quoted literals. Single quotes are doubled for every
                // database, and on MySQL backslashes are doubled too because MySQL treats them as
                // escapes inside strings. For example, the input a\b'c becomes 'a\\b''c' on MySQL
                // and 'a\b''c' elsewhere.
                if (dao.getDbType() == DBTypes.MYSQL) {
                    cell = cell.replace("\\", "\\\\");
                }
                value.append(", '" + cell.replace("'", "''") + "'");
            }

            insertList.add(sql.append(") ").append(value).append(")").toString());
        });

        // 封装List<> ==> List<List<>> 均为1000的批量
        List<List<?>> taskList = ListUtil.splitList(insertList, 1000);


        Ulog.info("数据总量为===>" + insertList.size() + "  分组数量为===>" + taskList.size());

        // A new pool is created for each import and shut down in the finally block below once
        // waiting ends.
        ScheduledExecutorService fixedThreadPool = new ScheduledThreadPoolExecutor(5, new CustomizableThreadFactory("rateDataImport-%d"));
        // The latch starts at one count per batch. Each task counts down in its finally block, so
        // await returns even when batches throw.
        CountDownLatch countDownLatch = new CountDownLatch(taskList.size());
        AtomicBoolean importFailed = new AtomicBoolean(false);
        java.util.Date startTime = DateUtil.sysTimestamp();

        // 任务处理
        for (List<?> batch : taskList) {
            fixedThreadPool.execute(() -> {
                Ulog.info(batch.get(0));
                try {
                    dao.getJdbcTemplate().batchUpdate(batch.toArray(new String[0]));
                    Ulog.info((countDownLatch.getCount()) + "完成");
                } catch (Exception e) {
                    importFailed.set(true);
                    Ulog.error(e);
                } finally {
                    // 任务执行完，count减一
                    countDownLatch.countDown();
                }
            });
        }
        try {
            // 阻塞，直到count为0
            countDownLatch.await();
        } catch (InterruptedException e) {
            Ulog.error(e);
        } finally {
            // 关闭线程池
            fixedThreadPool.shutdown();
            Ulog.info("excel数据导入完成,用时[" + DateUtil.dateBetween(new java.util.Date(), startTime, DateUtil.DateType.SS) + "]秒");
        }
        // Any failed batch turns the whole import into a failure message.
        if (importFailed.get()) {
            returnMsg.setFailMsg("数据导入失败！");
        }

        return returnMsg.msg();
    }


    /**
     * Deletes the rows whose serno values come in the checkbox list, passing one parameter array
     * per row, after confirming the table is a rate table. A database error is caught and reported
     * as a failure message instead of being thrown.
     */
    @Override
    public ReturnMsg delRate(Map<String, Object> paramMap) {
        Return msg = new Return();
        List<Map<String, Object>> delList = (List<Map<String, Object>>) paramMap.get("checkbox");
        String tableName = StrUtil.trimStr(paramMap.get("tableName"));
        if (!isRateTable(tableName)) {
            msg.setFailMsg("删除失败！");
            return msg.msg();
        }

        List<Object[]> sernoList = new ArrayList<>();
        for (Map<String, Object> tmpMap : delList) {
            sernoList.add(new String[]{StrUtil.trimStr(tmpMap.get("serno"))});
        }

        String sql = "DELETE FROM " + tableName + " WHERE serno = ? ";

        try {
            dao.getJdbcTemplate().batchUpdate(sql, sernoList);
            msg.setSuccessMsg("删除成功！");
        } catch (Exception e) {
            e.printStackTrace();
            msg.setFailMsg("删除失败！");
        }

        return msg.msg();
    }


    /* ------------------------------------- 费率节点删除 ------------------------------------- */

    @Override
    public Return doDelRateNode(Dsn_Structure node, boolean flag) {
        // Deletes in two steps. With flag true nothing is deleted, and the node comes back with a
        // confirmation prompt. The second call, with flag false, removes the child nodes, drops
        // the node's rate table, and deletes the structure row and its dsn_dynamic_data rate
        // record. Auto-rollback is enabled only on that deleting call.
        Return r = new Return();
        r.setAutoRollback(!flag);
        if (flag) {
            r.setSuccessMsg("该操作将会删除该节点所在的费率信息<br />确认删除吗?");
            r.setDataTable(new Object[]{node});
            return r;
        }

        //1.删除子节点
        RiskRelationServiceImpl.queryChildNodeAndDel(node.getNodeNo(), dao);

        // 2.删除本节点，及其费率表和费率编码
        Dsn_Structure dsn = new Dsn_Structure();
        dsn.where().addEq(Dsn_Structure.Field.node_no, node.getNodeNo());
        try {
            // The table name is read from the stored node. A failed drop, as when no table was
            // ever created, is ignored so the row deletions still run.
            dao.getJdbcTemplate().execute("DROP TABLE " + dao.findOne(dsn).getRelateTab());
        } catch (Exception e) {
            // 未建表
        }
        dsn.where().addEq(Dsn_Structure.Field.node_no, node.getNodeNo());
        dao.delete(dsn);
        Dsn_Dynamic_Data ddd = new Dsn_Dynamic_Data();
        ddd.where().addEq(Dsn_Dynamic_Data.Field.relate_tab, "dsn_structure").addEq(Dsn_Dynamic_Data.Field.relate_fk, node.getNodeNo());
        dao.delete(ddd);

        return r;
    }

    /**
     * 费率编码 
     *
     * @param nodeNo
     * @return
     */
    @Override
    public Map<String, Object> goRateModify(String nodeNo) {
        // Reads the node's rate record from dsn_dynamic_data, matching relate_tab dsn_structure,
        // relate_field node_no and relate_fk nodeNo. It names the record's generic fields: field1
        // is the rate name, field2 the code, field3 the order and field4 the index column list
        // that createTable uses. A missing record is only logged, and the map is still returned.
        Map<String, Object> resultMap = new HashMap<>();
        Dsn_Dynamic_Data ddd = new Dsn_Dynamic_Data(true);
        ddd.setRelateFk(nodeNo);// 费率编码-field2 ,费率指标--field4
        ddd.setRelateTab("dsn_structure");
        ddd.setRelateField("node_no");
        Dsn_Dynamic_Data result = dao.findOne(ddd);
        if (StrUtil.isNull(result.getSerno())) {
            Ulog.warn("dsn_dynamic_data表中未查到relate_fk为" + nodeNo + "的记录");
        }
        resultMap.put("serno", result.getSerno());
        resultMap.put("node_no", nodeNo);
        resultMap.put("rate_name", result.getField1());
        resultMap.put("rate_code", result.getField2());
        resultMap.put("rate_order", result.getField3());
        resultMap.put("rate_index", result.getField4());

        return resultMap;
    }

    /**
     * Saves a node's rate settings by replacing its rate record and, for rate nodes, pointing
     * relate_tab at a table named from the rate code. Name and code are required, and the code is
     * limited to letters, digits and underscores because it becomes part of a table name.
     */
    @Override
    public ReturnMsg doRateSelfAdd(String nodeNo, String rateCode, String rateName, String rateOrder, String rateIndex, String bizType) {
        Return msg = new Return();

        if (StrUtil.isNull(rateName)) {
            msg.setFailMsg("费率名称不能为空！");
            return msg.msg();
        }

        if (StrUtil.isNull(rateCode)) {
            msg.setFailMsg("费率编码不能为空！");
            return msg.msg();
        }

        if (!rateCode.matches("[A-Za-z0-9_]+")) {
            msg.setFailMsg("费率编码只能包含字母、数字和下划线！");
            return msg.msg();
        }


        // The check against other nodes using the same code runs only for this bizType; any other
        // value skips it.
        if ("费率编辑".equals(bizType)) {
            Dsn_Dynamic_Data ddd = new Dsn_Dynamic_Data();
            ddd.where().addEq(Dsn_Dynamic_Data.Field.relate_tab, "dsn_structure")
                    .addEq(Dsn_Dynamic_Data.Field.relate_field, "node_no")
                    .addNotEq(Dsn_Dynamic_Data.Field.relate_fk, nodeNo)
                    .addEq(Dsn_Dynamic_Data.Field.field_2, rateCode);
            List<Dsn_Dynamic_Data> dddList = dao.findAll(ddd);
            if (!dddList.isEmpty()) {
                msg.setFailMsg("费率编码已存在，不能重复");
                return msg.msg();
            }
        }


        // 1. 级联删除
        Dsn_Dynamic_Data ddd = new Dsn_Dynamic_Data();
        // Delete then insert: the node's existing records are removed, so exactly one rate record
        // remains for it afterwards.
        ddd.where().addEq(Dsn_Dynamic_Data.Field.relate_tab, "dsn_structure")
                .addEq(Dsn_Dynamic_Data.Field.relate_field, "node_no")
                .addEq(Dsn_Dynamic_Data.Field.relate_fk, nodeNo);
        dao.delete(ddd);

        // 2. 新增
        Dsn_Dynamic_Data rateData = new Dsn_Dynamic_Data();
        rateData.setRelateTab("dsn_structure");
        rateData.setRelateField("node_no");
        rateData.setBizType(bizType);
        rateData.setRelateFk(nodeNo);

        rateData.setField1(rateName);
        rateData.setField2(rateCode);
        rateData.setField3(rateOrder);
        rateData.setField4(rateIndex);
        dao.save(rateData);

        Dsn_Structure ds = new Dsn_Structure(true);
        ds.setNodeNo(nodeNo);
        Dsn_Structure node = dao.findOne(ds);
        if (node.getNodeType().equals(NodeType.RATE.code())) {

            // 费率编码变更时删除旧表
            if (!StrUtil.isNull(node.getRelateTab()) && !node.getRelateTab().endsWith(rateCode.toLowerCase())) {
                try {
                    dao.getJdbcTemplate().execute("drop table " + node.getRelateTab());
                } catch (Exception e) {

                }
            }

            // The table name is the prefix, then the lowercased value
            // NodeSeqUtils.getNearestRiskUuid gives for the node sequence, then the lowercased
            // code. For example ab12 with code Prem_01 gives dsn_rate_ab12_prem_01, which ends
            // with prem_01, so saving the same code again keeps the table.
            String tableName = TABLE_PREFIX + NodeSeqUtils.getNearestRiskUuid(node.getNodeSeq()).toLowerCase() + "_" + rateCode.toLowerCase();
            node.setRelateTab(tableName);
            // update uses this where clause to target the node's own row.
            node.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
            dao.update(node);
        }


        return msg.msg();
    }

    /**
     * Follows the same confirm-then-delete pattern as doDelRateNode, keyed on flag 1. The deleting
     * call removes every dsn_dynamic_data row whose relate_fk equals the node number, then the
     * direct children by up_node, then the node itself.
     */
    @Override
    public Return goDropTargTable(Map<String, Object> param) {
        Return r = new Return();
        if ("1".equals(param.get("flag"))) {
            r.setSuccessMsg("该操作将会删除该节点所在的指标信息<br />确认删除吗?");
            r.setDataTable(param);
            return r;
        }

        // 删除节点
        String nodeNo = StrUtil.trimStr(param.get("node_no"));
        // 1.费率信息 dsn_dynamic_data
        Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
        data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, nodeNo);
        dao.delete(data);

        // 2.下级节点 dsn_structure
        Dsn_Structure dsnStructure = new Dsn_Structure();
        dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);

        Dsn_Structure structure = dao.findOne(dsnStructure);

        Dsn_Rules rule = new Dsn_Rules();
        rule.where().addEq(Dsn_Rules.Field.node_no, structure.getNodeNo());

        // Called on the reused entity before each new where clause is built for the next delete.
        dsnStructure.clear();
        dsnStructure.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
        dao.delete(dsnStructure);


        dsnStructure.clear();
        dsnStructure.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
        dao.delete(dsnStructure);
        dsnStructure.clear();

        r.setSuccessMsg("利益演示指标删除成功");

        return r;
    }

}
