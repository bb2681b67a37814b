/*
 * Lazily creates the single instance and, on the first call only, works out the installation
 * location; until instance() runs, getInstallationLocation returns null.
 */
package com.britefen.singletons;

import com.britefen.preferences.PreferencesDO;

import java.io.File;

/**
 * Holds the preferences and the installation location, the folder holding the program's jar or
 * classes folder.
 */
public class ReadWriteFileSingleton {
	public static PreferencesDO preferences=new PreferencesDO();
	static ReadWriteFileSingleton readWriteFileSingleton;
	static String installationLocation;
	
	public static ReadWriteFileSingleton instance(){
		if(readWriteFileSingleton==null){
			readWriteFileSingleton=new ReadWriteFileSingleton();
			try{
				// Takes the parent of the code source; for example, /opt/app/app.jar gives
				// /opt/app. Any failure falls back to the current working directory.
				installationLocation=new File(ReadWriteFileSingleton.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
			}catch(Exception e){
				e.printStackTrace();
				installationLocation=new File(".").getAbsolutePath();
			}
		}
		return readWriteFileSingleton;
	}
	
	public static String getInstallationLocation(){
		return installationLocation;
	}
	
	public static String getFormatDate(){
		return preferences.formatDate;
	}
}
