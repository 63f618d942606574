/*
 * Boots the Spring application for the statistics module and registers the MyBatis mapper
 * interfaces in the statistics dao package for injection.
 */
package com.elnonia.fbs.statistics;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.elnonia.fbs.statistics.dao")
public class CemsStatisticsApplication {
    public static void main( String[] args ){
        SpringApplication.run(CemsStatisticsApplication.class,args);
    }
}
