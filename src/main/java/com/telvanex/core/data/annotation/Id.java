/*
 * Marks the id field of a stored class, kept at runtime for reflection; autoincrement adds
 * AUTOINCREMENT to its primary key.
 */
package com.telvanex.core.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Id{
    boolean autoincrement() default false;
}
