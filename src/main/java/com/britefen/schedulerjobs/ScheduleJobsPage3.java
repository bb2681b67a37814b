/*
 * Builds the final page of the scheduling wizard, where the user names the task and sees the
 * command line that runs the saved export unattended, and also turns the wizard's entries into a
 * stored task. createControl lays out the widgets and calls initializeFields, which picks a free
 * default name or the saved one and fills the output box; after that, each edit of the name
 * rebuilds the command and refreshes the wizard buttons, while isPageComplete blocks Finish on an
 * empty name. createUnAttendedExportDO reads widgets straight from the first two pages and this
 * page, so those pages' controls must exist and be undisposed when it runs. It then puts the
 * result into the shared singleton's task list and serializes that list, restoring the list if the
 * write fails.
 */
package com.britefen.schedulerjobs;

import com.britefen.AdvLdapMainApp;
import com.britefen.StaticVersion;
import com.britefen.scheduler.UnAttendedExportDO;
import com.britefen.singletons.UnattendedExportSingleton;
import com.britefen.wizarddos.ConnectionDO;
import com.swtdesigner.ResourceManager;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

public class ScheduleJobsPage3 extends WizardPage
{
    /**
     * Holds the text built by generateSchedulerCommand; it is rewritten whenever the task name
     * changes.
     */
    private Text           outputTextBox;

    /**
     * Null until createControl runs, which is why isPageComplete and the modify listener check it
     * before reading the name.
     */
    public Text            jobName;
    private ScheduleJobsPage1 scheduleJobsPage1;
    private ScheduleJobsPage2 scheduleJobsPage2;
    
    /**
     * The saved task passed in when editing; createUnAttendedExportDO replaces it with a freshly
     * built object.
     */
    UnAttendedExportDO unAttendedExportDO;
    /**
     * Decides whether initializeFields reuses the saved task name and whether the connection name
     * comes from the saved task or from the current browser.
     */
    boolean fromSavedJob = false;
    /**
     * Kept in step with the name field: false exactly when the name is empty, set by both the
     * modify listener and isPageComplete.
     */
    public boolean canFinish = true;
    /**
     * Copied from the saved task in the constructor and used only when fromSavedJob is true.
     */
    public String connectionName;
    
    public ScheduleJobs scheduleJobs;

    
    /**
     * Create the wizard.
     */
    public ScheduleJobsPage3(ScheduleJobsPage1 scheduleJobsPage1,ScheduleJobsPage2 scheduleJobsPage2,UnAttendedExportDO unAttendedExportDO,
    		boolean fromSavedJob, ScheduleJobs scheduleJobs)
    {
        super("page3");
        
        this.scheduleJobsPage1 = scheduleJobsPage1;
        this.scheduleJobsPage2 = scheduleJobsPage2;
        this.unAttendedExportDO = unAttendedExportDO;
        this.scheduleJobs = scheduleJobs;
        
        // A new task passes a null object, so connectionName stays null; that case reads the
        // current browser's connection instead.
        if(unAttendedExportDO!=null)
        	this.connectionName = unAttendedExportDO.connectionName;
        
        this.fromSavedJob = fromSavedJob;
        
        setTitle("Save Task");
        setDescription("Please follow the instructions in the text box and click 'Finish' to save task");
        setImageDescriptor(ResourceManager.getImageDescriptor(AdvLdapMainApp.class, "images/Scheduler_75x66.png"));
    }

