/*
 * Field annotation kept at runtime so reflection can find it on request fields; alias defaults to
 * the empty string.
 */
package com.pingan.jkframe.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 文件字段, 值为文件路径
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FileField {
	String alias() default "";
}
