/*
 * A dialog that shows the saved tasks of UnattendedExportSingleton by name and acts on the
 * selected one. fillList adds the names in list order, so a row index matches the task's position
 * in unattendedExportDOList, and buttonPressed relies on that to map a selection to a task. Edit
 * opens the wizard in saved-task mode. Delete removes the task and writes the file, and puts the
 * task back if the write fails. The list is refilled after either action.
 */
package com.britefen.schedulerjobs;

import com.britefen.scheduler.UnAttendedExportDO;
import com.britefen.singletons.UnattendedExportSingleton;

import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Lists the saved tasks. Edit opens the selected task in the Schedule Export wizard; Delete
 * removes it after a confirmation and saves the list.
 */
public class SavedJobsDialog extends Dialog
{
    /**
     * These ids lie above CLIENT_ID, so they do not clash with the standard dialog ids;
     * buttonPressed handles them itself.
     */
    static final int EDIT_ID = IDialogConstants.CLIENT_ID + 1;
    static final int DELETE_ID = IDialogConstants.CLIENT_ID + 2;
    
    public List list;
    
    public SavedJobsDialog(Shell parentShell)
    {
        super(parentShell);
    }
    
    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText("Saved Tasks");
    }
    
    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite container = (Composite) super.createDialogArea(parent);
        list = new List(container, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
        GridData gd_list = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd_list.widthHint = 300;
        gd_list.heightHint = 200;
        list.setLayoutData(gd_list);
        fillList();
        return container;
    }
    
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, EDIT_ID, "Edit", false);
        createButton(parent, DELETE_ID, "Delete", false);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
    }
    
    void fillList()
    {
        list.removeAll();
        for(UnAttendedExportDO unAttendedExportDO : UnattendedExportSingleton.instance().scheduleJobsDO.unattendedExportDOList)
        {
          list.add(unAttendedExportDO.stage3_jobName);
        }
    }
    
    @Override
    protected void buttonPressed(int buttonId)
    {
        // Any other button, such as Close, keeps the default Dialog behaviour, which closes the
        // dialog.
        if(buttonId != EDIT_ID && buttonId != DELETE_ID)
        {
          super.buttonPressed(buttonId);
          return;
        }
        int index = list.getSelectionIndex();
        // An index of -1 means no row is selected, so there is nothing to edit or delete.
        if(index < 0)
          return;
        
        ArrayList<UnAttendedExportDO> tasks = UnattendedExportSingleton.instance().scheduleJobsDO.unattendedExportDOList;
        UnAttendedExportDO task = tasks.get(index);
        if(buttonId == EDIT_ID)
        {
          new WizardDialog(getShell(), new ScheduleJobs(task.connectionDO, task.exportDO, task.exportType, task, true)).open();
        }
        else if(ScheduleJobsPage3.deleteJobConfirm(task.stage3_jobName, true))
        {
          tasks.remove(index);
          try
          {
            UnattendedExportSingleton.instance().serializeExportDO();
          }
          catch(IOException ie)
          {
            ie.printStackTrace();
            // Puts the task back at its old index, so the list in memory holds what it held before
            // the failed write.
            tasks.add(index, task);
          }
        }
        // Refilled after both actions, so the names shown follow the list in memory.
        fillList();
    }
}
