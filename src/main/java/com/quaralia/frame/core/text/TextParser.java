package com.quaralia.frame.core.text;

public class TextParser {
	/** The text between {@code <key>} and {@code </key>}, "" when absent. */
	public static String getValue(String text, String key) {
		String open = "<" + key + ">";
		String close = "</" + key + ">";
		int start = text == null ? -1 : text.indexOf(open);
		int end = start < 0 ? -1 : text.indexOf(close, start + open.length());
		return end < 0 ? "" : text.substring(start + open.length(), end);
	}
}
