/*
 * Tracks when each connected channel last sent anything and closes channels that fall silent. The
 * listener stamps a channel attribute on connect and on every read, and registers the context
 * through setChannel. setChannel always performs the add on the channel's own event loop thread,
 * so each event loop fills its own set in the thread-local. run() scans only the set of the thread
 * it runs on. It closes channels whose stamp is at least five minutes old or missing, and
 * removeChannel also drops the channel's address from the shared channelMap.
 */
package com.elnonia.fbs.server.manager;

import com.common.plugin.socket.driver.IRequest;
import com.common.plugin.socket.transport.IListener;
import com.elnonia.fbs.server.utils.BootStrapConstants;
import com.elnonia.fbs.server.utils.ModbusConstants;

import io.netty.channel.ChannelHandlerContext;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Description: 心跳处理定时器的更新和判断
 */
@Component
public class HeartbeatManager implements Runnable {


    /**
     * Tag written into each channel's MONITOR_TYPE_KEY attribute by channelActive and cleared
     * again by channelInactive.
     */
    public static final String MONITOR_TYPE_YOUYAN = "fbp-youyan";



    /**
     * One set per thread: adds and removals are routed onto the channel's event loop, so each set
     * is touched by a single thread and needs no locking, but a thread that is not that loop sees
     * only its own, separate set.
     */
    public static final ThreadLocal<Set<ChannelHandlerContext>> eventLoopChannels = ThreadLocal.withInitial(HashSet::new);

    public static final Logger log = LoggerFactory.getLogger(HeartbeatManager.class);

    /**
     * Timeout in milliseconds, 5 * 60 * 1000 = 300000, so a channel last stamped at time T is
     * closed by the first run() at T + 300000 or later.
     */
    private static final int closeTime = 5 * 60 * 1000;// 关闭超过5分钟未进行心跳反馈的通道

    /**
     * 多状态监测终端的监听器类
     */
    public static class YouyanChannelListener implements IListener {

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            // Stamping on connect gives a new channel a full timeout window before its first
            // message; without a stamp, run() would treat it as expired at once.
            ctx.channel().attr(ModbusConstants.HEARTBEAT_TIMESTAMP_KEY).set(System.currentTimeMillis());
            ctx.channel().attr(ModbusConstants.MONITOR_TYPE_KEY).set(MONITOR_TYPE_YOUYAN);

            //将channel加入到心跳检测队列中
            setChannel(ctx);

        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            ctx.channel().attr(ModbusConstants.HEARTBEAT_TIMESTAMP_KEY).set(null);
            ctx.channel().attr(ModbusConstants.MONITOR_TYPE_KEY).set(null);
            removeChannel(ctx);
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, IRequest msg) {
            // Any inbound message refreshes the stamp, so every read counts as a heartbeat, not
            // just a dedicated heartbeat frame.
            ctx.channel().attr(ModbusConstants.HEARTBEAT_TIMESTAMP_KEY).set(System.currentTimeMillis());
        }
    }

    /**
     * Adds directly when already on the channel's event loop, otherwise queues the add as a task
     * on that loop, so the context always lands in that loop's thread-local set.
     */
    public static void setChannel(ChannelHandlerContext ctx) {
        assert ctx != null;
        Thread thread = Thread.currentThread();
        if (ctx.channel().eventLoop().inEventLoop(thread)) {
            eventLoopChannels.get().add(ctx);
        } else {
            ctx.channel().eventLoop().execute(() -> eventLoopChannels.get().add(ctx));
        }
    }

    /**
     * Uses the same thread hop as setChannel so the removal reaches the set the add went into. It
     * also deletes the channelMap entry keyed by the channel's MONITOR_ADDR_KEY value, so lookups
     * by that address stop returning this context.
     */
    public static void removeChannel(ChannelHandlerContext ctx) {
        assert ctx != null;
        Thread thread = Thread.currentThread();
        if (ctx.channel().eventLoop().inEventLoop(thread)) {
            eventLoopChannels.get().remove(ctx);
            if(ctx.channel().attr(ModbusConstants.MONITOR_ADDR_KEY).get()!= null) {
            	String addr = ctx.channel().attr(ModbusConstants.MONITOR_ADDR_KEY).get();
            	if(BootStrapConstants.channelMap.containsKey(addr)) {
            		BootStrapConstants.channelMap.remove(addr);
            	}
            }
        } else {
            ctx.channel().eventLoop().execute(() -> {
                eventLoopChannels.get().remove(ctx);
                if(ctx.channel().attr(ModbusConstants.MONITOR_ADDR_KEY).get()!= null) {
                	String addr = ctx.channel().attr(ModbusConstants.MONITOR_ADDR_KEY).get();
                	if(BootStrapConstants.channelMap.containsKey(addr)) {
                		BootStrapConstants.channelMap.remove(addr);
                	}
                }
            });
        }
    }

    /**
     * Finds nothing unless it executes on an event loop thread, because it reads only the calling
     * thread's set; a channel qualifies when now minus its stamp is at least closeTime, or when it
     * has no stamp attribute at all.
     */
    @Override
    public void run() {

        //关闭超时的socket
        long now = System.currentTimeMillis();
        // Matches are first collected into a list because closing or removing changes this same
        // HashSet, which would break a stream still iterating over it.
        eventLoopChannels.get()
               .stream()
               .filter(ctx -> {
                   if (ctx.channel().hasAttr(ModbusConstants.HEARTBEAT_TIMESTAMP_KEY)) {
                       Long lastMsgTime = ctx.channel().attr(ModbusConstants.HEARTBEAT_TIMESTAMP_KEY).get();
                       return (now - lastMsgTime) >= closeTime;
                   } else {
                       return true;
                   }
               })
               .collect(Collectors.toList())
               .forEach(ctx -> {
				// Live channels are closed here and left in the set, while channels that are
				// already inactive are taken out directly through removeChannel.
				if(ctx.channel().isActive()) {
					ctx.channel().close();
				}else {
					removeChannel(ctx);
				}
            });

    }
}
