/*
 * Holds the text "true" as one shared constant.
 */
package com.britefen.statics;

public class StaticText {
	public static final String trueBoolean="true";
}
