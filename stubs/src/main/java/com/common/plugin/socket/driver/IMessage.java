// Replacement of the socket plug-in (com.common.plugin.socket): a decoded message.
package com.common.plugin.socket.driver;

public interface IMessage {

    Integer getLength();

    /** 分发键，与 IExecutor.registerKey() 对应 */
    String interestKey();
}
