// Replacement of the socket plug-in (com.common.plugin.socket): the protocol's decoder/encoder.
package com.common.plugin.socket.transport;

import com.common.plugin.socket.driver.IMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelHandlerContext;

public interface ICodec {

    /** 解码一条消息；字节不够返回 NeedMoreByteMessage，数据非法返回 InvaildDataMessage */
    IMessage decode(ChannelHandlerContext ctx, ByteBuf input);

    void encode(IStruct msg, ByteBuf out, ByteBufAllocator alloc);
}
