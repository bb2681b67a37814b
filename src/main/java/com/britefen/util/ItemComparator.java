/*
 * Orders strings and tree items case-insensitively. An item's key is its "childDn" data, or an
 * empty string when that is absent, so such items sort first. Any other argument type throws
 * ClassCastException.
 */
package com.britefen.util;

import java.util.Comparator;

import org.eclipse.swt.widgets.TreeItem;

public class ItemComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		String a=null;
		String b=null;
		if(o1 instanceof String){
			a= o1.toString();
		}else if(((TreeItem) o1).getData("childDn")!=null){
			a=((TreeItem) o1).getData("childDn").toString();	
		}else{
			a="";
		}
		if(o2 instanceof String){
			b=o2.toString();
		}else if(((TreeItem)o2).getData("childDn")!=null){
			b=((TreeItem) o2).getData("childDn").toString();
		}else{
			b="";
		}
		return a.compareToIgnoreCase(b);
	}
}
