/*
 * Builds a modal two-tab dialog for creating, signing and sending auto-administration packages and
 * for managing the certificates used to sign them. On the Package tab, the package type switches
 * between a push layout (local source directory, immediate run only) and a fetch layout (remote
 * server, credentials, schedule). Generate hands the creation fields to Apssign.createPackage, and
 * Send pushes a chosen XML control file to up to five selected network elements through Apssend.
 * On the Certificate tab, create, remove, export, import and send go through Apscrypto, and after
 * a successful create, remove or import every certificate combo is refilled from its key list.
 * Network element lists come from the tree controller's access points, and last used directories
 * and remote settings are kept in JVM system properties so later choosers and dialogs start from
 * them.
 */
package com.tallato.eem.tools.autopatch.gui;

import com.nortel.common.widgets.entry.JMarginTextField;
import com.tallato.eem.service.access.impl.AccessPoint;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.eem.tools.autopatch.transport.Apscrypto;
import com.tallato.eem.tools.autopatch.transport.Apssend;
import com.tallato.eem.tools.autopatch.transport.Apssign;
import com.tallato.eem.tree.BaseTreeController;
import com.tallato.gui.widgets.calendar.CalendarComboBox;
import com.tallato.gui.widgets.dialog.MessageDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * All widgets are built in the constructor and the handlers read their current values directly, so
 * there is no separate model; the package-private fields are the widget references shared between
 * construction and the handlers.
 */
