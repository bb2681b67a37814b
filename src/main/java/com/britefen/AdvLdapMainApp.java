/*
 * Starts the program and runs its main window. main builds the shell and runs the SWT event loop
 * until the shell is disposed; only then does it close the current connection and the display. The
 * shell, the log view and the two menu items that depend on a connection live in static fields, so
 * openConnection and closeConnection can reach them from menu handlers. New Entry and Schedule
 * Export start disabled, and openConnection enables them, so their handlers never run before
 * currentAdvLdapBrowser is set. Each open first detaches the view from the previous log before the
 * new one is attached.
 */
package com.britefen;

import com.britefen.editors.entry.CustomUser1;
import com.britefen.log.LogListener;
import com.britefen.maintable.AdvLdapAttribute;
import com.britefen.schedulerjobs.ScheduleJobs;
import com.britefen.singletons.ReadWriteFileSingleton;
import com.britefen.wizarddos.ConnectionDO;
import com.britefen.wizards.ConnectionWizard;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * The start of the program: the main window with the current connection's log view and the
 * menu that opens the wizards and dialogs.
 */
public class AdvLdapMainApp {
	public static AdvLdapBrowser currentAdvLdapBrowser;
	public static Shell shell;
	public static StyledText logView;
	static MenuItem newEntryItem;
	static MenuItem scheduleExportItem;

	public static void main(String[] args) {
		// Works out the installation location up front, before any window or saved-task code asks
		// for it.
		ReadWriteFileSingleton.instance();
		Display display = Display.getDefault();
		createMainWindow(display).open();
		// The loop exits only once the shell is disposed, for example after Exit calls
		// shell.close(). sleep() avoids a busy wait when no events are queued.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		// Detaches the view and closes the current log file before the display goes away; if no
		// connection was ever opened, this does nothing.
		closeConnection();
		display.dispose();
	}

	public static Shell createMainWindow(Display display) {
		shell = new Shell(display);
		shell.setText(StaticVersion.ldapAdminToolSpecificString);
		shell.setSize(800, 600);
		shell.setLayout(new FillLayout());
		logView = new StyledText(shell, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);

		Menu menuBar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(menuBar);
		MenuItem fileItem = new MenuItem(menuBar, SWT.CASCADE);
		fileItem.setText("&File");
		Menu fileMenu = new Menu(shell, SWT.DROP_DOWN);
		fileItem.setMenu(fileMenu);

		MenuItem newConnectionItem = new MenuItem(fileMenu, SWT.PUSH);
		newConnectionItem.setText("New Connection...");
		newConnectionItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ConnectionWizard connectionWizard = new ConnectionWizard();
				// A connection opens only when the wizard ended with OK and connectNow was set;
				// Cancel, or connectNow left unset, keeps the current connection.
				if (new WizardDialog(shell, connectionWizard).open() == Window.OK && connectionWizard.connectNow)
					openConnection(connectionWizard.connectionDO);
			}
		});

		newEntryItem = new MenuItem(fileMenu, SWT.PUSH);
		newEntryItem.setText("New Entry...");
		// Disabled until openConnection runs, because the handler passes currentAdvLdapBrowser,
		// which is null before then.
		newEntryItem.setEnabled(false);
		newEntryItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				new CustomUser1(shell, currentAdvLdapBrowser, new AdvLdapAttribute[0], null);
			}
		});

		scheduleExportItem = new MenuItem(fileMenu, SWT.PUSH);
		scheduleExportItem.setText("Schedule Export...");
		scheduleExportItem.setEnabled(false);
		scheduleExportItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Reachable only after openConnection has enabled the item, so
				// currentAdvLdapBrowser is set. The same connection is passed as both the clone
				// and the export connection, with the Excel type, no saved task and fromSavedJob
				// false.
				ConnectionDO connectionDO = currentAdvLdapBrowser.connectionDO;
				new WizardDialog(shell, new ScheduleJobs(connectionDO, connectionDO, "Excel", null, false)).open();
			}
		});

		new MenuItem(fileMenu, SWT.SEPARATOR);
		MenuItem exitItem = new MenuItem(fileMenu, SWT.PUSH);
		exitItem.setText("Exit");
		exitItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shell.close();
			}
		});
		return shell;
	}

	/**
	 * Makes a new connection the current one and moves the log view to its log.
	 */
	public static void openConnection(ConnectionDO connectionDO) {
		closeConnection();
		currentAdvLdapBrowser = new AdvLdapBrowser(connectionDO);
		final LogListener logListener = currentAdvLdapBrowser.logListener;
		// The log file is opened on a background thread; open it now so the first line reaches it
		if (logListener.out == null)
			logListener.createLogFileSameThread(connectionDO.connectionName);
		logListener.publishMessage(LogListener.getPrefixString() + "Connected to " + connectionDO.connectionName);
		logView.setText("");
		// Added after publishMessage has updated its widgets, so the view reads the line from the file once
		shell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				logListener.addToTheListenerList(logView);
			}
		});
		newEntryItem.setEnabled(true);
		scheduleExportItem.setEnabled(true);
	}

	static void closeConnection() {
		if (currentAdvLdapBrowser != null) {
			// Only the view is detached and the log file closed; currentAdvLdapBrowser keeps its
			// old value until openConnection replaces it.
			currentAdvLdapBrowser.logListener.removeFromTheListenerList(logView);
			currentAdvLdapBrowser.logListener.closeLogFile();
		}
	}

	public static void openHelpUrl(String page) {
		Program.launch("http://www.vendor.example/" + page);
	}
}
