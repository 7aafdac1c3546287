-- Stand-in for the FMIS system's Oracle table t01agencyinfo (intermediary agencies),
-- which the putaway organ tree reads through the data source fmisDataSource
-- (ProductConfigServiceImp.queryFindAllOrgan, organ_id "agency.<branch>"):
--   select agency_id,agency_name from t01agencyinfo where stat = ? and branch_id = ?
-- Run it in the database that fmis.datasource.url names (idempotent). stat '1' is active.
CREATE TABLE IF NOT EXISTS t01agencyinfo (
  agency_id varchar(20) NOT NULL,
  agency_name varchar(100),
  stat varchar(2),
  branch_id varchar(20),
  PRIMARY KEY (agency_id)
);

INSERT IGNORE INTO t01agencyinfo (agency_id, agency_name, stat, branch_id) VALUES
  ('A1101001', '北京安达保险代理有限公司', '1', '86110000'),
  ('A1101002', '北京恒信保险经纪有限公司', '1', '86110000'),
  ('A1101003', '北京旧合保险代理有限公司', '0', '86110000'),
  ('A3101001', '上海浦江保险代理有限公司', '1', '86310000');
