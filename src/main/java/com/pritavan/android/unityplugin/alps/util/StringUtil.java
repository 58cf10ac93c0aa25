/*
 * encode joins the values with a pipe. decode splits on that literal pipe and keeps empty fields,
 * so decode(encode("a", "")) gives two entries.
 */
package com.pritavan.android.unityplugin.alps.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Packs several values into the one string that a message to or from Unity carries.
 */
public final class StringUtil
{
	/** Occurs in no unit id, preference key or reward type. */
	private static final String SEPARATOR = "|";
	
	private StringUtil() {}
	
	public static String encode(String... values)
	{
		return TextUtils.join(SEPARATOR, values);
	}
	
	/**
	 * Returns null for null, so that a value never set can be told apart.
	 */
	public static String[] decode(String value)
	{
		// Pattern.quote is needed because | means alternation in a regex. A limit of -1 keeps
		// trailing empties, so "a|" gives [a, ""].
		return value == null ? null : value.split(Pattern.quote(SEPARATOR), -1);
	}
}
