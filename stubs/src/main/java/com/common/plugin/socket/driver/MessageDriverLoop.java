// Replacement of the socket plug-in (com.common.plugin.socket): dispatches each request to the IExecutor
// whose registerKey() equals the message's interestKey().
package com.common.plugin.socket.driver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageDriverLoop {

    private static final Logger log = LoggerFactory.getLogger(MessageDriverLoop.class);

    private final Map<String, IExecutor> executors = new HashMap<>();

    public MessageDriverLoop(List<IExecutor> executors) {
        executors.forEach(e -> this.executors.put(e.registerKey(), e));
    }

    /** 在通道的事件线程中执行 */
    public void dispatch(IRequest request) {
        String key = request.getMsg().interestKey();
        IExecutor executor = executors.get(key);
        if (executor == null) {
            log.warn("没有处理消息的执行器: {}", key);
            return;
        }
        try {
            executor.execute(request);
        } catch (Exception e) {
            log.error("执行器处理消息出错: " + key, e);
        }
    }
}
