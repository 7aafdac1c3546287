-- ===================================================================
-- SIP product design: seed rows (run by spring.sql.init after schema.sql)
--
-- Idempotent: every row carries a fixed key (serno or a natural primary
-- key) and is written with INSERT IGNORE, so a second run inserts nothing
-- and rows changed through the application (e.g. the admin password)
-- are left as they are. Tables whose natural columns have no unique key
-- (rms_user_roles, rms_resources_auth) are also guarded by NOT EXISTS.
-- The file must be read as UTF-8 (spring.sql.init.encoding=UTF-8).
-- ===================================================================

-- -------------------------------------------------------------------
-- Departments (rms_dept). The admin user belongs to the root dept.
-- -------------------------------------------------------------------
INSERT IGNORE INTO rms_dept (serno, dept_no, dept_name, up_dept_no, dept_level, crt_user, mdf_user, data_flag) VALUES
  ('dept_1000000', '1000000', '总公司', '0', 1, 'admin', 'admin', '1'),
  ('dept_86110000', '86110000', '北京分公司', '1000000', 2, 'admin', 'admin', '1');

-- -------------------------------------------------------------------
-- Login: user_no admin / password admin.
-- user_pwd = lower-case hex MD5 of the UTF-8 text (MD5('admin')).
-- pk_uuid is 'admin' too, so rows keyed on the login name
-- (QueryDeptListServiceImp, relate_fk = user_no) and rows keyed on
-- pk_uuid (UserServiceImp, relate_fk = pk_uuid) name the same user.
-- -------------------------------------------------------------------
INSERT IGNORE INTO rms_user (serno, pk_uuid, user_no, user_name, user_pwd, dept_no, person_no, state, start_date, end_date, crt_user, mdf_user, data_flag) VALUES
  ('usr_admin', 'admin', 'admin', '系统管理员', '21232f297a57a5a743894a0e4a801fc3', '1000000', 'admin', '1', '2024-01-01 00:00:00', '9999-12-31 23:59:59', 'admin', 'admin', '1');

INSERT IGNORE INTO rms_user_natural (serno, pk_uuid, employee_no, start_date, end_date, crt_user, mdf_user, data_flag) VALUES
  ('usrn_admin', 'admin', '00000001', '2024-01-01 00:00:00', '9999-12-31 23:59:59', 'admin', 'admin', '1');

-- role_type '1' = 系统管理员 (UserServiceImp / RoleServiceImp CASE role_type = 1)
INSERT IGNORE INTO rms_roles (serno, role_no, role_name, role_type, start_date, end_date, crt_user, mdf_user, data_flag) VALUES
  ('role_sys_admin', 'sys_admin', '系统管理员', '1', '2024-01-01 00:00:00', '9999-12-31 23:59:59', 'admin', 'admin', '1');

INSERT IGNORE INTO rms_user_roles (serno, pk_uuid, role_no, start_date, end_date, crt_user, mdf_user, data_flag)
SELECT 'ur_admin_sys_admin', 'admin', 'sys_admin', '2024-01-01 00:00:00', '9999-12-31 23:59:59', 'admin', 'admin', '1' FROM DUAL
 WHERE NOT EXISTS (SELECT 1 FROM rms_user_roles x WHERE x.pk_uuid = 'admin' AND x.role_no = 'sys_admin');

-- -------------------------------------------------------------------
-- Menus of the home page (rms_menu). Top menus have up_menu '0' and
-- menu_url '#'. menu_type must be 'menu': login asks for
-- menu.menu_type = 'menu' (DengLuController:91). menu_order is numeric
-- text, sorted with CONVERT(menu_order,SIGNED).
-- -------------------------------------------------------------------
INSERT IGNORE INTO rms_menu (serno, menu_no, menu_name, up_menu, menu_url, menu_order, menu_type, crt_user, mdf_user, data_flag) VALUES
  ('menu_M10', 'M10', '产品设计', '0', '#', '10', 'menu', 'admin', 'admin', '1'),
  ('menu_M1010', 'M1010', '产品查询', 'M10', '/goProductQuery.do', '11', 'menu', 'admin', 'admin', '1'),
  ('menu_M1020', 'M1020', '新增产品', 'M10', '/goProductConfigAddition.do', '12', 'menu', 'admin', 'admin', '1'),
  ('menu_M1030', 'M1030', '新增母版产品', 'M10', '/goProductConfigParent.do', '13', 'menu', 'admin', 'admin', '1'),
  ('menu_M1040', 'M1040', '产品中心同步', 'M10', '/goProductFrom3rd.do', '14', 'menu', 'admin', 'admin', '1'),
  ('menu_M20', 'M20', '规则管理', '0', '#', '20', 'menu', 'admin', 'admin', '1'),
  ('menu_M2010', 'M2010', '规则库', 'M20', '/goRegRuleQuery.do', '21', 'menu', 'admin', 'admin', '1'),
  ('menu_M30', 'M30', '告知问卷', '0', '#', '30', 'menu', 'admin', 'admin', '1'),
  ('menu_M3010', 'M3010', '问卷管理', 'M30', '/goPaperQuery.do', '31', 'menu', 'admin', 'admin', '1'),
  ('menu_M3020', 'M3020', '题库管理', 'M30', '/goQuestionQuery.do', '32', 'menu', 'admin', 'admin', '1'),
  ('menu_M90', 'M90', '系统管理', '0', '#', '90', 'menu', 'admin', 'admin', '1'),
  ('menu_M9010', 'M9010', '用户管理', 'M90', '/goUserQuery.do', '91', 'menu', 'admin', 'admin', '1'),
  ('menu_M9020', 'M9020', '资源管理', 'M90', '/goResourceMgmtQueryPage.do', '92', 'menu', 'admin', 'admin', '1'),
  ('menu_M9030', 'M9030', '机构树', 'M90', '/queryUserBranchTreePage.do', '93', 'menu', 'admin', 'admin', '1'),
  ('menu_M9040', 'M9040', '文件上传', 'M90', '/goFileUploader.do', '94', 'menu', 'admin', 'admin', '1');

-- -------------------------------------------------------------------
-- Menu grants of the admin role (rms_resources_auth), as
-- QueryDeptListServiceImp.queryUserMenuList reads them at login:
--   rms_user.pk_uuid = rms_user_roles.pk_uuid,
--   rms_user_roles.role_no = relate_fk, res_data_no = rms_menu.menu_no,
--   resource_type = 'ROLE', is_display = 'true'.
-- (The role editor RoleServiceImp.mdfRoleAuthInfo writes MENU/SYSTEM rows,
-- which login does not read.)
-- -------------------------------------------------------------------
INSERT IGNORE INTO rms_resources_auth (serno, relate_tab, relate_field, relate_fk, res_data_no, resource_type, is_half_check, is_display,
                                       start_date, end_date, crt_user, mdf_user, data_flag)
SELECT v.serno, 'rms_roles', 'role_no', 'sys_admin', v.res_data_no, 'ROLE', 'false', 'true',
       '2024-01-01 00:00:00', '9999-12-31 23:59:59', 'admin', 'admin', '1'
  FROM (
    SELECT 'ra_role_M10' AS serno, 'M10' AS res_data_no UNION ALL
    SELECT 'ra_role_M1010', 'M1010' UNION ALL
    SELECT 'ra_role_M1020', 'M1020' UNION ALL
    SELECT 'ra_role_M1030', 'M1030' UNION ALL
    SELECT 'ra_role_M1040', 'M1040' UNION ALL
    SELECT 'ra_role_M20', 'M20' UNION ALL
    SELECT 'ra_role_M2010', 'M2010' UNION ALL
    SELECT 'ra_role_M30', 'M30' UNION ALL
    SELECT 'ra_role_M3010', 'M3010' UNION ALL
    SELECT 'ra_role_M3020', 'M3020' UNION ALL
    SELECT 'ra_role_M90', 'M90' UNION ALL
    SELECT 'ra_role_M9010', 'M9010' UNION ALL
    SELECT 'ra_role_M9020', 'M9020' UNION ALL
    SELECT 'ra_role_M9030', 'M9030' UNION ALL
    SELECT 'ra_role_M9040', 'M9040'
  ) v
 WHERE NOT EXISTS (SELECT 1 FROM rms_resources_auth x
                    WHERE x.relate_fk = 'sys_admin' AND x.resource_type = 'ROLE' AND x.res_data_no = v.res_data_no);

