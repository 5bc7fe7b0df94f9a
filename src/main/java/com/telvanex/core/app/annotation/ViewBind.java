/*
 * Runtime-retained field annotation with one optional id element, which reflection can read while
 * the program runs, unlike ClickBind's required id.
 */
package com.telvanex.core.app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewBind {

    String id() default "";

}