    /**
     * Create contents of the wizard.
     */
    @Override
    public void createControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);

        container.setLayout(new GridLayout());
        setControl(container);

        Composite composite = new Composite(container, SWT.NONE);
        // Fills the page and asks for a tall area so the multi-line output box gets most of the
        // height.
        GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd_composite.heightHint = 498;
        composite.setLayoutData(gd_composite);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        composite.setLayout(gridLayout);

        Label jobNameLabel = new Label(composite, SWT.NONE);
        jobNameLabel.setText("Task Name:");

        jobName = new Text(composite, SWT.BORDER);
        GridData gd_jobName = new GridData(SWT.FILL, SWT.CENTER, true, false);
        jobName.setLayoutData(gd_jobName);
        
        // Blank labels fill cells of the two-column grid: with the next two they make one spacer
        // row plus the left cell of the row whose right cell holds the link bar.
        new Label(composite, SWT.NONE);
        new Label(composite, SWT.NONE);
        new Label(composite, SWT.NONE);
        
        Composite composite_1 = new Composite(composite, SWT.NONE);
        composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        GridLayout gridLayout_1 = new GridLayout();
        gridLayout_1.numColumns = 2;
        gridLayout_1.marginWidth = 0;
        gridLayout_1.horizontalSpacing = 20;
        composite_1.setLayout(gridLayout_1);
        
        Link schedulerHelpLink = new Link(composite_1, SWT.NONE);
        // Opens the scheduler help page in the default browser; the page opened is the same
        // whichever platform wording the link shows.
        schedulerHelpLink.addSelectionListener(new SelectionAdapter() {
        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		Program.launch("http://www.vendor.example/windowsscheduler.html");
        	}
        });
        
        // Only the link wording depends on the platform; the empty href leaves the handler above
        // to act on a click.
        if(UnattendedExportSingleton.windowsPlatform)
        	schedulerHelpLink.setText("<a href=\"\">How to schedule tasks using Windows Scheduler?</a>");
        else
        	schedulerHelpLink.setText("<a href=\"\">How to schedule tasks using Cron?</a>");
                    
        Link viewSavedJobs = new Link(composite_1, SWT.NONE);
        GridData gd_viewSavedJobs = new GridData();
        viewSavedJobs.setLayoutData(gd_viewSavedJobs);
        // The href here is never read, because the selection listener added further down opens
        // SavedJobsDialog instead.
        viewSavedJobs.setText("<a href=\"http://www.eclipse.org\">View Saved Tasks</a>");
        
        // Two more spacer rows, so the output box that follows starts in a fresh row and can span
        // both columns.
        new Label(composite, SWT.NONE);
        new Label(composite, SWT.NONE);
        new Label(composite, SWT.NONE);
        new Label(composite, SWT.NONE);

        outputTextBox = new Text(composite, SWT.WRAP | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
        GridData gd_outputTextBox = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        outputTextBox.setLayoutData(gd_outputTextBox);           
        
        viewSavedJobs.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			  SavedJobsDialog savedJobsDialog = new SavedJobsDialog(Display.getCurrent().getActiveShell());
			  savedJobsDialog.open();
			}
		   });
        
        
        // Runs before the modify listener is attached, so filling in the initial name does not
        // fire it or call updateButtons during construction.
        initializeFields();
        
        jobName.addModifyListener(new ModifyListener() 
		{
			@Override
			public void modifyText(ModifyEvent event) 
			{
			   // The command embeds the task name, so it is rebuilt on every keystroke.
			   outputTextBox.setText(generateSchedulerCommand());
			   if(jobName!=null && jobName.getText().length()==0)
			   {
			     canFinish = false; 
			   }
			   else
			   {
				 canFinish = true;  
			   }
			   	
			   // Makes the wizard re-query isPageComplete, so the Finish button follows the new
			   // canFinish state.
			   getContainer().updateButtons();
			}
        });
    }
    
    @Override
    public boolean isPageComplete() 
    {
        // Before createControl the name field is null and the page counts as complete; an empty
        // name shows an information message (not an error) and returns false, which disables
        // Finish.
        if(jobName!=null && jobName.getText().length()==0)
        {
          updateStatus("Task Name must be specified");
          canFinish = false; 
          return false;   
        }
        
        // Clears both the message and any error message, so a leftover note does not stay visible
        // once a name is entered.
        updateStatus(null);
        updateErrorStatus(null);
        canFinish = true;
        return true;
    }
    
    private void updateStatus(String message) 
    {
    	this.setMessage(message, IMessageProvider.INFORMATION);
  	}
  
    private void updateErrorStatus(String message) 
	{
    	this.setErrorMessage(message);
  	} 
    
    /**
     * Widget getters only work on the SWT UI thread with live controls, so this must run while all
     * three pages still exist; any IOException from saving reaches the caller after the list is
     * restored.
     */
    public void createUnAttendedExportDO(ConnectionDO cloneDO,ConnectionDO exportDO,String exportType)throws IOException
	{
	 unAttendedExportDO = new UnAttendedExportDO();
	 
	 unAttendedExportDO.stage1_appendDate = scheduleJobsPage1.appendDateButton.getSelection();
	 unAttendedExportDO.stage1_fileName = scheduleJobsPage1.fileName.getText();
	 unAttendedExportDO.stage1_dateFormat = scheduleJobsPage1.dateFormat.getText();
	 unAttendedExportDO.stage1_directoryName = scheduleJobsPage1.directoryName.getText();
	 unAttendedExportDO.stage1_writeToFile = scheduleJobsPage1.writeToAButton.getSelection();
	 unAttendedExportDO.stage1_replaceFile = scheduleJobsPage1.replacefileIfExistsButton.getSelection();
	 
	 unAttendedExportDO.stage2_serverName = scheduleJobsPage2.serverName.getText();
	 unAttendedExportDO.stage2_fileName = scheduleJobsPage2.fileName.getText();
	 unAttendedExportDO.stage2_appendDateTime = scheduleJobsPage2.appendDateTimeButton.getSelection();
	 unAttendedExportDO.stage2_filedateFormat = scheduleJobsPage2.dateFormat.getText();
	 unAttendedExportDO.stage2_toEmail = scheduleJobsPage2.toEmail.getText();
	 unAttendedExportDO.stage2_ccEmail = scheduleJobsPage2.ccEmail.getText();
	 unAttendedExportDO.stage2_subject = scheduleJobsPage2.subject.getText();
	 unAttendedExportDO.stage2_emailAppendDate = scheduleJobsPage2.emailAppendDateButton.getSelection();
	 unAttendedExportDO.stage2_emailDateFormat = scheduleJobsPage2.emailDateFormat.getText();
	 unAttendedExportDO.stage2_message = scheduleJobsPage2.message.getText();
	 unAttendedExportDO.stage2_appendSystemAndError = scheduleJobsPage2.appendSystemAndButton.getSelection();
	 unAttendedExportDO.stage2_sendEmail = scheduleJobsPage2.sendEmailButton.getSelection();
	 unAttendedExportDO.stage2_fromEmail = scheduleJobsPage2.fromEmail.getText();
	 // Credentials, port and TLS come from plain fields on the second page, not from its widgets.
	 unAttendedExportDO.stage2_defaultUserpasswordString = scheduleJobsPage2.defaultUserpasswordString;
	 unAttendedExportDO.stage2_defaultUsernameString = scheduleJobsPage2.defaultUsernameString;
	 unAttendedExportDO.smtpPortNumberString = scheduleJobsPage2.smtpPortNumberString;
	 unAttendedExportDO.useTLS = scheduleJobsPage2.useTLS;
	 unAttendedExportDO.stage2_attachFileToEmail = scheduleJobsPage2.attachFileToButton.getSelection();
	 	 
	 unAttendedExportDO.stage3_jobName = jobName.getText();
	 // An edited saved task keeps its own connection; a new task takes the connection of the
	 // browser that is open now.
	 if(fromSavedJob)
	 {
	    unAttendedExportDO.connectionName = connectionName;	 
	 }
	 else
	 {
	    unAttendedExportDO.connectionName = AdvLdapMainApp.currentAdvLdapBrowser.connectionName;
	 }
	 
	 unAttendedExportDO.connectionDO = cloneDO;
     unAttendedExportDO.exportDO = exportDO;
     unAttendedExportDO.exportType = exportType;
     
     // contains and remove use UnAttendedExportDO.equals, so an entry equal to this one is
     // replaced rather than duplicated. The replacement goes to the end of the list; a failed
     // write puts the replaced entry back in its place.
     int replacedIndex = UnattendedExportSingleton.instance().scheduleJobsDO.unattendedExportDOList.indexOf(unAttendedExportDO);
     UnAttendedExportDO replacedDO = null;
     // indexOf gives -1 when the entry is absent, so get is only reached inside this contains
     // check, where the index is valid.
     if(UnattendedExportSingleton.instance().scheduleJobsDO.unattendedExportDOList.contains(unAttendedExportDO))
     {
         replacedDO = UnattendedExportSingleton.instance().scheduleJobsDO.unattendedExportDOList.get(replacedIndex);
         UnattendedExportSingleton.instance().scheduleJobsDO.unattendedExportDOList.remove(unAttendedExportDO);     	 
     }
     
     UnattendedExportSingleton.instance().scheduleJobsDO.unattendedExportDOList.add(unAttendedExportDO);
     
     
     try
     {
      // Writes the whole task list; on failure the new entry is removed and any replaced entry
      // goes back to its old index, so the in-memory list matches what was last saved.
      UnattendedExportSingleton.instance().serializeExportDO();
     }
     catch(IOException ie)
     {
    	 ie.printStackTrace();
         UnattendedExportSingleton.instance().scheduleJobsDO.unattendedExportDOList.remove(unAttendedExportDO);   
         if(replacedDO!=null)
             UnattendedExportSingleton.instance().scheduleJobsDO.unattendedExportDOList.add(replacedIndex, replacedDO);
         // Rethrown so the wizard learns the save failed even though the list was already
         // restored.
         throw ie;
     }
	
	}
    
    public void initializeFields()
    {
        // A new task, or a saved one opened without fromSavedJob, gets the first free "New Task n"
        // name; with tasks 1 and 2 taken, the loop stops at i = 3. The loop ends as soon as a name
        // is free.
        if(unAttendedExportDO==null || !fromSavedJob)
        {
            int i = 1;  
        	for(;;i++)
        	{
        	   if(!UnattendedExportSingleton.instance().jobExists("New Task "+i))
        		   break;
        	}
          jobName.setText("New Task "+i);	
        }
        else
        {
          jobName.setText(unAttendedExportDO.stage3_jobName);	
        }        
        
        outputTextBox.setText(generateSchedulerCommand());	
    }
    
    /**
     * Returns true when show is false, when no task has that name, or when the user answers Yes;
     * No, or closing the box (CANCEL), returns false. The jobName parameter hides the field of the
     * same name.
     */
    public boolean jobAlreadyExistOverwrite(String jobName,boolean show)
    {
        if(show && UnattendedExportSingleton.instance().jobExists(jobName))
        {
          MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(),SWT.CENTER|SWT.ICON_WARNING|SWT.YES | SWT.NO);
          messageBox.setText("overwrite?");
          messageBox.setMessage("Task exists, do you want to overwrite?");
          
          int messageBoxReturn = messageBox.open();
          
          if(messageBoxReturn == SWT.NO || messageBoxReturn == SWT.CANCEL)
          {
            return false;
          }
        }
        
        return true;
    }
    
    /**
     * Same prompt pattern as jobAlreadyExistOverwrite, but static and asked whenever show is true,
     * since no existence check is made.
     */
    public static boolean deleteJobConfirm(String jobName,boolean show)
    {
        if(show)
        {
          MessageBox messageBox = new MessageBox(Display.getCurrent().getActiveShell(),SWT.CENTER|SWT.ICON_WARNING|SWT.YES | SWT.NO);
          messageBox.setText("Delete Task?");
          messageBox.setMessage("Are you sure you want to delete this task?");
          
          int messageBoxReturn = messageBox.open();
          
          if(messageBoxReturn == SWT.NO || messageBoxReturn == SWT.CANCEL)
          {
            return false;
          }
        }
        
        return true;
    }
    
    /**
     * Returns a fixed instruction header followed by one command line, whose form is chosen by
     * platform flags: macOS first, then Windows, then everything else.
     */
    public String generateSchedulerCommand()
	{
    	StringBuffer buff = new StringBuffer();
    	
    	String scheduler = "Windows scheduler";
    	String commandPrompt = "command window";
    	
    	String currentFile = null;
    	String linuxFullJavaPath = null;
    	String macFullJavaPath = null;
    	
    	 if(!UnattendedExportSingleton.windowsPlatform)
        	{
            scheduler = "cron";
            commandPrompt = "terminal window";
            
			// getAbsolutePath of "." ends in separator plus dot, so the substring calls below drop
			// the last two characters: "/opt/x/." becomes "/opt/x".
			currentFile = new File(".").getAbsolutePath();
			
            // Three parent steps from "<cwd>/.": a cwd of "/A/Contents/Resources/Java" gives
            // "/A/Contents", to which the Mac branch adds MacOS and JavaApplicationStub. This is
            // computed on every non-Windows platform but read only in the Mac branch.
            macFullJavaPath = new File(currentFile).getParentFile().getParentFile().getParent();
            
			// The length check keeps the substring in range; the tool directory is appended and
			// then taken off again by getParent, so "/opt/x/." gives "/opt/x/jre/bin/java".
			if(currentFile.length()>2)
			{
				currentFile = currentFile.substring(0,currentFile.length()-2)+File.separator +StaticVersion.ldapAdminToolDirectoryString;
			    linuxFullJavaPath = new File(currentFile).getParent();
			    linuxFullJavaPath = linuxFullJavaPath + File.separator + "jre"+File.separator+"bin"+File.separator+"java";	    
			}
			
			currentFile = new File(".").getAbsolutePath();
			
			String jarFileName = "";
			
			// The jar name follows the tool directory string; any other value leaves it empty, and
			// the path then ends at the lib directory.
			if(StaticVersion.ldapAdminToolDirectoryString.equals("ADAdminReportingTool"))
	    	{
	    	   jarFileName = "adreports.jar";	
	    	}
	    	else if(StaticVersion.ldapAdminToolDirectoryString.equals("ADAdminTool"))
	    	{
	    	   jarFileName = "adadmintool.jar";	
	    	}
	    	else if(StaticVersion.ldapAdminToolDirectoryString.equals("LdapAdminReportingTool"))
	    	{
	    	   jarFileName = "ldapreports.jar";	
	    	}
	    	else if(StaticVersion.ldapAdminToolDirectoryString.equals("LdapAdminTool"))
	    	{
	    	   jarFileName = "ldapadmintool.jar";	
	    	}
        	else if(StaticVersion.ldapAdminToolDirectoryString.equals("LdapAdminHelpDeskTool"))
	    	{
	    	   jarFileName = "ldapplusad.jar";	
	    	}
        	else if(StaticVersion.ldapAdminToolDirectoryString.equals("LdapAdminToolProfessional"))
	    	{
	    	   jarFileName = "ldapadmintoolpro.jar";	
	    	}
			
		    // The jar is looked for in the lib folder under the working directory, e.g. "/opt/x/."
		    // gives "/opt/x/lib/<jar>".
		    currentFile = currentFile.substring(0,currentFile.length()-2) + File.separator +"lib"+File.separator+jarFileName;   
         }
        else       
        {
        	String lpFileName = "";
        	
        	// The scheduler executable also follows the tool directory string; an unmatched value
        	// leaves the name empty, and new File("").getAbsolutePath() then yields the working
        	// directory itself.
        	if(StaticVersion.ldapAdminToolDirectoryString.equals("ADAdminReportingTool"))
	    	{
        	    lpFileName = "AARScheduler.exe";
	    	}
	    	else if(StaticVersion.ldapAdminToolDirectoryString.equals("LdapAdminReportingTool"))
	    	{
	    		lpFileName = "ARScheduler.exe";
	    	}
	    	else if(StaticVersion.ldapAdminToolDirectoryString.equals("LdapAdminHelpDeskTool"))
	    	{
	    		lpFileName = "LPlusScheduler.exe";    	
	    	}
            else if(StaticVersion.ldapAdminToolDirectoryString.equals("LdapAdminToolProfessional"))
	    	{
	    		lpFileName = "LPScheduler.exe";    	
	    	}
        	        	
        	currentFile = new File(lpFileName).getAbsolutePath();
        }
    	
    	buff.append("--------------------------------------------------------------------------------------------------------------------------\n");
	    buff.append("Please copy the text after this header, click 'Finish' to save this task, open a "+commandPrompt+", paste the ");
	    buff.append("text and make sure that it runs fine. When you are satisfied with ");
	    buff.append("the results create a scheduler task using "+scheduler+"\n");
	    buff.append("--------------------------------------------------------------------------------------------------------------------------\n\n");
	    
	    // On macOS the app-bundle stub is used when a bundle path was found, and plain "java -jar"
	    // otherwise.
	    if(UnattendedExportSingleton.macPlatform)
	    {
	    	if(macFullJavaPath!=null && !macFullJavaPath.equals(""))
	    	{
	     	   // Mac and other Unix commands pass EXPORT and the task name as two quoted
	     	   // arguments, while Windows passes a single "export=<name>" argument.
	     	   buff.append("\""+macFullJavaPath+File.separator+"MacOS"+File.separator+"JavaApplicationStub\" \"EXPORT\" \""+jobName.getText()+"\"");

	    	}
	    	else
	    	{
   	    	    buff.append("java -jar ");
         	
                buff.append("\""+currentFile+"\" \"EXPORT\" \""+jobName.getText()+"\""); 
	    	}
	    }
	    else if(UnattendedExportSingleton.windowsPlatform)	 
	    {
        	// On Windows currentFile is the scheduler executable, not a jar, so no Java launcher
        	// comes first.
        	buff.append("\n");
        	buff.append("\""+currentFile+"\" \"export="+jobName.getText()+"\"");
        }
	    else
	    {
	    	// linuxFullJavaPath names the bundled runtime under the working directory rather than
	    	// a java on the PATH.
	    	buff.append(linuxFullJavaPath);
	    	buff.append(" -jar ");
	    	buff.append("\""+currentFile+"\" \"EXPORT\" \""+jobName.getText()+"\""); 
	    }

    	return buff.toString();
	}

	@Override
	public void performHelp() 
	{
		// Replaces the wizard's default help with this page's topic in the application help.
		AdvLdapMainApp.openHelpUrl("scheduleldapexporttoexcel.html");  
	}
 
}