public class AutoPatchDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * The selected item's text, compared as a string, picks the push or fetch layout in the
	 * listener below and is passed unchanged to Apssign.createPackage, so renaming an item changes
	 * both behaviours.
	 */
	JComboBox patchType;
	
	/**
	 * Shows and returns a date and time in the pattern set in the constructor; its date is passed
	 * to createPackage even when immediate is selected.
	 */
	CalendarComboBox schedule;
	
	/**
	 * Forced on and locked for the two push types; only the fetch types let the user clear it and
	 * so enable the schedule picker.
	 */
	JCheckBox immediate;
	JComboBox frequency;
	/**
	 * Holds the Apscrypto key names; its selection is the signing certificate handed to
	 * createPackage and also gates the Generate button after a destination is chosen.
	 */
	JComboBox certificate;
	JLabel srcDirLabel;
	/**
	 * Read-only field filled only by the source directory chooser; it shares grid row 4 with the
	 * fetch method widgets, and only one of the two sets is visible at a time.
	 */
	JMarginTextField srcDir;
	JMarginTextField destDir;
	JButton srcDirBrowse;
	JButton destDirBrowse;
	/**
	 * Choosing any item other than usb enables the four remote fields; the same list of names is
	 * tested in both this combo's listener and the package type listener.
	 */
	JComboBox fetchMethod;
	JComboBox remoteServerName;
	JComboBox remoteUserName;
	/**
	 * Its characters are read into a String in handleCreationGenerate and passed to createPackage
	 * with the other remote values.
	 */
	JPasswordField remotePassName;
	JComboBox remoteDirName;
	JLabel fetchMethodLabel;
	JLabel remoteServerNameLabel;
	JLabel remoteUserNameLabel;
	JLabel remotePassNameLabel;
	JLabel remoteDirNameLabel;
	/**
	 * Starts disabled; only the two creation browse handlers enable it, each with its own
	 * condition.
	 */
	JButton pkgGen;

	/**
	 * Displays strings built by initDistributionIPList, not AccessPoint objects, so the send
	 * handler maps each selected string back to an address through bcmList.
	 */
	JList distIP;
	DefaultListModel listModel;
	JList distList;
	JMarginTextField pkgName;
	JButton pkgNameBrowse;
	JButton pkgSend;

	JMarginTextField  certName;
	JMarginTextField  importName;
	
	JButton certGen;
	JComboBox cert2;	
	JComboBox cert3;	
	JComboBox cert4;	
	JComboBox cert5;	
	JButton certDel;
	JButton certExp;
	JButton certImp;
	JButton certDis;
	JButton exportBrowse;
	JButton importBrowse;
	JMarginTextField  exportDir;
	JMarginTextField  importDir;
	/**
	 * Certificate-tab counterpart of distIP, filled the same way and read by
	 * handleCertificateSend.
	 */
	JList  bcmIP;
	/**
	 * AccessPoint objects that passed the filter in initDistributionIPList, in the same order as
	 * the display strings; it is replaced on every call of that method and both send handlers
	 * search it.
	 */
	DefaultListModel bcmList;

	/**
	 * Builds both tabs top to bottom, wires each button to its handle method, puts the creation
	 * panel into the push layout that matches the first package type, and finally packs the
	 * dialog.
	 */
	public AutoPatchDialog()
	{
		setTitle("Auto Administration Manager");
		setModal(true);
		// Closing from the window frame disposes the dialog, the same end state the Close button
		// produces.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		JTabbedPane tPanel = new JTabbedPane();

        // pkgCreate holds the Create and Distribute sections of the Package tab; createCert holds
        // the five stacked certificate sections.
        JPanel pkgCreate = new JPanel(new BorderLayout());
        JPanel createCert = new JPanel(new BorderLayout());
        
        JPanel pkgPan = new JPanel(new BorderLayout());
        // Placing the content panel at North keeps it at its preferred height instead of
        // stretching it to fill the tab.
        pkgPan.add("North", pkgCreate);
        
        JPanel certPan = new JPanel(new BorderLayout());
        certPan.add("North", createCert);
        
        //Create a tabbed pane.
        tPanel.add("Package", pkgPan);
        tPanel.add("Certificate", certPan);
		getContentPane().add("Center", tPanel);

		// Create Create Software Package
		JPanel cPkg= new JPanel();
		JPanel dPkg= new JPanel();
		TitledBorder cTitle= BorderFactory.createTitledBorder("Create");
		TitledBorder dTitle= BorderFactory.createTitledBorder("Distribute");
		cPkg.setBorder(cTitle);	
		dPkg.setBorder(dTitle);
		pkgCreate.add("North",cPkg);
		pkgCreate.add("South",dPkg);
		pkgCreate.setBorder(BorderFactory.createEmptyBorder(14,6,12,6));
		
		JButton closeBut = new JButton("Close");
		closeBut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Hiding first ends the modal wait of the caller's setVisible(true); dispose then
				// releases the native window resources.
				setVisible(false);
				dispose();
			}
		});
		JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		butPanel.add(closeBut);
		getContentPane().add("South", butPanel);

		// One constraints object is reused for every cell; GridBagLayout.setConstraints stores a
		// copy, so later changes to createGbc do not move components already placed.
		GridBagLayout createGb = new GridBagLayout();
		GridBagConstraints createGbc = new GridBagConstraints();
		cPkg.setLayout(createGb);
		
		JLabel temp = new JLabel("Package type:");
		this.patchType = new JComboBox();
		this.patchType.addItem("Push Software Updates");
		this.patchType.addItem("Fetch Software Updates");
		this.patchType.addItem("Push Keycode File");
		this.patchType.addItem("Fetch Keycode File");
		this.patchType.addItem("Fetch Control File");
		// Switches the creation panel between the push and fetch layouts. It is added after the
		// items, so no event fires while the combo is filled; it refers to widgets created later
		// in the constructor, which works because it first runs on a user selection.
		patchType.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Push types hide the remote widgets and show the source directory in the same
				// grid cells, and force an immediate one-off run by locking immediate and
				// disabling schedule and recurrence.
				if(patchType.getSelectedItem().toString().compareTo("Push Software Updates")==0 || patchType.getSelectedItem().toString().compareTo("Push Keycode File")==0)
				{
					fetchMethodLabel.setVisible(false);
					fetchMethod.setVisible(false);
					remoteServerNameLabel.setVisible(false);
					remoteServerName.setVisible(false);
					remoteUserNameLabel.setVisible(false);
					remoteUserName.setVisible(false);
					remotePassNameLabel.setVisible(false);
					remotePassName.setVisible(false);
					remoteDirNameLabel.setVisible(false);
					remoteDirName.setVisible(false);
					srcDir.setVisible(true);
					srcDirBrowse.setVisible(true);
					srcDirLabel.setVisible(true);
					immediate.setSelected(true);
					immediate.setEnabled(false);
					schedule.setEnabled(false);
					frequency.setEnabled(false);
				}
				else if(patchType.getSelectedItem().toString().compareTo("Fetch Software Updates")==0 || patchType.getSelectedItem().toString().compareTo("Fetch Keycode File")==0 || patchType.getSelectedItem().toString().compareTo("Fetch Control File")==0)
					{
						// Fetch types show the remote widgets in place of the source directory and
						// unlock scheduling; the remote fields are first disabled and then
						// re-enabled below if the current fetch method needs a server.
						remoteDirNameLabel.setVisible(true);
						remotePassNameLabel.setVisible(true);
						remoteUserNameLabel.setVisible(true);
						remoteServerNameLabel.setVisible(true);
						fetchMethodLabel.setVisible(true);
						fetchMethod.setVisible(true);
						remoteServerName.setVisible(true);
						remoteServerName.setEnabled(false);
						remoteUserName.setVisible(true);
						remoteUserName.setEnabled(false);
						remotePassName.setVisible(true);
						remotePassName.setEnabled(false);
						remoteDirName.setVisible(true);
						remoteDirName.setEnabled(false);
						srcDir.setVisible(false);
						srcDirBrowse.setVisible(false);
						srcDirLabel.setVisible(false);
						
						// Clearing immediate matches the schedule being enabled; the immediate
						// listener does not run here because setSelected does not fire an action
						// event.
						immediate.setSelected(false);
						immediate.setEnabled(true);
						schedule.setEnabled(true);
						frequency.setEnabled(true);
						
						// Same test as the fetchMethod listener: every listed method except usb
						// gets editable remote fields, so http enables them and usb leaves them
						// disabled.
						if(fetchMethod.getSelectedItem().toString().compareTo("ftp")==0 || fetchMethod.getSelectedItem().toString().compareTo("network")==0 || 
								fetchMethod.getSelectedItem().toString().compareTo("http")==0 || fetchMethod.getSelectedItem().toString().compareTo("https")==0 || fetchMethod.getSelectedItem().toString().compareTo("sftp")==0)
							{
								remoteServerName.setEnabled(true);
								remoteUserName.setEnabled(true);
								remotePassName.setEnabled(true);
								remoteDirName.setEnabled(true);
							}						
						else
						{
							remoteServerName.setEnabled(false);
							remoteUserName.setEnabled(false);
							remotePassName.setEnabled(false);
							remoteDirName.setEnabled(false);
						}
					}
					// Rows have changed visibility, so packing recomputes the dialog size for the
					// rows now shown.
					pack();
				}});
		// Layout of the Create panel: column 0 holds right-aligned labels, column 1 the inputs and
		// column 2 the browse buttons or the immediate box; rows 0 to 10 run from package type
		// down to Generate.
		createGbc.gridwidth=1;
		createGbc.gridx=0;
		createGbc.gridy=0;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(temp,createGbc);
		cPkg.add(temp);
		
		createGbc.gridx=1;
		createGbc.gridy=0;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.HORIZONTAL;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(patchType,createGbc);
		cPkg.add(patchType);

		temp = new JLabel("Schedule:");
		// Display pattern of year, month and day separated by colons, the weekday name, then
		// 24-hour hours and minutes.
		SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd EEEE HH:mm");
		schedule= new CalendarComboBox(format, CalendarComboBox.DISPLAY_DATE_AND_TIME);
		immediate=new JCheckBox("immediate");
		immediate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The schedule picker is usable only when the run is not immediate.
				if(immediate.isSelected())
					schedule.setEnabled(false);
				else
					schedule.setEnabled(true);
			}});

		createGbc.gridx=0;
		createGbc.gridy=1;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(temp,createGbc);
		cPkg.add(temp);
		
		// The immediate box sits in column 2, right of the schedule picker, the column the browse
		// buttons use on other rows.
		createGbc.gridx=2;
		createGbc.gridy=1;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.HORIZONTAL;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(immediate,createGbc);
		cPkg.add(immediate);
		
		createGbc.gridx=1;
		createGbc.gridy=1;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.HORIZONTAL;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(schedule,createGbc);
		cPkg.add(schedule);
		
		temp = new JLabel("Recurrence:");
		// The recurrence text is passed as selected to createPackage; it is only enabled in the
		// fetch layout.
		frequency = new JComboBox();
		frequency.addItem("Once");
		frequency.addItem("Daily");
		frequency.addItem("Weekly");
		frequency.addItem("Monthly");
		createGbc.gridx=0;
		createGbc.gridy=2;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(temp,createGbc);
		cPkg.add(temp);
		
		createGbc.gridx=1;
		createGbc.gridy=2;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.HORIZONTAL;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(frequency,createGbc);
		cPkg.add(frequency);
		
		temp = new JLabel("Certificate:");
		certificate = new JComboBox();
        // Filled from the Apscrypto key list; when that list is empty the combo stays empty.
        initCertificates(certificate);
        
		createGbc.gridx=0;
		createGbc.gridy=3;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(temp,createGbc);
		cPkg.add(temp);
		
		createGbc.gridx=1;
		createGbc.gridy=3;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.HORIZONTAL;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(certificate,createGbc);
		cPkg.add(certificate);
		
		srcDirLabel = new JLabel("Payload Source Dir:");
		srcDir = new JMarginTextField();
		// Not editable, so the path can only come from the chooser in handleCreationSourceBrowse.
		srcDir.setEditable(false);
        srcDir.setColumns(15);
		srcDirBrowse = new JButton("Browse...");
		srcDirBrowse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleCreationSourceBrowse();
			}
		});

		// Row 4 holds the source directory widgets; fetchMethodLabel and fetchMethod are placed in
		// the same cells further down, and the visibility toggles decide which set shows.
		createGbc.gridx=0;
		createGbc.gridy=4;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(srcDirLabel,createGbc);
		cPkg.add(srcDirLabel);
		
		createGbc.gridx=1;
		createGbc.gridy=4;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.HORIZONTAL;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(srcDir,createGbc);
		cPkg.add(srcDir);

		createGbc.gridx=2;
		createGbc.gridy=4;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,0);
		createGb.setConstraints(srcDirBrowse,createGbc);
		cPkg.add(srcDirBrowse);

		fetchMethodLabel = new JLabel("Fetch from:");
		fetchMethod = new JComboBox();
		fetchMethod.addItem("usb");
		fetchMethod.addItem("ftp");
		fetchMethod.addItem("network");
		fetchMethod.addItem("http");
		fetchMethod.addItem("https");
		fetchMethod.addItem("sftp");
		// Changes only the enabled state of the remote fields when the fetch method changes; their
		// visibility is controlled by the package type.
		fetchMethod.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(fetchMethod.getSelectedItem().toString().compareTo("ftp")==0 || fetchMethod.getSelectedItem().toString().compareTo("network")==0 || 
						fetchMethod.getSelectedItem().toString().compareTo("http")==0 || fetchMethod.getSelectedItem().toString().compareTo("https")==0 || fetchMethod.getSelectedItem().toString().compareTo("sftp")==0)
					{
						remoteServerName.setEnabled(true);
						remoteUserName.setEnabled(true);
						remotePassName.setEnabled(true);
						remoteDirName.setEnabled(true);
					}						
				else
				{
					remoteServerName.setEnabled(false);
					remoteUserName.setEnabled(false);
					remotePassName.setEnabled(false);
					remoteDirName.setEnabled(false);
				}
			}});

		remoteServerNameLabel = new JLabel("Remote Server IP/Name:");
		remoteServerName = new JComboBox();
		remoteServerName.setEditable(true);
		// The default comes from a system property that handleCreationGenerate sets, so within one
		// JVM a later dialog starts with the last used server; with the property unset the first
		// entry is an empty string.
		remoteServerName.addItem(System.getProperty("lambda.autopatch.source.remote.server", ""));

		remoteUserNameLabel = new JLabel("Remote User:");
		remoteUserName = new JComboBox();
		remoteUserName.setEditable(true);
		remoteUserName.addItem(System.getProperty("lambda.autopatch.source.remote.user", ""));
		// Fixed second choice after the remembered user; the combo is editable, so any other name
		// can be typed.
		remoteUserName.addItem("anonymous");

		remotePassNameLabel = new JLabel("Remote Password:");
		// Sized to 10 columns; unlike the combos it gets no remembered default, since the
		// constructor reads no password property.
		remotePassName = new JPasswordField(10);
		remotePassName.setEditable(true);

		remoteDirNameLabel = new JLabel("Remote Dir:");
		remoteDirName = new JComboBox();
		remoteDirName.setEditable(true);
		remoteDirName.addItem(System.getProperty("lambda.autopatch.source.remote.dir", ""));
		// Fixed fallback after the remembered remote directory.
		remoteDirName.addItem("/");

		createGbc.gridx=0;
		// Same grid cell as srcDirLabel; only one of the two is visible at a time.
		createGbc.gridy=4;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(fetchMethodLabel,createGbc);
		cPkg.add(fetchMethodLabel);
		
		createGbc.gridx=1;
		createGbc.gridy=4;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.HORIZONTAL;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(fetchMethod,createGbc);
		cPkg.add(fetchMethod);
		
		createGbc.gridx=0;
		createGbc.gridy=5;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,0);
		createGb.setConstraints(remoteServerNameLabel,createGbc);
		cPkg.add(remoteServerNameLabel);
		
		createGbc.gridx=1;
		createGbc.gridy=5;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,0);
		createGb.setConstraints(remoteServerName,createGbc);
		cPkg.add(remoteServerName);
		
		createGbc.gridx=0;
		createGbc.gridy=6;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(remoteUserNameLabel,createGbc);
		cPkg.add(remoteUserNameLabel);
		
		createGbc.gridx=1;
		createGbc.gridy=6;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.HORIZONTAL;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(remoteUserName,createGbc);
		cPkg.add(remoteUserName);
		
		createGbc.gridx=0;
		createGbc.gridy=7;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,0);
		createGb.setConstraints(remotePassNameLabel,createGbc);
		cPkg.add(remotePassNameLabel);
		
		createGbc.gridx=1;
		createGbc.gridy=7;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,0);
		createGb.setConstraints(remotePassName,createGbc);
		cPkg.add(remotePassName);
		
		createGbc.gridx=0;
		createGbc.gridy=8;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(remoteDirNameLabel,createGbc);
		cPkg.add(remoteDirNameLabel);
		
		createGbc.gridx=1;
		createGbc.gridy=8;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.HORIZONTAL;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(remoteDirName,createGbc);
		cPkg.add(remoteDirName);

		// The destination directory is used by both layouts, so its row is never hidden.
		temp = new JLabel("Destination Dir:");
		destDir = new JMarginTextField();
		destDir.setEditable(false);
        destDir.setColumns(15);
		destDirBrowse = new JButton("Browse...");
		destDirBrowse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleCreationDestinationBrowse();
			}
		});

		createGbc.gridx=0;
		createGbc.gridy=9;
		createGbc.anchor=GridBagConstraints.EAST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(temp,createGbc);
		cPkg.add(temp);
		
		createGbc.gridx=1;
		createGbc.gridy=9;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.HORIZONTAL;
		createGbc.insets=new Insets(0,0,4,4);
		createGb.setConstraints(destDir,createGbc);
		cPkg.add(destDir);

		createGbc.gridx=2;
		createGbc.gridy=9;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(0,0,4,0);
		createGb.setConstraints(destDirBrowse,createGbc);
		cPkg.add(destDirBrowse);

		this.pkgGen = new JButton("Generate");
		// Disabled until a directory is chosen; see the two creation browse handlers for the
		// enabling conditions.
		this.pkgGen.setEnabled(false);
		this.pkgGen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleCreationGenerate();
			}
		});

		createGbc.gridx=1;
		createGbc.gridy=10;
		createGbc.anchor=GridBagConstraints.WEST;
		createGbc.fill=GridBagConstraints.NONE;
		createGbc.insets=new Insets(10,0,0,0);
		createGb.setConstraints(pkgGen,createGbc);
		cPkg.add(pkgGen);

		// Sets the initial push layout, the same state the patchType listener produces for the
		// first item, because no selection event fired while the items were added.
		this.fetchMethodLabel.setVisible(false);
		this.fetchMethod.setVisible(false);
		this.remoteServerNameLabel.setVisible(false);
		this.remoteServerName.setVisible(false);
		this.remoteUserNameLabel.setVisible(false);
		this.remoteUserName.setVisible(false);
		this.remotePassNameLabel.setVisible(false);
		this.remotePassName.setVisible(false);
		this.remoteDirNameLabel.setVisible(false);
		this.remoteDirName.setVisible(false);
		
		this.srcDir.setVisible(true);
		this.srcDirBrowse.setVisible(true);
		this.srcDirLabel.setVisible(true);
		this.immediate.setSelected(true);
		this.immediate.setEnabled(false);
		this.schedule.setEnabled(false);
		this.frequency.setEnabled(false);

