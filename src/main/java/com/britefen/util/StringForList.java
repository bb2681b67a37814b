/*
 * Wraps a string so that equality ignores case and two null strings count as equal, and toString
 * returns the wrapped string. Comparing with an argument that is not a StringForList throws
 * ClassCastException.
 */
package com.britefen.util;

public class StringForList {
    public String string;
	public boolean equals(Object other){
		if((string==null) && (((StringForList)other).string==null)){
			return true;
		}else if((string!=null) && (((StringForList)other).string!=null)){
			if(string.equalsIgnoreCase(((StringForList)other).string)){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
			
	}
	
	public StringForList(String string){
	    this.string=string;
	}
	
	public String toString(){
	    return string;
	}
	
	  
}
