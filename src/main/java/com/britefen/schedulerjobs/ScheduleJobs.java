/*
 * A wizard that gathers a scheduled export task over three pages and handles Finish. Pages 1 and 2
 * read the saved task only to refill their fields. Page 3 is given both of them and the wizard,
 * and its canFinish flag decides whether Finish is enabled. performFinish first calls page 3's
 * jobAlreadyExistOverwrite with the entered name and stops if it returns false. It then calls
 * createUnAttendedExportDO with the connections and the export type, and shows an error box if
 * that throws IOException.
 */
package com.britefen.schedulerjobs;

import com.britefen.scheduler.UnAttendedExportDO;
import com.britefen.wizarddos.ConnectionDO;

import java.io.IOException;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * The Schedule Export wizard: the export file, the e-mail and the task name. Finish saves the task.
 */
public class ScheduleJobs extends Wizard
{
    ConnectionDO cloneDO;
    ConnectionDO exportDO;
    String exportType;
    UnAttendedExportDO unAttendedExportDO;
    boolean fromSavedJob;
    
    public ScheduleJobsPage1 page1;
    public ScheduleJobsPage2 page2;
    public ScheduleJobsPage3 page3;
    
    public ScheduleJobs(ConnectionDO cloneDO,ConnectionDO exportDO,String exportType,UnAttendedExportDO unAttendedExportDO,boolean fromSavedJob)
    {
        this.cloneDO = cloneDO;
        this.exportDO = exportDO;
        this.exportType = exportType;
        this.unAttendedExportDO = unAttendedExportDO;
        this.fromSavedJob = fromSavedJob;
        setWindowTitle("Schedule Export");
        setHelpAvailable(true);
    }
    
    @Override
    public void addPages()
    {
        page1 = new ScheduleJobsPage1(unAttendedExportDO,fromSavedJob);
        page2 = new ScheduleJobsPage2(unAttendedExportDO,fromSavedJob);
        page3 = new ScheduleJobsPage3(page1,page2,unAttendedExportDO,fromSavedJob,this);
        addPage(page1);
        addPage(page2);
        addPage(page3);
    }
    
    @Override
    public boolean canFinish()
    {
        return page3.canFinish;
    }
    
    @Override
    public boolean performFinish()
    {
        // The second argument is true for a new task and false when a saved one is being edited. A
        // false result keeps the wizard open.
        if(!page3.jobAlreadyExistOverwrite(page3.jobName.getText(),!fromSavedJob))
        {
          return false;
        }
        
        try
        {
          page3.createUnAttendedExportDO(cloneDO,exportDO,exportType);
        }
        catch(IOException ie)
        {
          MessageBox messageBox = new MessageBox(getShell(),SWT.ICON_ERROR|SWT.OK);
          messageBox.setText("Error");
          messageBox.setMessage("The task could not be saved: "+ie.getMessage());
          messageBox.open();
          return false;
        }
        return true;
    }
}