/////DIstribution area
		GridBagLayout distributeGb = new GridBagLayout();
		// Distribute panel rows: package file at row 0, element list at row 1, Send at row 2; the
		// add order below does not matter because gridy fixes the row.
		GridBagConstraints distributeGbc = new GridBagConstraints();
		dPkg.setLayout(distributeGb);
		
		temp = new JLabel("Network Elements:");
		distIP = new JList();
		// Also replaces bcmList with the access points behind this list.
		initDistributionIPList(distIP);
		// Several elements may be selected, but handleDistributionSend rejects more than five.
		distIP.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		distIP.setLayoutOrientation(JList.VERTICAL);
		distIP.setVisibleRowCount(6);
		JScrollPane listScroller = new JScrollPane(distIP);

		distributeGbc.gridwidth=1;
		distributeGbc.gridx=0;
		distributeGbc.gridy=1;
		distributeGbc.anchor=GridBagConstraints.NORTHEAST;
		distributeGbc.fill=GridBagConstraints.NONE;
		distributeGbc.insets=new Insets(0,0,4,4);
		distributeGb.setConstraints(temp,distributeGbc);
		dPkg.add(temp);
		
		distributeGbc.gridx=1;
		distributeGbc.gridy=1;
		distributeGbc.anchor=GridBagConstraints.WEST;
		distributeGbc.fill=GridBagConstraints.HORIZONTAL;
		distributeGbc.insets=new Insets(0,0,4,4);
		distributeGb.setConstraints(listScroller,distributeGbc);
		dPkg.add(listScroller);

		temp = new JLabel("Auto-Administration package:");
		pkgName = new JMarginTextField();
        pkgName.setColumns(15);
		pkgName.setEditable(false);
		pkgNameBrowse = new JButton("Browse...");
		pkgNameBrowse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleDistributionPackageNameBrowse();
			}
		});

		distributeGbc.gridx=0;
		distributeGbc.gridy=0;
		distributeGbc.anchor=GridBagConstraints.EAST;
		distributeGbc.fill=GridBagConstraints.NONE;
		distributeGbc.insets=new Insets(0,0,4,4);
		distributeGb.setConstraints(temp,distributeGbc);
		dPkg.add(temp);
		
		distributeGbc.gridx=1;
		distributeGbc.gridy=0;
		distributeGbc.anchor=GridBagConstraints.WEST;
		distributeGbc.fill=GridBagConstraints.HORIZONTAL;
		distributeGbc.insets=new Insets(0,0,4,4);
		distributeGb.setConstraints(pkgName,distributeGbc);
		dPkg.add(pkgName);

		distributeGbc.gridx=2;
		distributeGbc.gridy=0;
		distributeGbc.anchor=GridBagConstraints.WEST;
		distributeGbc.fill=GridBagConstraints.NONE;
		distributeGbc.insets=new Insets(0,0,4,0);
		distributeGb.setConstraints(pkgNameBrowse,distributeGbc);
		dPkg.add(pkgNameBrowse);

		pkgSend = new JButton("Send");
		// Enabled by handleDistributionPackageNameBrowse once a file is chosen and not disabled
		// again afterwards.
		pkgSend.setEnabled(false);
		pkgSend.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleDistributionSend();
			}
		});

		distributeGbc.gridx=1;
		distributeGbc.gridy=2;
		distributeGbc.anchor=GridBagConstraints.WEST;
		distributeGbc.fill=GridBagConstraints.NONE;
		distributeGbc.insets=new Insets(10,0,0,0);
		distributeGb.setConstraints(pkgSend,distributeGbc);
		dPkg.add(pkgSend);
		
