/*
 * Picks the concrete class of an abstract JSON type from its _TYPE string. Reading tries each
 * package prefix plus the label with Class.forName, caches hits in a concurrent map and falls back
 * to the @DataMapping default type. Writing adds the subclass's simple name as _TYPE unless the
 * object is exactly the default type.
 */
package com.pingan.jkframe.json;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonParseException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pingan.jkframe.data.DataMapping;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

/**
 * 
 * <p/>
 * 
 * 运行时类型适配器, 通过 _TYPE 属性确定具体子类
 * 
 */
public class RuntimeTypeAdapterFactory<T> implements JsonDeserializer<T>, JsonSerializer<T> {
	private final Class<?> defaultType;

	private final Map<String, Class<?>> labelToSubtype = Maps.newConcurrentMap();

	private final Set<String> packagePrefixes;

	private RuntimeTypeAdapterFactory(Class<T> baseType, String... prefixes) {
		int modifiers = baseType.getModifiers();
		// The base type must be abstract or an interface, else IllegalArgumentException.
		Preconditions.checkArgument(Modifier.isAbstract(modifiers) || Modifier.isInterface(modifiers));
		DataMapping dataMapping = baseType.getAnnotation(DataMapping.class);
		this.defaultType = dataMapping == null ? null : TypeUtils.resolveType(baseType, dataMapping.value());
		this.packagePrefixes = com.google.common.collect.Sets.newHashSet();
		this.packagePrefixes.add(baseType.getPackage().getName() + ".");
		for (String pre : prefixes) {
			this.packagePrefixes.add(pre + ".");
		}
	}

	public static <T> RuntimeTypeAdapterFactory<T> create(Class<T> baseType, String... prefixes) {
		return new RuntimeTypeAdapterFactory<T>(baseType, prefixes);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Class<?> subtype = resolveSubtype(json);
		if (subtype == null) {
			return null;
		}
		return (T) context.deserialize(json, subtype);
	}

	@SuppressWarnings("unchecked")
	private Class<?> resolveSubtype(JsonElement json) {
		// Expects a JSON object. The label is used as is: LoginResponse under the base package
		// com.pingan.jkframe.request is tried as com.pingan.jkframe.request.LoginResponse.
		JsonElement jsonElement = ((JsonObject) json).get("_TYPE");
		if (jsonElement == null) {
			return defaultType;
		}
		String label = jsonElement.getAsString();
		Class<T> cla = (Class<T>) labelToSubtype.get(label);
		if (cla != null) {
			return cla;
		}
		// Prefixes come from a HashSet, so when one label names classes in two packages, which one
		// is found is not fixed. Misses are not cached and are retried on each read.
		for (String prefix : packagePrefixes) {
			try {
				cla = (Class<T>) Class.forName(prefix + label);
				labelToSubtype.put(label, cla);
				return cla;
			} catch (ClassNotFoundException e) {
				// ignore
			}
		}
		return defaultType;
	}

	@Override
	public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
		JsonElement toReturn = context.serialize(src);
		if (defaultType != null && defaultType.equals(src.getClass())) {
			return toReturn;
		} else {
			// A subtype is found again on read only when prefix plus simple name is its class
			// name, so it must be a top-level class in a searched package.
			String value = src.getClass().getSimpleName();
			((JsonObject) toReturn).add("_TYPE", new JsonPrimitive(value));
		}
		return toReturn;
	}
}
