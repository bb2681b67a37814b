/*
 * Lazily loads the saved tasks the first time instance() is called and keeps them in memory.
 * Callers change the list in scheduleJobsDO and then call serializeExportDO to write the whole
 * object back. If the file is missing or cannot be read, an empty task list is kept, and the next
 * save overwrites the file.
 */
package com.britefen.singletons;

import com.britefen.scheduler.ScheduleJobsDO;
import com.britefen.scheduler.UnAttendedExportDO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the saved export tasks and reads and writes them to the saved tasks file under the
 * installation location.
 */
public class UnattendedExportSingleton {
	public static boolean windowsPlatform=System.getProperty("os.name").toLowerCase().startsWith("win");
	public static boolean macPlatform=System.getProperty("os.name").toLowerCase().startsWith("mac");
	static UnattendedExportSingleton unattendedExportSingleton;
	public ScheduleJobsDO scheduleJobsDO=new ScheduleJobsDO();
	
	public static UnattendedExportSingleton instance(){
		if(unattendedExportSingleton==null){
			unattendedExportSingleton=new UnattendedExportSingleton();
			File file=getExportFile();
			if(file.exists()){
				try(ObjectInputStream in=new ObjectInputStream(new FileInputStream(file))){
					unattendedExportSingleton.scheduleJobsDO=(ScheduleJobsDO)in.readObject();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return unattendedExportSingleton;
	}
	
	public static File getExportFile(){
		ReadWriteFileSingleton.instance();
		// The instance() call above makes sure the installation location is set; with a null
		// parent, the file would resolve against the working directory instead.
		return new File(ReadWriteFileSingleton.getInstallationLocation(),"scheduledtasks.ser");
	}
	
	public void serializeExportDO() throws IOException{
		try(ObjectOutputStream out=new ObjectOutputStream(new FileOutputStream(getExportFile()))){
			out.writeObject(scheduleJobsDO);
		}
	}
	
	public boolean jobExists(String taskName){
		for(UnAttendedExportDO unAttendedExportDO:scheduleJobsDO.unattendedExportDOList){
			// An exact, case-sensitive name match, on the same key that UnAttendedExportDO.equals
			// uses.
			if(unAttendedExportDO.stage3_jobName.equals(taskName)){
				return true;
			}
		}
		return false;
	}
}
