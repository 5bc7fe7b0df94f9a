package com.telvanex.core.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    // The table column.
    String name();

    // The SQLite type used in the generated table statement. Left empty, it follows the field's
    // Java type (String, Double, Integer or Long); a field of another type is left out of that
    // statement.
    String type() default "";
}
