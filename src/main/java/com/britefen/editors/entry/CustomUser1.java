/*
 * Builds and shows a modal, resizable "New Entry" dialog laid out like a wizard page. It has a
 * white header with a title, a subtitle and the JFace wizard image, two object-class lists with
 * filter boxes and ">>"/"<<" buttons between them, and a bottom bar with Back, Next, Finish and
 * Cancel. The constructor creates the shell, stores its arguments in fields and calls
 * createContents. createContents places every widget with FormLayout attachments, calls firstPage,
 * centers the shell on the primary monitor and opens it. So constructing an instance is what puts
 * the dialog on screen.
 */
package com.britefen.editors.entry;

import com.britefen.AdvLdapBrowser;
import com.britefen.AdvLdapMainApp;
import com.britefen.maintable.AdvLdapAttribute;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CustomUser1 {
	/**
	 * Judged by layout and tooltips, text filters the left (available) list and text_2 filters the
	 * right (selected) list.
	 */
	private Text text_2;
	private Text text;
	/**
	 * list_2 is the right-hand column under "Selected Object Classes:" and list is the left-hand
	 * column under "Available Object Classes:".
	 */
	private List list_2;
	private List list;
	
	/**
	 * Assigned in the constructor before createContents runs, because createContents reads this
	 * field to center and open the dialog.
	 */
	public Shell childShell;
	public TableViewer tableViewer;
	public AdvLdapBrowser currentAdvLdapBrowser;
	public Shell parent;
	public AdvLdapAttribute[] attributeArray;
	private String currentDn;
	
	/**
	 * Key looked up in the JFace image registry to get the standard wizard page image shown in the
	 * header.
	 */
	public static final String DEFAULT_IMAGE = "org.eclipse.jface.wizard.Wizard.pageImage"; //$NON-NLS-1$

	/**
	 * This is looked up once per instance.
	 */
	private ImageDescriptor defaultImageDescriptor = JFaceResources
			.getImageRegistry().getDescriptor(DEFAULT_IMAGE);

	/**
	 * DIALOG_TRIM gives a title bar and close box, RESIZE lets the user resize, and
	 * APPLICATION_MODAL blocks input to the application's other windows while the dialog is open.
	 * Every field is set before createContents, which reads parent and childShell.
	 */
	public CustomUser1(final Shell parent, AdvLdapBrowser currentAdvLdapBrowser1,
			AdvLdapAttribute[] attributeArray,String currentDn) {
		
		Shell child = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		// The FillLayout makes composite_1 take up the whole client area of the shell.
		child.setLayout(new FillLayout());
		this.childShell = child;
		this.parent = parent;
		this.attributeArray = attributeArray;
		this.currentAdvLdapBrowser = currentAdvLdapBrowser1;
		this.currentDn = currentDn;
		this.createContents(child , child.getDisplay());
	}
	
	protected void createContents(final Shell child,final Display display) {
		child.setText("New Entry");
		// The size must be set here because the centering code at the end reads these bounds.
		child.setSize(502, 522);
		
		Composite composite_1 = new Composite(child, SWT.NONE);
		FormLayout formLayout = new FormLayout();
		composite_1.setLayout(formLayout);
		composite_1.setLayoutData("South");
		
		Composite composite_2 = new Composite(composite_1, SWT.NONE);
		composite_2.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		// Only left and right are attached, so FormLayout pins the top to 0 and the header band
		// gets its computed height.
		FormData fd_composite_2 = new FormData();
		fd_composite_2.right = new FormAttachment(100, 0);
		fd_composite_2.left = new FormAttachment(0, 0);
		composite_2.setLayoutData(fd_composite_2);
		composite_2.setLayout(new FormLayout());
		
		Composite composite = new Composite(composite_2, SWT.NONE);
		// The image is released when the composite is disposed.
		composite.setBackgroundImage(new LocalResourceManager(JFaceResources.getResources(), composite)
				.createImageWithDefault(defaultImageDescriptor));
		// The image box spans x from 62 px left of the right edge to 2 px past it (64 px wide) and
		// y from -10 to 45, so it bleeds slightly past the header's top and right edges.
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(0, 45);
		fd_composite.top = new FormAttachment(0, -10);
		fd_composite.right = new FormAttachment(100, 2);
		fd_composite.left = new FormAttachment(100, -62);
		composite.setLayoutData(fd_composite);
		composite.setLayout(new FormLayout());
		
		Label label_2 = new Label(composite_2, SWT.SEPARATOR | SWT.HORIZONTAL);
		FormData fd_label_2 = new FormData();
		fd_label_2.bottom = new FormAttachment(composite, 0, SWT.BOTTOM);
		fd_label_2.right = new FormAttachment(composite, 0, SWT.RIGHT);
		fd_label_2.top = new FormAttachment(0, 60);
		fd_label_2.left = new FormAttachment(0, 5);
		label_2.setLayoutData(fd_label_2);
		
		Label label_1_1 = new Label(composite_2, SWT.SEPARATOR | SWT.HORIZONTAL);
		FormData fd_label_1_1 = new FormData();
		fd_label_1_1.bottom = new FormAttachment(0, 52);
		fd_label_1_1.top = new FormAttachment(0, 45);
		fd_label_1_1.right = new FormAttachment(100, 19);
		fd_label_1_1.left = new FormAttachment(0, 0);
		label_1_1.setLayoutData(fd_label_1_1);
		label_1_1.setText("Label");
		
		final Label titleLabel = new Label(composite_2, SWT.NONE);
		titleLabel.setText("Select a Wizard");//$NON-NLS-1$
		titleLabel.setFont(SWTResourceManager.getFont("", 10, SWT.BOLD));
		titleLabel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		// Attaching to label_2's left edge puts the title at x = 5, and it is 165 px wide.
		FormData fd_titleLabel = new FormData();
		fd_titleLabel.top = new FormAttachment(0, 5);
		fd_titleLabel.right = new FormAttachment(label_2, 165, SWT.LEFT);
		fd_titleLabel.left = new FormAttachment(label_2, 0, SWT.LEFT);
		titleLabel.setLayoutData(fd_titleLabel);
		
		final Label subtitleLabel = new Label(composite_2, SWT.NONE);
		// This is set here because the attachment needs subtitleLabel to exist. The title ends 5
		// px above the subtitle.
		fd_titleLabel.bottom = new FormAttachment(subtitleLabel, -5, SWT.TOP);
		// The subtitle runs from x = 20 to the title's left plus 285 (x = 290) and from y = 25 to
		// 38, indented under the title.
		FormData fd_subtitleLabel = new FormData();
		fd_subtitleLabel.left = new FormAttachment(0, 20);
		fd_subtitleLabel.bottom = new FormAttachment(0, 38);
		fd_subtitleLabel.top = new FormAttachment(0, 25);
		fd_subtitleLabel.right = new FormAttachment(titleLabel, 285, SWT.LEFT);
		subtitleLabel.setLayoutData(fd_subtitleLabel);
		subtitleLabel.setText("Use existing entry as a template");
		subtitleLabel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		
		// The body fills everything from y = 51 down to the bottom of composite_1, below the
		// header.
		Composite composite_3 = new Composite(composite_1, SWT.NONE);
		FormData fd_composite_3 = new FormData();
		fd_composite_3.bottom = new FormAttachment(100, 0);
		fd_composite_3.top = new FormAttachment(0, 51);
		fd_composite_3.right = new FormAttachment(100, 0);
		fd_composite_3.left = new FormAttachment(0, 0);
		composite_3.setLayoutData(fd_composite_3);
		FormLayout formLayout_1 = new FormLayout();
		composite_3.setLayout(formLayout_1);
		
		// The 44 px button bar is anchored to the bottom. marginHeight 8 pads it above and below.
		Composite composite_2_1 = new Composite(composite_3, SWT.NONE);
		FormData fd_composite_2_1 = new FormData();
		fd_composite_2_1.bottom = new FormAttachment(100, 0);
		fd_composite_2_1.top = new FormAttachment(100, -44);
		fd_composite_2_1.right = new FormAttachment(100, 0);
		fd_composite_2_1.left = new FormAttachment(0, 0);
		composite_2_1.setLayoutData(fd_composite_2_1);
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 8;
		composite_2_1.setLayout(fillLayout);
		
		Composite composite_3_1 = new Composite(composite_2_1, SWT.NONE);
		composite_3_1.setLayout(new FormLayout());
		
		Button cancelButton = new Button(composite_3_1, SWT.NONE);
		FormData fd_cancelButton = new FormData();
		// Buttons are placed right to left from the bar's right edge: Cancel at -74..-5, Finish at
		// -144..-75, then a 40 px gap, Next at -255..-184 and Back at -326..-255.
		fd_cancelButton.bottom = new FormAttachment(100, -5);
		// Each button is 23 px tall (bar bottom -28 to -5).
		fd_cancelButton.top = new FormAttachment(100, -28);
		fd_cancelButton.right = new FormAttachment(100, -5);
		fd_cancelButton.left = new FormAttachment(100, -74);
		cancelButton.setLayoutData(fd_cancelButton);
		cancelButton.setText("Cancel");
		
		Button submitButton = new Button(composite_3_1, SWT.NONE);
		FormData fd_submitButton = new FormData();
		fd_submitButton.bottom = new FormAttachment(100, -5);
		fd_submitButton.top = new FormAttachment(100, -28);
		fd_submitButton.right = new FormAttachment(100, -75);
		fd_submitButton.left = new FormAttachment(100, -144);
		submitButton.setLayoutData(fd_submitButton);
		submitButton.setText("Finish");
		
		Button backButton = new Button(composite_3_1, SWT.NONE);
		FormData fd_backButton = new FormData();
		fd_backButton.bottom = new FormAttachment(100, -5);
		fd_backButton.top = new FormAttachment(100, -28);
		fd_backButton.right = new FormAttachment(100, -255);
		fd_backButton.left = new FormAttachment(100, -326);
		backButton.setLayoutData(fd_backButton);
		backButton.setText("< Back");
		
		Button nextButton = new Button(composite_3_1, SWT.NONE);
		FormData fd_nextButton = new FormData();
		fd_nextButton.bottom = new FormAttachment(100, -5);
		fd_nextButton.top = new FormAttachment(100, -28);
		fd_nextButton.right = new FormAttachment(100, -184);
		fd_nextButton.left = new FormAttachment(100, -255);
		nextButton.setLayoutData(fd_nextButton);
		nextButton.setText("Next >");
		
		// This separator occupies bottom-54 to bottom-44, sitting directly on top of the 44 px
		// button bar.
		Label label_2_1_1 = new Label(composite_3, SWT.SEPARATOR | SWT.HORIZONTAL);
		FormData fd_label_2_1_1 = new FormData();
		fd_label_2_1_1.bottom = new FormAttachment(100, -44);
		fd_label_2_1_1.top = new FormAttachment(100, -54);
		fd_label_2_1_1.right = new FormAttachment(100, 0);
		fd_label_2_1_1.left = new FormAttachment(0, 0);
		label_2_1_1.setLayoutData(fd_label_2_1_1);
		label_2_1_1.setText("Label");
		
		// The content area is inset 7 px on each side and ends 65 px above the bottom, leaving an
		// 11 px gap above the separator.
		Composite composite_4 = new Composite(composite_3, SWT.NONE);
		FormData fd_composite_4 = new FormData();
		fd_composite_4.bottom = new FormAttachment(100, -65);
		fd_composite_4.top = new FormAttachment(0, 5);
		fd_composite_4.right = new FormAttachment(100, -7);
		fd_composite_4.left = new FormAttachment(0, 7);
		composite_4.setLayoutData(fd_composite_4);
		composite_4.setLayout(new FormLayout());
		
		// The left list spans x = 5 to 212. Its top is set further down, once the filter icon
		// exists.
		list = new List(composite_4, SWT.BORDER);
		FormData fd_list = new FormData();
		fd_list.right = new FormAttachment(0, 212);
		fd_list.bottom = new FormAttachment(100, -5);
		fd_list.left = new FormAttachment(0, 5);
		list.setLayoutData(fd_list);
		
		// Middle column at x = 215 to 265 (50 px wide), top-aligned with the left list, holding
		// the move buttons.
		Composite composite_5 = new Composite(composite_4, SWT.NONE);
		FormData fd_composite_5 = new FormData();
		fd_composite_5.right = new FormAttachment(0, 265);
		fd_composite_5.left = new FormAttachment(0, 215);
		fd_composite_5.bottom = new FormAttachment(100, -5);
		fd_composite_5.top = new FormAttachment(list, 0, SWT.TOP);
		composite_5.setLayoutData(fd_composite_5);
		composite_5.setLayout(new FormLayout());
		
		// The 5 px insets make ">>" 40 px wide. Its top is attached later, after the spacer
		// composite_6 exists.
		Button button = new Button(composite_5, SWT.NONE);
		FormData fd_button = new FormData();
		fd_button.right = new FormAttachment(100, -5);
		fd_button.left = new FormAttachment(0, 5);
		button.setLayoutData(fd_button);
		button.setText(">>");
		
		Button button_1 = new Button(composite_5, SWT.NONE);
		FormData fd_button_1 = new FormData();
		// With SWT.DEFAULT on a top attachment, FormLayout uses the bottom of button, so "<<"
		// starts 10 px below ">>".
		fd_button_1.top = new FormAttachment(button, 10, SWT.DEFAULT);
		fd_button_1.right = new FormAttachment(button, 40, SWT.LEFT);
		fd_button_1.left = new FormAttachment(button, 0, SWT.LEFT);
		button_1.setLayoutData(fd_button_1);
		button_1.setText("<<");
		
		// Its layout data is assigned further down. Creating it here fixes its place among
		// composite_4's children.
		list_2 = new List(composite_4, SWT.BORDER);

		// Empty spacer covering roughly 5 px to 36% of the middle column's height. ">>" sits 7 px
		// below it, pushing the buttons toward the vertical middle. For example, in a 300 px
		// column the spacer ends at 108 and ">>" starts at 115.
		Composite composite_6 = new Composite(composite_5, SWT.NONE);
		fd_button.top = new FormAttachment(composite_6, 7, SWT.DEFAULT);
		FormData fd_composite_6 = new FormData();
		fd_composite_6.top = new FormAttachment(0, 5);
		fd_composite_6.bottom = new FormAttachment(36, 0);
		fd_composite_6.right = new FormAttachment(button, 0, SWT.RIGHT);
		fd_composite_6.left = new FormAttachment(0, 5);
		composite_6.setLayoutData(fd_composite_6);
		composite_6.setLayout(new FormLayout());
		
		// A second spacer from 63% of the column's height down to y = 247, 40 px wide and
		// right-aligned with "<<".
		Composite composite_6_1 = new Composite(composite_5, SWT.NONE);
		FormData fd_composite_6_1 = new FormData();
		fd_composite_6_1.top = new FormAttachment(63, 0);
		fd_composite_6_1.left = new FormAttachment(button_1, -40, SWT.RIGHT);
		fd_composite_6_1.right = new FormAttachment(button_1, 0, SWT.RIGHT);
		fd_composite_6_1.bottom = new FormAttachment(0, 247);
		composite_6_1.setLayoutData(fd_composite_6_1);
		composite_6_1.setLayout(new FormLayout());
		
		// The right list starts at 56% of composite_4's width (480 px wide gives 480*56/100 = 268)
		// and ends 7 px from the right edge. Its top follows the middle column, which follows the
		// left list, so both lists start level.
		FormData fd_list_1 = new FormData();
		fd_list_1.bottom = new FormAttachment(100, -5);
		fd_list_1.left = new FormAttachment(56, 0);
		fd_list_1.right = new FormAttachment(100, -7);
		fd_list_1.top = new FormAttachment(composite_5, 0, SWT.TOP);
		list_2.setLayoutData(fd_list_1);
		
		Label availableObjectClassesLabel = new Label(composite_4, SWT.NONE);
		FormData fd_availableObjectClassesLabel = new FormData();
		fd_availableObjectClassesLabel.top = new FormAttachment(0, 7);
		fd_availableObjectClassesLabel.bottom = new FormAttachment(0, 20);
		fd_availableObjectClassesLabel.right = new FormAttachment(0, 204);
		fd_availableObjectClassesLabel.left = new FormAttachment(0, 5);
		availableObjectClassesLabel.setLayoutData(fd_availableObjectClassesLabel);
		availableObjectClassesLabel.setText("Available Object Classes:");
		
		// The filter box spans y = 25 to 43. Its horizontal attachments wait for the icon label
		// created next.
		text = new Text(composite_4, SWT.BORDER);
		text.setToolTipText("User this box to filter the available object classes");
		FormData fd_text = new FormData();
		fd_text.top = new FormAttachment(0, 25);
		fd_text.bottom = new FormAttachment(0, 43);
		text.setLayoutData(fd_text);
		
		Label label = new Label(composite_4, SWT.NONE);
		// Against the icon (x = 5 to 25), the box runs from x = 30 to 212, matching the left
		// list's right edge. The list's top is 6 px below the icon's bottom (43), at y = 49.
		fd_text.right = new FormAttachment(label, 187, SWT.RIGHT);
		fd_text.left = new FormAttachment(label, 5, SWT.RIGHT);
		fd_list.top = new FormAttachment(label, 6, SWT.DEFAULT);
		
		label.setImage(SWTResourceManager.getImage(AdvLdapMainApp.class, "images/Filter_16x16.gif"));
		FormData fd_label = new FormData();
		// The icon is 18 px tall and bottom-aligned with the filter box (y = 25 to 43). It is 20
		// px wide at the available label's left edge.
		fd_label.top = new FormAttachment(text, -18, SWT.BOTTOM);
		fd_label.bottom = new FormAttachment(text, 0, SWT.BOTTOM);
		fd_label.right = new FormAttachment(availableObjectClassesLabel, 20, SWT.LEFT);
		fd_label.left = new FormAttachment(availableObjectClassesLabel, 0, SWT.LEFT);
		label.setLayoutData(fd_label);
		label.setToolTipText("User this box to filter the available object classes");
		
		// The selected-side icon sits 5 to 25 px right of the middle column (x = 270 to 290),
		// top-aligned with the left filter box.
		Label label_1 = new Label(composite_4, SWT.NONE);
		label_1.setImage(SWTResourceManager.getImage(AdvLdapMainApp.class, "images/Filter_16x16.gif"));
		FormData fd_label_1 = new FormData();
		fd_label_1.bottom = new FormAttachment(text, 18, SWT.TOP);
		fd_label_1.top = new FormAttachment(text, 0, SWT.TOP);
		fd_label_1.right = new FormAttachment(composite_5, 25, SWT.RIGHT);
		fd_label_1.left = new FormAttachment(composite_5, 5, SWT.RIGHT);
		label_1.setLayoutData(fd_label_1);
		label_1.setToolTipText("Use this box to filter the selected object classes");
		
		text_2 = new Text(composite_4, SWT.BORDER);
		text_2.setToolTipText("Use this box to filter the selected object classes");
		FormData fd_text_1 = new FormData();
		fd_text_1.bottom = new FormAttachment(0, 44);
		fd_text_1.top = new FormAttachment(0, 25);
		// SWT.DEFAULT on a left attachment uses label_1's right side, so text_2 starts at x = 295.
		fd_text_1.left = new FormAttachment(label_1, 5, SWT.DEFAULT);
		fd_text_1.right = new FormAttachment(100, -7);
		text_2.setLayoutData(fd_text_1);
		
		Label selectedObjectClassesLabel = new Label(composite_4, SWT.NONE);
		FormData fd_selectedObjectClassesLabel = new FormData();
		// Placed 18 to 5 px above text_2's top (y = 7 to 20), level with the available label, and
		// 199 px wide from label_1's left.
		fd_selectedObjectClassesLabel.top = new FormAttachment(text_2, -18, SWT.TOP);
		fd_selectedObjectClassesLabel.bottom = new FormAttachment(text_2, -5, SWT.TOP);
		fd_selectedObjectClassesLabel.right = new FormAttachment(label_1, 199, SWT.LEFT);
		fd_selectedObjectClassesLabel.left = new FormAttachment(label_1, 0, SWT.LEFT);
		selectedObjectClassesLabel.setLayoutData(fd_selectedObjectClassesLabel);
		selectedObjectClassesLabel.setText("Selected Object Classes:");
		// Runs after every widget exists but before the shell is positioned and shown.
		firstPage();


		//center the child window on the primary monitor and open it
		Monitor primary = parent.getDisplay().getPrimaryMonitor();
		// Centering uses the primary monitor of the parent's display. With a 1920×1080 monitor at
		// the origin and the 502×522 shell, x = (1920-502)/2 = 709 and y = (1080-522)/2 = 279.
		Rectangle bounds = primary.getBounds(); 
		Rectangle rect = childShell.getBounds(); 
		int x = bounds.x + (bounds.width - rect.width) / 2; 
		int y = bounds.y + (bounds.height - rect.height) / 2; 
		childShell.setLocation(x, y); 
		// open shows the shell and returns without running an event loop, so the constructor
		// returns while the dialog stays open.
		childShell.open();
	}
	/**
	 * Called once by createContents after all widgets are built, before the shell is opened.
	 */
	public void firstPage(){
		
	}
}
