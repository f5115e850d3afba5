// Stand-in for the cocos2d engine: plain, draws nothing. String formatting.
package org.cocos2d.utils;

public class CCFormatter {
	public static String format(String format, Object... args) {
		return String.format(format, args);
	}
}
