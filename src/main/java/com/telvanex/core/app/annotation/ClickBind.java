package com.telvanex.core.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 将该注解用于类的方法（onClick相关方法），注解的id即为布局中控件的id
 * 
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ClickBind {

    /**
     * 与注解关联的控件id
     * 
     * @return 控件id
     */
    String id();

}
