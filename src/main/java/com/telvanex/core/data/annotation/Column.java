package com.telvanex.core.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    // The table column; also the key under which ReflectUtil reads the value.
    String name();

    // The SQLite type used in the generated table statement.
    String type();
}
