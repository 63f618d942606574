// Replacement of the socket plug-in (com.common.plugin.socket): holder of the boss/worker event loop groups.
package com.common.plugin.socket.transport;

import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;

public class ThreadFactory {

    private final NioEventLoopGroup bossGroup;
    private final NioEventLoopGroup workerGroup;

    public ThreadFactory(NioEventLoopGroup bossGroup, NioEventLoopGroup workerGroup) {
        this.bossGroup = bossGroup;
        this.workerGroup = workerGroup;
    }

    public EventLoopGroup getBossGroup() {
        return bossGroup;
    }

    public EventLoopGroup getWorkerGroup() {
        return workerGroup;
    }
}
