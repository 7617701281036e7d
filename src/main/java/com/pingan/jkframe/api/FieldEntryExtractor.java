/*
 * Reads a request's non-null fields marked FormField, FileField or HeaderParam by reflection and
 * turns each into a FieldEntry. The entry's name is the annotation alias, or else the field name,
 * and its value is the field's String.valueOf text. It walks from the runtime class up through its
 * superclasses, so subclass fields come first.
 */
package com.pingan.jkframe.api;

import com.google.common.base.Strings;
import com.pingan.jkframe.request.Request;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 
 * 获取指定Request请求的所有带注解的属性,并把这些属性放到一起.
 * 
 *
 */
public class FieldEntryExtractor {
	/**
	 * 获取Request的所有属性
	 * 
	 * @param request
	 *          具体的Request对象
	 * @return
	 * @throws IOException
	 */
	public static List<FieldEntry> extract(Request request) throws IOException {
		List<FieldEntry> entries = com.google.common.collect.Lists.newArrayList();
		for (Class<?> clz = request.getClass();; clz = clz.getSuperclass()) {
			for (Field field : clz.getDeclaredFields()) {
				if (field.isAnnotationPresent(FormField.class) || field.isAnnotationPresent(FileField.class) || field.isAnnotationPresent(HeaderParam.class)) {
					field.setAccessible(true);
					Object value = null;
					// A field that cannot be read is treated as null and skipped.
					try {
						// 取属性的值
						value = field.get(request);
					} catch (Exception e) {
						// ignore
					}
					// 如果属性不为null则放到集合中
					if (value != null) {
						FieldEntry entry;
						String name;
						// A field carrying several of the annotations yields one entry, chosen by
						// FormField first, then FileField, then HeaderParam.
						if (field.isAnnotationPresent(FormField.class)) {
							entry = new FieldEntry(FormField.class);
							name = field.getAnnotation(FormField.class).alias();
							if (Strings.isNullOrEmpty(name)) {
								name = field.getName();
							}
							entry.setName(name);
							entry.setValue(String.valueOf(value));
							entries.add(entry);
						} else if (field.isAnnotationPresent(FileField.class)) {
							String val = String.valueOf(value);
							// File values are paths that must exist on disk; a missing file aborts
							// the whole extraction with IOException.
							if (!new File(val).exists()) {
								throw new IOException("file not found:" + val);
							}
							entry = new FieldEntry(FileField.class);
							name = field.getAnnotation(FileField.class).alias();
							if (Strings.isNullOrEmpty(name)) {
								name = field.getName();
							}
							entry.setName(name);
							entry.setValue(val);
							entries.add(entry);
						} else if (field.isAnnotationPresent(HeaderParam.class)) {
							entry = new FieldEntry(HeaderParam.class);
							name = field.getAnnotation(HeaderParam.class).alias();
							if (Strings.isNullOrEmpty(name)) {
								name = field.getName();
							}
							entry.setName(name);
							entry.setValue(String.valueOf(value));
							entries.add(entry);
						}
					}
				}
			}
			// Stops after the class whose superclass is Object: for A extends B extends Object,
			// A's fields are read, then B's.
			if (clz.getGenericSuperclass() == Object.class) {
				break;
			}
		}
		return entries;
	}
}
