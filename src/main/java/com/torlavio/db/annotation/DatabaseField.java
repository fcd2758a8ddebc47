package com.torlavio.db.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Data Field initilization
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseField {
	/**
	 * Is this a id field (primary key).
	 */
	boolean id() default false;

	/**
	 * Can the field hold null values
	 */
	boolean canBeNull() default true;

	/**
	 * Is this field true -> index -> SQL "CREATE INDEX INDEX_NAME(FIELD_NAME)"
	 */
	boolean isIndex() default false;

	/**
	 * Is this field true -> unique index -> SQL
	 * "CREATE UNIQUE INDEX INDEX_NAME(FIELD_NAME)"
	 */
	boolean isUniqueIndex() default false;

	/**
	 * is this field vchar(255) or vchar(n) length
	 */
	int length() default -1;
}
