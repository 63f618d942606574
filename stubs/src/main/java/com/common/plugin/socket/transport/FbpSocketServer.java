// Replacement of the socket plug-in (com.common.plugin.socket): the Netty TCP server
// (ICodec framing, IListener hooks, dispatch through MessageDriverLoop).
package com.common.plugin.socket.transport;

import com.common.plugin.socket.config.ServerProperties;
import com.common.plugin.socket.driver.IMessage;
import com.common.plugin.socket.driver.IRequest;
import com.common.plugin.socket.driver.MessageDriverLoop;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FbpSocketServer {

    private static final Logger log = LoggerFactory.getLogger(FbpSocketServer.class);

    private final ServerProperties properties;
    private final MessageDriverLoop driverLoop;
    private final ICodec codec;
    private final IListener listener;
    private final EventLoopGroup bossGroup;
    private final EventLoopGroup workerGroup;

    private Channel channel;

    public FbpSocketServer(ServerProperties properties, MessageDriverLoop driverLoop, ICodec codec, IListener listener,
                           EventLoopGroup bossGroup, EventLoopGroup workerGroup) {
        this.properties = properties;
        this.driverLoop = driverLoop;
        this.codec = codec;
        this.listener = listener;
        this.bossGroup = bossGroup;
        this.workerGroup = workerGroup;
    }

    /** 绑定端口后返回 */
    public void run() throws InterruptedException {
        channel = new ServerBootstrap()
                .group(bossGroup, workerGroup)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        //编码器在前：解码处理器的ctx.writeAndFlush也经过它
                        ch.pipeline().addLast(new StructEncoder(), new MessageHandler());
                    }
                })
                .bind(properties.getPort()).sync().channel();
        log.info("socket服务启动，端口:{}", properties.getPort());
    }

    public void stop() throws InterruptedException {
        if (channel != null) {
            channel.close().sync();
        }
    }

    public Channel getChannel() {
        return channel;
    }

    /** 出站：IStruct 交给 ICodec.encode */
    private class StructEncoder extends MessageToByteEncoder<IStruct> {
        @Override
        protected void encode(ChannelHandlerContext ctx, IStruct msg, ByteBuf out) {
            codec.encode(msg, out, ctx.alloc());
        }
    }

    /** 入站：按 ICodec.decode 拆包并分发 */
    private class MessageHandler extends ByteToMessageDecoder {

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            listener.channelActive(ctx);
            super.channelActive(ctx);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            listener.channelInactive(ctx);
            super.channelInactive(ctx);
        }

        //未产出且未消费字节时父类停止循环，等待更多数据
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            in.markReaderIndex();
            IMessage msg = codec.decode(ctx, in);
            if (msg instanceof NeedMoreByteMessage) {
                in.resetReaderIndex();
                return;
            }
            if (msg instanceof InvaildDataMessage) {
                //丢弃已读字节，继续
                return;
            }
            IRequest request = new IRequest(ctx, msg);
            listener.channelRead(ctx, request);
            driverLoop.dispatch(request);
        }
    }
}
