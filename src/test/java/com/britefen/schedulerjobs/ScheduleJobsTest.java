/*
 * Runs the export scheduling wizard and the saved-tasks dialog without blocking, and reads results
 * back by deserializing the ScheduleJobsDO stored in UnattendedExportSingleton's export file.
 * Tasks are found by name and the file outlives the test, so each run uses a unique name built
 * from nanoTime. The edit runs while a different connection is current, to show that an edited
 * task keeps its original connection and that editing does not add a task.
 */
package com.britefen.schedulerjobs;

import static com.britefen.TestSupport.display;
import static com.britefen.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.britefen.AdvLdapBrowser;
import com.britefen.AdvLdapMainApp;
import com.britefen.TestSupport;
import com.britefen.scheduler.ScheduleJobsDO;
import com.britefen.scheduler.UnAttendedExportDO;
import com.britefen.singletons.UnattendedExportSingleton;
import com.britefen.wizarddos.ConnectionDO;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Schedule Export saves a task, Saved Tasks lists it and edits it.
 */
public class ScheduleJobsTest {
	/**
	 * Replaces the static current browser with one for a connection of the given name and returns
	 * that connection's data object.
	 */
	static ConnectionDO connect(String name) {
		ConnectionDO connectionDO = new ConnectionDO();
		connectionDO.connectionName = name;
		AdvLdapMainApp.currentAdvLdapBrowser = new AdvLdapBrowser(connectionDO);
		return connectionDO;
	}

	/**
	 * Re-reads the whole task list from disk on every call, so a count reflects the file as last
	 * written; it throws if the file is missing or holds some other object.
	 */
	static ArrayList<UnAttendedExportDO> savedTasks() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(UnattendedExportSingleton.getExportFile()))) {
			return ((ScheduleJobsDO) in.readObject()).unattendedExportDOList;
		}
	}

	/**
	 * Returns the first task whose stage-3 name equals name, or null if there is none.
	 */
	static UnAttendedExportDO savedTask(String name) throws Exception {
		for (UnAttendedExportDO task : savedTasks())
			if (task.stage3_jobName.equals(name))
				return task;
		return null;
	}

	@Test
	public void finishSavesTheTaskAndSavedTasksEditsIt() throws Exception {
		Shell shell = new Shell(display());
		ConnectionDO connectionDO = connect("first.example");
		ScheduleJobs wizard = new ScheduleJobs(connectionDO, connectionDO, "Excel", null, false);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		// Non-blocking open returns at once, so the test drives the dialog itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		dialog.showPage(wizard.page3);
		// An empty task name must show a message on page 3 and keep Finish disabled.
		wizard.page3.jobName.setText("");
		assertEquals("Task Name must be specified", wizard.page3.getMessage());
		assertFalse(TestSupport.button(dialog.getShell(), IDialogConstants.FINISH_LABEL).isEnabled());

		String name = "Task " + System.nanoTime();
		wizard.page3.jobName.setText(name);
		wizard.page2.subject.setText("Nightly export");
		press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		// A null shell after Finish shows the wizard accepted the input and closed.
		assertNull(dialog.getShell());
		UnAttendedExportDO saved = savedTask(name);
		assertEquals("Nightly export", saved.stage2_subject);
		assertEquals("first.example", saved.connectionName);
		assertEquals("Excel", saved.exportType);
		// The task count is taken before editing so the test can show that Edit replaces the task
		// rather than adding one.
		int count = savedTasks().size();

		connect("second.example");
		SavedJobsDialog savedJobsDialog = new SavedJobsDialog(shell);
		savedJobsDialog.setBlockOnOpen(false);
		savedJobsDialog.open();
		// The list is searched by the task's unique name; select does not fire events, and Edit
		// reads the selection when pressed.
		int index = savedJobsDialog.list.indexOf(name);
		savedJobsDialog.list.select(index);
		// Registered before Edit is pressed because Edit opens a wizard dialog, and the queued
		// action runs from that dialog's loop.
		TestSupport.onOpen(WizardDialog.class, dialogShell -> {
			ScheduleJobs edit = (ScheduleJobs) ((WizardDialog) dialogShell.getData()).getCurrentPage().getWizard();
			assertEquals("Nightly export", edit.page2.subject.getText());
			assertEquals(name, edit.page3.jobName.getText());
			edit.page1.fileName.setText("edited.xls");
			press(dialogShell, IDialogConstants.FINISH_LABEL);
		});
		press(savedJobsDialog.getShell(), "Edit");
		TestSupport.check();
		assertEquals(count, savedTasks().size());
		assertEquals("edited.xls", savedTask(name).stage1_fileName);
		// The task keeps "first.example" even though "second.example" is current during the edit.
		assertEquals("first.example", savedTask(name).connectionName);
		shell.dispose();
	}
}
