/*
 * The second wizard page holds the e-mail settings, plus a test-send button whose output appears
 * in outputLog. The port, user name, password and TLS widgets are local to createControl, so
 * listeners copy their values into public fields. The test-send handler reads those fields, and so
 * can page 3, which holds this page. createControl builds the widgets with defaults and wires the
 * listeners. Only after that does it set the fields from a saved task's stage2 and SMTP values, so
 * those setText calls also fire the listeners and refresh the copied fields.
 */
package com.britefen.schedulerjobs;

import com.britefen.AdvLdapMainApp;
import com.britefen.scheduler.UnAttendedExportDO;
import com.swtdesigner.ResourceManager;

import java.io.PrintStream;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Second wizard page: the e-mail sent after the export, with a button that sends a test e-mail
 * and shows the session in the output box.
 */
public class ScheduleJobsPage2 extends WizardPage
{
    public Button sendEmailButton;
    public Text   serverName;
    public Text   fromEmail;
    public Text   toEmail;
    public Text   ccEmail;
    public Text   subject;
    public Button emailAppendDateButton;
    public Text   emailDateFormat;
    public Text   message;
    public Button appendSystemAndButton;
    public Button attachFileToButton;
    public Text   fileName;
    public Button appendDateTimeButton;
    public Text   dateFormat;
    public Text   outputLog;
    
    // Kept current from the user name, password, port and TLS fields
    public String defaultUsernameString = "";
    public String defaultUserpasswordString = "";
    /**
     * The default port shown in the Port field. It stays a string and is passed to SendEmail as
     * entered.
     */
    public String smtpPortNumberString = "25";
    public boolean useTLS = false;
    
    UnAttendedExportDO unAttendedExportDO;
    boolean fromSavedJob = false;
    
    public ScheduleJobsPage2(UnAttendedExportDO unAttendedExportDO,boolean fromSavedJob)
    {
        super("page2");
        this.unAttendedExportDO = unAttendedExportDO;
        this.fromSavedJob = fromSavedJob;
        setTitle("E-mail");
        setDescription("Please enter the e-mail that is sent after the export");
        setImageDescriptor(ResourceManager.getImageDescriptor(AdvLdapMainApp.class, "images/Scheduler_75x66.png"));
    }
    
    @Override
    public void createControl(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout(2, false));
        setControl(container);
        
        sendEmailButton = ScheduleJobsPage1.createCheck(container, "Send e-mail", 2);
        serverName = ScheduleJobsPage1.createText(container, "SMTP server:", "");
        // Port, user name and password start from the current field values, so a new task shows
        // port 25 and empty credentials.
        final Text port = ScheduleJobsPage1.createText(container, "Port:", smtpPortNumberString);
        final Text userName = ScheduleJobsPage1.createText(container, "User name:", defaultUsernameString);
        final Text password = ScheduleJobsPage1.createText(container, "Password:", defaultUserpasswordString);
        // The echo char masks the password on screen only; the field's text, and so
        // defaultUserpasswordString, still holds the typed value.
        password.setEchoChar('*');
        final Button tlsButton = ScheduleJobsPage1.createCheck(container, "Use TLS", 2);
        fromEmail = ScheduleJobsPage1.createText(container, "From:", "");
        toEmail = ScheduleJobsPage1.createText(container, "To:", "");
        ccEmail = ScheduleJobsPage1.createText(container, "Cc:", "");
        subject = ScheduleJobsPage1.createText(container, "Subject:", "Scheduled Export");
        emailAppendDateButton = ScheduleJobsPage1.createCheck(container, "Append date to the subject, format:", 1);
        emailDateFormat = new Text(container, SWT.BORDER);
        emailDateFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        emailDateFormat.setText("yyyy-MM-dd HH:mm");
        message = ScheduleJobsPage1.createText(container, "Message:", "");
        appendSystemAndButton = ScheduleJobsPage1.createCheck(container, "Append system and error messages", 2);
        attachFileToButton = ScheduleJobsPage1.createCheck(container, "Attach the export file", 2);
        fileName = ScheduleJobsPage1.createText(container, "Attachment name:", "export.xls");
        appendDateTimeButton = ScheduleJobsPage1.createCheck(container, "Append date and time to the attachment name, format:", 1);
        dateFormat = new Text(container, SWT.BORDER);
        dateFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        dateFormat.setText("yyyyMMddHHmm");
        
