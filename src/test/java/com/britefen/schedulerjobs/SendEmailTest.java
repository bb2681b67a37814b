/*
 * Sends mail to a GreenMail SMTP server that runs for each test, checking both page 2's test
 * e-mail and the mail SendEmail sends for a scheduled run. Outcomes are also read from the
 * scheduler log: its length is taken before the send, and only the bytes appended afterwards are
 * searched. The first test finds the port field by its position after the "Port:" label. It points
 * that field first at a port that was just closed, to force a connection error, and then at the
 * GreenMail server.
 */
package com.britefen.schedulerjobs;

import static com.britefen.TestSupport.display;
import static com.britefen.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.britefen.log.SchedulerLogListener;
import com.britefen.scheduler.UnAttendedExportDO;
import com.britefen.wizarddos.ConnectionDO;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;

/**
 * The test e-mail from page 2 and the e-mail of a scheduled run.
 */
public class SendEmailTest {
	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

	static long schedulerLogLength() {
		// instance() runs first so the singleton has created or set aside its file before its
		// length is measured.
		SchedulerLogListener.instance();
		return new File(SchedulerLogListener.schedulerFile).length();
	}

	/**
	 * Returns the bytes from start to the end of the file, decoded with the platform charset.
	 */
	static String schedulerLogSince(long start) throws Exception {
		try (RandomAccessFile file = new RandomAccessFile(SchedulerLogListener.schedulerFile, "r")) {
			byte[] added = new byte[(int) (file.length() - start)];
			file.seek(start);
			file.readFully(added);
			return new String(added);
		}
	}

	@Test
	public void testEmailFromPage2ShowsTheSessionOrTheError() throws Exception {
		Shell shell = new Shell(display());
		ScheduleJobs wizard = new ScheduleJobs(new ConnectionDO(), new ConnectionDO(), "Excel", null, false);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		ScheduleJobsPage2 page2 = wizard.page2;
		Composite page = (Composite) page2.getControl();
		Control[] controls = page.getChildren();
		Text port = null;
		// The port field is the control right after its label in the page's child order; if no
		// such label exists, port stays null and setText fails.
		for (int i = 0; i < controls.length; i++)
			if (controls[i] instanceof Label && ((Label) controls[i]).getText().equals("Port:"))
				port = (Text) controls[i + 1];
		page2.serverName.setText("localhost");
		page2.fromEmail.setText("tasks@example.com");
		page2.toEmail.setText("admin@example.com");
		page2.subject.setText("Test");

		long logStart = schedulerLogLength();
		// Binding port 0 yields a free port, and closing the socket at the end of the try leaves
		// nothing listening there, so the send cannot connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			port.setText(String.valueOf(closed.getLocalPort()));
		}
		// System.out is saved so the test can check that the send, which shows SMTP debug output
		// in the page's log, restores it afterwards.
		PrintStream systemOut = System.out;
		press(page, "Send Test Email");
		assertTrue(page2.outputLog.getText().contains("MailConnectException: Couldn't connect to host"));
		assertTrue(schedulerLogSince(logStart).contains("Email Process Failed"));

		port.setText(String.valueOf(greenMail.getSmtp().getPort()));
		press(page, "Send Test Email");
		assertSame(systemOut, System.out);
		String output = page2.outputLog.getText();
		assertTrue(output.contains("DEBUG SMTP: trying to connect to host \"localhost\""));
		// On success the page log ends with this marker after the debug transcript.
		assertTrue(output.endsWith(">>>>>Test Email has been sent successfully"));
		assertEquals("Test", greenMail.getReceivedMessages()[0].getSubject());
		shell.dispose();
	}

	@Test
	public void scheduledRunSendsTheReport() throws Exception {
		UnAttendedExportDO task = new UnAttendedExportDO();
		task.stage2_serverName = "localhost";
		task.smtpPortNumberString = String.valueOf(greenMail.getSmtp().getPort());
		task.stage2_fromEmail = "tasks@example.com";
		task.stage2_toEmail = "admin@example.com";
		task.stage2_subject = "Report";
		// With a date appended, the subject gains " (" + today in yyyy-MM-dd + ")".
		task.stage2_emailAppendDate = true;
		task.stage2_emailDateFormat = "yyyy-MM-dd";
		task.stage2_message = "Café";
		// The GreenMail account matches the task's login, so the authenticated send succeeds.
		greenMail.setUser("tasks@example.com", "tasks", "secret");
		task.stage2_defaultUsernameString = "tasks";
		task.stage2_defaultUserpasswordString = "secret";
		task.stage2_appendSystemAndError = true;
		task.stage2_attachFileToEmail = true;
		File export = File.createTempFile("export", ".csv");
		export.deleteOnExit();
		Files.write(export.toPath(), "cn,mail\n".getBytes());

		long logStart = schedulerLogLength();
		// As the assertions show, 12 appears as the trial days remaining, "Export failed" as the
		// error text, and 42 as the total count.
		new SendEmail(12, "Export failed", 42, task, export).sendMessage();
		task.stage2_emailAppendDate = false;
		task.stage2_appendSystemAndError = false;
		task.stage2_attachFileToEmail = false;
		task.stage2_defaultUsernameString = ""; // the earlier login is not asked for again
		// A count of -1 together with the switches now turned off gives a plain body: no count
		// line, no error text and no attachment.
		new SendEmail(12, "Export failed", -1, task, export).sendMessage();

		// Both bodies end with this note, which carries the first constructor argument as the day
		// count.
		String trialNote = "\n\nCreated with the Trial Version of Security\n\nNumber of Trial Days remaining: 12 days";
		MimeMessage[] mails = greenMail.getReceivedMessages();
		assertEquals("Report (" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ")", mails[0].getSubject());
		MimeMultipart parts = (MimeMultipart) mails[0].getContent();
		// With an attachment the mail is multipart: part 0 is the text, with CRLF line ends
		// normalised here, and part 1 is the file.
		assertEquals("Café\nTotal Count: 42\n\nExport failed" + trialNote, parts.getBodyPart(0).getContent().toString().replace("\r\n", "\n"));
		assertEquals(export.getName(), parts.getBodyPart(1).getFileName());
		assertEquals("Report", mails[1].getSubject());
		assertEquals("Café" + trialNote, mails[1].getContent().toString().replace("\r\n", "\n"));
		String log = schedulerLogSince(logStart);
		assertTrue(log.contains("Attaching File:" + export.getAbsolutePath()));
		assertTrue(log.contains("Email has been sent successfully"));
	}
}
