// Replacement of the socket plug-in (com.common.plugin.socket): "invalid data" mark returned by ICodec.decode.
package com.common.plugin.socket.transport;

import com.common.plugin.socket.driver.IMessage;

public class InvaildDataMessage implements IMessage {

    private static final InvaildDataMessage INSTANCE = new InvaildDataMessage();

    public static InvaildDataMessage getInstance() {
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
