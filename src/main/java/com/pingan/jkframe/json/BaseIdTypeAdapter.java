package com.pingan.jkframe.json;

import com.google.common.base.h;
import com.google.gson.JsonParseException;
import com.google.gson.i;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;
import com.pingan.jkframe.data.BaseId;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

/**
 * 
 * <p/>
 * 
 * BaseId 与 JSON 中的 id 字符串之间的序列化和反序列化
 */
public class BaseIdTypeAdapter<T extends BaseId> implements j, q<T> {
	private final Constructor<T> constructor;

	@Override
	public Object b(k json, Type typeOfT, i context) throws JsonParseException {
		return deserialize(json, typeOfT, context);
	}

	public static <T extends BaseId> BaseIdTypeAdapter<T> of(Class<T> classOfT) {
		return new BaseIdTypeAdapter<T>(classOfT);
	}

	/**
	 * The id class must declare a constructor taking one String, and it may be private. Without
	 * one, the adapter fails here with IllegalArgumentException rather than while parsing.
	 */
	public BaseIdTypeAdapter(Class<T> classOfT) {
		try {
			this.constructor = classOfT.getDeclaredConstructor(String.class);
			constructor.setAccessible(true);
		} catch (SecurityException e) {
			throw new IllegalArgumentException(e);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public T deserialize(k json, Type typeOfT, i context) throws JsonParseException {
		String id = json.b();
		// When h.a(id) holds, no id object is created and null is returned.
		if (h.a(id)) {
			return null;
		}
		return createId(id);
	}

	protected T createId(String id) {
		try {
			return constructor.newInstance(new Object[] { id });
		} catch (Exception e) {
			// Any failure inside the id constructor surfaces as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public k a(T src, Type typeOfSrc, p context) {
		return new o(src.getId());
	}
}
