/*
 * Builds and sends one email over SMTP with JavaMail, in one of two modes set by the constructor
 * used. The first constructor takes explicit settings and an output Text and turns debug on, for a
 * test send whose protocol trace and outcome are shown in that box; the second derives settings
 * from a saved UnAttendedExportDO and composes the subject and body from its options, for an
 * unattended run that reports through SchedulerLogListener. sendMessage does all the work and
 * catches any Exception, reporting it instead of throwing. sendMessageToTextBox can route
 * System.out, where JavaMail writes its debug trace, into the output box, or put a previous stream
 * back.
 */
package com.britefen.schedulerjobs;

import com.britefen.StaticVersion;
import com.britefen.log.SchedulerLogListener;
import com.britefen.scheduler.UnAttendedExportDO;
import com.britefen.singletons.ReadWriteFileSingleton;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.eclipse.swt.widgets.Text;

public class SendEmail    
{	
	public String defaultUserpasswordString;
	public String smtpHostNameString;
	public String defaultUsernameString;
	public String toEmailString;
	public String fromEmailString;
	/**
	 * Both constructors overwrite this default; sendMessage falls back to 25 again when the value
	 * is null or empty.
	 */
	public String smtpPortNumberString = "25";
	public String ccEmailString;
	public boolean useTLS;
	/**
	 * Chooses where outcomes go: the output box for test sends, the scheduler log otherwise; it
	 * also turns on the JavaMail trace.
	 */
	public boolean debug = false;
	public String subject;
	public String message;
	public Text outputLog;
	public UnAttendedExportDO unAttendedExportDO;
	public File file;
	
	/**
	 * Used only to word the trial note in the message body.
	 */
	long trialDays;
	
    public SendEmail(String defaultUserpasswordString, String smtpHostNameString,String defaultUsernameString, 
    		String toEmailString, String fromEmailString, String smtpPortNumberString,
	       boolean useTLS,String subject, String message, Text outputLog, String ccEmailString)
	{
		this.defaultUserpasswordString = defaultUserpasswordString;
		this.smtpHostNameString = smtpHostNameString;
		this.defaultUsernameString = defaultUsernameString;
		this.toEmailString = toEmailString;
		this.fromEmailString = fromEmailString;
		this.smtpPortNumberString = smtpPortNumberString;
		this.useTLS = useTLS;
		this.subject = subject;
		this.message = message;
		this.outputLog = outputLog;
		this.ccEmailString = ccEmailString;
		debug = true;
	}
    
	/**
	 * Count values -1 and -25 add no count line; any other value, e.g. 42, adds "\nTotal Count:
	 * 42" to the saved message.
	 */
	public SendEmail(long trialDays, String errorMessage, int count,UnAttendedExportDO unAttendedExportDO, File file)
	{
		this.trialDays = trialDays;
		
		defaultUserpasswordString = unAttendedExportDO.stage2_defaultUserpasswordString;
		smtpHostNameString = unAttendedExportDO.stage2_serverName;
		defaultUsernameString = unAttendedExportDO.stage2_defaultUsernameString;
		toEmailString = unAttendedExportDO.stage2_toEmail;
		fromEmailString = unAttendedExportDO.stage2_fromEmail;
		smtpPortNumberString = unAttendedExportDO.smtpPortNumberString;
		useTLS = unAttendedExportDO.useTLS;
		ccEmailString = unAttendedExportDO.stage2_ccEmail;
		
		this.subject = unAttendedExportDO.stage2_subject;
		
		if(unAttendedExportDO.stage2_emailAppendDate)
		{
			try
			{
             // Formats the current time with the saved pattern, so subject "S" becomes "S
             // (<formatted time>)"; an invalid pattern throws, is caught, and leaves the subject
             // unchanged.
             String formattedDate = new SimpleDateFormat(unAttendedExportDO.stage2_emailDateFormat).format(System.currentTimeMillis());
             this.subject = this.subject+" ("+formattedDate+")";
			}
			catch(Exception e)
			{
			e.printStackTrace();	
			}
		}
		
		this.message = unAttendedExportDO.stage2_message;
		if(count!=-1 && count!=-25)
		{
		this.message = this.message+"\nTotal Count: "+count;
		}
		
		// An error text is added only when the task asks for system and error details to be
		// appended.
		if(errorMessage!=null && unAttendedExportDO.stage2_appendSystemAndError)
		{
		this.message = this.message+"\n\n"+errorMessage;
		}
		
		// Trial notes are appended last, after any count and error text.
		if(ReadWriteFileSingleton.preferences.trialVersion)
		{
		this.message = this.message+ "\n\nCreated with the Trial Version of "+ StaticVersion.ldapAdminToolSpecificString;
		this.message = this.message+ "\n\nNumber of Trial Days remaining: "+trialDays+" days";
		}
		
		this.unAttendedExportDO = unAttendedExportDO;
		this.file = file;
		
	}
    
