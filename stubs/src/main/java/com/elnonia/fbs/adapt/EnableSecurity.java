// 替身（stand-in）：登录服务的接入注解，开启 @VerifySecurity 检查（见 SecurityConfiguration）。
package com.elnonia.fbs.adapt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import(SecurityConfiguration.class)
public @interface EnableSecurity {
}