///////////////////Certification creation
	    JPanel cCert= new JPanel();
		// Five sections of the Certificate tab, each given its own titled border below.
		JPanel rCert= new JPanel();
		JPanel eCert= new JPanel();
		JPanel iCert= new JPanel();
		JPanel dCert= new JPanel();
		TitledBorder cCT= BorderFactory.createTitledBorder("Create");
		TitledBorder rCT= BorderFactory.createTitledBorder("Remove");
		TitledBorder eCT= BorderFactory.createTitledBorder("Export to PC");
		TitledBorder iCT= BorderFactory.createTitledBorder("Import from  PC");
		TitledBorder dCT= BorderFactory.createTitledBorder("Distribute");
		cCert.setBorder(cCT);	
		rCert.setBorder(rCT);	
		eCert.setBorder(eCT);	
		iCert.setBorder(iCT);	
		dCert.setBorder(dCT);

		// BoxLayout along the Y axis stacks the five sections in the order they are added.
		createCert.setLayout(new BoxLayout(createCert,BoxLayout.Y_AXIS));
		createCert.add(cCert);
		createCert.add(rCert);
		createCert.add(eCert);
		createCert.add(iCert);
		createCert.add(dCert);
		createCert.setBorder(BorderFactory.createEmptyBorder(14,6,12,6));

		// This single GridBagLayout is set on all five certificate panels; it keys its stored
		// constraints by component, so sharing works while each component is added to only one
		// panel.
		GridBagLayout createCertGb = new GridBagLayout();
		GridBagConstraints createCertGbc = new GridBagConstraints();
		cCert.setLayout(createCertGb);
		
		temp = new JLabel("New Certificate Name:");
		// In every certificate section the labels span columns 0 and 1 and the inputs sit in
		// column 2.
		createCertGbc.gridwidth=2;
		createCertGbc.gridx=0;
		createCertGbc.gridy=0;
		createCertGbc.anchor=GridBagConstraints.EAST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(temp,createCertGbc);
		cCert.add(temp);
		
		this.certName = new JMarginTextField();
		this.certName.replaceSelection("");
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=0;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(certName,createCertGbc);
		cCert.add(certName);
		
		this.certGen = new JButton("Create");
		this.certGen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleCertificateCreateGenerate();
			}
		});
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=1;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.NONE;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(this.certGen,createCertGbc);
		cCert.add(this.certGen);

		//Create Delete
		rCert.setLayout(createCertGb);
		// Remove section: the certificate combo at row 0 and the Remove button under it at row 1.
		temp = new JLabel("Certificate Name:");
		createCertGbc.gridwidth=2;
		createCertGbc.gridx=0;
		createCertGbc.gridy=0;
		createCertGbc.anchor=GridBagConstraints.EAST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(temp,createCertGbc);
		rCert.add(temp);
		
		this.cert2 = new JComboBox();
        initCertificates(this.cert2);
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=0;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(this.cert2,createCertGbc);
		rCert.add(this.cert2);
		
		this.certDel = new JButton("Remove");
		this.certDel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleCertificateRemove();
			}
		});
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=1;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.NONE;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(this.certDel,createCertGbc);
		rCert.add(this.certDel);

		//Create export
		eCert.setLayout(createCertGb);
		// Export section: certificate combo, a hidden directory row, and the Export button at row
		// 2.
		temp = new JLabel("Certificate Name:");
		createCertGbc.gridwidth=2;
		createCertGbc.gridx=0;
		createCertGbc.gridy=0;
		createCertGbc.anchor=GridBagConstraints.EAST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(temp,createCertGbc);
		eCert.add(temp);
		
		this.cert3 = new JComboBox();
        initCertificates(this.cert3);
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=0;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(cert3,createCertGbc);
		eCert.add(this.cert3);
		
		temp = new JLabel("Export Dir:");
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=0;
		createCertGbc.gridy=1;
		createCertGbc.anchor=GridBagConstraints.EAST;
		createCertGbc.fill=GridBagConstraints.NONE;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(temp,createCertGbc);
		eCert.add(temp);
		// The directory label and field stay hidden; the Export button opens the chooser itself
		// and the field only carries the chosen path to the handler.
		temp.setVisible(false);
        exportDir = new JMarginTextField();
        exportDir.setEditable(false);
        exportDir.setColumns(15);
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=1;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(exportDir,createCertGbc);
		eCert.add(this.exportDir);
		exportDir.setVisible(false);

		// Export picks a directory and exports in one step; see handleCertificateExport.
		this.certExp = new JButton("Export");
		this.certExp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleCertificateExport();
			}
		});
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=2;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.NONE;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(this.certExp,createCertGbc);
		eCert.add(this.certExp);

		//Create Certificate Import Dialog
		iCert.setLayout(createCertGb);
		// Import section: the name the imported key is stored under, a hidden file path row, and
		// the Import button.
		temp = new JLabel("New Certificate Name:");
		createCertGbc.gridwidth=2;
		createCertGbc.gridx=0;
		createCertGbc.gridy=0;
		createCertGbc.anchor=GridBagConstraints.EAST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(temp,createCertGbc);
		iCert.add(temp);
		
		this.importName = new JMarginTextField();
		this.importName.replaceSelection("");
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=0;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(importName,createCertGbc);
		iCert.add(importName);

		temp = new JLabel("Import Dir:");
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=0;
		createCertGbc.gridy=1;
		createCertGbc.anchor=GridBagConstraints.EAST;
		createCertGbc.fill=GridBagConstraints.NONE;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(temp,createCertGbc);
		iCert.add(temp);
		temp.setVisible(false);
        // Hidden like exportDir; handleCertificateImport writes the chosen file path here and
        // reads it back.
        importDir = new JMarginTextField();
        importDir.setEditable(false);
        importDir.setColumns(15);
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=1;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(importDir,createCertGbc);
		iCert.add(this.importDir);
		importDir.setVisible(false);

		this.certImp= new JButton("Import");
		this.certImp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleCertificateImport();
			}
		});
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=2;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.NONE;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(this.certImp,createCertGbc);
		iCert.add(this.certImp);

		//Create Certificate Distribution Dialog
		dCert.setLayout(createCertGb);
		// Distribute section: the certificate to send, the network element list and the Send
		// button.
		temp = new JLabel("Certificate Name:");
		createCertGbc.gridwidth=2;
		createCertGbc.gridx=0;
		createCertGbc.gridy=0;
		createCertGbc.anchor=GridBagConstraints.EAST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(temp,createCertGbc);
		dCert.add(temp);
		
		this.cert4 = new JComboBox();
        initCertificates(this.cert4);
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=0;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(cert4,createCertGbc);
		dCert.add(cert4);

		
		temp = new JLabel("Network Elements:");
		createCertGbc.gridwidth=2;
		createCertGbc.gridx=0;
		createCertGbc.gridy=1;
		createCertGbc.anchor=GridBagConstraints.NORTHEAST;
		createCertGbc.fill=GridBagConstraints.NONE;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(temp,createCertGbc);
		dCert.add(temp);
		
		bcmIP = new JList();
		// This second call replaces bcmList again, so after construction it holds the access
		// points behind bcmIP; both lists are built with the same filter.
		initDistributionIPList(bcmIP);
		bcmIP.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		bcmIP.setLayoutOrientation(JList.VERTICAL);
		bcmIP.setVisibleRowCount(6);
		JScrollPane blistScroller = new JScrollPane(bcmIP);
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=1;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.HORIZONTAL;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(blistScroller,createCertGbc);
		dCert.add(blistScroller);

		this.certDis = new JButton("Send");
		this.certDis.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				handleCertificateSend();
			}
		});
		createCertGbc.gridwidth=1;
		createCertGbc.gridx=2;
		createCertGbc.gridy=2;
		createCertGbc.anchor=GridBagConstraints.WEST;
		createCertGbc.fill=GridBagConstraints.NONE;
		createCertGbc.insets=new Insets(0,0,4,4);
		createCertGb.setConstraints(this.certDis,createCertGbc);
		dCert.add(this.certDis);

		setSize(430, 620);
		setResizable(false);
		// pack() resizes the dialog to its preferred size, which comes mainly from the tabbed
		// pane's, so the earlier setSize is overridden. A package type change packs it again.
		pack();
	}

    /**
     * Sends the chosen package file to each selected network element in turn and shows one
     * combined report, as an error if any target failed. Checks run in order: a file must be
     * chosen, then one to five elements selected.
     */
    protected void handleDistributionSend(){
	     String path=this.pkgName.getText();
		 if(path.length()==0) {
			 String rlt="No package control file is selected, please select one Auto-Admin package control file.";
	         MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
	         return;
		 }
		 // Selected indices are used only for the count; the display strings come from
		 // getSelectedValues.
		 int[] selections = this.distIP.getSelectedIndices();
		 if(selections.length==0){
	         String rlt="No BCM system is selected, please select one or more BCM IP addresses.";
	         MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
	         return;
		 }
		 // Cap of five targets per run: selecting six shows this error and sends nothing.
		 if(selections.length>5){
	         String rlt="This operation is limited to max 5 devices at one time. Please select 5 or less BCM systems.";
	         MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
	         return;
		 }
         Object[] selectedValues = this.distIP.getSelectedValues();
	     String rlt="";
		 boolean err=false;
		 try{
			int n = selections.length;
			for(int i=0;i<n;i++){
				String ipaddr="";
				String nm=selectedValues[i].toString();
    		 	// The scan does not stop at a match, so if several access point names fit, the
    		 	// last one wins. A string such as 'site1 desc R5' matches a point named site1 but
    		 	// not one named site, because the name must be followed by a space.
    		 	for (int j = 0; j < this.bcmList .size(); j++){
    		 		AccessPoint apitem = (AccessPoint) this.bcmList.get(j);
    				String apnm = apitem.getName();
    				if (nm.startsWith(apnm + " ")) 
    					ipaddr = apitem.getAddress();
    		 	}
    		 	// No match leaves ipaddr empty, so this report line names no address.
    		 	if(ipaddr.length()==0) {
					rlt += "Failed to send the package \"" + path + "\" to " + ipaddr + " with error code: empty IP address" + "\n";
					err=true;
				} else {
					// Reachability test with a 3000 ms timeout before sending; an unreachable
					// target is reported and the loop goes on to the next one.
					boolean status = InetAddress.getByName(ipaddr).isReachable(3000);
					if (!status) {
						rlt += "Failed to send the package \"" + path + "\" to " + ipaddr + " with error code: cannot connect" + "\n";
						err=true;
					} else {
						// A reply equal to OK in any letter case counts as success; any other text
						// is quoted into the report.
						String rc = Apssend.sendPackage(ipaddr, path);
						if(rc.compareToIgnoreCase("OK")==0)
							rlt += "Sent the package \"" + path + "\" to " + ipaddr + " successfully!" + "\n";
						else {
							rlt += "Failed to send the package \"" + path + "\" to " + ipaddr + " with \""+ rc +"\"." + "\n";
							err=true;
						}
					}
				}
			}
		 }catch(Exception e) {
			 // An exception from any target replaces the whole accumulated report with one generic
			 // line, and the remaining targets are skipped.
			 e.printStackTrace();
			 rlt="Error: sending the \"" + path + "\" package.";
	         err=true;
		 }
		 // One dialog for all targets; a single failure makes the whole report an error.
		 if(err)
			 MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
		 else 
			 MessageDialog.showMessage(rlt,this,"Info",true,JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Creates keys under a name typed by the user after cleaning and validating it, and on success
	 * refreshes every certificate combo so the new name can be chosen at once.
	 */
	protected void handleCertificateCreateGenerate() {
	     String name=this.certName.getText();
	 	 // Every character outside ASCII letters and digits is dropped, so 'Site-A cert' becomes
	 	 // 'SiteAcert'; the cleaned name is what gets validated, stored and shown in messages.
	 	 name=name.replaceAll("[^a-zA-Z0-9]","");
	     Apscrypto crypto = new Apscrypto();
	     // Fetched before validation; the cleaned name is compared against this list below.
	     String[] list= crypto.getKeyList();		 
		 // Accepted names have 1 to 32 characters after cleaning; input made only of symbols
		 // cleans to empty and is rejected here.
		 if(name.length()==0||name.length()>32){
	         String rlt="The \"" + name + "\" already exists or not valid. Please try again.";
	         MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
	         return;
		 }
		 // Rejects a name already in the key list; compareTo tests exact, case-sensitive equality,
		 // so 'Main' and 'main' count as different names.
		 for(int i=0;i<list.length;i++) {
			 if(name.length()==0||name.length()>32||list[i].compareTo(name)==0){
		         String rlt="The \"" + name + "\" already exists or not valid. Please try again.";
		         MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
		         return;
			 }
		 }

	     boolean rc= false;
		 try{
			 // createKeys reports success as a boolean; false gives a failure message, while an
			 // exception gives a separate generic error.
			 rc= crypto.createKeys(name);		 
			 if(rc){
				// The four combos that list key names are rebuilt from the new key list; each
				// rebuild resets its selection.
				initCertificates(this.certificate);		 
				initCertificates(this.cert2);
				initCertificates(this.cert3);
				initCertificates(this.cert4);
	            String rlt="Created the \"" + name + "\" certificate successfully!";
	            MessageDialog.showMessage(rlt,this,"Info",true,JOptionPane.INFORMATION_MESSAGE);
			 } else {
	             String rlt="Failed to create the \"" + name + "\" certificate.";
	             MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
			 }
			 // The name field is cleared after both success and failure, but left as typed when
			 // createKeys throws.
			 this.certName.setText("");
		}catch(Exception e) {
             String rlt="Error: create the \"" + name + "\" certificate.";
             MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void handleCertificateDistributionSend() {
	}
	
	/**
	 * Removes the keys selected in the Remove combo and on success refreshes all four certificate
	 * combos.
	 */
	protected void handleCertificateRemove() {
	     String name=this.cert2.getSelectedItem().toString();
	     Apscrypto crypto = new Apscrypto();
	     boolean rc= false;
		 try{
			 // Success is judged only by the returned boolean; an exception gives a separate
			 // generic error.
			 rc= crypto.removeKeys(name);		 
			 if(rc){
				initCertificates(this.certificate);		 
				initCertificates(this.cert2);
				initCertificates(this.cert3);
				initCertificates(this.cert4);
	            String rlt="Removed the \"" + name + "\" certificate successfully!";
	            MessageDialog.showMessage(rlt,this,"Info",true,JOptionPane.INFORMATION_MESSAGE);
			 } else {
	             String rlt="Failed to remove the \"" + name + "\" certificate.";
	             MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
			 }
		}catch(Exception e) {
             String rlt="Error: remove the \"" + name + "\" certificate.";
             MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void handleCertificateDistributionCertificateBrowse() {
	}

	/**
	 * Export runs in one click: a directory chooser, then Apscrypto.exportCert with the name
	 * selected in the export combo. Cancelling the chooser exports nothing.
	 */
	protected void handleCertificateExport() {
 		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Starts in the last path stored by any of the handlers that share this property.
		String mostRecentDirStr = System.getProperty("lambda.autopatch.destination.path.last", "");
		fileChooser.setCurrentDirectory(new File(mostRecentDirStr));

		// The chooser is parented to the application frame from FrameContext, not to this dialog.
		int result= fileChooser.showDialog(FrameContext.getCurrent().getFrame(), "Select Export Directory");
		
		if (result == JFileChooser.APPROVE_OPTION) {
            System.setProperty("lambda.autopatch.destination.path.last", fileChooser.getSelectedFile().toString());
			this.exportDir.setText(fileChooser.getSelectedFile().toString());
			// exportDir was just set from the chooser, so this enables the button whenever a
			// directory was chosen.
			this.certExp.setEnabled(this.exportDir.getText().length() > 0);
		     String name=this.cert3.getSelectedItem().toString();
		     String dir=this.exportDir.getText();
		     Apscrypto crypto = new Apscrypto();
		     boolean rc= false;
			 try{
				 // The success message names a .crt and a .key file under the certificate name in
				 // the chosen directory.
				 rc= crypto.exportCert(name,dir);		 
				 if(rc){
		            String rlt="Exported the \"" + name + ".crt\" certificate and \"" + name + ".key\" key files successfully!\n Please keep the 2 key files in a safe place or copy them to another PC for import.\n";
		            MessageDialog.showMessage(rlt,this,"Info",true,JOptionPane.INFORMATION_MESSAGE);
				 } else {
		             String rlt="Failed to export the \"" + name + "\" certificate.";
		             MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
				 }
			}catch(Exception e) {
	             String rlt="Error: export the \"" + name + "\" certificate.";
	             MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
			}
		}
		return;
	}
	
	/**
	 * Import asks for the file first, then cleans and validates the typed name with the same rules
	 * as creation, and only then calls Apscrypto.importCert.
	 */
	protected void handleCertificateImport() {
 		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setMultiSelectionEnabled(false);

		// Only files ending in key, pem, crt, der or pub are listed, since the accept-all filter
		// is turned off.
		FileFilter filter = new FileNameExtensionFilter("Package","key", "pem","crt","der","pub");
		fileChooser.addChoosableFileFilter(filter);
		String mostRecentDirStr = System.getProperty("lambda.autopatch.destination.path.last", "");
		fileChooser.setCurrentDirectory(new File(mostRecentDirStr));

		int result= fileChooser.showDialog(FrameContext.getCurrent().getFrame(), "Select a crt or key file");
		
		if (result == JFileChooser.APPROVE_OPTION) {
            // Stores the chosen file's full path, not its directory, in the last-path property
            // that the other choosers also read.
            System.setProperty("lambda.autopatch.destination.path.last", fileChooser.getSelectedFile().toString());
			this.importDir.setText(fileChooser.getSelectedFile().toString());
		} else
			return;
	     // Validation happens after the chooser, so a bad name is reported only after a file was
	     // picked, and importDir keeps that path.
	     String name=this.importName.getText();
	 	 name=name.replaceAll("[^a-zA-Z0-9]","");
	     String filename=this.importDir.getText();
	     Apscrypto crypto = new Apscrypto();
	     // Key list for the duplicate check below, taken before any import.
	     String[] list= crypto.getKeyList();		 
		 if(name.length()==0||name.length()>32){
	         String rlt="The \"" + name + "\" already exists or not valid. Please try again.";
	         MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
	         return;
		 }
		 for(int i=0;i<list.length;i++) {
			 if(name.length()==0||name.length()>32||list[i].compareTo(name)==0){
		         String rlt="The \"" + name + "\" already exists or not valid. Please try again.";
		         MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
		         return;
			 }
		 }

	     boolean rc= false;
		 try{
			 // importCert reads the file at the chosen path and stores it under the cleaned name;
			 // the boolean decides which message is shown.
			 rc= crypto.importCert(name,filename);		 
			 if(rc){
				initCertificates(this.certificate);		 
				initCertificates(this.cert2);
				initCertificates(this.cert3);
				initCertificates(this.cert4);
	            String rlt="Imported the \"" + name + "\" certificate and key successfully!";
	            MessageDialog.showMessage(rlt,this,"Info",true,JOptionPane.INFORMATION_MESSAGE);
			 } else {
	             String rlt="Failed to import the \"" + name + "\" certificate.";
	             MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
			 }
			 // Same clearing rule as creation: cleared after a boolean result, kept when
			 // importCert throws.
			 this.importName.setText("");
		}catch(Exception e) {
             String rlt="Error: import the \"" + name + "\" certificate.";
             MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
		}
	}

	
    /**
     * Picks the XML control file for distribution and enables Send; cancelling leaves the previous
     * file and button state unchanged.
     */
    protected void handleDistributionPackageNameBrowse() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setMultiSelectionEnabled(false);

		// Only .xml files are offered as package control files.
		FileFilter filter = new FileNameExtensionFilter("Package","xml");
		fileChooser.addChoosableFileFilter(filter);
		String mostRecentDirStr = System.getProperty("lambda.autopatch.destination.path.last", "");
		fileChooser.setCurrentDirectory(new File(mostRecentDirStr));

		int result= fileChooser.showDialog(FrameContext.getCurrent().getFrame(), "Select package");
		
		if (result == JFileChooser.APPROVE_OPTION) {
            System.setProperty("lambda.autopatch.destination.path.last", fileChooser.getSelectedFile().toString());
			this.pkgName.setText(fileChooser.getSelectedFile().toString());
			// Send is enabled after any approved choice; the path is checked again for emptiness
			// when sending.
			this.pkgSend.setEnabled(true);
		}
	}

	/**
	 * Collects the creation fields, has Apssign build the package, remembers the remote settings
	 * and shows the returned text. Values of hidden widgets are passed too: a push package still
	 * gets the remote fields, and a fetch package gets whatever srcDir holds.
	 */
	protected void handleCreationGenerate()
	{	
		String npass="";
		try{
		// getPassword returns a new array on each call, so the loop fetches one for the bound and
		// one per character; the result is the typed password as a String, e.g. characters a, b
		// and 1 give 'ab1'.
		for(int i=0;i<this.remotePassName.getPassword().length;i++){
			    // + is used for string concatenation 
			npass+=Character.toString(this.remotePassName.getPassword()[i]); 
		}
		Apssign apssign = new Apssign();
	    // Arguments go in the order createPackage takes them: type, immediate flag, schedule date,
	    // recurrence, certificate, source, destination, fetch method, server, user, password,
	    // remote dir. Its returned text is shown as information whatever it says; only exceptions
	    // count as errors here.
	    String rlt=apssign.createPackage(this.patchType.getSelectedItem().toString(),this.immediate.isSelected(),this.schedule.getDate(),this.frequency.getSelectedItem().toString(),
	    		this.certificate.getSelectedItem().toString(),this.srcDir.getText(),this.destDir.getText(),
	    		this.fetchMethod.getSelectedItem().toString(),this.remoteServerName.getSelectedItem().toString(),
				this.remoteUserName.getSelectedItem().toString(),npass,
				this.remoteDirName.getSelectedItem().toString());
		// The remote values are stored only after createPackage returns, so a later dialog in the
		// same JVM offers the server, user and directory as defaults; a throwing createPackage
		// skips this.
		System.setProperty("lambda.autopatch.source.remote.server",this.remoteServerName.getSelectedItem().toString());
        System.setProperty("lambda.autopatch.source.remote.user",this.remoteUserName.getSelectedItem().toString());
        // The password is kept as a system property too; the constructor does not read it back.
        System.setProperty("lambda.autopatch.source.remote.pass",npass);
        System.setProperty("lambda.autopatch.source.remote.dir",this.remoteDirName.getSelectedItem().toString());
        MessageDialog.showMessage(rlt,this,"Info",true,JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
		 // getMessage can return null, which is passed on to the message dialog as is.
		 this.handleError(e.getMessage());
		}
	}

	/**
	 * Fills bcmList with the access points that pass a hardware and software filter and, if any
	 * pass, gives the list a new model of display strings in the same order.
	 */
	private void initDistributionIPList(JList b) {
		// A fresh model on each call, so the access points from an earlier call are dropped.
		this.bcmList = new DefaultListModel();
		 BaseTreeController treeControl = BaseTreeController.getTreeControllerInstance();
		 // Without a tree controller bcmList stays empty and the list is left unchanged.
		 if (treeControl != null)
	     {
	        Iterator apList = treeControl.getAccessPoints().iterator();
	          while (apList.hasNext())
	          {
	             AccessPoint item = (AccessPoint) apList.next();
	      		 // Either inventory property can be null; a null in either fails the filter below.
	      		 String swversion=item.getInventoryProperty("sysSwVersion");
	      		 String hwversion=item.getInventoryProperty("SysDescription");
	      		 // Both conditions must hold: the description starts with one of the two listed
	      		 // prefixes, and the software version starts with the listed prefix; other access
	      		 // points are left out of both lists.
	      		 if(hwversion!=null && (hwversion.startsWith("BCM50") || hwversion.startsWith("BCM450")))
		      		 if(swversion!=null && swversion.startsWith("9.0."))
		                this.bcmList.addElement(item);
	          }
	     }
    	 // With no matching access points setModel is not called, so the list keeps its current
    	 // model.
    	 if(this.bcmList.size()>0) {
	        DefaultListModel mod = new DefaultListModel();
    		for (int i = 0; i < this.bcmList.size(); i++){
       		 	AccessPoint ap= (AccessPoint) this.bcmList.get(i);
	            String nm = ap.getName();
	      		// The display string is the name, a space, the system description and a fixed
	      		// suffix, so name site1 with description desc shows as 'site1 desc R5'; the send
	      		// handlers depend on the name-plus-space prefix to find the address.
	      		nm+=" "+ap.getInventoryProperty("SysDescription")+" R5";
	      		mod.addElement(nm);
    		 }
	        b.setModel(mod);
    	 }
	}

	/**
	 * Chooses the output directory and re-evaluates Generate: it becomes enabled when the
	 * certificate combo shows a name and the destination is set, without looking at srcDir.
	 */
	protected void handleCreationDestinationBrowse()
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String mostRecentDirStr = System.getProperty("lambda.autopatch.destination.path.last", "");
		fileChooser.setCurrentDirectory(new File(mostRecentDirStr));

		int result= fileChooser.showDialog(FrameContext.getCurrent().getFrame(), "Select Destination Directory");
		
		if (result == JFileChooser.APPROVE_OPTION)
		{
            System.setProperty("lambda.autopatch.destination.path.last", fileChooser.getSelectedFile().toString());
			this.destDir.setText(fileChooser.getSelectedFile().toString());
			// In the fetch layout the source field is hidden, so this is how Generate gets enabled
			// there; in the push layout whichever of the two browse actions ran last decides the
			// rule applied.
			this.pkgGen.setEnabled(this.certificate.getSelectedItem().toString().length() > 0 && this.destDir.getText().length() > 0);
		}
	}

	/**
	 * Chooses the payload source directory; Generate then needs both source and destination set,
	 * so picking the source alone leaves it disabled.
	 */
	protected void handleCreationSourceBrowse()
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Source choices keep their own last-path property, apart from the one shared by the
		// destination, export, import and package choosers.
		String mostRecentDirStr = System.getProperty("lambda.autopatch.source.path.last", "");
		fileChooser.setCurrentDirectory(new File(mostRecentDirStr));

		int result= fileChooser.showDialog(FrameContext.getCurrent().getFrame(), "Select Source Directory");
		
		if (result == JFileChooser.APPROVE_OPTION)
		{
            System.setProperty("lambda.autopatch.source.path.last", fileChooser.getSelectedFile().toString());
			this.srcDir.setText(fileChooser.getSelectedFile().toString());
			this.pkgGen.setEnabled(this.srcDir.getText().length() > 0 && this.destDir.getText().length() > 0);
		}
	}

    /**
     * Same directory choice as the first half of handleCertificateExport: it stores the path,
     * fills exportDir and enables Export, but exports nothing.
     */
    protected void handleExportSourceBrowse()
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String mostRecentDirStr = System.getProperty("lambda.autopatch.destination.path.last", "");
		fileChooser.setCurrentDirectory(new File(mostRecentDirStr));

		int result= fileChooser.showDialog(FrameContext.getCurrent().getFrame(), "Select Export Directory");
		
		if (result == JFileChooser.APPROVE_OPTION)
		{
            System.setProperty("lambda.autopatch.destination.path.last", fileChooser.getSelectedFile().toString());
			this.exportDir.setText(fileChooser.getSelectedFile().toString());
			this.certExp.setEnabled(this.exportDir.getText().length() > 0);
		}
	}

	/**
	 * Sends the certificate selected in the Distribute section to each selected network element,
	 * with the same checks, address lookup, reachability test and combined report as
	 * handleDistributionSend.
	 */
	protected void handleCertificateSend() {
	     String name=this.cert4.getSelectedItem().toString();
		 // The name must be non-empty; the cap of five targets applies here too.
		 if(name.length()==0) {
			 String rlt="No name is selected, please select one certificate.";
	         MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
	         return;
		 }
		 int[] selections = this.bcmIP.getSelectedIndices();
		 if(selections.length==0){
	         String rlt="No BCM system is selected, please select one or more BCM IP addresses.";
	         MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
	         return;
		 }
		 if(selections.length>5){
	         String rlt="This operation is limited to max 5 devices at one time. Please select 5 or less BCM systems.";
	         MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
	         return;
		 }
         Object[] selectedValues = this.bcmIP.getSelectedValues();
	     String rlt="";
		 boolean err=false;
		 try{
			int n = selections.length;
			for(int i=0;i<n;i++){
				String ipaddr="";
				String nm=selectedValues[i].toString();
    		 	// Maps the displayed string back to an address by its leading name and space,
    		 	// because the list model holds strings of the form "name SysDescription R5" rather
    		 	// than AccessPoint objects.
    		 	for (int j = 0; j < this.bcmList .size(); j++){
    		 		AccessPoint apitem = (AccessPoint) this.bcmList.get(j);
    				String apnm = apitem.getName();
    				if (nm.startsWith(apnm + " ")) 
    					ipaddr = apitem.getAddress();
    		 	}
    		 	// An empty address is reported with the no IP address wording and the loop
    		 	// continues.
    		 	if(ipaddr.length()==0) {
					rlt += "Failed to send the \"" + name + "\" certificate to " + ipaddr + " with error code: no IP address" + "\n";
					err=true;
				} else {
					// 3000 ms reachability timeout per target, so five unreachable targets take up
					// to about 15 seconds before the report appears.
					boolean status = InetAddress.getByName(ipaddr).isReachable(3000);
					if (!status) {
						rlt += "Failed to send the \"" + name + "\" certificate to " + ipaddr + " with error code: cannot connect" + "\n";
						err=true;
					} else {
			     		Apscrypto crypto = new Apscrypto();
						// The certificate is read from the Apscrypto store as an encoded string
						// once per reachable target and sent together with its name.
						String certificate=crypto.readCertificateEncoded(name);
						String rc = Apssend.sendCertificate(ipaddr, certificate,name);
						if(rc.compareToIgnoreCase("OK")==0)
							rlt += "Sent the \"" + name + "\" certificate to " + ipaddr + " successfully!" + "\n";
						else {
							rlt += "Failed to send the \"" + name + "\" certificate to " + ipaddr + " with error code: "+ rc +"\n";
							err=true;
						}
					}
				}
			}
		 }catch(Exception e) {
			 // As in the package send, an exception discards the per-target lines gathered so far
			 // and stops the loop.
			 e.printStackTrace();
			 rlt="Error: sending the \"" + name + "\" certificate.";
	         err=true;
		 }
		 if(err)
			 MessageDialog.showMessage(rlt,this,"Error",true,JOptionPane.ERROR_MESSAGE);
		 else 
			 MessageDialog.showMessage(rlt,this,"Info",true,JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Rebuilds a combo from the current Apscrypto key list; called at construction and after each
	 * successful create, remove or import.
	 */
	private void initCertificates(JComboBox b) {
 		// Clearing first keeps names from repeating; after refilling, the first key is selected
 		// because adding to an empty combo selects it.
 		b.removeAllItems();
 		Apscrypto crypto = new Apscrypto();
 		String[] list= crypto.getKeyList();
 		for(int i=0; i<list.length; i++) b.addItem(list[i]);
 	}

	
	/**
	 * Shared error popup used by handleCreationGenerate.
	 */
	private void handleError(String msg)
	{
		MessageDialog.showMessage(msg, this, "Error", true, JOptionPane.ERROR_MESSAGE);
 	}

	/**
	 * Standalone entry point: the dialog is modal, so setVisible returns only after it is closed.
	 */
	public static void main(String[] args)
	{
		AutoPatchDialog d = new AutoPatchDialog();
		d.setVisible(true);
	}

}
