// Replacement of the socket plug-in (com.common.plugin.socket): handler of one kind of message.
package com.common.plugin.socket.driver;

public interface IExecutor {

    /** 处理的消息键，与 IMessage.interestKey() 对应 */
    String registerKey();

    void execute(IRequest request) throws Exception;
}
