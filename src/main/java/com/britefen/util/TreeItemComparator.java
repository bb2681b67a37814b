/*
 * Orders tree items by their text, or plain strings as they are, case-sensitively. An argument of
 * any other type leaves its key null, and compareTo then throws NullPointerException.
 */
package com.britefen.util;

import java.util.Comparator;

import org.eclipse.swt.widgets.TreeItem;

public class TreeItemComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        String a=null;
        String b=null;
        if(o1 instanceof TreeItem){
	        a=((TreeItem) o1).getText();
        }
        if(o1 instanceof String){
	        a=(String) o1;
        }
        if(o2 instanceof TreeItem){
	        b=((TreeItem) o2).getText();
        }
        if(o2 instanceof String){
            b=(String) o2;
        }
        return a.compareTo(b);
    }

}
