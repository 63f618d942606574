// 替身（stand-in）：登录服务的接入注解，标记需要已登录用户的接口方法。
package com.elnonia.fbs.adapt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface VerifySecurity {
}
