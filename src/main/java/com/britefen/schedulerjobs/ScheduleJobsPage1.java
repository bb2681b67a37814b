/*
 * The first wizard page holds the export file settings in public widgets, and page 3 is handed
 * this page so it can read them. createControl lays the widgets out in a two-column grid with
 * default values. When the page was opened from a saved task, it then overwrites them with that
 * task's stage1 fields. The static createCheck and createText helpers are also used by page 2 to
 * build the same kinds of rows.
 */
package com.britefen.schedulerjobs;

import com.britefen.AdvLdapMainApp;
import com.britefen.scheduler.UnAttendedExportDO;
import com.swtdesigner.ResourceManager;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * First wizard page: where the export file is written.
 */
public class ScheduleJobsPage1 extends WizardPage
{
    public Button writeToAButton;
    public Text   directoryName;
    public Text   fileName;
    public Button appendDateButton;
    public Text   dateFormat;
    public Button replacefileIfExistsButton;
    
    UnAttendedExportDO unAttendedExportDO;
    boolean fromSavedJob = false;
    
    public ScheduleJobsPage1(UnAttendedExportDO unAttendedExportDO,boolean fromSavedJob)
    {
        super("page1");
        this.unAttendedExportDO = unAttendedExportDO;
        this.fromSavedJob = fromSavedJob;
        setTitle("Export File");
        setDescription("Please choose where the export is written");
        setImageDescriptor(ResourceManager.getImageDescriptor(AdvLdapMainApp.class, "images/Scheduler_75x66.png"));
    }
    
    @Override
    public void createControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout(2, false));
        // setControl has to be called in createControl so the wizard has this page's control to
        // show.
        setControl(container);
        
        writeToAButton = createCheck(container, "Write to a file", 2);
        writeToAButton.setSelection(true);
        // The directory starts at the value of the user.home system property.
        directoryName = createText(container, "Directory:", System.getProperty("user.home"));
        fileName = createText(container, "File name:", "export.xls");
        // Spans one column, so the date format field fills the second column of the same row.
        appendDateButton = createCheck(container, "Append date to the file name, format:", 1);
        dateFormat = new Text(container, SWT.BORDER);
        dateFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        dateFormat.setText("yyyyMMdd");
        replacefileIfExistsButton = createCheck(container, "Replace the file if it exists", 2);
        
        // Saved values replace the defaults only when editing; for a new task unAttendedExportDO
        // can be null, and it is not touched then.
        if(fromSavedJob)
        {
          writeToAButton.setSelection(unAttendedExportDO.stage1_writeToFile);
          directoryName.setText(unAttendedExportDO.stage1_directoryName);
          fileName.setText(unAttendedExportDO.stage1_fileName);
          appendDateButton.setSelection(unAttendedExportDO.stage1_appendDate);
          dateFormat.setText(unAttendedExportDO.stage1_dateFormat);
          replacefileIfExistsButton.setSelection(unAttendedExportDO.stage1_replaceFile);
        }
    }
    
    /**
     * Adds a check box that spans the given number of grid columns; passing 2 gives a full row in
     * this page's two-column layout.
     */
    static Button createCheck(Composite parent, String text, int columns)
    {
        Button button = new Button(parent, SWT.CHECK);
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, columns, 1));
        button.setText(text);
        return button;
    }
    
    /**
     * Adds a label and then a text field, which fill the two columns of one row; the field grows
     * with the page's width.
     */
    static Text createText(Composite parent, String label, String value)
    {
        new Label(parent, SWT.NONE).setText(label);
        Text text = new Text(parent, SWT.BORDER);
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        text.setText(value);
        return text;
    }
    
    @Override
    public void performHelp() 
    {
        AdvLdapMainApp.openHelpUrl("scheduleldapexporttoexcel.html");  
    }
}
