/*
 * A serializable record of one saved export task. The wizard pages read it back to refill their
 * fields when a saved task is edited.
 */
package com.britefen.scheduler;

import com.britefen.wizarddos.ConnectionDO;

import java.io.Serializable;
import java.util.Objects;

/**
 * One saved export task: the export file (stage 1), the e-mail (stage 2) and the task name (stage
 * 3). Two tasks are equal when their names are.
 */
public class UnAttendedExportDO implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public boolean stage1_writeToFile;
	public String stage1_directoryName;
	public String stage1_fileName;
	public boolean stage1_appendDate;
	public String stage1_dateFormat;
	public boolean stage1_replaceFile;
	
	public boolean stage2_sendEmail;
	public String stage2_serverName;
	public String stage2_fromEmail;
	public String stage2_toEmail;
	public String stage2_ccEmail;
	public String stage2_subject;
	public boolean stage2_emailAppendDate;
	public String stage2_emailDateFormat;
	public String stage2_message;
	public boolean stage2_appendSystemAndError;
	public boolean stage2_attachFileToEmail;
	public String stage2_fileName;
	public boolean stage2_appendDateTime;
	public String stage2_filedateFormat;
	public String stage2_defaultUsernameString;
	public String stage2_defaultUserpasswordString;
	public String smtpPortNumberString;
	public boolean useTLS;
	
	public String stage3_jobName;
	public String connectionName;
	/**
	 * Connections stored with the task. ConnectionDO is Serializable, so they are written into the
	 * saved tasks file together with the task.
	 */
	public ConnectionDO connectionDO;
	public ConnectionDO exportDO;
	public String exportType;
	
	/**
	 * Compares only stage3_jobName, null-safely through Objects.equals, so list operations such as
	 * contains or remove(Object) treat two tasks with the same name as one, whatever their other
	 * fields hold.
	 */
	public boolean equals(Object other){
		return other instanceof UnAttendedExportDO && Objects.equals(stage3_jobName,((UnAttendedExportDO)other).stage3_jobName);
	}
	
	public int hashCode(){
		return Objects.hashCode(stage3_jobName);
	}
}
