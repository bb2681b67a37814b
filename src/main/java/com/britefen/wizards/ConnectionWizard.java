/*
 * A two-page wizard whose performFinish copies the pages' fields into a new ConnectionDO and
 * records the connect-now choice. It always returns true, so Finish always closes the wizard.
 */
package com.britefen.wizards;

import com.britefen.wizarddos.ConnectionDO;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Button;

/**
 * The New Connection wizard. Finish fills connectionDO from both pages; the main window opens it
 * when connectNow is set.
 */
public class ConnectionWizard extends Wizard {
	public ConnectionWizardPage1 page1;
	public ConnectionWizardPage3 page3;
	public ConnectionDO connectionDO;
	public boolean connectNow;
	
	public ConnectionWizard() {
		setWindowTitle("New Connection");
		setHelpAvailable(true);
	}
	
	public void addPages() {
		page1 = new ConnectionWizardPage1();
		page3 = new ConnectionWizardPage3(null);
		addPage(page1);
		addPage(page3);
	}
	
	public boolean performFinish() {
		connectionDO = new ConnectionDO();
		connectionDO.connectionName = page1.connectionName.getText();
		connectionDO.bindDN = page1.bindDN.getText();
		connectionDO.filter = page3.getFilter().getText();
		connectionDO.entryCountLimit = page3.getEntryCountLimit().getText();
		connectionDO.timeout = page3.getTimeout().getText();
		// Each radio group stores the label of its selected button, or null when none of them is
		// selected.
		connectionDO.derefAliases = selectedText(page3.getNeverButton(), page3.getSearchingButton(), page3.getFindingButton(), page3.getAlwaysButton());
		connectionDO.referralHandler = selectedText(page3.getAnonymousReferralButton(), page3.getBindReferralButton(), page3.getAuthReferralButton(), page3.getRebindReferralButton());
		connectionDO.enableReferrals = page3.getEnableReferralsCheck().getSelection();
		connectNow = page3.getConnectNowCheck().getSelection();
		return true;
	}
	
	/**
	 * Returns the text of the first selected button in argument order; for example, if only the
	 * second button is selected, its label is returned. Returns null when none is selected.
	 */
	private static String selectedText(Button... buttons) {
		for (Button button : buttons) {
			if (button.getSelection())
				return button.getText();
		}
		return null;
	}
}
