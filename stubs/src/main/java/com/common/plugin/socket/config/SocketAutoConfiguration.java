// Replacement of the socket plug-in (com.common.plugin.socket): its Spring Boot auto-configuration,
// registers MessageDriverLoop from all IExecutor beans.
package com.common.plugin.socket.config;

import com.common.plugin.socket.driver.IExecutor;
import com.common.plugin.socket.driver.MessageDriverLoop;

import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SocketAutoConfiguration {

    //没有IExecutor的程序（如统计服务）得到一个空的分发器
    @Bean
    public MessageDriverLoop messageDriverLoop(ObjectProvider<IExecutor> executors) {
        return new MessageDriverLoop(executors.orderedStream().collect(Collectors.toList()));
    }
}
