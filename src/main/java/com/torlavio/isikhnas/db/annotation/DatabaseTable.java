/*
 * Runtime-visible type annotation giving a model's table name and whether its primary key
 * auto-increments.
 */
package com.torlavio.isikhnas.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseTable {
    String name();
    boolean isAutoIncrementPK() default true;
}
