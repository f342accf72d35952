/*
 * Runtime field annotation marking the primary key for TableInfo; name wins over column, and
 * either overrides a DbColumn name.
 */
package com.yy.util.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键字段，name或column为列名，都为空时用字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
	String name() default "";

	String column() default "";
}
