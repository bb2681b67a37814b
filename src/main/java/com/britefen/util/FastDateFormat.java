/*
 * Forwards parse and format to the wrapped SimpleDateFormat, so its pattern and leniency apply,
 * and its state is shared with anything else that holds that object.
 */
package com.britefen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wraps the SimpleDateFormat it is given.
 */
public class FastDateFormat {
	SimpleDateFormat simpleDateFormat;
	
	public FastDateFormat(SimpleDateFormat simpleDateFormat){
		this.simpleDateFormat=simpleDateFormat;
	}
	
	public Date parse(String text) throws ParseException{
		return simpleDateFormat.parse(text);
	}
	
	public String format(Date date){
		return simpleDateFormat.format(date);
	}
}
