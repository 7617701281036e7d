package com.pingan.jkframe.json;

import com.google.common.base.g;
import com.google.common.collect.i;
import com.google.gson.JsonParseException;
import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.m;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;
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
public class RuntimeTypeAdapterFactory<T> implements j<T>, q<T> {
	private final Class<?> defaultType;

	private final Map<String, Class<?>> labelToSubtype = i.b();

	private final Set<String> packagePrefixes;

	private RuntimeTypeAdapterFactory(Class<T> baseType, String... prefixes) {
		int modifiers = baseType.getModifiers();
		g.a(Modifier.isAbstract(modifiers) || Modifier.isInterface(modifiers));
		DataMapping dataMapping = baseType.getAnnotation(DataMapping.class);
		// Input with no _TYPE, or with an unknown label, becomes defaultType. With no DataMapping,
		// or a mapping to Null, defaultType is null.
		this.defaultType = dataMapping == null ? null : TypeUtils.resolveType(baseType, dataMapping.value());
		this.packagePrefixes = com.google.common.collect.j.a();
		// The base type's package is always searched, and each prefix gets a trailing dot. For
		// example, label LoginResponse under Response becomes
		// com.pingan.jkframe.request.LoginResponse.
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
	public T b(k json, Type typeOfT, com.google.gson.i context) throws JsonParseException {
		Class<?> subtype = resolveSubtype(json);
		if (subtype == null) {
			return null;
		}
		return (T) context.a(json, subtype);
	}

	@SuppressWarnings("unchecked")
	private Class<?> resolveSubtype(k json) {
		k jsonElement = ((m) json).a("_TYPE");
		if (jsonElement == null) {
			return defaultType;
		}
		String label = jsonElement.b();
		Class<T> cla = (Class<T>) labelToSubtype.get(label);
		if (cla != null) {
			return cla;
		}
		for (String prefix : packagePrefixes) {
			try {
				cla = (Class<T>) Class.forName(prefix + label);
				// Only found classes are cached, so an unknown label goes through Class.forName
				// again on every call.
				labelToSubtype.put(label, cla);
				return cla;
			} catch (ClassNotFoundException e) {
				// ignore
			}
		}
		return defaultType;
	}

	@Override
	public k a(T src, Type typeOfSrc, p context) {
		k toReturn = context.a(src);
		// Objects of exactly defaultType are written without _TYPE, which reads back as
		// defaultType. Other classes get their simple name, so they round-trip only from a
		// searched package.
		if (defaultType != null && defaultType.equals(src.getClass())) {
			return toReturn;
		} else {
			String value = src.getClass().getSimpleName();
			((m) toReturn).a("_TYPE", new o(value));
		}
		return toReturn;
	}
}
