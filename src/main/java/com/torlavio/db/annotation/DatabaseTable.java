package com.torlavio.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Table Initialization
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseTable {
	/**
	 * Table name
	 */
	String name();

	/**
	 * Is the primary key Autoincrement
	 */
	boolean isAutoIncrementPK() default true;
}
