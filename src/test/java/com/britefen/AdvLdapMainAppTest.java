/*
 * Drives the main window on the SWT display thread. It opens the window and queues an action that
 * fills in and finishes the connection wizard. It then fires the first menu item, and the queued
 * action runs from the wizard dialog's own event loop. Afterwards it checks the browser recorded
 * in AdvLdapMainApp's static fields, the log file and the shared log view, and that the New Entry
 * dialog is centred on the primary monitor. Those statics are shared with other tests, so the
 * window is disposed and the connection closed at the end.
 */
package com.britefen;

import static com.britefen.TestSupport.display;
import static com.britefen.TestSupport.press;
import static com.britefen.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.britefen.wizards.ConnectionWizardPage1;
import com.britefen.wizards.ConnectionWizardPage3;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The main window: start, New Connection, the connection's log, New Entry.
 */
public class AdvLdapMainAppTest {
	@Test
	public void newConnectionOpensTheConnectionAndItsLog() throws Exception {
		Shell shell = AdvLdapMainApp.createMainWindow(display());
		shell.open();
		assertEquals("Security", shell.getText());
		MenuItem[] items = shell.getMenuBar().getItem(0).getMenu().getItems();
		// The second and third menu items must be disabled while no connection exists; the same
		// pair is expected to be enabled once the wizard finishes.
		assertFalse(items[1].getEnabled() || items[2].getEnabled());

		// onOpen only queues the action through asyncExec, so it must be registered before the
		// menu selection that opens the wizard.
		TestSupport.onOpen(WizardDialog.class, dialogShell -> {
			WizardDialog dialog = (WizardDialog) dialogShell.getData();
			ConnectionWizardPage1 page1 = (ConnectionWizardPage1) dialog.getCurrentPage();
			// Finish starts disabled because page 1 has no input yet.
			assertFalse(TestSupport.button(dialog.getShell(), IDialogConstants.FINISH_LABEL).isEnabled());
			page1.connectionName.setText("main.test:389");
			page1.bindDN.setText("cn=tester");
			press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
			ConnectionWizardPage3 page3 = (ConnectionWizardPage3) dialog.getCurrentPage();
			// Both numeric fields must refuse "12a" as a whole, keeping their earlier text, yet
			// accept "12".
			for (Text field : new Text[] { page3.getEntryCountLimit(), page3.getTimeout() }) {
				String before = field.getText();
				field.setText("12a");
				assertEquals(before, field.getText());
				field.setText("12");
				assertEquals("12", field.getText());
			}
			press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		});
		// The selection listener opens the wizard and returns after it closes, so check() right
		// after it sees any failure the queued action recorded.
		items[0].notifyListeners(SWT.Selection, new Event());
		TestSupport.check();

		AdvLdapBrowser browser = AdvLdapMainApp.currentAdvLdapBrowser;
		assertEquals("main.test:389", browser.connectionName);
		assertEquals("cn=tester", browser.connectionDO.getBindDN());
		assertEquals("12", browser.connectionDO.entryCountLimit);
		assertTrue(items[1].getEnabled() && items[2].getEnabled());
		// The same line must reach the log file at once, while the shared view may update later,
		// so the view is polled by pumping events for up to ten seconds.
		String line = "cn=tester |  Connected to main.test:389";
		assertTrue(new String(Files.readAllBytes(Paths.get(browser.logListener.fileName))).contains(line));
		waitUntil(() -> AdvLdapMainApp.logView.getText().contains(line));

		items[1].notifyListeners(SWT.Selection, new Event());
		// Starts from the active shell but prefers a child shell titled "New Entry", since focus
		// may be elsewhere.
		Shell entry = display().getActiveShell();
		for (Shell open : shell.getShells())
			if (open.getText().equals("New Entry"))
				entry = open;
		assertEquals("New Entry", entry.getText());
		Rectangle monitor = display().getPrimaryMonitor().getBounds();
		Rectangle bounds = entry.getBounds();
		// Centred means x = monitor.x + (monitor.width - width) / 2; for example, a 1920-wide
		// monitor at x 0 and a 600-wide dialog give 660.
		assertEquals(monitor.x + (monitor.width - bounds.width) / 2, bounds.x);
		assertEquals(monitor.y + (monitor.height - bounds.height) / 2, bounds.y);
		shell.dispose();
		AdvLdapMainApp.closeConnection();
	}
}
