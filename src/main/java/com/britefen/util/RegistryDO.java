/*
 * Holds a millisecond timestamp, an email address, a key string and an extension value in public
 * fields, all assigned by the constructor.
 */
package com.britefen.util;

public class RegistryDO {
	public long dateMilliSecond=0;
	public String licenseKey=null;
	public String emailAddress=null;
	public String extension="0";
	
	public RegistryDO(long dateMilliSecond,String emailAddress,String licenseKey,String extension){
		this.dateMilliSecond=dateMilliSecond;
		this.emailAddress=emailAddress;
		this.licenseKey=licenseKey;
		this.extension=extension;
	}
}
