/*
 * Turns directory timestamp strings into display text. It tries three fixed input patterns in turn
 * and formats the first match with an output pattern that is read from ReadWriteFileSingleton when
 * the class loads. Input that fits none of the patterns yields null.
 */
package com.britefen.util;

import com.britefen.singletons.ReadWriteFileSingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GTTimestamp{

	static final SimpleDateFormat ldapFormat =new SimpleDateFormat("yyyyMMddHHmmssZ");
	static final SimpleDateFormat activeDirectoryFormat =new SimpleDateFormat("yyyyMMddHHmmss.0Z");
	static final SimpleDateFormat tivolidirectoryFormat =new SimpleDateFormat("yyyyMMddHHmmss.000000Z");
	
	static final SimpleDateFormat outDateFormat=new SimpleDateFormat(ReadWriteFileSingleton.getFormatDate(),Locale.getDefault());
	
	static final FastDateFormat fastLdapFormat=new FastDateFormat(ldapFormat); 
	static final FastDateFormat fastActiveDirectoryFormat=new FastDateFormat(activeDirectoryFormat); 
	
	public static FastDateFormat fastOutDateFormat=new FastDateFormat(outDateFormat); 
	
	/**
	 * Synchronized because the static SimpleDateFormat instances it uses keep parse state and are
	 * not thread-safe. A null argument throws NullPointerException at the match check.
	 */
	public synchronized static String getDisplayDate(String inValue){
		String text=inValue;
		
		// When parsing, the Z pattern letter also accepts a general zone name such as GMT, so a
		// trailing literal Z on a value of digits and dots is rewritten to GMT first.
		if(text.matches("[\\.0-9]+Z")){
			text=text.replaceAll("Z","GMT");
		}
		Date parsedDate=null;
		try{
			parsedDate=fastLdapFormat.parse(text);
			return fastOutDateFormat.format(parsedDate);
		}catch(ParseException pe){
			try{
				parsedDate=fastActiveDirectoryFormat.parse(text);
				return fastOutDateFormat.format(parsedDate);
			}catch(ParseException adpe){				
				try{
					parsedDate=tivolidirectoryFormat.parse(text);
					return fastOutDateFormat.format(parsedDate);
				}catch(ParseException adpe2){
					return null;
				}
			}
		}
	}
}
