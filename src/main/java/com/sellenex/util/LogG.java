/*
 * Logging hook whose V method takes a message and does nothing with it.
 */
package com.sellenex.util;

public class LogG {

	public static void V(String whatever) {
	}

}
