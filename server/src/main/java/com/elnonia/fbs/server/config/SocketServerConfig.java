/*
 * Spring configuration that assembles a Netty socket server bean and the shared objects it needs.
 * It builds one boss event loop group and one worker event loop group and keeps both in a
 * ThreadFactory holder. It also registers the frame codec and a ServerEndpointExporter for
 * annotated WebSocket endpoints. "youyanServer" then receives the properties, the
 * MessageDriverLoop, the codec, a heartbeat channel listener and the two event loop groups.
 */
package com.elnonia.fbs.server.config;

import com.common.plugin.socket.driver.MessageDriverLoop;
import com.common.plugin.socket.transport.FbpSocketServer;
import com.common.plugin.socket.transport.ICodec;
import com.common.plugin.socket.transport.ThreadFactory;
import com.elnonia.fbs.server.codec.ModbusFbpCodeC;
import com.elnonia.fbs.server.manager.HeartbeatManager;
import com.elnonia.fbs.server.properties.YouyanServerProperties;

import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.util.concurrent.DefaultThreadFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.web.socket.server.standard.ServerEndpointExporter;

@Configuration
@Import({YouyanServerProperties.class})
public class SocketServerConfig {

    @Bean
    public ThreadFactory threadFactory(){
        // A single daemon thread accepts incoming connections. Because the threads are daemons,
        // they do not keep the JVM alive at shutdown.
        NioEventLoopGroup bossGroup = new NioEventLoopGroup(1,new DefaultThreadFactory("NettyServerBoss",true));
        // The worker group gets one event loop per available processor and handles I/O on the
        // accepted channels.
        NioEventLoopGroup workerGroup = new NioEventLoopGroup(Runtime.getRuntime().availableProcessors(),new DefaultThreadFactory("NettyServerWork",true));
        return new ThreadFactory(bossGroup,workerGroup);
    }


    @Bean
    public ICodec codec(){
        return new ModbusFbpCodeC();
    }

    @Bean
    public ServerEndpointExporter serverEndpointExporter() {
        return new ServerEndpointExporter();
    }

    @Bean("youyanServer")
    public FbpSocketServer youyanServer(YouyanServerProperties youyanServerProperties, MessageDriverLoop messageDriverLoop, ICodec codec, ThreadFactory threadFactory){
       // The event loop groups come from the threadFactory bean rather than being created here, so
       // the server runs on exactly the loops built above.
       return  new FbpSocketServer(
                youyanServerProperties,
                messageDriverLoop,
                codec,
                new HeartbeatManager.YouyanChannelListener(),
                threadFactory.getBossGroup(),
                threadFactory.getWorkerGroup());
    }

}