    public void sendMessage() 
    {
    	try
    	{
    	// Each send writes to its own copy, which reads through to the JVM's system properties, so
    	// nothing written here reaches a later or concurrent send.
    	Properties props = new Properties(System.getProperties());
        if (smtpHostNameString!= null) 
        {
            props.put("mail.smtp.host", smtpHostNameString);
        }
        
        // Also writes the fallback back into the field, so later sends from this object use 25 as
        // well.
        if (smtpPortNumberString== null || smtpPortNumberString.equals("")) 
        {
        smtpPortNumberString = "25";
        }
        
        props.put("mail.smtp.port", smtpPortNumberString);
        
        // With TLS, STARTTLS is enabled and the server certificate's host name is checked.
        if(useTLS)
        {
         props.put("mail.smtp.ssl.checkserveridentity", "true");
         props.put("mail.smtp.port", smtpPortNumberString);
         props.put("mail.smtp.starttls.enable","true");
        }
        
        boolean auth = false;
	    
        // Authentication is used only when both user name and password are non-empty; otherwise
        // the session has no authenticator and no mail.smtp.auth.
        if(defaultUsernameString!=null && !defaultUsernameString.equals("") 
        		&& defaultUserpasswordString!=null && !defaultUserpasswordString.equals(""))
        {
		auth = true;	
        }
		  
		
		Session session = null;
		
		if(auth)
		{
		Authenticator authenticator = new MyAuthenticator(defaultUsernameString,defaultUserpasswordString);
		props.put( "mail.user", defaultUsernameString );
		props.put("mail.smtp.auth", "true");
		
		// getInstance makes a new Session each time, so these properties are not shared with other
		// sends.
		session = Session.getInstance(props, authenticator);
		}
		else
		{
		session = Session.getInstance(props, null);
		}
        
        // The trace goes to System.out, which sendMessageToTextBox can redirect into the output
        // box.
        if(debug)
        session.setDebug(true);		
	
        Message msg = new MimeMessage(session);
        
        if(fromEmailString!=null && !fromEmailString.equals(""))
        {
         msg.setFrom(new InternetAddress(fromEmailString));	
        }
        else
        {
         // With no sender given, JavaMail takes the default address from the session, such as
         // mail.from or the local user and host.
         msg.setFrom();	
        }
        
        // Lenient parsing accepts a comma-separated list of addresses.
        msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toEmailString, false));
        
        if(ccEmailString!=null && !ccEmailString.equals(""))
        {
        	msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(ccEmailString, false));
        }
        
        msg.setSubject(subject);
        
        // The attachment is added only when the task asks for it and a file was given; otherwise
        // the body is sent as plain UTF-8 text.
        if(unAttendedExportDO!=null && unAttendedExportDO.stage2_attachFileToEmail && file!=null)
        {
         MimeBodyPart mbp1 = new MimeBodyPart();
         mbp1.setText(message, "UTF-8");
			  
         MimeBodyPart mbp2 = new MimeBodyPart();
         SchedulerLogListener.instance().publishMessage("Attaching File:"+file.getAbsolutePath());
         mbp2.attachFile(file);

         Multipart mp = new MimeMultipart();
         mp.addBodyPart(mbp1);
         mp.addBodyPart(mbp2);

         msg.setContent(mp);

         msg.setSentDate(new Date());        	 
        }
        else
        {
         msg.setSentDate(new Date());
         msg.setContent(message, "text/plain; charset=UTF-8");
        }
        
 
        // A failed send throws here, so the success reports below are skipped and the catch
        // reports instead.
        Transport.send(msg);
        
        if(debug && outputLog!=null && !outputLog.isDisposed())
		{
        outputLog.append(">>>>>Test Email has been sent successfully");
		}
        
        if(!debug)
        {
        	SchedulerLogListener.instance().publishMessage("Email has been sent successfully");
        }
  
        
    	}
        catch(Exception e)
        {
        e.printStackTrace();
        
        if(debug && outputLog!=null && !outputLog.isDisposed())
		{
		outputLog.append(e.toString());
		}
        
        SchedulerLogListener.instance().publishMessage("Email Process Failed");
        SchedulerLogListener.instance().publishMessage(e.getMessage());
        }
        
    }
    
    /**
     * Returns the stored user name and password whenever the session asks for them during SMTP
     * authentication.
     */
    private class MyAuthenticator extends javax.mail.Authenticator 
    {
        private String username;
        private String password;

        public MyAuthenticator(String username, String password) 
        {
          this.username = username;
          this.password = password;
        }

        @Override
        public PasswordAuthentication getPasswordAuthentication() 
        {
          return new PasswordAuthentication(username, password);
        }
          
      }
     
    
    /**
     * Redirects System.out into the output box when it is usable, otherwise restores beforeStream;
     * callers pass the original stream so they can undo the redirect later.
     */
    public void sendMessageToTextBox(PrintStream beforeStream)
   {
    	if(outputLog!=null && !outputLog.isDisposed())
    	{
          OutputStream out = new OutputStream() 
          {
             @Override
             public void write(int b) throws IOException 
             {
        	   // Single bytes are turned into chars one by one, so a multi-byte character written
        	   // this way shows up split.
        	   outputLog.append(String.valueOf((char)b));
             }
           
        	  @Override
             public void write(byte[] b, int off, int len)  
             {
               // Byte arrays are decoded with the platform's default charset; Text.append works
               // only on the SWT UI thread.
               outputLog.append(new String(b,off,len));
             }
	     
             };
        
             // Autoflush sends each println to the box right away.
             System.setOut(new PrintStream(out, true));
    	}
        else
        {
         System.setOut(beforeStream);	
        }
   }
}
