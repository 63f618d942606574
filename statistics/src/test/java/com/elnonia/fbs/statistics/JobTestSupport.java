/*
 * Base class for the job tests. It boots the Spring context so the @XxlJob handlers register with
 * the executor, and gives subclasses a JdbcTemplate. It also runs a handler by name with a
 * parameter and empties tables between tests.
 */
package com.elnonia.fbs.statistics;

import com.xxl.job.core.context.XxlJobContext;
import com.xxl.job.core.executor.XxlJobExecutor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 测试基类：启动统计程序（测试库 fbs_test），像执行器那样按任务名运行 @XxlJob 任务
 */
@SpringBootTest
public abstract class JobTestSupport {

    @Autowired
    protected JdbcTemplate jdbc;

    /** 按任务名运行，参数同调度中心下发的参数；返回 handleCode（200 成功） */
    protected int trigger(String handler, String param) throws Exception {
        // Job id 1, no log file, shard 0 of 1. The context is held per thread, so the handler
        // reads this parameter only because it runs on this same thread.
        XxlJobContext.setXxlJobContext(new XxlJobContext(1, param, null, 0, 1));
        XxlJobExecutor.loadJobHandler(handler).execute();
        return XxlJobContext.getXxlJobContext().getHandleCode();
    }

    /** 清空用到的表 */
    protected void clean(String... tables) {
        for (String table : tables) {
            // Table names go straight into the SQL text, so pass only fixed table names.
            jdbc.execute("delete from " + table);
        }
    }
}
