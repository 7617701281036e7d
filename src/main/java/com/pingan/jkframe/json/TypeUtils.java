/*
 * Resolves a mapping's default type: null or the Null marker class means none, and any other class
 * must be assignable to the base type or checkArgument throws.
 */
package com.pingan.jkframe.json;

import com.google.common.base.Preconditions;
import com.pingan.jkframe.data.Null;

/**
 * 
 * <p/>
 * 
 * Json 类型映射工具
 * 
 */
public class TypeUtils {
	public static final boolean isNullType(Class<?> type) {
		return type == null || type.equals(Null.class);
	}

	public static Class<?> resolveType(Class<?> baseType, Class<?> type) {
		if (isNullType(type)) {
			return null;
		}
		Preconditions.checkArgument(baseType.isAssignableFrom(type));
		return type;
	}
}
