-- ===================================================================
-- SIP product design: database schema (MariaDB 10.11, utf8mb4)
--
-- Applied by spring.sql.init at every start (statement separator is the
-- semicolon), so every statement is CREATE TABLE IF NOT EXISTS and the
-- file can run any number of times. Seed rows are in data.sql.
--
-- Base columns of every table (AbsModel):
--   serno varchar(32), crt_date/mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
--   crt_user/mdf_user varchar(64), data_flag varchar(4) DEFAULT '1'
--   ('1' = valid, '0' = deleted).
-- Model tables take their columns from the @Column fields of
-- src/main/java/com/jalnerix/model/*.java. Strings are varchar(N) with N
-- the checkValue() limit, longtext where no limit exists.
--
-- Not here:
--   dsn_rate_<risk>_<code> and dsn_benefit_<risk> tables: created and
--   dropped at run time by RateServiceImp / BenefitServiceImp.
--   t01agencyinfo: lives in the fmisDataSource database.
--
-- The script must be read as UTF-8 (spring.sql.init.encoding=UTF-8):
-- one column name below is Chinese.
-- ===================================================================

-- ---------------------------------------------------------------
-- design tree, attributes, rules (model classes Dsn_*)
-- ---------------------------------------------------------------

CREATE TABLE IF NOT EXISTS dsn_attribute (
  serno varchar(32) NOT NULL,
  allow_mdf varchar(8),
  attr_integer int,
  attr_length int,
  attr_name varchar(128),
  attr_no varchar(128),
  attr_precision int,
  attr_uuid varchar(32),
  date_fmt varchar(32),
  default_value varchar(32),
  not_null varchar(32),
  patch_memo varchar(1024),
  row_clm varchar(8),
  stored_field varchar(32),
  stored_tab varchar(32),
  ths_rs varchar(8),
  ui_type varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_dsn_attribute_attr (attr_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_attribute_option (
  serno varchar(32) NOT NULL,
  attr_uuid varchar(32),
  option_name varchar(128),
  option_no varchar(32),
  option_order int,
  option_value varchar(128),
  patch_memo varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_dsn_attr_opt_attr (attr_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_biz_attribute (
  serno varchar(32) NOT NULL,
  allow_mdf varchar(8),
  attr_integer int,
  attr_length int,
  attr_name varchar(128),
  attr_no varchar(128),
  attr_precision int,
  attr_uuid varchar(32),
  biz_type varchar(32),
  biz_uuid varchar(32),
  date_fmt varchar(32),
  def_value varchar(32),
  display_order int,
  is_mapping varchar(4),
  not_null varchar(32),
  patch_memo varchar(1024),
  relate_field varchar(32),
  relate_fk varchar(32),
  relate_tab varchar(64),
  row_clm varchar(8),
  stored_field varchar(32),
  stored_tab varchar(32),
  ths_rs varchar(8),
  ui_type varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_dsn_biz_attribute_biz (biz_uuid),
  KEY i_dsn_biz_attribute_attr (attr_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_biz_attribute_option (
  serno varchar(32) NOT NULL,
  biz_uuid varchar(32),
  is_mapping varchar(4),
  option_name varchar(128),
  option_no varchar(32),
  option_order int,
  option_value varchar(128),
  patch_memo varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_dsn_biz_attr_opt_biz (biz_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_biz_attribute_rules (
  serno varchar(32) NOT NULL,
  attr_rule_uuid varchar(36),
  biz_uuid varchar(32),
  district varchar(32),
  end_date datetime,
  exception_handle varchar(32),
  patch_memo varchar(1024),
  rule_channels varchar(128),
  rule_no varchar(36),
  rule_type varchar(32),
  schedule_order int,
  start_date datetime,
  trigger_mode varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_dsn_biz_attr_rules_uuid (attr_rule_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_dynamic_data (
  serno varchar(32) NOT NULL,
  biz_type varchar(32),
  field_1 varchar(64),
  field_2 varchar(128),
  field_3 varchar(64),
  field_4 varchar(64),
  field_5 varchar(64),
  field_6 varchar(64),
  field_7 varchar(64),
  field_8 varchar(64),
  field_9 varchar(64),
  field_10 varchar(64),
  field_11 varchar(64),
  field_12 varchar(64),
  field_13 varchar(64),
  field_14 varchar(64),
  field_15 varchar(64),
  field_16 varchar(64),
  field_17 varchar(64),
  field_18 varchar(64),
  field_19 varchar(64),
  field_20 varchar(64),
  field_21 varchar(64),
  field_22 varchar(64),
  field_23 varchar(64),
  field_24 varchar(64),
  field_25 varchar(64),
  field_26 varchar(64),
  field_27 varchar(64),
  field_28 varchar(64),
  field_29 varchar(64),
  field_30 varchar(64),
  field_31 varchar(64),
  field_32 varchar(64),
  field_33 varchar(64),
  field_34 varchar(64),
  field_35 varchar(64),
  field_36 varchar(64),
  field_37 varchar(64),
  field_38 varchar(64),
  field_39 varchar(64),
  field_40 varchar(64),
  field_41 varchar(64),
  field_42 varchar(64),
  field_43 varchar(64),
  field_44 varchar(64),
  field_45 varchar(64),
  field_46 varchar(64),
  field_47 varchar(64),
  field_48 varchar(64),
  field_49 varchar(64),
  field_50 varchar(64),
  field_51 varchar(64),
  field_52 varchar(64),
  field_53 varchar(64),
  field_54 varchar(64),
  field_55 varchar(64),
  field_56 varchar(64),
  field_57 varchar(64),
  field_58 varchar(64),
  field_59 varchar(64),
  field_60 varchar(64),
  field_61 varchar(64),
  field_62 varchar(64),
  field_63 varchar(64),
  field_64 varchar(64),
  field_65 varchar(64),
  field_66 varchar(64),
  field_67 varchar(64),
  field_68 varchar(64),
  field_69 varchar(64),
  field_70 varchar(64),
  field_71 varchar(64),
  field_72 varchar(64),
  field_73 varchar(64),
  field_74 varchar(64),
  field_75 varchar(64),
  field_76 varchar(64),
  field_77 varchar(64),
  field_78 varchar(64),
  field_79 varchar(64),
  field_80 varchar(64),
  field_81 varchar(64),
  field_82 varchar(64),
  field_83 varchar(64),
  field_84 varchar(64),
  field_85 varchar(64),
  field_86 varchar(64),
  field_87 varchar(64),
  field_88 varchar(64),
  field_89 varchar(64),
  field_90 varchar(64),
  field_91 varchar(64),
  field_92 varchar(64),
  field_93 varchar(64),
  field_94 varchar(64),
  field_95 varchar(64),
  field_96 varchar(64),
  field_97 varchar(64),
  field_98 varchar(64),
  field_99 varchar(64),
  field_100 varchar(64),
  patch_memo varchar(1024),
  relate_field varchar(32),
  relate_fk varchar(32),
  relate_tab varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_dsn_dynamic_data_fk (relate_fk)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_dynamic_describe (
  serno varchar(32) NOT NULL,
  attr_uuid varchar(32),
  biz_type varchar(32),
  describe_type varchar(32),
  display_order int,
  is_chart varchar(8),
  patch_memo varchar(1024),
  relate_field varchar(32),
  relate_fk varchar(32),
  relate_tab varchar(32),
  stored_field varchar(128),
  stored_tab varchar(128),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_dynamic_text_data (
  serno varchar(32) NOT NULL,
  patch_memo varchar(1024),
  text_key varchar(32),
  text_value longtext,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_dsn_dynamic_text_key (text_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_rules (
  serno varchar(32) NOT NULL,
  end_date date,
  memo varchar(1024),
  node_no varchar(32),
  patch_memo varchar(1024),
  rule_info longtext,
  rule_name varchar(510),
  rule_no varchar(32),
  rule_type varchar(32),
  schedule_order int,
  start_date date,
  status varchar(8),
  use_scene varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_dsn_rules_node (node_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- keeps the model's column literally named `服务入参` and adds service_entry,
-- is_show_choose, actual_level, which raw SQL reads (CompanyRulesServiceImpl:149-151).
CREATE TABLE IF NOT EXISTS dsn_rules_config (
  serno varchar(32) NOT NULL,
  config_name varchar(256),
  config_no varchar(32),
  config_uuid varchar(32),
  display_order int,
  option_init varchar(32),
  patch_memo varchar(1024),
  show_level int,
  up_config varchar(32),
  value_type varchar(32),
  `服务入参` varchar(32),
  service_entry varchar(32),
  is_show_choose varchar(32),
  actual_level varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_rules_config_group (
  serno varchar(32) NOT NULL,
  config_uuid varchar(32),
  group_name varchar(256),
  group_type varchar(32),
  patch_memo varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_rules_config_param (
  serno varchar(32) NOT NULL,
  config_uuid varchar(32),
  display_order int,
  param_name varchar(256),
  param_no varchar(32),
  param_type varchar(32),
  patch_memo varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS dsn_rules_const (
  serno varchar(32) NOT NULL,
  const_mapping varchar(1024),
  const_no varchar(64),
  patch_memo varchar(1024),
  rule_no varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_dsn_rules_const_rule (rule_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- node_type is varchar(32), not the model's 16: the code uses types of 17-18 chars
-- (n_sub_risks_detail, n_liability_target, n_security_target, n_liability_table).
-- relate_tab holds rate table names dsn_rate_<risk uuid>_<rate code> (RateServiceImp:655).
CREATE TABLE IF NOT EXISTS dsn_structure (
  serno varchar(32) NOT NULL,
  config_type varchar(8),
  display_order int,
  is_master varchar(32),
  node_code varchar(32),
  node_name varchar(256),
  node_no varchar(32),
  node_seq varchar(256),
  node_type varchar(32),
  patch_memo varchar(1024),
  relate_field varchar(32),
  relate_fk varchar(32),
  relate_tab varchar(128),
  up_node varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_dsn_structure_node_no (node_no),
  KEY i_dsn_structure_up_node (up_node),
  KEY i_dsn_structure_type (node_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


-- ---------------------------------------------------------------
-- rule library (Reg_*)
-- ---------------------------------------------------------------

CREATE TABLE IF NOT EXISTS reg_rules (
  serno varchar(32) NOT NULL,
  other_sort varchar(32),
  patch_memo varchar(1024),
  rule_memo varchar(1024),
  rule_name varchar(255),
  rule_no varchar(36),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS reg_rules_param (
  serno varchar(32) NOT NULL,
  group_no varchar(36),
  param_display varchar(32),
  param_name varchar(128),
  param_no varchar(128),
  param_order int,
  param_sources varchar(32),
  param_type varchar(32),
  patch_memo varchar(1024),
  stored_field varchar(128),
  stored_tab varchar(128),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS reg_rules_param_group (
  serno varchar(32) NOT NULL,
  assy_mode varchar(32),
  group_name varchar(32),
  group_no varchar(36),
  group_type varchar(32),
  patch_memo varchar(1024),
  rule_no varchar(36),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS reg_rules_sub (
  serno varchar(32) NOT NULL,
  depend_sub_no varchar(256),
  patch_memo varchar(1024),
  rule_detail varchar(4000),
  rule_method varchar(1024),
  rule_no varchar(36),
  rule_sub_no varchar(36),
  rule_type varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


-- ---------------------------------------------------------------
-- products, risks, organ configuration (Sip_*)
-- ---------------------------------------------------------------

CREATE TABLE IF NOT EXISTS sip_organ_product_info (
  serno varchar(32) NOT NULL,
  allow_mdf varchar(8),
  attr_no varchar(128),
  attr_uuid varchar(32),
  attr_value varchar(512),
  organ_prd_uuid varchar(32),
  patch_memo varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_organ_products (
  serno varchar(32) NOT NULL,
  channel_no varchar(32),
  organ_id varchar(32),
  organ_prd_uuid varchar(32),
  patch_memo varchar(1024),
  pol_end_date date,
  pol_start_date date,
  product_uuid varchar(32),
  prp_end_date date,
  prp_start_date date,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_organ_risk_info (
  serno varchar(32) NOT NULL,
  allow_mdf varchar(8),
  attr_no varchar(128),
  attr_uuid varchar(32),
  attr_value varchar(512),
  organ_prd_uuid varchar(32),
  patch_memo varchar(1024),
  risk_uuid varchar(36),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_organ_risk_relation (
  serno varchar(32) NOT NULL,
  is_recommend varchar(4),
  is_required varchar(4),
  main_risk varchar(32),
  organ_prd_uuid varchar(32),
  patch_memo varchar(1024),
  pol_end_date date,
  pol_start_date date,
  prp_end_date date,
  prp_start_date date,
  risk_uuid varchar(36),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_organ_rules (
  serno varchar(32) NOT NULL,
  end_date date,
  memo varchar(1024),
  node_no varchar(32),
  organ_prd_uuid varchar(32),
  patch_memo varchar(1024),
  rule_info longtext,
  rule_name varchar(255),
  rule_no varchar(32),
  schedule_order int,
  start_date date,
  status varchar(8),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_prd_organ_risk_relation (
  serno varchar(32) NOT NULL,
  patch_memo varchar(1024),
  prd_organ_uuid varchar(32),
  risk_relation_uuid varchar(32),
  propose_start_date datetime,
  propose_end_date datetime,
  policy_start_date datetime,
  policy_end_date datetime,
  is_recommend varchar(4),
  is_required varchar(4),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_product_risks (
  serno varchar(32) NOT NULL,
  patch_memo varchar(1024),
  product_uuid varchar(32),
  risk_uuid varchar(36),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_sip_product_risks_prd (product_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- no primary key on serno: ProductDetailsServiceImp:595-609 inserts rows without a serno.
CREATE TABLE IF NOT EXISTS sip_products (
  serno varchar(32),
  channel_no varchar(32),
  display_order varchar(32),
  end_date date,
  entry_time varchar(64),
  import_info varchar(20),
  is_hot varchar(4),
  is_master varchar(20),
  is_recommend varchar(32),
  max_age varchar(32),
  max_premium varchar(32),
  min_age varchar(32),
  min_premium varchar(32),
  open_state varchar(32),
  organ_id varchar(32),
  patch_memo varchar(2048),
  product_catefory varchar(64),
  product_image varchar(256),
  product_name varchar(128),
  product_name_pinyin varchar(256),
  product_no varchar(64),
  product_sale_channel varchar(32),
  product_slogan varchar(1024),
  product_tip varchar(32),
  product_type varchar(32),
  product_uuid varchar(32),
  product_ver varchar(32),
  prp_end_date date,
  prp_start_date date,
  redis_deal_info varchar(64),
  sale_flag varchar(32),
  sale_volume varchar(32),
  sex varchar(32),
  shelf_date date,
  social_security varchar(8),
  special_agreement varchar(1024),
  start_date date,
  state varchar(32),
  top_order int,
  pol_start_date date,
  pol_end_date date,
  product_occupation varchar(1024),
  is_family_propose varchar(32),
  relation_to_primaryinsured varchar(1024),
  is_mdrt varchar(32),
  product_introduction_url varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  KEY i_sip_products_uuid (product_uuid),
  KEY i_sip_products_serno (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_products_channel (
  serno varchar(32) NOT NULL,
  channel_type varchar(32),
  end_date date,
  patch_memo varchar(1024),
  prd_chanl_uuid varchar(36),
  product_uuid varchar(36),
  start_date date,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_sip_products_channel_prd (product_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_products_relation (
  serno varchar(32) NOT NULL,
  composite_product_uuid varchar(32),
  patch_memo varchar(1024),
  product_no varchar(32),
  product_uuid varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_risk_relation (
  serno varchar(32) NOT NULL,
  is_recommend varchar(4),
  is_required varchar(4),
  main_risk varchar(32),
  patch_memo varchar(1024),
  relation_type varchar(8),
  risk_uuid varchar(36),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_sip_risk_relation_main (main_risk)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_risk_rules (
  serno varchar(32) NOT NULL,
  district varchar(32),
  end_date datetime,
  exception_handle varchar(32),
  patch_memo varchar(1024),
  risk_rule_uuid varchar(36),
  risk_uuid varchar(36),
  rule_channels varchar(128),
  rule_no varchar(36),
  rule_type varchar(32),
  schedule_order int,
  start_date datetime,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_sip_risk_rules_risk (risk_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_risks (
  serno varchar(32) NOT NULL,
  ann_draw varchar(256),
  ann_incr varchar(256),
  ann_type varchar(256),
  belong_product_name varchar(32),
  belong_product_no varchar(32),
  benefit_clause_url varchar(256),
  calc_factor varchar(4000),
  clause_url varchar(256),
  colorlump varchar(32),
  deny_risk varchar(512),
  display_order int,
  dividend_mode varchar(8),
  duty_type varchar(1024),
  end_date date,
  entry_time varchar(32),
  instructions_url varchar(256),
  is_amount varchar(8),
  is_ann varchar(32),
  is_benefit varchar(32),
  is_dividend varchar(32),
  is_escape_clause varchar(32),
  is_hot varchar(4),
  is_main_risk varchar(4),
  is_nurse_risk varchar(32),
  is_waiver varchar(32),
  is_waiver_apply varchar(32),
  min_amount varchar(32),
  min_premium varchar(32),
  need_copy varchar(32),
  patch_memo varchar(1024),
  payment_duration varchar(32),
  payment_mode varchar(32),
  period_duration varchar(32),
  policy_code varchar(32),
  policy_id varchar(32),
  pol_end_date date,
  pol_start_date date,
  prp_end_date date,
  prp_start_date date,
  rate_url varchar(256),
  risk_classify varchar(1024),
  risk_duty varchar(512),
  risk_name varchar(128),
  risk_no varchar(32),
  risk_short_name varchar(128),
  risk_uuid varchar(36),
  risk_ver varchar(32),
  start_date date,
  state varchar(8),
  transfer_code varchar(128),
  union_code varchar(128),
  universal_premium varchar(32),
  waiver_risk varchar(256),
  waiver_type varchar(32),
  is_deduction varchar(32),
  explanatory_note varchar(255),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_sip_risks_uuid (risk_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_risks_channel (
  serno varchar(32) NOT NULL,
  risk_uuid varchar(36),
  main_uuid varchar(36),
  channel_type varchar(32),
  patch_memo varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- no model class: read by ProductConfigServiceImp:1819-1835, 1909-1929.
CREATE TABLE IF NOT EXISTS sip_products_organ (
  serno varchar(32) NOT NULL,
  prd_organ_uuid varchar(32),
  product_uuid varchar(32),
  prd_chanl_uuid varchar(36),
  organ_id varchar(40),
  class_id varchar(8),
  shelf_flag varchar(4),
  start_date datetime,
  end_date datetime,
  propose_start_date datetime,
  propose_end_date datetime,
  patch_memo varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sip_common_risk_relation (
  serno varchar(32) NOT NULL,
  main_risk_no varchar(32),
  add_risk_no varchar(32),
  patch_memo varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


-- ---------------------------------------------------------------
-- system tables (Sys_*)
-- ---------------------------------------------------------------

CREATE TABLE IF NOT EXISTS sys_data_change_track (
  serno varchar(32) NOT NULL,
  code_track varchar(1024),
  column_no varchar(32),
  func_no varchar(32),
  menu_no varchar(32),
  new_value varchar(1024),
  old_value varchar(1024),
  patch_memo varchar(1024),
  row_no varchar(32),
  table_no varchar(32),
  thread_uuid varchar(8),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_enum (
  serno varchar(32) NOT NULL,
  enum_code varchar(32),
  enum_name varchar(64),
  enum_no varchar(32),
  enum_order int,
  enum_type varchar(32),
  memo varchar(32),
  patch_memo varchar(32),
  up_enum varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_sys_enum_up (up_enum, enum_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_error_code (
  serno varchar(32) NOT NULL,
  call_layer int,
  error_msg varchar(1024),
  error_no varchar(128),
  error_type varchar(32),
  patch_memo varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_file_repostry (
  serno varchar(32) NOT NULL,
  file_name varchar(256),
  file_no varchar(32),
  file_path varchar(256),
  file_size varchar(32),
  file_suffix varchar(16),
  file_type varchar(8),
  local_path varchar(256),
  new_file_name varchar(256),
  patch_memo varchar(1024),
  table_no varchar(32),
  upload_date date,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_sys_file_repostry_no (file_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_opt_log (
  serno varchar(32) NOT NULL,
  call_method varchar(1024),
  dept_no varchar(32),
  func_no varchar(512),
  log_info longtext,
  log_type varchar(32),
  menu_no varchar(32),
  patch_memo varchar(1024),
  phone_code varchar(32),
  thread_no varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_select_custom (
  serno varchar(32) NOT NULL,
  const_prefix varchar(32),
  custom_name varchar(64),
  custom_no varchar(32),
  mapping_code varchar(32),
  mapping_name varchar(32),
  mapping_no varchar(32),
  mapping_order varchar(32),
  mapping_parent varchar(32),
  mapping_rule varchar(512),
  mapping_tab varchar(32),
  mapping_type varchar(32),
  patch_memo varchar(1024),
  rep_prefix varchar(32),
  show_value varchar(8),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_startup_run (
  serno varchar(32) NOT NULL,
  class_memo varchar(256),
  class_name varchar(256),
  display_order int,
  patch_memo varchar(1024),
  startup_no varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- configuration of the design tree (rows in data.sql). node_type varchar(32) as in dsn_structure.
CREATE TABLE IF NOT EXISTS sys_tree_menu (
  serno varchar(32) NOT NULL,
  display_order int,
  menu_name varchar(512),
  menu_no varchar(32),
  menu_type varchar(8),
  node_type varchar(32),
  patch_memo varchar(1024),
  request_mapping varchar(64),
  up_menu varchar(32),
  use_type varchar(8),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_sys_tree_menu_up (up_menu, menu_type),
  KEY i_sys_tree_menu_no (menu_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_uniquetable (
  serno varchar(32) NOT NULL,
  patch_memo varchar(1024),
  unique_name varchar(32),
  unique_no varchar(32),
  unique_prefix varchar(32),
  unique_space1 varchar(32),
  unique_space2 varchar(32),
  unique_space3 varchar(32),
  unique_space4 varchar(32),
  unique_suffix varchar(32),
  unique_type varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_version (
  serno varchar(32) NOT NULL,
  version_no varchar(32),
  version_desc varchar(1024),
  os varchar(32),
  force_update varchar(4),
  release_date datetime,
  patch_memo varchar(1024),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


-- ---------------------------------------------------------------
-- organisations (Ws_Life_T_Company_Organ)
-- ---------------------------------------------------------------

CREATE TABLE IF NOT EXISTS ws_life_t_company_organ (
  serno varchar(32) NOT NULL,
  abbr_name varchar(50),
  address varchar(100),
  aml_district varchar(10),
  area varchar(2),
  area_category_code varchar(2),
  area_code varchar(5),
  area_name varchar(8),
  assess_standard int,
  bank_telephone1 varchar(30),
  bank_telephone2 varchar(30),
  check_account varchar(4000),
  check_date datetime,
  check_mode varchar(1),
  check_status varchar(1),
  chief_claim int,
  chief_claim_grp int,
  chief_claim_health int,
  chief_group_uw int,
  chief_indivi_uw int,
  circas_organ varchar(15),
  city_code varchar(8),
  city_name varchar(100),
  class_four_organ_type varchar(2),
  class_id int,
  commision_standard int,
  company_name varchar(100),
  country_code varchar(3),
  delegate varchar(40),
  district varchar(8),
  email varchar(50),
  fax varchar(30),
  financial_right varchar(1),
  found_date datetime,
  full_id varchar(500),
  grade_id int,
  group_telephone1 varchar(30),
  group_telephone2 varchar(30),
  insert_time datetime,
  insliscenceno varchar(100),
  interest_tax_rate int,
  is_basic varchar(1),
  is_business varchar(1),
  is_interactive varchar(1),
  leader_id int,
  leaf varchar(1),
  licence_end datetime,
  licence_start datetime,
  organ_grade varchar(30),
  organ_id varchar(40),
  parent_id varchar(40),
  patch_memo varchar(1024),
  prov_code varchar(8),
  prov_name varchar(100),
  recall_date datetime,
  status varchar(1),
  tax_code varchar(20),
  telephone varchar(30),
  telephone2 varchar(30),
  type_id int,
  update_time datetime,
  zip varchar(6),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (serno),
  KEY i_ws_organ_id (organ_id),
  KEY i_ws_organ_parent (parent_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


-- ---------------------------------------------------------------
-- login, roles, menus, data authority (no model class)
-- ---------------------------------------------------------------

-- The rms_* tables are read through raw SQL and the bean-named IDao DAOs (Rms_*Dao).
-- They use natural keys. serno is nullable because map inserts may not set it.
CREATE TABLE IF NOT EXISTS rms_user (
  serno varchar(32),
  pk_uuid varchar(32) NOT NULL,
  user_no varchar(64) NOT NULL,
  user_name varchar(128),
  user_pwd varchar(64),
  dept_no varchar(32),
  person_no varchar(32),
  state varchar(4) DEFAULT '1',
  start_date datetime,
  end_date datetime,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (pk_uuid),
  UNIQUE KEY uk_rms_user_no (user_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS rms_user_natural (
  serno varchar(32),
  pk_uuid varchar(32) NOT NULL,
  employee_no varchar(64),
  start_date datetime,
  end_date datetime,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (pk_uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS rms_dept (
  serno varchar(32),
  dept_no varchar(32) NOT NULL,
  dept_name varchar(128),
  up_dept_no varchar(32),
  dept_level int,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (dept_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- serno varchar(64): RoleServiceImp:165 puts UniqueSeq.UUID() (36 chars) into SERNO.
CREATE TABLE IF NOT EXISTS rms_roles (
  serno varchar(64),
  role_no varchar(32) NOT NULL,
  role_name varchar(128),
  role_type varchar(4),
  start_date datetime,
  end_date datetime,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (role_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS rms_user_roles (
  serno varchar(32),
  pk_uuid varchar(32) NOT NULL,
  role_no varchar(32) NOT NULL,
  start_date datetime,
  end_date datetime,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  KEY i_rur (pk_uuid, role_no),
  UNIQUE KEY uk_rms_user_roles_serno (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS rms_grant_roles (
  serno varchar(32),
  pk_uuid varchar(32) NOT NULL,
  role_no varchar(32) NOT NULL,
  start_date datetime,
  end_date datetime,
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  KEY i_rgr (pk_uuid, role_no),
  UNIQUE KEY uk_rms_grant_roles_serno (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- one row per resource_type. mapping_rule is col='v'##col2='v2' and must contain '='.
CREATE TABLE IF NOT EXISTS rms_resources (
  serno varchar(32),
  resource_type varchar(32) NOT NULL,
  mapping_tab varchar(64),
  mapping_no varchar(64),
  mapping_name varchar(64),
  mapping_parent varchar(64),
  mapping_rule varchar(512),
  order_rule varchar(256),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (resource_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS rms_resources_auth (
  serno varchar(32),
  relate_tab varchar(64),
  relate_field varchar(64),
  relate_fk varchar(32),
  res_data_no varchar(64),
  resource_type varchar(32),
  data_auth_child varchar(32),
  is_half_check varchar(8),
  is_display varchar(8) DEFAULT 'true',
  start_date datetime,
  end_date datetime,
  data_auth_no varchar(64),
  data_auth_type varchar(32),
  object_no varchar(64),
  object_type varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  KEY i_rra (relate_fk, resource_type),
  UNIQUE KEY uk_rms_resources_auth_serno (serno),
  KEY i_rra_res (res_data_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS rms_password_hist (
  serno varchar(32),
  pk_uuid varchar(32) NOT NULL,
  user_pwd varchar(64),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  KEY i_rph (pk_uuid),
  UNIQUE KEY uk_rms_password_hist_serno (serno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- menu_order is text, sorted with CONVERT(menu_order,SIGNED) at login.
CREATE TABLE IF NOT EXISTS rms_menu (
  serno varchar(32),
  menu_no varchar(32) NOT NULL,
  menu_name varchar(128),
  up_menu varchar(32),
  menu_url varchar(256),
  menu_order varchar(8),
  menu_type varchar(16),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (menu_no)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


-- ---------------------------------------------------------------
-- legacy
-- ---------------------------------------------------------------

-- only QueryDeptListServiceImp.userQuery reads it (select *).
CREATE TABLE IF NOT EXISTS t_operator (
  opt_name varchar(64) NOT NULL,
  opt_password varchar(64),
  serno varchar(32),
  crt_date datetime DEFAULT CURRENT_TIMESTAMP,
  mdf_date datetime DEFAULT CURRENT_TIMESTAMP,
  crt_user varchar(64),
  mdf_user varchar(64),
  data_flag varchar(4) DEFAULT '1',
  PRIMARY KEY (opt_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
