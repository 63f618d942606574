// Replacement of the socket plug-in (com.common.plugin.socket): hooks on connect, disconnect and each request.
package com.common.plugin.socket.transport;

import com.common.plugin.socket.driver.IRequest;

import io.netty.channel.ChannelHandlerContext;

public interface IListener {

    void channelActive(ChannelHandlerContext ctx);

    void channelInactive(ChannelHandlerContext ctx);

    void channelRead(ChannelHandlerContext ctx, IRequest msg);
}
