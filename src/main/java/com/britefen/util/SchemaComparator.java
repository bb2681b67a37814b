/*
 * Orders any two objects by their toString values, ignoring case.
 */
package com.britefen.util;

import java.util.Comparator;

public class SchemaComparator implements Comparator {
	public int compare(Object o1, Object o2) {
	
		String a=o1.toString();
		String b=o2.toString();
		return a.compareToIgnoreCase(b);
	}
}
