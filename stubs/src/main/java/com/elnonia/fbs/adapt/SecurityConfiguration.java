// 替身（stand-in）：代替登录服务。@VerifySecurity 方法要求请求头 user（ExposeUser 的 JSON），
// 存为 Result.msg 放入 ThreadLocal；没有则返回 HTTP 401。
package com.elnonia.fbs.adapt;

import com.elnonia.fbs.vo.Result;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class SecurityConfiguration implements WebMvcConfigurer {

    /** 当前登录用户，msg 为 ExposeUser 的 JSON */
    private final ThreadLocal<Result<Object>> threadLocal = new ThreadLocal<>();

    @Bean
    public ThreadLocal<Result<Object>> threadLocal() {
        return threadLocal;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
                if (!(handler instanceof HandlerMethod) || !((HandlerMethod) handler).hasMethodAnnotation(VerifySecurity.class)) {
                    return true;
                }
                String user = request.getHeader("user");
                if (user == null || user.isEmpty()) {
                    response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                    return false;
                }
                Result<Object> result = new Result<>();
                result.setMsg(user);
                threadLocal.set(result);
                return true;
            }

            @Override
            public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
                threadLocal.remove();
            }
        });
    }
}
