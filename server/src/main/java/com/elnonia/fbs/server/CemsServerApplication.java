/*
 * Boots the Spring application and, once the context is ready, schedules the heartbeat check on
 * the worker event loops, starts the socket server and blocks the main thread until its channel
 * closes. A shutdown hook stops the server and both Netty groups when the JVM exits.
 */
package com.elnonia.fbs.server;

import com.common.plugin.socket.transport.FbpSocketServer;
import com.common.plugin.socket.transport.ThreadFactory;
import com.elnonia.fbs.adapt.EnableSecurity;
import com.elnonia.fbs.server.manager.HeartbeatManager;

import io.netty.channel.SingleThreadEventLoop;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.elnonia.fbs.server.dao")
@EnableSecurity
public class CemsServerApplication implements CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(CemsServerApplication.class);
    
    @Resource(name = "youyanServer")
    private  FbpSocketServer youyanServer;
    @Autowired
    private  HeartbeatManager heartbeatManager;
    @Autowired
    private  ThreadFactory threadFactory;
    
	public static void main(String[] args) {
		SpringApplication.run(CemsServerApplication.class, args);
	}
	
	@Override
    public void run(String... args) throws Exception {
		//定时检查监测仪是否在线或离线
     threadFactory.getWorkerGroup().forEach(eventLoop -> {
    	 // Only a SingleThreadEventLoop is given the task. The same heartbeatManager instance is
    	 // scheduled once per such loop, first after 10 s and then every 10 s, so it runs once per
    	 // period for each worker loop.
    	 if (eventLoop instanceof SingleThreadEventLoop) {
    		 ((SingleThreadEventLoop) eventLoop).scheduleAtFixedRate(heartbeatManager, 10000, 10000, TimeUnit.MILLISECONDS); 
    	 }else {
    		log.error("eventLoop can't cast to SingleThreadEventLoop"); 
    	 }
     });
     //启动socket服务器
     youyanServer.run();     
     //jvm退出时关闭服务器
     Runtime.getRuntime().addShutdownHook(new Thread() {
    	  @Override
    	  public void run() {
    		 try {
 				// The server is stopped before the boss and worker groups are shut down. An
 				// InterruptedException from stop is only logged, and in that case neither group is
 				// shut down.
 				youyanServer.stop();
 				threadFactory.getBossGroup().shutdownGracefully();
 				threadFactory.getWorkerGroup().shutdownGracefully();
 			} catch (InterruptedException e) {
 				log.error("关闭服务器失败", e);
 			}
    	  }
    	 });
     //防止主线程退出
     if(youyanServer.getChannel() != null) {
    	 // sync() blocks run() until the server channel closes, which keeps the main thread alive.
    	 // If getChannel() returns null, run() returns at once.
    	 youyanServer.getChannel().closeFuture().sync();
     }
    }
}