-- -------------------------------------------------------------------
-- DEPT data authority of the admin user, as UserServiceImp writes and
-- reads it (relate_tab rms_user, relate_field pk_uuid, relate_fk =
-- pk_uuid, res_data_no = dept_no). Seeded only while the admin has no
-- DEPT row at all, so a later edit in the user screen is kept.
-- data_auth_no/data_auth_type/object_no/object_type are the legacy
-- columns of QueryDeptListServiceImp:66-80.
-- -------------------------------------------------------------------
INSERT IGNORE INTO rms_resources_auth (serno, relate_tab, relate_field, relate_fk, res_data_no, resource_type, data_auth_child, is_half_check, is_display,
                                       start_date, end_date, data_auth_no, data_auth_type, object_no, object_type, crt_user, mdf_user, data_flag)
SELECT v.serno, 'rms_user', 'pk_uuid', 'admin', v.dept_no, 'DEPT', 'true', 'false', 'true',
       '2024-01-01 00:00:00', '9999-12-31 23:59:59', v.dept_no, 'DEPT', 'admin', 'USER', 'admin', 'admin', '1'
  FROM (
    SELECT 'ra_dept_admin_1000000' AS serno, '1000000' AS dept_no UNION ALL
    SELECT 'ra_dept_admin_86110000', '86110000'
  ) v
 WHERE NOT EXISTS (SELECT 1 FROM rms_resources_auth x
                    WHERE x.relate_fk = 'admin' AND x.resource_type = 'DEPT');

-- -------------------------------------------------------------------
-- Resource types (rms_resources), one row per resource_type the code
-- reads: DEPT (UserServiceImp.queryUserAuthList, QueryDeptListServiceImp),
-- MENU and SYSTEM (RoleServiceImp.queryRoleAuthList, data_auth_type),
-- ROLE (the type of the login menu grants).
-- mapping_rule is split on '##' and '=' and appended as AND tm.<col> = ?
-- order_rule is appended as ORDER BY <order_rule> (alias tm).
-- -------------------------------------------------------------------
INSERT IGNORE INTO rms_resources (serno, resource_type, mapping_tab, mapping_no, mapping_name, mapping_parent, mapping_rule, order_rule, crt_user, mdf_user, data_flag) VALUES
  ('res_DEPT', 'DEPT', 'rms_dept', 'dept_no', 'dept_name', 'up_dept_no', 'data_flag=''1''', 'tm.dept_level, tm.dept_no', 'admin', 'admin', '1'),
  ('res_MENU', 'MENU', 'rms_menu', 'menu_no', 'menu_name', 'up_menu', 'menu_type=''menu''##data_flag=''1''', 'CONVERT(tm.menu_order,SIGNED)', 'admin', 'admin', '1'),
  ('res_ROLE', 'ROLE', 'rms_menu', 'menu_no', 'menu_name', 'up_menu', 'menu_type=''menu''##data_flag=''1''', 'CONVERT(tm.menu_order,SIGNED)', 'admin', 'admin', '1'),
  ('res_SYSTEM', 'SYSTEM', 'ws_life_t_company_organ', 'organ_id', 'company_name', 'parent_id', 'data_flag=''1''', 'tm.class_id, tm.organ_id', 'admin', 'admin', '1');

-- -------------------------------------------------------------------
-- Enumerations (sys_enum). Every caller selects a group by up_enum:
--   RepEnum(group, field): up_enum = group, enum_code = row value -> enum_name
--   channel_type: enum_no is used as a request key and enum_code is the
--     stored value (PublicRuleServiceImp:927-1030, PublicTreeServiceImp:718)
--   ui_type: Collectors.toMap(enum_no, enum_name), enum_no must be unique
--     in the group (AttributeServiceImp:774)
--   district, prdStatus (S/putaway/effective/1), open_state (ALL/PART/WAIT)
-- enum_type repeats the group and enum_no = enum_code in every row.
-- -------------------------------------------------------------------
INSERT IGNORE INTO sys_enum (serno, up_enum, enum_type, enum_code, enum_no, enum_name, enum_order, crt_user, mdf_user, data_flag) VALUES
  ('enum_channel_type_01', 'channel_type', 'channel_type', '01', '01', '个人代理', 1, 'admin', 'admin', '1'),
  ('enum_channel_type_02', 'channel_type', 'channel_type', '02', '02', '银行保险', 2, 'admin', 'admin', '1'),
  ('enum_channel_type_03', 'channel_type', 'channel_type', '03', '03', '团体保险', 3, 'admin', 'admin', '1'),
  ('enum_channel_type_04', 'channel_type', 'channel_type', '04', '04', '互联网', 4, 'admin', 'admin', '1'),
  ('enum_channel_type_05', 'channel_type', 'channel_type', '05', '05', '电话销售', 5, 'admin', 'admin', '1'),
  ('enum_ui_type_text', 'ui_type', 'ui_type', 'text', 'text', '文本框', 1, 'admin', 'admin', '1'),
  ('enum_ui_type_radio', 'ui_type', 'ui_type', 'radio', 'radio', '单选按钮', 2, 'admin', 'admin', '1'),
  ('enum_ui_type_hidden', 'ui_type', 'ui_type', 'hidden', 'hidden', '隐藏域', 3, 'admin', 'admin', '1'),
  ('enum_ui_type_number', 'ui_type', 'ui_type', 'number', 'number', '数字', 4, 'admin', 'admin', '1'),
  ('enum_ui_type_select', 'ui_type', 'ui_type', 'select', 'select', '下拉框', 5, 'admin', 'admin', '1'),
  ('enum_ui_type_checkbox', 'ui_type', 'ui_type', 'checkbox', 'checkbox', '复选框', 6, 'admin', 'admin', '1'),
  ('enum_ui_type_markdown', 'ui_type', 'ui_type', 'markdown', 'markdown', '富文本', 7, 'admin', 'admin', '1'),
  ('enum_ui_type_readonly', 'ui_type', 'ui_type', 'readonly', 'readonly', '只读', 8, 'admin', 'admin', '1'),
  ('enum_ui_type_date', 'ui_type', 'ui_type', 'date', 'date', '日期', 9, 'admin', 'admin', '1'),
  ('enum_ui_type_file', 'ui_type', 'ui_type', 'file', 'file', '文件', 10, 'admin', 'admin', '1'),
  ('enum_ui_type_radioSelect', 'ui_type', 'ui_type', 'radioSelect', 'radioSelect', '单选下拉框', 11, 'admin', 'admin', '1'),
  ('enum_district_86', 'district', 'district', '86', '86', '全国', 1, 'admin', 'admin', '1'),
  ('enum_district_11', 'district', 'district', '11', '11', '北京', 2, 'admin', 'admin', '1'),
  ('enum_district_31', 'district', 'district', '31', '31', '上海', 3, 'admin', 'admin', '1'),
  ('enum_district_44', 'district', 'district', '44', '44', '广东', 4, 'admin', 'admin', '1'),
  ('enum_prdStatus_S', 'prdStatus', 'prdStatus', 'S', 'S', '设计中', 1, 'admin', 'admin', '1'),
  ('enum_prdStatus_putaway', 'prdStatus', 'prdStatus', 'putaway', 'putaway', '已发布', 2, 'admin', 'admin', '1'),
  ('enum_prdStatus_effective', 'prdStatus', 'prdStatus', 'effective', 'effective', '已生效', 3, 'admin', 'admin', '1'),
  ('enum_prdStatus_1', 'prdStatus', 'prdStatus', '1', '1', '有效', 4, 'admin', 'admin', '1'),
  ('enum_open_state_ALL', 'open_state', 'open_state', 'ALL', 'ALL', '全部开放', 1, 'admin', 'admin', '1'),
  ('enum_open_state_PART', 'open_state', 'open_state', 'PART', 'PART', '部分开放', 2, 'admin', 'admin', '1'),
  ('enum_open_state_WAIT', 'open_state', 'open_state', 'WAIT', 'WAIT', '待开放', 3, 'admin', 'admin', '1');

