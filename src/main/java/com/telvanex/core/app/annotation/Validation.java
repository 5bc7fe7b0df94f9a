package com.telvanex.core.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Validation配置，可以使用notEmpty或者maxByteLength来进行校验
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Validation {

    /**
     * 是否非空
     */
    boolean notEmpty() default false;

    /**
     * 字段名称，用于提示
     */
    String fieldName();

    /**
     * 最大字节数
     */
    int maxByteLength() default 0;

}
