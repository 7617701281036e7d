/*
 * Holds one GsonBuilder configured to write nulls, skip Throwable-typed values and route Response
 * through the _TYPE-based runtime adapter. getGson builds a fresh Gson from it on every call, so
 * changes made through getGsonBuilder show up in later results.
 */
package com.pingan.jkframe.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pingan.jkframe.request.Response;

/**
 * 
 * <p/>
 * 
 * Gson 全局核心统一提供对象
 * 
 * 这类处理与服务端约定的json数据的格式与Java对象的相互转换,这里使用了google的gson类库.
 * 
 * Response 通过 RuntimeTypeAdapterFactory 按运行时类型序列化和反序列化.
 * 
 */
public class GsonProvider {
	private final GsonBuilder gsonBuilder;

	public GsonProvider() {
		this.gsonBuilder = new GsonBuilder().serializeNulls()
		// 排除 Throwable 类型
				.setExclusionStrategies(new ThrowableExclusionStrategy())

				// Response 按运行时类型序列化和反序列化
				.registerTypeAdapter(Response.class, RuntimeTypeAdapterFactory.create(Response.class));
	}

	public Gson getGson() {
		return gsonBuilder.create();
	}

	public GsonBuilder getGsonBuilder() {
		return gsonBuilder;
	}

	/**
	 * 排除 Throwable 类型的策略,不跳过任何属性.
	 *
	 */
	public static class ThrowableExclusionStrategy implements ExclusionStrategy {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return false;
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			// Matches the Throwable class exactly, so fields declared as subclasses such as
			// Exception are still serialized.
			return Throwable.class.equals(clazz);
		}
	}
}
