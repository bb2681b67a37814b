package com.britefen.scheduler;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The saved tasks, written to the saved tasks file as one object.
 */
public class ScheduleJobsDO implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<UnAttendedExportDO> unattendedExportDOList=new ArrayList<UnAttendedExportDO>();
}
