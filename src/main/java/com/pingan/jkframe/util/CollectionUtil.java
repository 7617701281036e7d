/*
 * Treats null as empty, so callers need no separate null check.
 */
package com.pingan.jkframe.util;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
