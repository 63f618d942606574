-- fbs 数据库结构（MariaDB, utf8mb4, InnoDB）：server 与 statistics 的 SQL 用到的表和列。
-- 时间列均为数字：yyyyMMddHHmmss(14位) / yyyyMMdd / yyyyMM / yyyyMMddHHmm，见各列注释。
-- 加载：mariadb -ufbs -pfbs fbs < sql/schema.sql（会先删表，得到全新的结构）

DROP TABLE IF EXISTS detector;
CREATE TABLE detector (
  id int NOT NULL AUTO_INCREMENT,
  company_id int,
  name varchar(128),
  parent_id int COMMENT '顶层为 -1',
  mn varchar(64),
  company_type varchar(8) COMMENT '0 测试企业 / 1 企业',
  sn varchar(64),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='监测仪';

DROP TABLE IF EXISTS company;
CREATE TABLE company (
  company_id int NOT NULL,
  name varchar(128) NOT NULL,
  org_id int,
  catering_style varchar(32) COMMENT '餐饮类型编码',
  catering_scale varchar(32) NOT NULL COMMENT '餐饮规模编码',
  property_code varchar(32),
  monitoring_type int COMMENT '0 油烟 / 1 用电',
  is_del int,
  operate_status int COMMENT '经营状态',
  run_state int COMMENT '运行状态',
  smoke_density decimal(12,3),
  PRIMARY KEY (company_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='企业';

DROP TABLE IF EXISTS org;
CREATE TABLE org (
  org_id int NOT NULL,
  name varchar(128),
  parent_id int COMMENT '根的上级为 0',
  description varchar(255),
  is_del int,
  province varchar(32),
  city varchar(32),
  district varchar(32),
  simple_name varchar(64),
  PRIMARY KEY (org_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='组织机构';

DROP TABLE IF EXISTS `user`;
CREATE TABLE `user` (
  id int NOT NULL,
  enterprise_id int COMMENT '机构用户为 org_id，企业用户为 company_id',
  user_type int,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用户';

DROP TABLE IF EXISTS monitor;
CREATE TABLE monitor (
  id int NOT NULL,
  company_id int,
  parent_id int COMMENT '设备的所属设施 id，顶层为 -1',
  type int NOT NULL COMMENT 'MonitorTypeEnum',
  name varchar(128),
  mn varchar(64),
  electric_id varchar(64) COMMENT '电流传感器终端号',
  lampblack_id varchar(64) COMMENT '油烟传感器终端号',
  air_volume decimal(12,2),
  ct decimal(10,3) COMMENT '互感器变比',
  current_threshold decimal(10,3),
  rated_current decimal(10,3),
  online int,
  online_time bigint COMMENT 'yyyyMMddHHmmss',
  clean_status int,
  run_status int,
  latitude varchar(32),
  longitude varchar(32),
  oper_info varchar(1024) COMMENT 'JSON',
  smoke_density decimal(12,3),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='监测设施/设备';

DROP TABLE IF EXISTS online_data_lampblack;
CREATE TABLE online_data_lampblack (
  terminal_id varchar(64) NOT NULL,
  upload_date bigint NOT NULL COMMENT 'yyyyMMddHHmmss',
  flue_temp decimal(12,3),
  flue_humidity decimal(12,3),
  smoke_density decimal(12,3),
  voc_density decimal(12,3),
  pm25 decimal(12,3),
  insert_time bigint COMMENT 'yyyyMMddHHmmss',
  smoke_total decimal(16,4),
  voc_total decimal(16,4),
  pm25_total decimal(16,4),
  latitude varchar(32),
  longitude varchar(32),
  PRIMARY KEY (terminal_id, upload_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='油烟在线数据';

DROP TABLE IF EXISTS online_data_electric;
CREATE TABLE online_data_electric (
  terminal_id varchar(64) NOT NULL,
  upload_date bigint NOT NULL COMMENT 'yyyyMMddHHmmss',
  ia decimal(12,3), ib decimal(12,3), ic decimal(12,3),
  ua decimal(12,3), ub decimal(12,3), uc decimal(12,3),
  pa decimal(14,3), pb decimal(14,3), pc decimal(14,3), p decimal(14,3),
  thea decimal(12,3), theb decimal(12,3), thec decimal(12,3), the decimal(12,3),
  insert_time bigint COMMENT 'yyyyMMddHHmmss',
  PRIMARY KEY (terminal_id, upload_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用电在线数据';

DROP TABLE IF EXISTS online_data_electric_company;
CREATE TABLE online_data_electric_company (
  company_id int NOT NULL,
  upload_date bigint NOT NULL COMMENT 'yyyyMMddHHmmss',
  ia decimal(12,3), ib decimal(12,3), ic decimal(12,3),
  ua decimal(12,3), ub decimal(12,3), uc decimal(12,3),
  pa decimal(14,3), pb decimal(14,3), pc decimal(14,3), p decimal(14,3),
  thea decimal(12,3), theb decimal(12,3), thec decimal(12,3), the decimal(12,3),
  PRIMARY KEY (company_id, upload_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用电在线数据（企业）';

DROP TABLE IF EXISTS online_data_electric_org;
CREATE TABLE online_data_electric_org (
  org_id int NOT NULL,
  upload_date bigint NOT NULL COMMENT 'yyyyMMddHHmmss',
  ia decimal(12,3), ib decimal(12,3), ic decimal(12,3),
  ua decimal(12,3), ub decimal(12,3), uc decimal(12,3),
  pa decimal(14,3), pb decimal(14,3), pc decimal(14,3), p decimal(14,3),
  thea decimal(12,3), theb decimal(12,3), thec decimal(12,3), the decimal(12,3),
  PRIMARY KEY (org_id, upload_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='用电在线数据（机构）';

DROP TABLE IF EXISTS online_data_lampblack_company;
CREATE TABLE online_data_lampblack_company (
  company_id int NOT NULL,
  upload_date bigint NOT NULL COMMENT 'yyyyMMddHHmmss',
  flue_temp decimal(12,3),
  flue_humidity decimal(12,3),
  smoke_density decimal(12,3),
  voc_density decimal(12,3),
  pm25 decimal(12,3),
  PRIMARY KEY (company_id, upload_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='油烟在线数据（企业）';

DROP TABLE IF EXISTS online_data_lampblack_org;
CREATE TABLE online_data_lampblack_org (
  org_id int NOT NULL,
  upload_date bigint NOT NULL COMMENT 'yyyyMMddHHmmss',
  flue_temp decimal(12,3),
  flue_humidity decimal(12,3),
  smoke_density decimal(12,3),
  voc_density decimal(12,3),
  pm25 decimal(12,3),
  PRIMARY KEY (org_id, upload_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='油烟在线数据（机构）';

DROP TABLE IF EXISTS online_monitor_event;
CREATE TABLE online_monitor_event (
  mn varchar(64),
  power_off int COMMENT 'OnlineRunEnum',
  upload_date bigint COMMENT 'yyyyMMddHHmmss'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='设施上下电事件';

DROP TABLE IF EXISTS abnormal_declare;
CREATE TABLE abnormal_declare (
  declare_type int,
  audit_state int,
  begin_date bigint COMMENT 'yyyyMMddHHmmss',
  end_date bigint COMMENT 'yyyyMMddHHmmss',
  device_id int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='异常申报';

DROP TABLE IF EXISTS anal_device_runtime;
CREATE TABLE anal_device_runtime (
  device_id int NOT NULL,
  upload_date bigint NOT NULL COMMENT 'yyyyMMdd',
  company_id int,
  run_time int NOT NULL COMMENT '分钟',
  PRIMARY KEY (device_id, upload_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='设备日运行时长';

DROP TABLE IF EXISTS anal_monitor_date;
CREATE TABLE anal_monitor_date (
  mn varchar(64),
  company_id int,
  upload_date bigint COMMENT 'yyyyMMdd',
  smoke_total decimal(16,4),
  voc_total decimal(16,4),
  pm25_total decimal(16,4)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='设施日排放量';

DROP TABLE IF EXISTS anal_soot_company;
CREATE TABLE anal_soot_company (
  company_id int,
  upload_date bigint COMMENT 'yyyyMMdd',
  soot decimal(14,3),
  run_time decimal(10,2) COMMENT '小时',
  run_total int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='企业日油烟排放量';

DROP TABLE IF EXISTS anal_soot_org;
CREATE TABLE anal_soot_org (
  org_id int,
  upload_date bigint COMMENT 'yyyyMMdd',
  soot decimal(14,3),
  run_total int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='机构日油烟排放量';

DROP TABLE IF EXISTS clean_record;
CREATE TABLE clean_record (
  id int NOT NULL AUTO_INCREMENT,
  device_id int,
  company_id int,
  day_condition int,
  hour_condition int,
  last_clean_time bigint COMMENT 'yyyyMMddHHmmss',
  next_clean_time bigint COMMENT 'yyyyMMddHHmmss',
  run_day int,
  run_hour int,
  surplus_day int,
  surplus_hour int,
  PRIMARY KEY (id),
  UNIQUE KEY uk_device (device_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='清洗记录（每设备一行）';

DROP TABLE IF EXISTS company_credit;
CREATE TABLE company_credit (
  company_id int,
  org_id int,
  upload_date bigint COMMENT 'yyyyMM',
  score int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='企业月信用分';

DROP TABLE IF EXISTS company_red_black;
CREATE TABLE company_red_black (
  company_id int,
  org_id int,
  upload_date bigint COMMENT 'yyyyMMdd',
  exceed_total int,
  smoke_density decimal(16,3) COMMENT '日累计',
  voc_density decimal(16,3),
  pm25 decimal(16,3),
  smoke_sum int COMMENT '样本数'
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='企业红黑榜日统计';

DROP TABLE IF EXISTS company_warn_statistics;
CREATE TABLE company_warn_statistics (
  company_id int,
  org_id int,
  upload_date bigint COMMENT 'yyyyMMdd',
  exceed_total int, exceed_declare_total int, exceed_undeclare_total int,
  exceed_smoke_num int, exceed_voc_num int, exceed_pm25_num int,
  exceed_device_num int,
  exceed_device_ids varchar(2048) COMMENT '逗号分隔',
  offline_total int, offline_declare_total int, offline_undeclare_total int,
  overdue_total int, overdue_declare_total int, overdue_undeclare_total int,
  monitoring_type int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='企业报警日统计';

DROP TABLE IF EXISTS monitor_operation;
CREATE TABLE monitor_operation (
  sn varchar(64),
  time bigint COMMENT 'yyyyMMddHHmm',
  operation int COMMENT '0 开 / 1 关',
  results varchar(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='远程启停记录';

DROP TABLE IF EXISTS plan_operation;
CREATE TABLE plan_operation (
  id int NOT NULL AUTO_INCREMENT,
  sn varchar(64),
  begin_date int COMMENT 'yyyyMMdd',
  end_date int COMMENT 'yyyyMMdd',
  begin_time varchar(4) COMMENT 'HHmm',
  end_time varchar(4) COMMENT 'HHmm',
  type int COMMENT 'PlanOperationTypeEnum',
  valid int,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='计划启停';

DROP TABLE IF EXISTS push_events;
CREATE TABLE push_events (
  user_id int,
  company_id int,
  monitor_id int,
  event_content varchar(1024) COMMENT 'JSON',
  event_time bigint COMMENT 'yyyyMMddHHmmss',
  read_flag tinyint(1),
  type int COMMENT '0 web / 1 app / 2 微信 / 3 短信',
  event_code varchar(32),
  warn_id bigint
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='推送事件';

DROP TABLE IF EXISTS push_settings;
CREATE TABLE push_settings (
  user_id int,
  web_push_setting varchar(512) COMMENT '报警类型编码，逗号分隔',
  app_push_setting varchar(512),
  wechat_push_setting varchar(512),
  message_push_setting varchar(512)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='推送设置';

DROP TABLE IF EXISTS warn;
CREATE TABLE warn (
  id bigint NOT NULL AUTO_INCREMENT,
  org_id int,
  company_id int,
  catering_style varchar(32),
  warn_type varchar(32) COMMENT 'WarnTypeEnum 编码',
  warn_state int COMMENT '0 报警中 / 1 已恢复',
  facilities_id int,
  device_id int,
  warn_starttime bigint COMMENT 'yyyyMMddHHmmss',
  warn_endtime bigint COMMENT 'yyyyMMddHHmmss',
  process_info varchar(2048) COMMENT 'JSON',
  abnormal_id int,
  abnormal_date bigint COMMENT 'yyyyMMddHHmmss',
  abnormal_state varchar(32),
  work_order_id int,
  work_order_time bigint COMMENT 'yyyyMMddHHmmss',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='报警';

DROP TABLE IF EXISTS warn_early;
CREATE TABLE warn_early (
  id bigint NOT NULL AUTO_INCREMENT,
  org_id int,
  company_id int,
  catering_style varchar(32),
  warn_type varchar(32),
  warn_state int,
  facilities_id int,
  device_id int,
  warn_starttime bigint COMMENT 'yyyyMMddHHmmss',
  warn_endtime bigint COMMENT 'yyyyMMddHHmmss',
  process_info varchar(2048) COMMENT 'JSON',
  abnormal_id int,
  abnormal_date bigint COMMENT 'yyyyMMddHHmmss',
  abnormal_state varchar(32),
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='预警';

DROP TABLE IF EXISTS warn_param_clean;
CREATE TABLE warn_param_clean (
  catering_style varchar(32),
  catering_scale varchar(32),
  clean_cycle_day int,
  clean_cycle_hour int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='清洗周期参数';

DROP TABLE IF EXISTS warn_param_discharge;
CREATE TABLE warn_param_discharge (
  catering_scale varchar(32),
  voc_density decimal(10,3),
  smoke_density decimal(10,3),
  pm25 decimal(10,3)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='排放限值参数';

DROP TABLE IF EXISTS sys_dictionary;
CREATE TABLE sys_dictionary (
  code varchar(32),
  code_no varchar(32) COMMENT '值（排放系数）',
  parent_code varchar(32)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据字典';