        Button sendTestEmailButton = new Button(container, SWT.NONE);
        sendTestEmailButton.setText("Send Test Email");
        // An empty label fills the second column next to the test button, so the output box starts
        // on a new row.
        new Label(container, SWT.NONE);
        // Shows the test session; the user cannot type in it.
        outputLog = new Text(container, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
        // Spans both columns and takes the spare height, with a preferred height of 80 pixels.
        GridData gd_outputLog = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        gd_outputLog.heightHint = 80;
        outputLog.setLayoutData(gd_outputLog);
        
        // One listener serves all three fields and copies all three values each time, so the
        // copies stay current whichever field changed.
        ModifyListener modifyListener = new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                smtpPortNumberString = port.getText();
                defaultUsernameString = userName.getText();
                defaultUserpasswordString = password.getText();
            }
        };
        port.addModifyListener(modifyListener);
        userName.addModifyListener(modifyListener);
        password.addModifyListener(modifyListener);
        // Selection events are the only way useTLS follows the check box, because setSelection
        // called from code does not fire them.
        tlsButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                useTLS = tlsButton.getSelection();
            }
        });
        
        sendTestEmailButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Clears the output of any earlier test before this run.
                outputLog.setText("");
                // Saved so System.out can be set back after the send, whatever the SendEmail calls
                // did to it.
                PrintStream systemOut = System.out;
                // Values are read at click time, so a test uses the page's current, unsaved
                // entries.
                SendEmail sendEmail = new SendEmail(defaultUserpasswordString, serverName.getText(), defaultUsernameString,
                        toEmail.getText(), fromEmail.getText(), smtpPortNumberString, useTLS, subject.getText(),
                        message.getText(), outputLog, ccEmail.getText());
                sendEmail.sendMessageToTextBox(System.out);
                sendEmail.sendMessage();
                // Restores the stream saved above, so later console output goes to the original
                // System.out.
                System.setOut(systemOut);
            }
        });
        
        if(fromSavedJob)
        {
          sendEmailButton.setSelection(unAttendedExportDO.stage2_sendEmail);
          serverName.setText(unAttendedExportDO.stage2_serverName);
          // setText fires the modify listener, so smtpPortNumberString and the two credential
          // strings are refreshed from the saved task as well.
          port.setText(unAttendedExportDO.smtpPortNumberString);
          userName.setText(unAttendedExportDO.stage2_defaultUsernameString);
          password.setText(unAttendedExportDO.stage2_defaultUserpasswordString);
          // Set directly because the setSelection call below fires no selection event, so the
          // listener would not update useTLS.
          useTLS = unAttendedExportDO.useTLS;
          tlsButton.setSelection(useTLS);
          fromEmail.setText(unAttendedExportDO.stage2_fromEmail);
          toEmail.setText(unAttendedExportDO.stage2_toEmail);
          ccEmail.setText(unAttendedExportDO.stage2_ccEmail);
          subject.setText(unAttendedExportDO.stage2_subject);
          emailAppendDateButton.setSelection(unAttendedExportDO.stage2_emailAppendDate);
          emailDateFormat.setText(unAttendedExportDO.stage2_emailDateFormat);
          message.setText(unAttendedExportDO.stage2_message);
          appendSystemAndButton.setSelection(unAttendedExportDO.stage2_appendSystemAndError);
          attachFileToButton.setSelection(unAttendedExportDO.stage2_attachFileToEmail);
          fileName.setText(unAttendedExportDO.stage2_fileName);
          appendDateTimeButton.setSelection(unAttendedExportDO.stage2_appendDateTime);
          dateFormat.setText(unAttendedExportDO.stage2_filedateFormat);
        }
    }
    
    @Override
    public void performHelp() 
    {
        AdvLdapMainApp.openHelpUrl("scheduleldapexporttoexcel.html");  
    }
}
