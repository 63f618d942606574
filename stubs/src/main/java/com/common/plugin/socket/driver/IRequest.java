// Replacement of the socket plug-in (com.common.plugin.socket): a decoded message with the context it came on.
package com.common.plugin.socket.driver;

import io.netty.channel.ChannelHandlerContext;

public class IRequest {

    private final ChannelHandlerContext ctx;
    private final IMessage msg;

    public IRequest(ChannelHandlerContext ctx, IMessage msg) {
        this.ctx = ctx;
        this.msg = msg;
    }

    public ChannelHandlerContext getCtx() {
        return ctx;
    }

    public IMessage getMsg() {
        return msg;
    }
}
