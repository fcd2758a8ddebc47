/*
 * Runtime-visible field annotation holding column options: primary key, nullability, index, unique
 * index, and a length that defaults to -1.
 */
package com.torlavio.isikhnas.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseField {
    boolean id() default false;
    boolean canBeNull() default true;
    boolean isIndex() default false;
    boolean isUniqueIndex() default false;
    int length() default -1;
}
