/*
 * Gives a stored class its table name, read at runtime by SqliteSqlGenerator in place of the
 * upper-cased simple class name.
 */
package com.telvanex.core.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)  //RUNTIME标注的注解可以从JVM中通过反射得到
public @interface Table {
    String name();
}
