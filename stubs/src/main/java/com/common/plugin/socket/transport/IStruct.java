// Replacement of the socket plug-in (com.common.plugin.socket): an outbound frame, encoded by ICodec.encode.
package com.common.plugin.socket.transport;

import io.netty.buffer.ByteBufAllocator;

public interface IStruct {

    byte[] message2Byte(ByteBufAllocator alloc);
}
