/*
 * Builds the options page of a new-connection wizard. The page holds a search filter, an entry
 * count limit and a timeout, a radio set for alias dereferencing, a radio set for the referral
 * handler, and checkboxes for enabling referrals and connecting now. The widgets are created only
 * in createControl, which the JFace wizard calls when it first builds the page; until then each
 * getter returns null unless its setter was used. Callers read the chosen values through the
 * widget getters, and referralTouched tells them whether the user clicked any referral handler.
 */
package com.britefen.wizards;

import com.britefen.AdvLdapMainApp;
import com.britefen.preferences.ConnectionPreferences;
import com.swtdesigner.ResourceManager;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ConnectionWizardPage3 extends WizardPage {
	private Button rebindReferralButton;
	private Button authReferralButton;
	private Button bindReferralButton;
	private Button anonymousReferralButton;
	private Text entryCountLimit;
	private Text timeout;
	private Text filter;
	private ISelection selection;
	private Button neverButton;
	private Button searchingButton;
	private Button findingButton;
	private Button alwaysButton;
	private Button enableReferralsCheck;
	private Button connectNowCheck;
	
	/**
	 * Starts false and is set true by the selection listener on each of the four referral radios;
	 * nothing in this class resets it. The preselected Anonymous button does not set it, because
	 * SWT sends no selection event for setSelection calls.
	 */
	public boolean referralTouched=false;
	
	/**
	 * The image is loaded as a resource relative to AdvLdapMainApp. The selection argument is only
	 * stored.
	 */
	public ConnectionWizardPage3(ISelection selection) {
		super("New Connection"); //$NON-NLS-1$
		setTitle("Connection Options");
		setDescription("Please enter additional connection parameters"); //$NON-NLS-1$
		this.selection = selection;	
		setImageDescriptor(ResourceManager.getImageDescriptor(AdvLdapMainApp.class, "images/NewConnectionWizard_64x64.bmp")); //$NON-NLS-1$
	}
	
	
	public void createControl(Composite parent) {
		
		// The container has two columns. Full-width rows span both columns, while the alias and
		// referral groups sit side by side, one per column.
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		// Registering the container as the page control lets the wizard show and size this page.
		setControl(container);
		
		Group connectionOptionsGroup = new Group(container, SWT.NONE);
		connectionOptionsGroup.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
		GridLayout connectionoptiongroupLayout = new GridLayout();
		connectionoptiongroupLayout.marginWidth = 10;
		connectionoptiongroupLayout.marginHeight = 10;
		// Four columns give a first row of a label plus a filter field spanning three cells. The
		// second row holds the count label, count field, timeout label and timeout field.
		connectionoptiongroupLayout.numColumns = 4;
		connectionOptionsGroup.setLayout(connectionoptiongroupLayout);
		connectionOptionsGroup.setText("Connection Options"); //$NON-NLS-1$
		
		Label filterLabel = new Label(connectionOptionsGroup, SWT.NONE);
		filterLabel.setText("Filter:"); //$NON-NLS-1$
		
		filter = new Text(connectionOptionsGroup, SWT.BORDER);
		GridData gd_filter = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		gd_filter.widthHint = 355;
		filter.setLayoutData(gd_filter);
		// The default filter matches every entry that has an objectclass value.
		filter.setText("(objectclass=*)"); //$NON-NLS-1$
		
		Label entryCountLabel = new Label(connectionOptionsGroup, SWT.NONE);
		entryCountLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		entryCountLabel.setText("Entry count limit:    "); //$NON-NLS-1$
		
		entryCountLimit = new Text(connectionOptionsGroup, SWT.BORDER);
		
		
		entryCountLimit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The defaults are 1000 entries here and 0 for the timeout below. Both fields get the same
		// integer-field listener from ConnectionPreferences, with argument 0.
		entryCountLimit.setText("1000"); //$NON-NLS-1$
		
		ConnectionPreferences.addIntegerFieldListener(entryCountLimit,0);
		
		
		
		Label timeoutLabel = new Label(connectionOptionsGroup, SWT.RIGHT);
		GridData gd_timeoutLabel = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gd_timeoutLabel.widthHint = 106;
		timeoutLabel.setLayoutData(gd_timeoutLabel);
		timeoutLabel.setText("Timeout:   "); //$NON-NLS-1$
		
		timeout = new Text(connectionOptionsGroup, SWT.BORDER);
		GridData gd_timeout= new GridData(SWT.FILL, SWT.CENTER, true, false);
		
		gd_timeout.widthHint = 20;
		timeout.setLayoutData(gd_timeout);
		timeout.setText("0"); //$NON-NLS-1$
		
		ConnectionPreferences.addIntegerFieldListener(timeout,0);
		
		// Without a span this group fills only the left column of its row; the referral group
		// created next fills the right column.
		Group aliasesGroup=new Group(container, SWT.NONE);
      aliasesGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      GridLayout aliasgroupLayout = new GridLayout();
      aliasgroupLayout.marginWidth = 10;
      aliasgroupLayout.marginHeight = 10;
      aliasgroupLayout.numColumns = 2;
      aliasesGroup.setLayout(aliasgroupLayout);
      aliasesGroup.setText("Dereference Aliases"); //$NON-NLS-1$
  
      
      
  
      // In SWT, radio buttons that share a parent form one exclusive choice, so the user can
      // select only one of the four alias options, with Never as the default. The group's two
      // columns place them two per row.
      neverButton = new Button(aliasesGroup, SWT.RADIO);
      neverButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      neverButton.setText("Never"); //$NON-NLS-1$
      neverButton.setSelection(true);
      searchingButton = new Button(aliasesGroup, SWT.RADIO);
      searchingButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      searchingButton.setText("Searching"); //$NON-NLS-1$
      findingButton = new Button(aliasesGroup, SWT.RADIO);
      findingButton.setText("Finding"); //$NON-NLS-1$
      alwaysButton = new Button(aliasesGroup, SWT.RADIO);
      alwaysButton.setText("Always"); //$NON-NLS-1$
      
      Group referralGroup = new Group(container, SWT.NONE);
      referralGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      GridLayout referralgroupLayout = new GridLayout();
      referralgroupLayout.marginWidth = 10;
      referralgroupLayout.marginHeight = 10;
      referralgroupLayout.numColumns = 2;
      referralGroup.setLayout(referralgroupLayout);
      referralGroup.setText("Referral Handler"); //$NON-NLS-1$
      
      // These four radios form a separate exclusive set inside referralGroup, with Anonymous
      // preselected. Each listener only records that the user picked a handler; which handler is
      // chosen is read later through the getters.
      this.anonymousReferralButton = new Button(referralGroup, SWT.RADIO);
      anonymousReferralButton.addSelectionListener(new SelectionAdapter(){
    		public void widgetSelected(SelectionEvent e){
    			referralTouched=true;
    		}
    	});
      anonymousReferralButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      anonymousReferralButton.setText("Anonymous"); //$NON-NLS-1$
      anonymousReferralButton.setSelection(true);
      bindReferralButton = new Button(referralGroup, SWT.RADIO);
      bindReferralButton.addSelectionListener(new SelectionAdapter(){
  		public void widgetSelected(SelectionEvent e){
  			referralTouched=true;
  		}
  	}); 
      bindReferralButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      bindReferralButton.setText("Bind"); //$NON-NLS-1$
      authReferralButton = new Button(referralGroup, SWT.RADIO);
	  authReferralButton.addSelectionListener(new SelectionAdapter(){
	  		public void widgetSelected(SelectionEvent e){
	  			referralTouched=true;
	  		}
	  	});
      authReferralButton.setText("Auth"); //$NON-NLS-1$
      rebindReferralButton = new Button(referralGroup, SWT.RADIO);
      rebindReferralButton.addSelectionListener(new SelectionAdapter(){
    	  		public void widgetSelected(SelectionEvent e){
    	  			referralTouched=true;
    	  		}
    	  	});
      rebindReferralButton.setText("Rebind"); //$NON-NLS-1$
      
      // Both checkboxes span the two columns and start checked.
      enableReferralsCheck = new Button(container, SWT.CHECK);
      enableReferralsCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
      enableReferralsCheck.setText("Enable Referrals"); //$NON-NLS-1$
      enableReferralsCheck.setSelection(true);
      connectNowCheck = new Button(container, SWT.CHECK);
      connectNowCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
      connectNowCheck.setText("Connect now"); //$NON-NLS-1$
      connectNowCheck.setSelection(true);
		
				
		// This empty label fills one more grid cell below the checkboxes.
		new Label(container, SWT.NONE);
		
	}

	/**
	 * Getters return the widgets themselves, so callers read current values straight from the
	 * controls.
	 */
	public Text getEntryCountLimit() {
		return entryCountLimit;
	}
	
	/**
	 * Setters only swap the stored reference. The layout, defaults and referral listeners set up
	 * in createControl stay on the widgets created there.
	 */
	public void setEntryCountLimit(Text entryCountLimit) {
		this.entryCountLimit = entryCountLimit;
	}
	public Text getTimeout() {
		return timeout;
	}
	public void setTimeout(Text timeOut) {
		this.timeout = timeOut;
	}
	public Text getFilter() {
		return filter;
	}
	public void setFilter(Text filter) {
		this.filter = filter;
	}
	public Button getNeverButton() {
		return neverButton;
	}
	public void setNeverButton(Button neverButton) {
		this.neverButton = neverButton;
	}
	public Button getSearchingButton() {
		return searchingButton;
	}
	public void setSearchingButton(Button searchingButton) {
		this.searchingButton = searchingButton;
	}
	public Button getFindingButton() {
		return findingButton;
	}
	public void setFindingButton(Button findingButton) {
		this.findingButton = findingButton;
	}
	public Button getAlwaysButton() {
		return alwaysButton;
	}
	public void setAlwaysButton(Button alwaysButton) {
		this.alwaysButton = alwaysButton;
	}
	public Button getEnableReferralsCheck() {
		return enableReferralsCheck;
	}
	public void setEnableReferralsCheck(Button enableReferrals) {
		this.enableReferralsCheck = enableReferrals;
	}
	public Button getConnectNowCheck() {
		return connectNowCheck;
	}
	/**
	 * JFace calls this when help is requested on this page; it opens the connection properties
	 * help page.
	 */
	public void performHelp() {
		AdvLdapMainApp.openHelpUrl("connectionproperties.html");
	}	
	public void setConnectNowCheck(Button connectNow) {
		this.connectNowCheck = connectNow;
	}
	public Button getRebindReferralButton() {
		return rebindReferralButton;
	}
	public void setRebindReferralButton(Button rebindReferral) {
		this.rebindReferralButton = rebindReferral;
	}
	public Button getAuthReferralButton() {
		return authReferralButton;
	}
	public void setAuthReferralButton(Button authReferralButton) {
		this.authReferralButton = authReferralButton;
	}
	public Button getBindReferralButton() {
		return bindReferralButton;
	}
	public void setBindReferralButton(Button bindReferral) {
		this.bindReferralButton = bindReferral;
	}
	public Button getAnonymousReferralButton() {
		return anonymousReferralButton;
	}
	public void setAnonymousReferralButton(Button anonymousReferral) {
		this.anonymousReferralButton = anonymousReferral;
	}

}
