/*
 * Exercises the per-connection LogListener and the SchedulerLogListener singleton through their
 * files and views. The first test turns the expected log path into a directory, so the listener's
 * first open fails and sets fileNotFound. It then removes the directory so a later message creates
 * the file, and checks that views added later replay the file before receiving new messages. The
 * second test pre-sizes the scheduler file to show that a file at the size limit is set aside when
 * the singleton is created, while a smaller one is appended to.
 */
package com.britefen.log;

import static com.britefen.TestSupport.display;
import static com.britefen.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.britefen.AdvLdapBrowser;
import com.britefen.AdvLdapMainApp;
import com.britefen.wizarddos.ConnectionDO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * The connection log and the scheduler log.
 */
public class LogListenersTest {
	@After
	public void forgetSchedulerLog() {
		// Clearing the static instance makes the next instance() call build a fresh listener and
		// repeat its startup size check.
		SchedulerLogListener.schedulerLogListener = null;
	}

	@Test
	public void connectionLogNamesItsFileAndReachesFileAndView() throws Exception {
		// Each of * < > + / , . : ; and " becomes an underscore, which is how "log.test:389" turns
		// into the file-name prefix below.
		assertEquals("a_b_c_d_e_f_g_h_i_j_k", LogListener.replaceRestrictedCharacter("a*b<c>d+e/f,g.h:i;j\"k"));
		File file = new File(LogListener.logDirectoryPath,
				"log_test_389-log-" + new SimpleDateFormat("MMddyy").format(new Date()) + ".txt");
		file.delete();
		// The log directory must exist so that mkdir can place a directory at the log file's own
		// path.
		file.getParentFile().mkdirs();
		file.mkdir(); // the first open fails, a later message opens the file once

		ConnectionDO connectionDO = new ConnectionDO();
		connectionDO.connectionName = "log.test:389";
		connectionDO.bindDN = "cn=logger";
		// Creating the browser builds its LogListener, which starts trying to open the file.
		AdvLdapMainApp.currentAdvLdapBrowser = new AdvLdapBrowser(connectionDO);
		LogListener logListener = AdvLdapMainApp.currentAdvLdapBrowser.logListener;
		// getPrefixString reads the current browser's bind DN each time it is called, so changing
		// bindDN changes the very next prefix.
		assertTrue(LogListener.getPrefixString().matches("\\|\\d\\d-\\d\\d-\\d\\d-\\d\\d:\\d\\d:\\d\\d\\|  cn=logger \\|  "));
		connectionDO.bindDN = "";
		// An empty bind DN is written as Anonymous.
		assertTrue(LogListener.getPrefixString().endsWith("|  Anonymous |  "));

		// The directory is deleted only after the failed open is seen, so the next publish can
		// create a plain file.
		waitUntil(() -> logListener.fileNotFound);
		file.delete();
		assertEquals(file.getPath(), logListener.fileName);
		logListener.publishMessage("first line");
		// The writer is kept so the test can show later messages reuse the same stream rather than
		// reopening it.
		BufferedWriter writer = logListener.out;
		// Drains pending events so that whatever the publish queued is handled before any view is
		// attached.
		while (display().readAndDispatch())
			;
		Shell shell = new Shell(display());
		StyledText view = new StyledText(shell, 0);
		// A view added later gets the file's contents copied in, so it shows "first line" with no
		// new publish.
		logListener.addToTheListenerList(view);
		waitUntil(() -> view.getText().contains("first line"));
		// a second view gets the file; the first view keeps it once, and a disposed view is skipped
		StyledText disposed = new StyledText(shell, 0);
		logListener.addToTheListenerList(disposed);
		waitUntil(() -> disposed.getText().contains("first line"));
		// Adding a second view must not copy the file into the first view again, so "first line"
		// appears there exactly once.
		assertEquals("\nfirst line\n", view.getText());
		disposed.dispose();
		logListener.publishMessage("second line");
		// This message goes to the file only, never to a view.
		logListener.publishMessageToLogOnly("file only");
		waitUntil(() -> view.getText().contains("second line"));
		// One more dispatch gives any queued view update for "file only" a chance to show before
		// the negative check.
		display().readAndDispatch();
		assertFalse(view.getText().contains("file only"));
		assertSame(writer, logListener.out);
		// Each message is preceded by a newline, and the last one has no trailing newline.
		assertEquals("\nfirst line\nsecond line\nfile only", new String(Files.readAllBytes(file.toPath())));
		logListener.closeLogFile();
		shell.dispose();
	}

	@Test
	public void schedulerLogWritesParagraphsAndSetsAsideAFullFile() throws Exception {
		File file = new File(SchedulerLogListener.schedulerFile);
		File setAside = new File(SchedulerLogListener.renameToFileIfSizeExceeded);
		file.getParentFile().mkdirs();
		try (RandomAccessFile full = new RandomAccessFile(file, "rw")) {
			full.setLength(10000000);
		}
		SchedulerLogListener log = SchedulerLogListener.instance();
		// instance() found the file at 10000000 bytes and moved it aside whole, so the set-aside
		// copy keeps that length.
		assertEquals(10000000, setAside.length());
		log.publishNewParagraph();
		log.publishMessage("one");
		log.publishEndNewParagraph();
		List<String> lines = Files.readAllLines(file.toPath());
		// A paragraph opens with a 17-character timestamp between two runs of 20 dashes.
		assertTrue(lines.get(1).matches("-{20}[-:0-9]{17}-{20}"));
		assertTrue(lines.get(2).matches("\\|[-:0-9]{17}\\|  one"));
		assertEquals("---------------------------------------------------------", lines.get(3));

		// a file of seven digits stays and is appended to
		try (RandomAccessFile small = new RandomAccessFile(file, "rw")) {
			// At 9999999 bytes, seven digits, the file stays below the set-aside limit.
			small.setLength(9999999);
		}
		// the ended paragraph closed the file; the next message opens it again
		log.publishMessage("two");
		log.closeLogFile();
		// The appended entry adds one newline plus 24 characters: "|" 1 + timestamp 17 + "|" 1 +
		// two spaces 2 + "two" 3.
		assertEquals(9999999 + 1 + 24, file.length());
		setAside.delete();
		file.delete();
	}
}
