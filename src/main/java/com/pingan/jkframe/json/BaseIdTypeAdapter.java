/*
 * Converts id types to and from a plain JSON string for Gson, building instances through the
 * type's String constructor, which is looked up once in the constructor.
 */
package com.pingan.jkframe.json;

import com.google.common.base.Strings;
import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pingan.jkframe.data.BaseId;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

/**
 * 
 * <p/>
 * 
 * BaseId 与 JSON 中的 id 字符串之间的序列化和反序列化
 */
public class BaseIdTypeAdapter<T extends BaseId> implements JsonDeserializer<T>, JsonSerializer<T> {
	private final Constructor<T> constructor;

	public static <T extends BaseId> BaseIdTypeAdapter<T> of(Class<T> classOfT) {
		return new BaseIdTypeAdapter<T>(classOfT);
	}

	public BaseIdTypeAdapter(Class<T> classOfT) {
		try {
			// The id type must declare a constructor taking one String, at any visibility; without
			// it construction fails with IllegalArgumentException.
			this.constructor = classOfT.getDeclaredConstructor(String.class);
			constructor.setAccessible(true);
		} catch (SecurityException e) {
			throw new IllegalArgumentException(e);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		String id = json.getAsString();
		// When Strings.isNullOrEmpty(id) holds, no id object is created and null is returned.
		if (Strings.isNullOrEmpty(id)) {
			return null;
		}
		return createId(id);
	}

	protected T createId(String id) {
		try {
			// Any failure, including an exception thrown by the id constructor itself, is rethrown
			// as IllegalStateException.
			return constructor.newInstance(new Object[] { id });
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
		// Writes only the getId value, the same string deserialize later passes back to the
		// constructor.
		return new JsonPrimitive(src.getId());
	}
}
