package com.pingan.jkframe.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 该请求对应的数据类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface DataMapping {
    /**
     * 该请求对应的数据类
     */
    Class<?> value() default Null.class;
}
