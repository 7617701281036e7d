package com.pingan.jkframe.resource;

import android.content.Context;

/**
 * Android资源定位器
 * <h1>用法示例:</h1>
 * <p>
 * <code>
 * enum Dimens implements ResourceEntry
 * </code>
 * 
 * <code>
 * int height = context.getResources().getDimensionPixelSize(ResourceLocator.getResourceId(context, Dimens.xxx));
 * </code>
 * 
 */
public class ResourceLocator {
	/**
	 * Looks up the resource by name in the app's own package, using the type constant's name as
	 * the resource type. getIdentifier returns 0 when no match exists.
	 */
	public static int getResourceId(Context context, ResourceEntry entry) {
		return context.getResources().getIdentifier(entry.getName(),
				entry.getType().name(), context.getPackageName());
	}
}
