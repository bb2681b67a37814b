/*
 * The first New Connection page: a two-column grid with the name and bind DN fields, which
 * ConnectionWizard.performFinish reads directly. The page starts incomplete, and a modify listener
 * on the name marks it complete once the name is non-empty. Until then the wizard cannot move on
 * or finish.
 */
package com.britefen.wizards;

import com.britefen.AdvLdapMainApp;
import com.swtdesigner.ResourceManager;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for the connection name, which is required, and the bind DN, which is left empty
 * for an anonymous connection.
 */
public class ConnectionWizardPage1 extends WizardPage {
	public Text connectionName;
	public Text bindDN;
	
	public ConnectionWizardPage1() {
		super("Connection"); //$NON-NLS-1$
		setTitle("New Connection");
		setDescription("Please enter the connection name and the bind DN; leave the bind DN empty for an anonymous connection"); //$NON-NLS-1$
		setImageDescriptor(ResourceManager.getImageDescriptor(AdvLdapMainApp.class, "images/NewConnectionWizard_64x64.bmp")); //$NON-NLS-1$
		// Starts incomplete because the name field begins empty and no modify event has fired yet.
		setPageComplete(false);
	}
	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout(2, false));
		setControl(container);
		
		Label connectionNameLabel = new Label(container, SWT.NONE);
		connectionNameLabel.setText("Connection name:"); //$NON-NLS-1$
		connectionName = new Text(container, SWT.BORDER);
		connectionName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		connectionName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// A name made only of spaces counts as filled in, since only the length is
				// checked.
				setPageComplete(connectionName.getText().length() > 0);
			}
		});
		
		Label bindDNLabel = new Label(container, SWT.NONE);
		bindDNLabel.setText("Bind DN:"); //$NON-NLS-1$
		bindDN = new Text(container, SWT.BORDER);
		bindDN.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}
	
	public void performHelp() {
		AdvLdapMainApp.openHelpUrl("connectionproperties.html");
	}
}
