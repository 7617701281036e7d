/*
 * Returns a StringId's text as is, or passes it through MessageFormat.
 */
package com.pingan.gamecenter.resource;

import java.text.MessageFormat;

public class StringResources {
	public static String getString(StringId id) {
		return id.text;
	}

	/**
	 * Example: text "Hi {0}" with argument "Li" gives "Hi Li"; MessageFormat treats single quotes
	 * in the text as quoting characters.
	 */
	public static String getFormattedString(StringId id, Object... args) {
		return MessageFormat.format(id.text, args);
	}

}