-- -------------------------------------------------------------------
-- Design tree configuration (sys_tree_menu).
-- menu_type 'node': default children. When a node of type <up_menu> is
--   created, a child of type node_type named menu_name is created under
--   it, ordered by display_order (PublicTreeServiceImp.saveChildNode,
--   ProductConfigServiceImp.addProductParent -> saveChildNode,
--   AttributeServiceImp:1170-1210 expands two levels). No cycles.
-- menu_type 'menu': right-click menu of a node of type <up_menu>
--   (PublicTreeServiceImp.queryTreeMenu). node_type is the type the item
--   creates or works on, request_mapping the URL it calls.
--   /tree/goDefNodeAdd.do + /tree/doDefNodeAdd.do create a node of
--   node_type (queryRootMenu looks the menu up by menu_no = node_type).
--   add_main_rate / add_accy_rate are the ids PublicTreeServiceImp
--   special-cases for main and accessory risks.
-- Tree shape (node_seq index 2 is the main risk, PublicTreeServiceImp:652):
--   prd > prd_detail, n_risk > main_risks > n_risk_detail (named 险种信息,
--   RiskDaoImpl:175), n_risk_attr > attr, n_rule > fee_rule ... > rule,
--   n_accy_risks > accy_risks, main_exempt > n_main_exempt, n_sub_risks >
--   sub_risks, and from /addLiability.do n_liability, n_rate > rate >
--   input/output > attr4Rate.
-- -------------------------------------------------------------------
INSERT IGNORE INTO sys_tree_menu (serno, menu_no, menu_name, menu_type, up_menu, node_type, request_mapping, display_order, use_type, crt_user, mdf_user, data_flag) VALUES
  ('stm_nd_prd_01', 'nd_prd_01', '产品详情', 'node', 'prd', 'prd_detail', NULL, 1, NULL, 'admin', 'admin', '1'),
  ('stm_nd_prd_02', 'nd_prd_02', '主险', 'node', 'prd', 'n_risk', NULL, 2, NULL, 'admin', 'admin', '1'),
  ('stm_nd_prd_03', 'nd_prd_03', '产品规则', 'node', 'prd', 'n_prd_rule', NULL, 3, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_prd_rule_01', 'nd_n_prd_rule_01', '初始化规则', 'node', 'n_prd_rule', 'init_rule', NULL, 1, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_prd_rule_02', 'nd_n_prd_rule_02', '投保规则', 'node', 'n_prd_rule', 'insure_rule', NULL, 2, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_prd_rule_03', 'nd_n_prd_rule_03', '保费计算规则', 'node', 'n_prd_rule', 'fee_rule', NULL, 3, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_prd_rule_04', 'nd_n_prd_rule_04', '核保规则', 'node', 'n_prd_rule', 'underwrite_rule', NULL, 4, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_prd_rule_05', 'nd_n_prd_rule_05', '联动规则', 'node', 'n_prd_rule', 'linkage_rule', NULL, 5, NULL, 'admin', 'admin', '1'),
  ('stm_nd_main_risks_01', 'nd_main_risks_01', '险种信息', 'node', 'main_risks', 'n_risk_detail', NULL, 1, NULL, 'admin', 'admin', '1'),
  ('stm_nd_main_risks_02', 'nd_main_risks_02', '险种属性', 'node', 'main_risks', 'n_risk_attr', NULL, 2, NULL, 'admin', 'admin', '1'),
  ('stm_nd_main_risks_03', 'nd_main_risks_03', '险种规则', 'node', 'main_risks', 'n_rule', NULL, 3, NULL, 'admin', 'admin', '1'),
  ('stm_nd_main_risks_04', 'nd_main_risks_04', '附加险', 'node', 'main_risks', 'n_accy_risks', NULL, 4, NULL, 'admin', 'admin', '1'),
  ('stm_nd_main_risks_05', 'nd_main_risks_05', '豁免险', 'node', 'main_risks', 'main_exempt', NULL, 5, NULL, 'admin', 'admin', '1'),
  ('stm_nd_main_risks_06', 'nd_main_risks_06', '子险', 'node', 'main_risks', 'n_sub_risks', NULL, 6, NULL, 'admin', 'admin', '1'),
  ('stm_nd_accy_risks_01', 'nd_accy_risks_01', '险种信息', 'node', 'accy_risks', 'n_accy_detail', NULL, 1, NULL, 'admin', 'admin', '1'),
  ('stm_nd_accy_risks_02', 'nd_accy_risks_02', '险种属性', 'node', 'accy_risks', 'n_risk_attr', NULL, 2, NULL, 'admin', 'admin', '1'),
  ('stm_nd_accy_risks_03', 'nd_accy_risks_03', '险种规则', 'node', 'accy_risks', 'n_rule', NULL, 3, NULL, 'admin', 'admin', '1'),
  ('stm_nd_accy_risks_04', 'nd_accy_risks_04', '豁免险', 'node', 'accy_risks', 'main_exempt', NULL, 4, NULL, 'admin', 'admin', '1'),
  ('stm_nd_accy_risks_05', 'nd_accy_risks_05', '子险', 'node', 'accy_risks', 'n_sub_risks', NULL, 5, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_main_exempt_01', 'nd_n_main_exempt_01', '险种信息', 'node', 'n_main_exempt', 'n_exempt_detail', NULL, 1, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_main_exempt_02', 'nd_n_main_exempt_02', '险种属性', 'node', 'n_main_exempt', 'n_risk_attr', NULL, 2, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_main_exempt_03', 'nd_n_main_exempt_03', '险种规则', 'node', 'n_main_exempt', 'n_rule', NULL, 3, NULL, 'admin', 'admin', '1'),
  ('stm_nd_sub_risks_01', 'nd_sub_risks_01', '险种信息', 'node', 'sub_risks', 'n_sub_risks_detail', NULL, 1, NULL, 'admin', 'admin', '1'),
  ('stm_nd_sub_risks_02', 'nd_sub_risks_02', '险种属性', 'node', 'sub_risks', 'n_risk_attr', NULL, 2, NULL, 'admin', 'admin', '1'),
  ('stm_nd_sub_risks_03', 'nd_sub_risks_03', '险种规则', 'node', 'sub_risks', 'n_rule', NULL, 3, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_rule_01', 'nd_n_rule_01', '初始化规则', 'node', 'n_rule', 'init_rule', NULL, 1, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_rule_02', 'nd_n_rule_02', '投保规则', 'node', 'n_rule', 'insure_rule', NULL, 2, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_rule_03', 'nd_n_rule_03', '保费计算规则', 'node', 'n_rule', 'fee_rule', NULL, 3, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_rule_04', 'nd_n_rule_04', '核保规则', 'node', 'n_rule', 'underwrite_rule', NULL, 4, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_rule_05', 'nd_n_rule_05', '联动规则', 'node', 'n_rule', 'linkage_rule', NULL, 5, NULL, 'admin', 'admin', '1'),
  ('stm_nd_n_rule_06', 'nd_n_rule_06', '保障计划规则', 'node', 'n_rule', 'liability_rule', NULL, 6, NULL, 'admin', 'admin', '1'),
  ('stm_nd_attr_01', 'nd_attr_01', '属性规则', 'node', 'attr', 'n_rule', NULL, 1, NULL, 'admin', 'admin', '1'),
  ('stm_nd_rate_01', 'nd_rate_01', '输入参数', 'node', 'rate', 'input', NULL, 1, NULL, 'admin', 'admin', '1'),
  ('stm_nd_rate_02', 'nd_rate_02', '输出参数', 'node', 'rate', 'output', NULL, 2, NULL, 'admin', 'admin', '1'),
  ('stm_attr_detail', 'attr_detail', '新增产品属性', 'menu', 'prd_detail', 'attr_detail', '/doAttriAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_prd_detail_mdf', 'prd_detail_mdf', '编辑产品详情', 'menu', 'prd_detail', 'prd_detail', '/tree/goDefDetailMdf.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_main_risks', 'main_risks', '新增主险', 'menu', 'n_risk', 'main_risks', '/tree/goDefNodeAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_main_risks_exist', 'main_risks_exist', '添加已有主险', 'menu', 'n_risk', 'main_risks', '/goRiskAdd.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_main_risks_copy', 'main_risks_copy', '复制险种', 'menu', 'main_risks', 'main_risks', '/tree/goDefNodeCopy.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_add_main_rate', 'add_main_rate', '新增利益演示及费率组', 'menu', 'main_risks', 'n_liability', '/addLiability.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_main_risks_page', 'main_risks_page', '生成险种页面', 'menu', 'main_risks', 'main_risks', '/doBuildRiskPage.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_main_risks_del', 'main_risks_del', '删除险种', 'menu', 'main_risks', 'main_risks', '/tree/goDefRisks.do', 4, NULL, 'admin', 'admin', '1'),
  ('stm_accy_risks', 'accy_risks', '新增附加险', 'menu', 'n_accy_risks', 'accy_risks', '/tree/goDefNodeAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_accy_risks_exist', 'accy_risks_exist', '添加已有附加险', 'menu', 'n_accy_risks', 'accy_risks', '/goRiskAdd.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_accy_risks_copy', 'accy_risks_copy', '复制险种', 'menu', 'accy_risks', 'accy_risks', '/tree/goDefNodeCopy.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_add_accy_rate', 'add_accy_rate', '新增利益演示及费率组', 'menu', 'accy_risks', 'n_liability', '/addLiability.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_accy_risks_channel', 'accy_risks_channel', '选择渠道', 'menu', 'accy_risks', 'accy_risks', '/tree/goChooseChannel.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_accy_risks_required', 'accy_risks_required', '设置必选及推荐', 'menu', 'accy_risks', 'accy_risks', '/tree/goChooseRequired.do', 4, NULL, 'admin', 'admin', '1'),
  ('stm_accy_risks_cancel', 'accy_risks_cancel', '取消险种关联', 'menu', 'accy_risks', 'accy_risks', '/tree/doDelCancelRisks.do', 5, NULL, 'admin', 'admin', '1'),
  ('stm_accy_risks_del', 'accy_risks_del', '删除险种', 'menu', 'accy_risks', 'accy_risks', '/tree/goDefRisks.do', 6, NULL, 'admin', 'admin', '1'),
  ('stm_n_main_exempt', 'n_main_exempt', '新增豁免险', 'menu', 'main_exempt', 'n_main_exempt', '/tree/goDefNodeAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_n_main_exempt_exist', 'n_main_exempt_exist', '添加已有豁免险', 'menu', 'main_exempt', 'n_main_exempt', '/goRiskAdd.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_exempt_copy', 'exempt_copy', '复制险种', 'menu', 'n_main_exempt', 'n_main_exempt', '/tree/goDefNodeCopy.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_exempt_channel', 'exempt_channel', '选择渠道', 'menu', 'n_main_exempt', 'n_main_exempt', '/tree/goChooseChannel.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_exempt_required', 'exempt_required', '设置必选及推荐', 'menu', 'n_main_exempt', 'n_main_exempt', '/tree/goChooseRequired.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_exempt_cancel', 'exempt_cancel', '取消险种关联', 'menu', 'n_main_exempt', 'n_main_exempt', '/tree/doDelCancelRisks.do', 4, NULL, 'admin', 'admin', '1'),
  ('stm_exempt_del', 'exempt_del', '删除险种', 'menu', 'n_main_exempt', 'n_main_exempt', '/tree/goDefRisks.do', 5, NULL, 'admin', 'admin', '1'),
  ('stm_sub_risks', 'sub_risks', '新增子险', 'menu', 'n_sub_risks', 'sub_risks', '/tree/goDefNodeAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_sub_risks_copy', 'sub_risks_copy', '复制险种', 'menu', 'sub_risks', 'sub_risks', '/tree/goDefNodeCopy.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_sub_risks_del', 'sub_risks_del', '删除险种', 'menu', 'sub_risks', 'sub_risks', '/tree/goDefRisks.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_n_risk_detail_mdf', 'n_risk_detail_mdf', '编辑险种信息', 'menu', 'n_risk_detail', 'n_risk_detail', '/goRiskInfo.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_n_risk_detail_attr', 'n_risk_detail_attr', '新增险种信息属性', 'menu', 'n_risk_detail', 'attr_detail', '/doAttriAdd.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_n_accy_detail_mdf', 'n_accy_detail_mdf', '编辑险种信息', 'menu', 'n_accy_detail', 'n_accy_detail', '/goRiskInfo.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_n_accy_detail_attr', 'n_accy_detail_attr', '新增险种信息属性', 'menu', 'n_accy_detail', 'attr_detail', '/doAttriAdd.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_n_exempt_detail_mdf', 'n_exempt_detail_mdf', '编辑险种信息', 'menu', 'n_exempt_detail', 'n_exempt_detail', '/goRiskInfo.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_n_exempt_detail_attr', 'n_exempt_detail_attr', '新增险种信息属性', 'menu', 'n_exempt_detail', 'attr_detail', '/doAttriAdd.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_n_sub_risks_detail_mdf', 'n_sub_risks_detail_mdf', '编辑险种信息', 'menu', 'n_sub_risks_detail', 'n_sub_risks_detail', '/goRiskInfo.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_n_sub_risks_detail_attr', 'n_sub_risks_detail_attr', '新增险种信息属性', 'menu', 'n_sub_risks_detail', 'attr_detail', '/doAttriAdd.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_attr', 'attr', '新增属性', 'menu', 'n_risk_attr', 'attr', '/doAttriAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr_mdf', 'attr_mdf', '编辑属性', 'menu', 'attr', 'attr', '/goAttrDetailMdf.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr_del', 'attr_del', '删除属性', 'menu', 'attr', 'attr', '/doDelAttrDetail.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_attr_detail_mdf', 'attr_detail_mdf', '编辑属性', 'menu', 'attr_detail', 'attr_detail', '/goAttrDetailMdf.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr_detail_del', 'attr_detail_del', '删除属性', 'menu', 'attr_detail', 'attr_detail', '/doDelAttrDetail.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_rule_add_init_rule', 'rule_add_init_rule', '添加规则', 'menu', 'init_rule', 'rule', '/goSipPropertyRule.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_rule_paste_init_rule', 'rule_paste_init_rule', '粘贴规则', 'menu', 'init_rule', 'rule', '/doPasteRule.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_rule_add_insure_rule', 'rule_add_insure_rule', '添加规则', 'menu', 'insure_rule', 'rule', '/goSipPropertyRule.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_rule_paste_insure_rule', 'rule_paste_insure_rule', '粘贴规则', 'menu', 'insure_rule', 'rule', '/doPasteRule.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_rule_add_fee_rule', 'rule_add_fee_rule', '添加规则', 'menu', 'fee_rule', 'rule', '/goSipPropertyRule.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_rule_paste_fee_rule', 'rule_paste_fee_rule', '粘贴规则', 'menu', 'fee_rule', 'rule', '/doPasteRule.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_rule_add_underwrite_rule', 'rule_add_underwrite_rule', '添加规则', 'menu', 'underwrite_rule', 'rule', '/goSipPropertyRule.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_rule_paste_underwrite_rule', 'rule_paste_underwrite_rule', '粘贴规则', 'menu', 'underwrite_rule', 'rule', '/doPasteRule.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_rule_add_linkage_rule', 'rule_add_linkage_rule', '添加规则', 'menu', 'linkage_rule', 'rule', '/goSipPropertyRule.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_rule_paste_linkage_rule', 'rule_paste_linkage_rule', '粘贴规则', 'menu', 'linkage_rule', 'rule', '/doPasteRule.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_rule_add_liability_rule', 'rule_add_liability_rule', '添加规则', 'menu', 'liability_rule', 'rule', '/goSipPropertyRule.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_rule_paste_liability_rule', 'rule_paste_liability_rule', '粘贴规则', 'menu', 'liability_rule', 'rule', '/doPasteRule.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_rule_mdf', 'rule_mdf', '编辑规则', 'menu', 'rule', 'rule', '/goMdfRule.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_rule_param', 'rule_param', '规则参数', 'menu', 'rule', 'rule', '/goMdfRuleParam.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_rule_install', 'rule_install', '规则配置', 'menu', 'rule', 'rule', '/goInstallRule.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_rule_copy', 'rule_copy', '复制规则', 'menu', 'rule', 'rule', '/doCopyRule.do', 4, NULL, 'admin', 'admin', '1'),
  ('stm_rule_del', 'rule_del', '删除规则', 'menu', 'rule', 'rule', '/doDelRule.do', 5, NULL, 'admin', 'admin', '1'),
  ('stm_rate', 'rate', '新增费率', 'menu', 'n_rate', 'rate', '/tree/goDefNodeAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_rate_mdf', 'rate_mdf', '编辑费率', 'menu', 'rate', 'rate', '/goAttrMdf.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_rate_detail', 'rate_detail', '费率明细', 'menu', 'rate', 'rate', '/goRateDetail.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_rate_del', 'rate_del', '删除费率', 'menu', 'rate', 'rate', '/goDropRateTables.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_attr4Rate', 'attr4Rate', '新增输入参数', 'menu', 'input', 'attr4Rate', '/doAttriAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr4Rate_out', 'attr4Rate_out', '新增输出参数', 'menu', 'output', 'attr4Rate', '/doAttriAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr4Rate_mdf', 'attr4Rate_mdf', '编辑参数', 'menu', 'attr4Rate', 'attr4Rate', '/goAttrDetailMdf.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr4Rate_del', 'attr4Rate_del', '删除参数', 'menu', 'attr4Rate', 'attr4Rate', '/doDelAttrDetail.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_liability_detail', 'liability_detail', '利益演示明细', 'menu', 'n_liability', 'n_liability', '/goBenefitDetail.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_liability_page', 'liability_page', '生成利益演示页面', 'menu', 'n_liability', 'n_liability', '/doBuildBenfitPage.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_liability_attr', 'liability_attr', '新增属性', 'menu', 'n_liability', 'attr', '/doAttriAdd.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_liability_attr_group', 'liability_attr_group', '新增属性组', 'menu', 'n_liability', 'attr_group', '/tree/goDefNodeAdd.do', 4, NULL, 'admin', 'admin', '1'),
  ('stm_attr4Liability', 'attr4Liability', '新增演示指标', 'menu', 'n_liability_target', 'attr4Liability', '/tree/goDefNodeAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr4Liability_sec', 'attr4Liability_sec', '新增汇总指标', 'menu', 'n_security_target', 'attr4Liability', '/tree/goDefNodeAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr4Liability_tab', 'attr4Liability_tab', '新增表头列', 'menu', 'n_liability_table', 'attr4Liability', '/tree/goDefNodeAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr4Liability_mdf', 'attr4Liability_mdf', '编辑指标', 'menu', 'attr4Liability', 'attr4Liability', '/goAttrMdf.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr4Liability_rule', 'attr4Liability_rule', '添加指标规则', 'menu', 'attr4Liability', 'rule', '/goSipPropertyRule.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_attr4Liability_del', 'attr4Liability_del', '删除指标', 'menu', 'attr4Liability', 'attr4Liability', '/doDelTargeData.do', 3, NULL, 'admin', 'admin', '1');
-- Existing attributes and rules (AttrbuteController /queryDsnAttrByName.do, /queryDsnRuleByName.do)
-- and attribute groups (node attr_group: /tree/doDefNodeAdd.do, /doDelAttrGroup.do).
INSERT IGNORE INTO sys_tree_menu (serno, menu_no, menu_name, menu_type, up_menu, node_type, request_mapping, display_order, use_type, crt_user, mdf_user, data_flag) VALUES
  ('stm_attr_exist', 'attr_exist', '添加已有属性', 'menu', 'n_risk_attr', 'attr', '/queryDsnAttrByName.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_attr_group', 'attr_group', '新增属性组', 'menu', 'n_risk_attr', 'attr_group', '/tree/goDefNodeAdd.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_attr_group_attr', 'attr_group_attr', '新增属性', 'menu', 'attr_group', 'attr', '/doAttriAdd.do', 1, NULL, 'admin', 'admin', '1'),
  ('stm_attr_group_exist', 'attr_group_exist', '添加已有属性', 'menu', 'attr_group', 'attr', '/queryDsnAttrByName.do', 2, NULL, 'admin', 'admin', '1'),
  ('stm_attr_group_del', 'attr_group_del', '删除属性组', 'menu', 'attr_group', 'attr_group', '/doDelAttrGroup.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_n_risk_detail_exist', 'n_risk_detail_exist', '添加已有险种信息属性', 'menu', 'n_risk_detail', 'attr_detail', '/queryDsnAttrByName.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_rule_exist_init_rule', 'rule_exist_init_rule', '添加已有规则', 'menu', 'init_rule', 'rule', '/queryDsnRuleByName.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_rule_exist_insure_rule', 'rule_exist_insure_rule', '添加已有规则', 'menu', 'insure_rule', 'rule', '/queryDsnRuleByName.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_rule_exist_fee_rule', 'rule_exist_fee_rule', '添加已有规则', 'menu', 'fee_rule', 'rule', '/queryDsnRuleByName.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_rule_exist_underwrite_rule', 'rule_exist_underwrite_rule', '添加已有规则', 'menu', 'underwrite_rule', 'rule', '/queryDsnRuleByName.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_rule_exist_linkage_rule', 'rule_exist_linkage_rule', '添加已有规则', 'menu', 'linkage_rule', 'rule', '/queryDsnRuleByName.do', 3, NULL, 'admin', 'admin', '1'),
  ('stm_rule_exist_liability_rule', 'rule_exist_liability_rule', '添加已有规则', 'menu', 'liability_rule', 'rule', '/queryDsnRuleByName.do', 3, NULL, 'admin', 'admin', '1');

-- -------------------------------------------------------------------
-- Organisations (ws_life_t_company_organ) for the putaway organ tree.
-- queryFindOrgan starts at organ_id '1000000' and children are read by
-- parent_id. full_id length encodes depth (ProductConfigServiceImp:1498):
-- under 24 chars = has children, over 31 chars = hidden. class_id is the
-- level used by putaway (1 head office, 2 province, 3 city).
-- -------------------------------------------------------------------
INSERT IGNORE INTO ws_life_t_company_organ (serno, organ_id, parent_id, company_name, abbr_name, full_id, class_id, grade_id, type_id, leaf, status, financial_right, organ_grade, is_basic, is_business, country_code, prov_code, prov_name, city_code, city_name, check_date, found_date, insert_time, update_time, licence_start, licence_end, recall_date, crt_user, mdf_user, data_flag) VALUES
  ('org_1000000', '1000000', NULL, '总公司', '总公司', '1000000', 1, 1, 1, 'N', '1', '1', '总公司', '1', '1', '156', '00', '全国', '0000', '全国', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '2024-01-01 00:00:00', '2024-01-01 00:00:00', '2000-01-01 00:00:00', '9999-12-31 23:59:59', '9999-12-31 23:59:59', 'admin', 'admin', '1'),
  ('org_86110000', '86110000', '1000000', '北京分公司', '北京分公司', '1000000,86110000', 2, 2, 2, 'N', '1', '1', '省级分公司', '1', '1', '156', '11', '北京市', '1100', '北京市', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '2024-01-01 00:00:00', '2024-01-01 00:00:00', '2000-01-01 00:00:00', '9999-12-31 23:59:59', '9999-12-31 23:59:59', 'admin', 'admin', '1'),
  ('org_86310000', '86310000', '1000000', '上海分公司', '上海分公司', '1000000,86310000', 2, 2, 2, 'N', '1', '1', '省级分公司', '1', '1', '156', '31', '上海市', '3100', '上海市', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '2024-01-01 00:00:00', '2024-01-01 00:00:00', '2000-01-01 00:00:00', '9999-12-31 23:59:59', '9999-12-31 23:59:59', 'admin', 'admin', '1'),
  ('org_86110100', '86110100', '86110000', '北京市东城支公司', '东城支公司', '1000000,86110000,86110100', 3, 3, 3, 'Y', '1', '1', '地市级支公司', '1', '1', '156', '11', '北京市', '1101', '东城区', '2000-01-01 00:00:00', '2000-01-01 00:00:00', '2024-01-01 00:00:00', '2024-01-01 00:00:00', '2000-01-01 00:00:00', '9999-12-31 23:59:59', '9999-12-31 23:59:59', 'admin', 'admin', '1');

-- -------------------------------------------------------------------
-- Question types of the disclosure question bank (dis_question.question_type,
-- QuestionServiceImp RepEnum("question_type")).
-- -------------------------------------------------------------------
INSERT IGNORE INTO sys_enum (serno, up_enum, enum_type, enum_code, enum_no, enum_name, enum_order, crt_user, mdf_user, data_flag) VALUES
  ('enum_question_type_1', 'question_type', 'question_type', '1', '1', '是否题', 1, 'admin', 'admin', '1'),
  ('enum_question_type_2', 'question_type', 'question_type', '2', '2', '单选题', 2, 'admin', 'admin', '1'),
  ('enum_question_type_3', 'question_type', 'question_type', '3', '3', '多选题', 3, 'admin', 'admin', '1'),
  ('enum_question_type_4', 'question_type', 'question_type', '4', '4', '填空题', 4, 'admin', 'admin', '1');

-- Templates copied when a product comes from a third party or from the
-- product centre (CompanyProductServiceImpl.saveProductFrom3rd).
-- Settings template.product_no = TPL_PRD (a template product whose
-- product details hold the sip_products attributes the message fills) and
-- template.main_risk_no / add_risk_no / waire_risk_no / sub_risk_no /
-- common_add_parent_risk_no = TPL_MAIN / TPL_ADD / TPL_WAIVER / TPL_SUB /
-- TPL_COMMON: risks (sip_risks.risk_no, risk_uuid = their detail node)
-- kept in a second template product TPL_RISKS so that copying TPL_PRD
-- copies no risk. Tree shapes follow sys_tree_menu. The risk templates sit
-- two levels deep because /doRiskCopy.controller cuts two levels off the
-- node_seq. sip_products has no unique key: guarded by NOT EXISTS.
-- -------------------------------------------------------------------
INSERT IGNORE INTO dsn_structure (serno, node_no, node_name, node_type, up_node, node_seq, display_order, is_master, relate_tab, relate_field, relate_fk, config_type, crt_user, mdf_user, data_flag) VALUES
  ('tplprd', 'tplprd', '产品模板', 'prd', 'prd_root', 'tplprd.', 0, 'Y', NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplprd_dtl', 'tplprd_dtl', '产品详情', 'prd_detail', 'tplprd', 'tplprd.tplprd_dtl.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplprd_a1', 'tplprd_a1', '产品编码', 'attr_detail', 'tplprd_dtl', 'tplprd.tplprd_dtl.tplprd_a1.', 1, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplprd_a1', 'use', 'admin', 'admin', '1'),
  ('tplprd_a2', 'tplprd_a2', '产品名称', 'attr_detail', 'tplprd_dtl', 'tplprd.tplprd_dtl.tplprd_a2.', 2, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplprd_a2', 'use', 'admin', 'admin', '1'),
  ('tplprd_a3', 'tplprd_a3', '产品类型', 'attr_detail', 'tplprd_dtl', 'tplprd.tplprd_dtl.tplprd_a3.', 3, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplprd_a3', 'use', 'admin', 'admin', '1'),
  ('tplprd_a4', 'tplprd_a4', '销售渠道', 'attr_detail', 'tplprd_dtl', 'tplprd.tplprd_dtl.tplprd_a4.', 4, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplprd_a4', 'use', 'admin', 'admin', '1'),
  ('tplprd_a5', 'tplprd_a5', '最小投保年龄', 'attr_detail', 'tplprd_dtl', 'tplprd.tplprd_dtl.tplprd_a5.', 5, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplprd_a5', 'use', 'admin', 'admin', '1'),
  ('tplprd_a6', 'tplprd_a6', '最大投保年龄', 'attr_detail', 'tplprd_dtl', 'tplprd.tplprd_dtl.tplprd_a6.', 6, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplprd_a6', 'use', 'admin', 'admin', '1'),
  ('tplprd_a7', 'tplprd_a7', '被保险人性别', 'attr_detail', 'tplprd_dtl', 'tplprd.tplprd_dtl.tplprd_a7.', 7, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplprd_a7', 'use', 'admin', 'admin', '1'),
  ('tplprd_a8', 'tplprd_a8', '开放状态', 'attr_detail', 'tplprd_dtl', 'tplprd.tplprd_dtl.tplprd_a8.', 8, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplprd_a8', 'use', 'admin', 'admin', '1'),
  ('tplprd_risk', 'tplprd_risk', '主险', 'n_risk', 'tplprd', 'tplprd.tplprd_risk.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplprd_rule', 'tplprd_rule', '产品规则', 'n_prd_rule', 'tplprd', 'tplprd.tplprd_rule.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplprd_r1', 'tplprd_r1', '初始化规则', 'init_rule', 'tplprd_rule', 'tplprd.tplprd_rule.tplprd_r1.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplprd_r2', 'tplprd_r2', '投保规则', 'insure_rule', 'tplprd_rule', 'tplprd.tplprd_rule.tplprd_r2.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplprd_r3', 'tplprd_r3', '保费计算规则', 'fee_rule', 'tplprd_rule', 'tplprd.tplprd_rule.tplprd_r3.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplprd_r4', 'tplprd_r4', '核保规则', 'underwrite_rule', 'tplprd_rule', 'tplprd.tplprd_rule.tplprd_r4.', 4, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplprd_r5', 'tplprd_r5', '联动规则', 'linkage_rule', 'tplprd_rule', 'tplprd.tplprd_rule.tplprd_r5.', 5, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplrsk', 'tplrsk', '险种模板', 'prd', 'prd_root', 'tplrsk.', 0, 'Y', NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplrsk_dtl', 'tplrsk_dtl', '产品详情', 'prd_detail', 'tplrsk', 'tplrsk.tplrsk_dtl.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplrsk_risk', 'tplrsk_risk', '主险', 'n_risk', 'tplrsk', 'tplrsk.tplrsk_risk.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain', 'tplmain', '主险模板', 'main_risks', 'tplrsk_risk', 'tplrsk.tplrsk_risk.tplmain.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_dtl', 'tplmain_dtl', '险种信息', 'n_risk_detail', 'tplmain', 'tplrsk.tplrsk_risk.tplmain.tplmain_dtl.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_a1', 'tplmain_a1', '险种编码', 'attr_detail', 'tplmain_dtl', 'tplrsk.tplrsk_risk.tplmain.tplmain_dtl.tplmain_a1.', 1, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplmain_a1', 'use', 'admin', 'admin', '1'),
  ('tplmain_a2', 'tplmain_a2', '险种名称', 'attr_detail', 'tplmain_dtl', 'tplrsk.tplrsk_risk.tplmain.tplmain_dtl.tplmain_a2.', 2, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplmain_a2', 'use', 'admin', 'admin', '1'),
  ('tplmain_a3', 'tplmain_a3', '最低保额', 'attr_detail', 'tplmain_dtl', 'tplrsk.tplrsk_risk.tplmain.tplmain_dtl.tplmain_a3.', 3, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplmain_a3', 'use', 'admin', 'admin', '1'),
  ('tplmain_attr', 'tplmain_attr', '险种属性', 'n_risk_attr', 'tplmain', 'tplrsk.tplrsk_risk.tplmain.tplmain_attr.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_rule', 'tplmain_rule', '险种规则', 'n_rule', 'tplmain', 'tplrsk.tplrsk_risk.tplmain.tplmain_rule.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_r1', 'tplmain_r1', '初始化规则', 'init_rule', 'tplmain_rule', 'tplrsk.tplrsk_risk.tplmain.tplmain_rule.tplmain_r1.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_r2', 'tplmain_r2', '投保规则', 'insure_rule', 'tplmain_rule', 'tplrsk.tplrsk_risk.tplmain.tplmain_rule.tplmain_r2.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_r3', 'tplmain_r3', '保费计算规则', 'fee_rule', 'tplmain_rule', 'tplrsk.tplrsk_risk.tplmain.tplmain_rule.tplmain_r3.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_r4', 'tplmain_r4', '核保规则', 'underwrite_rule', 'tplmain_rule', 'tplrsk.tplrsk_risk.tplmain.tplmain_rule.tplmain_r4.', 4, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_r5', 'tplmain_r5', '联动规则', 'linkage_rule', 'tplmain_rule', 'tplrsk.tplrsk_risk.tplmain.tplmain_rule.tplmain_r5.', 5, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_r6', 'tplmain_r6', '保障计划规则', 'liability_rule', 'tplmain_rule', 'tplrsk.tplrsk_risk.tplmain.tplmain_rule.tplmain_r6.', 6, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_accy', 'tplmain_accy', '附加险', 'n_accy_risks', 'tplmain', 'tplrsk.tplrsk_risk.tplmain.tplmain_accy.', 4, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_ex', 'tplmain_ex', '豁免险', 'main_exempt', 'tplmain', 'tplrsk.tplrsk_risk.tplmain.tplmain_ex.', 5, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplmain_sub', 'tplmain_sub', '子险', 'n_sub_risks', 'tplmain', 'tplrsk.tplrsk_risk.tplmain.tplmain_sub.', 6, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd', 'tpladd', '附加险模板', 'accy_risks', 'tplrsk_risk', 'tplrsk.tplrsk_risk.tpladd.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_dtl', 'tpladd_dtl', '险种信息', 'n_accy_detail', 'tpladd', 'tplrsk.tplrsk_risk.tpladd.tpladd_dtl.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_a1', 'tpladd_a1', '险种编码', 'attr_detail', 'tpladd_dtl', 'tplrsk.tplrsk_risk.tpladd.tpladd_dtl.tpladd_a1.', 1, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tpladd_a1', 'use', 'admin', 'admin', '1'),
  ('tpladd_a2', 'tpladd_a2', '险种名称', 'attr_detail', 'tpladd_dtl', 'tplrsk.tplrsk_risk.tpladd.tpladd_dtl.tpladd_a2.', 2, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tpladd_a2', 'use', 'admin', 'admin', '1'),
  ('tpladd_a3', 'tpladd_a3', '最低保额', 'attr_detail', 'tpladd_dtl', 'tplrsk.tplrsk_risk.tpladd.tpladd_dtl.tpladd_a3.', 3, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tpladd_a3', 'use', 'admin', 'admin', '1'),
  ('tpladd_attr', 'tpladd_attr', '险种属性', 'n_risk_attr', 'tpladd', 'tplrsk.tplrsk_risk.tpladd.tpladd_attr.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_rule', 'tpladd_rule', '险种规则', 'n_rule', 'tpladd', 'tplrsk.tplrsk_risk.tpladd.tpladd_rule.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_r1', 'tpladd_r1', '初始化规则', 'init_rule', 'tpladd_rule', 'tplrsk.tplrsk_risk.tpladd.tpladd_rule.tpladd_r1.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_r2', 'tpladd_r2', '投保规则', 'insure_rule', 'tpladd_rule', 'tplrsk.tplrsk_risk.tpladd.tpladd_rule.tpladd_r2.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_r3', 'tpladd_r3', '保费计算规则', 'fee_rule', 'tpladd_rule', 'tplrsk.tplrsk_risk.tpladd.tpladd_rule.tpladd_r3.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_r4', 'tpladd_r4', '核保规则', 'underwrite_rule', 'tpladd_rule', 'tplrsk.tplrsk_risk.tpladd.tpladd_rule.tpladd_r4.', 4, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_r5', 'tpladd_r5', '联动规则', 'linkage_rule', 'tpladd_rule', 'tplrsk.tplrsk_risk.tpladd.tpladd_rule.tpladd_r5.', 5, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_r6', 'tpladd_r6', '保障计划规则', 'liability_rule', 'tpladd_rule', 'tplrsk.tplrsk_risk.tpladd.tpladd_rule.tpladd_r6.', 6, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_ex', 'tpladd_ex', '豁免险', 'main_exempt', 'tpladd', 'tplrsk.tplrsk_risk.tpladd.tpladd_ex.', 4, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tpladd_sub', 'tpladd_sub', '子险', 'n_sub_risks', 'tpladd', 'tplrsk.tplrsk_risk.tpladd.tpladd_sub.', 5, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplwaiver', 'tplwaiver', '豁免险模板', 'n_main_exempt', 'tplrsk_risk', 'tplrsk.tplrsk_risk.tplwaiver.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplwaiver_dtl', 'tplwaiver_dtl', '险种信息', 'n_exempt_detail', 'tplwaiver', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_dtl.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplwaiver_a1', 'tplwaiver_a1', '险种编码', 'attr_detail', 'tplwaiver_dtl', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_dtl.tplwaiver_a1.', 1, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplwaiver_a1', 'use', 'admin', 'admin', '1'),
  ('tplwaiver_a2', 'tplwaiver_a2', '险种名称', 'attr_detail', 'tplwaiver_dtl', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_dtl.tplwaiver_a2.', 2, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplwaiver_a2', 'use', 'admin', 'admin', '1'),
  ('tplwaiver_a3', 'tplwaiver_a3', '最低保额', 'attr_detail', 'tplwaiver_dtl', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_dtl.tplwaiver_a3.', 3, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplwaiver_a3', 'use', 'admin', 'admin', '1'),
  ('tplwaiver_attr', 'tplwaiver_attr', '险种属性', 'n_risk_attr', 'tplwaiver', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_attr.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplwaiver_rule', 'tplwaiver_rule', '险种规则', 'n_rule', 'tplwaiver', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_rule.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplwaiver_r1', 'tplwaiver_r1', '初始化规则', 'init_rule', 'tplwaiver_rule', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_rule.tplwaiver_r1.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplwaiver_r2', 'tplwaiver_r2', '投保规则', 'insure_rule', 'tplwaiver_rule', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_rule.tplwaiver_r2.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplwaiver_r3', 'tplwaiver_r3', '保费计算规则', 'fee_rule', 'tplwaiver_rule', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_rule.tplwaiver_r3.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplwaiver_r4', 'tplwaiver_r4', '核保规则', 'underwrite_rule', 'tplwaiver_rule', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_rule.tplwaiver_r4.', 4, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplwaiver_r5', 'tplwaiver_r5', '联动规则', 'linkage_rule', 'tplwaiver_rule', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_rule.tplwaiver_r5.', 5, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplwaiver_r6', 'tplwaiver_r6', '保障计划规则', 'liability_rule', 'tplwaiver_rule', 'tplrsk.tplrsk_risk.tplwaiver.tplwaiver_rule.tplwaiver_r6.', 6, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplsub', 'tplsub', '子险模板', 'sub_risks', 'tplrsk_risk', 'tplrsk.tplrsk_risk.tplsub.', 4, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplsub_dtl', 'tplsub_dtl', '险种信息', 'n_sub_risks_detail', 'tplsub', 'tplrsk.tplrsk_risk.tplsub.tplsub_dtl.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplsub_a1', 'tplsub_a1', '险种编码', 'attr_detail', 'tplsub_dtl', 'tplrsk.tplrsk_risk.tplsub.tplsub_dtl.tplsub_a1.', 1, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplsub_a1', 'use', 'admin', 'admin', '1'),
  ('tplsub_a2', 'tplsub_a2', '险种名称', 'attr_detail', 'tplsub_dtl', 'tplrsk.tplrsk_risk.tplsub.tplsub_dtl.tplsub_a2.', 2, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplsub_a2', 'use', 'admin', 'admin', '1'),
  ('tplsub_a3', 'tplsub_a3', '最低保额', 'attr_detail', 'tplsub_dtl', 'tplrsk.tplrsk_risk.tplsub.tplsub_dtl.tplsub_a3.', 3, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplsub_a3', 'use', 'admin', 'admin', '1'),
  ('tplsub_attr', 'tplsub_attr', '险种属性', 'n_risk_attr', 'tplsub', 'tplrsk.tplrsk_risk.tplsub.tplsub_attr.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplsub_rule', 'tplsub_rule', '险种规则', 'n_rule', 'tplsub', 'tplrsk.tplrsk_risk.tplsub.tplsub_rule.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplsub_r1', 'tplsub_r1', '初始化规则', 'init_rule', 'tplsub_rule', 'tplrsk.tplrsk_risk.tplsub.tplsub_rule.tplsub_r1.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplsub_r2', 'tplsub_r2', '投保规则', 'insure_rule', 'tplsub_rule', 'tplrsk.tplrsk_risk.tplsub.tplsub_rule.tplsub_r2.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplsub_r3', 'tplsub_r3', '保费计算规则', 'fee_rule', 'tplsub_rule', 'tplrsk.tplrsk_risk.tplsub.tplsub_rule.tplsub_r3.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplsub_r4', 'tplsub_r4', '核保规则', 'underwrite_rule', 'tplsub_rule', 'tplrsk.tplrsk_risk.tplsub.tplsub_rule.tplsub_r4.', 4, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplsub_r5', 'tplsub_r5', '联动规则', 'linkage_rule', 'tplsub_rule', 'tplrsk.tplrsk_risk.tplsub.tplsub_rule.tplsub_r5.', 5, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplsub_r6', 'tplsub_r6', '保障计划规则', 'liability_rule', 'tplsub_rule', 'tplrsk.tplrsk_risk.tplsub.tplsub_rule.tplsub_r6.', 6, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon', 'tplcommon', '通用附加险模板', 'main_risks', 'tplrsk_risk', 'tplrsk.tplrsk_risk.tplcommon.', 5, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_dtl', 'tplcommon_dtl', '险种信息', 'n_risk_detail', 'tplcommon', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_dtl.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_a1', 'tplcommon_a1', '险种编码', 'attr_detail', 'tplcommon_dtl', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_dtl.tplcommon_a1.', 1, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplcommon_a1', 'use', 'admin', 'admin', '1'),
  ('tplcommon_a2', 'tplcommon_a2', '险种名称', 'attr_detail', 'tplcommon_dtl', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_dtl.tplcommon_a2.', 2, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplcommon_a2', 'use', 'admin', 'admin', '1'),
  ('tplcommon_a3', 'tplcommon_a3', '最低保额', 'attr_detail', 'tplcommon_dtl', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_dtl.tplcommon_a3.', 3, NULL, 'dsn_biz_attribute', 'biz_uuid', 'tplcommon_a3', 'use', 'admin', 'admin', '1'),
  ('tplcommon_attr', 'tplcommon_attr', '险种属性', 'n_risk_attr', 'tplcommon', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_attr.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_rule', 'tplcommon_rule', '险种规则', 'n_rule', 'tplcommon', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_rule.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_r1', 'tplcommon_r1', '初始化规则', 'init_rule', 'tplcommon_rule', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_rule.tplcommon_r1.', 1, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_r2', 'tplcommon_r2', '投保规则', 'insure_rule', 'tplcommon_rule', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_rule.tplcommon_r2.', 2, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_r3', 'tplcommon_r3', '保费计算规则', 'fee_rule', 'tplcommon_rule', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_rule.tplcommon_r3.', 3, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_r4', 'tplcommon_r4', '核保规则', 'underwrite_rule', 'tplcommon_rule', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_rule.tplcommon_r4.', 4, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_r5', 'tplcommon_r5', '联动规则', 'linkage_rule', 'tplcommon_rule', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_rule.tplcommon_r5.', 5, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_r6', 'tplcommon_r6', '保障计划规则', 'liability_rule', 'tplcommon_rule', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_rule.tplcommon_r6.', 6, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_accy', 'tplcommon_accy', '附加险', 'n_accy_risks', 'tplcommon', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_accy.', 4, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_ex', 'tplcommon_ex', '豁免险', 'main_exempt', 'tplcommon', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_ex.', 5, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1'),
  ('tplcommon_sub', 'tplcommon_sub', '子险', 'n_sub_risks', 'tplcommon', 'tplrsk.tplrsk_risk.tplcommon.tplcommon_sub.', 6, NULL, NULL, NULL, NULL, NULL, 'admin', 'admin', '1');
INSERT IGNORE INTO dsn_biz_attribute (serno, biz_uuid, attr_uuid, attr_no, attr_name, display_order, ui_type, stored_tab, stored_field, allow_mdf, not_null, row_clm, crt_user, mdf_user, data_flag) VALUES
  ('tplprd_a1', 'tplprd_a1', 'attr_product_no', 'product_no', '产品编码', 1, 'text', 'sip_products', 'product_no', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplprd_a2', 'tplprd_a2', 'attr_product_name', 'product_name', '产品名称', 2, 'text', 'sip_products', 'product_name', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplprd_a3', 'tplprd_a3', 'attr_product_type', 'product_type', '产品类型', 3, 'text', 'sip_products', 'product_type', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplprd_a4', 'tplprd_a4', 'attr_product_sale_channel', 'product_sale_channel', '销售渠道', 4, 'text', 'sip_products', 'product_sale_channel', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplprd_a5', 'tplprd_a5', 'attr_min_age', 'min_age', '最小投保年龄', 5, 'text', 'sip_products', 'min_age', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplprd_a6', 'tplprd_a6', 'attr_max_age', 'max_age', '最大投保年龄', 6, 'text', 'sip_products', 'max_age', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplprd_a7', 'tplprd_a7', 'attr_sex', 'sex', '被保险人性别', 7, 'text', 'sip_products', 'sex', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplprd_a8', 'tplprd_a8', 'attr_open_state', 'open_state', '开放状态', 8, 'text', 'sip_products', 'open_state', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplmain_a1', 'tplmain_a1', 'attr_risk_no', 'risk_no', '险种编码', 1, 'text', 'sip_risks', 'risk_no', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplmain_a2', 'tplmain_a2', 'attr_risk_name', 'risk_name', '险种名称', 2, 'text', 'sip_risks', 'risk_name', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplmain_a3', 'tplmain_a3', 'attr_min_amount', 'min_amount', '最低保额', 3, 'text', 'sip_risks', 'min_amount', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tpladd_a1', 'tpladd_a1', 'attr_risk_no', 'risk_no', '险种编码', 1, 'text', 'sip_risks', 'risk_no', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tpladd_a2', 'tpladd_a2', 'attr_risk_name', 'risk_name', '险种名称', 2, 'text', 'sip_risks', 'risk_name', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tpladd_a3', 'tpladd_a3', 'attr_min_amount', 'min_amount', '最低保额', 3, 'text', 'sip_risks', 'min_amount', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplwaiver_a1', 'tplwaiver_a1', 'attr_risk_no', 'risk_no', '险种编码', 1, 'text', 'sip_risks', 'risk_no', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplwaiver_a2', 'tplwaiver_a2', 'attr_risk_name', 'risk_name', '险种名称', 2, 'text', 'sip_risks', 'risk_name', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplwaiver_a3', 'tplwaiver_a3', 'attr_min_amount', 'min_amount', '最低保额', 3, 'text', 'sip_risks', 'min_amount', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplsub_a1', 'tplsub_a1', 'attr_risk_no', 'risk_no', '险种编码', 1, 'text', 'sip_risks', 'risk_no', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplsub_a2', 'tplsub_a2', 'attr_risk_name', 'risk_name', '险种名称', 2, 'text', 'sip_risks', 'risk_name', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplsub_a3', 'tplsub_a3', 'attr_min_amount', 'min_amount', '最低保额', 3, 'text', 'sip_risks', 'min_amount', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplcommon_a1', 'tplcommon_a1', 'attr_risk_no', 'risk_no', '险种编码', 1, 'text', 'sip_risks', 'risk_no', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplcommon_a2', 'tplcommon_a2', 'attr_risk_name', 'risk_name', '险种名称', 2, 'text', 'sip_risks', 'risk_name', 'Y', 'N', 'ROW', 'admin', 'admin', '1'),
  ('tplcommon_a3', 'tplcommon_a3', 'attr_min_amount', 'min_amount', '最低保额', 3, 'text', 'sip_risks', 'min_amount', 'Y', 'N', 'ROW', 'admin', 'admin', '1');
INSERT IGNORE INTO sip_risks (serno, risk_uuid, risk_no, policy_code, risk_name, is_main_risk, start_date, end_date, crt_user, mdf_user, data_flag) VALUES
  ('tplmain_dtl', 'tplmain_dtl', 'TPL_MAIN', 'TPL_MAIN', '主险模板', 'M', '2000-01-01', '2099-12-31', 'admin', 'admin', '1'),
  ('tpladd_dtl', 'tpladd_dtl', 'TPL_ADD', 'TPL_ADD', '附加险模板', 'A', '2000-01-01', '2099-12-31', 'admin', 'admin', '1'),
  ('tplwaiver_dtl', 'tplwaiver_dtl', 'TPL_WAIVER', 'TPL_WAIVER', '豁免险模板', 'A', '2000-01-01', '2099-12-31', 'admin', 'admin', '1'),
  ('tplsub_dtl', 'tplsub_dtl', 'TPL_SUB', 'TPL_SUB', '子险模板', 'S', '2000-01-01', '2099-12-31', 'admin', 'admin', '1'),
  ('tplcommon_dtl', 'tplcommon_dtl', 'TPL_COMMON', 'TPL_COMMON', '通用附加险模板', 'M', '2000-01-01', '2099-12-31', 'admin', 'admin', '1');
INSERT INTO sip_products (serno, product_uuid, product_no, product_name, is_master, state, crt_user, mdf_user, data_flag)
  SELECT 'tplprd', 'tplprd', 'TPL_PRD', '产品模板', 'Y', 'S', 'admin', 'admin', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sip_products WHERE product_uuid = 'tplprd');
INSERT INTO sip_products (serno, product_uuid, product_no, product_name, is_master, state, crt_user, mdf_user, data_flag)
  SELECT 'tplrsk', 'tplrsk', 'TPL_RISKS', '险种模板', 'Y', 'S', 'admin', 'admin', '1' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM sip_products WHERE product_uuid = 'tplrsk');


-- -------------------------------------------------------------------
-- Rule component drop-downs (/rules/queryRulesDropDownInfo.do):
-- components (dsn_rules_config, up_config '0' = top level), the ones
-- offered per group_type (dsn_rules_config_group) and their parameters
-- (dsn_rules_config_param). display_order must be numeric.
-- -------------------------------------------------------------------
INSERT IGNORE INTO dsn_rules_config (serno, config_uuid, config_no, config_name, up_config, display_order, show_level, value_type, option_init, is_show_choose, actual_level, crt_user, mdf_user, data_flag) VALUES
  ('rc_age', 'rc_age', 'age', '被保险人年龄', '0', 1, 1, 'number', NULL, 'Y', '1', 'admin', 'admin', '1'),
  ('rc_age_unit', 'rc_age_unit', 'age_unit', '年龄单位', 'rc_age', 1, 2, 'select', 'A,D', 'N', '2', 'admin', 'admin', '1'),
  ('rc_amount', 'rc_amount', 'insured_amount', '保险金额', '0', 2, 1, 'number', NULL, 'Y', '1', 'admin', 'admin', '1'),
  ('rc_sex', 'rc_sex', 'sex', '被保险人性别', '0', 3, 1, 'select', 'M,F', 'Y', '1', 'admin', 'admin', '1');
INSERT IGNORE INTO dsn_rules_config_group (serno, config_uuid, group_name, group_type, crt_user, mdf_user, data_flag) VALUES
  ('rcg_insure_age', 'rc_age', '投保规则', 'insure', 'admin', 'admin', '1'),
  ('rcg_insure_amount', 'rc_amount', '投保规则', 'insure', 'admin', 'admin', '1'),
  ('rcg_insure_sex', 'rc_sex', '投保规则', 'insure', 'admin', 'admin', '1'),
  ('rcg_underwrite_amount', 'rc_amount', '核保规则', 'underwrite', 'admin', 'admin', '1');
INSERT IGNORE INTO dsn_rules_config_param (serno, config_uuid, display_order, param_name, param_no, param_type, crt_user, mdf_user, data_flag) VALUES
  ('rcp_age_min', 'rc_age', 1, '最小年龄', 'min', 'number', 'admin', 'admin', '1'),
  ('rcp_age_max', 'rc_age', 2, '最大年龄', 'max', 'number', 'admin', 'admin', '1'),
  ('rcp_age_unit', 'rc_age_unit', 1, '单位', 'unit', 'select', 'admin', 'admin', '1'),
  ('rcp_amount_min', 'rc_amount', 1, '最低保额', 'min', 'number', 'admin', 'admin', '1');
