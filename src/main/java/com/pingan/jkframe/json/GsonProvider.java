package com.pingan.jkframe.json;

import com.google.gson.b_2;
import com.google.gson.e;
import com.google.gson.f;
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
	private final f gson;

	public GsonProvider() {
		// Response subtypes are resolved by their _TYPE label within Response's package only,
		// since no extra prefixes are passed.
		this.gson = new f().a()
		// 排除 Throwable 类型
				.a(new ThrowableExclusionStrategy())

				// Response 按运行时类型序列化和反序列化
				.a(Response.class, RuntimeTypeAdapterFactory.create(Response.class));
	}

	public e getGson() {
		return gson.b();
	}

	public f getGsonBuilder() {
		return gson;
	}

	/**
	 * 排除 Throwable 类型的策略,不跳过任何属性.
	 *
	 */
	public static class ThrowableExclusionStrategy implements b_2 {
		@Override
		public boolean a(com.google.gson.c f) {
			return false;
		}

		@Override
		public boolean a(Class<?> clazz) {
			// equals matches Throwable itself only, so subclasses such as exceptions are not
			// excluded.
			return Throwable.class.equals(clazz);
		}
	}
}
