// Replacement of the socket plug-in (com.common.plugin.socket): "need more bytes" mark returned by ICodec.decode.
package com.common.plugin.socket.transport;

import com.common.plugin.socket.driver.IMessage;

public class NeedMoreByteMessage implements IMessage {

    private static final NeedMoreByteMessage INSTANCE = new NeedMoreByteMessage();

    public static NeedMoreByteMessage getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer getLength() {
        return 0;
    }

    @Override
    public String interestKey() {
        return null;
    }
}
