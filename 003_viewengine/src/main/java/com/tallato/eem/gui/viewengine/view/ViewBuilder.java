package com.tallato.eem.gui.viewengine.view;

import com.baynetworks.optivity.ncs.NCS;
import com.nortel.common.widgets.WidgetConstantsI;
import com.nortel.common.widgets.entry.DoubleFilterDocument;
import com.nortel.common.widgets.entry.FilterDocument;
import com.nortel.common.widgets.entry.JIPAddressField;
import com.nortel.common.widgets.entry.JMarginTextField;
import com.nortel.common.widgets.entry.LongFilterDocument;
import com.tallato.eem.events.DeviceConnectionLostLambdaEvent;
import com.tallato.eem.gui.controls.table.DefaultComparator;
import com.tallato.eem.gui.controls.table.LambdaTable;
import com.tallato.eem.gui.custom.template.ModelTreeTable;
import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.util.DocumentSizeFilter;
import com.tallato.eem.gui.util.ImageLoader;
import com.tallato.eem.gui.viewengine.Engine;
import com.tallato.eem.gui.viewengine.custom.CouldNotEvaluateConditionException;
import com.tallato.eem.gui.viewengine.custom.CustomWidget;
import com.tallato.eem.gui.viewengine.custom.ModelViewObject;
import com.tallato.eem.gui.viewengine.custom.tree.JTreeTable;
import com.tallato.eem.gui.viewengine.custom.tree.TreeTableModelAdapter;
import com.tallato.eem.gui.viewengine.model.ApplicationObject;
import com.tallato.eem.gui.viewengine.model.ButtonObject;
import com.tallato.eem.gui.viewengine.model.ColumnGroupObject;
import com.tallato.eem.gui.viewengine.model.ColumnObject;
import com.tallato.eem.gui.viewengine.model.DefineActionObject;
import com.tallato.eem.gui.viewengine.model.DetailsObject;
import com.tallato.eem.gui.viewengine.model.DialogObject;
import com.tallato.eem.gui.viewengine.model.FieldObject;
import com.tallato.eem.gui.viewengine.model.PanelObject;
import com.tallato.eem.gui.viewengine.model.SplitPanelObject;
import com.tallato.eem.gui.viewengine.model.TabbedPanelObject;
import com.tallato.eem.gui.viewengine.model.TableObject;
import com.tallato.eem.gui.viewengine.model.TableObjectModel;
import com.tallato.eem.gui.viewengine.model.TextObject;
import com.tallato.eem.gui.viewengine.model.TreeBrowserObject;
import com.tallato.eem.gui.viewengine.model.TreeNodeObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.eem.service.logging.EEMLoggerI;
import com.tallato.eem.service.logging.LogService;
import com.tallato.gui.widgets.calendar.CalendarComboBox;
import com.tallato.gui.widgets.dialog.MessageDialog;
import com.tallato.gui.widgets.dialog.MultiMessageDialog;
import com.tallato.gui.widgets.dialog.PasswordConfirmationDialogField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Builds the Swing components for the view objects and writes the
 * values edited in those components back to the model.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ViewBuilder implements ActionListener, FocusListener, ChangeListener, KeyEventDispatcher {
    
	// Shared by every instance. It is set when a field's data cannot be read in buildField,
	// setProperty or internalProcessSetProperty, and other code reads and resets it through the
	// static accessors below.
	private static boolean _dataRetrievalErrorHappened = false;
	
	// Queue of threads in which index 0 is the thread currently running and later entries wait
	// their turn. It is only modified inside the synchronized static add and remove methods.
	private static Vector _threadTable = new Vector();
	
	private Cursor _busy_cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	private Cursor _done_cursor = Cursor.getDefaultCursor();

	private static final String FIELD_PROPERTY = "fieldObject";
	private static final String BUTTON_PROPERTY = "buttonObject";

	// Holds the panel most recently passed to buildField or buildTable. buildTable adds its
	// component here, and it is handed to detail rendering and used as the dialog parent when a
	// record-handle lookup fails, so its value depends on which build ran last.
	private JComponent _parentPanel = null;

	// Created lazily by initializeLogging, so the logger is only built on first use and is then
	// shared by all instances.
	private static EEMLoggerI log = null;
	
	// Holds the split pane most recently created by buildDetailsPanel, which getSplitPanel
	// returns.
	private JSplitPane _splitPanel = null;
	// Holds the field whose last validation failed. While it is set, setProperty ignores commits
	// from every other field, so focus changes cannot push other values while the error is being
	// corrected. It is cleared in setProperty's finally block once a commit of that field passes.
	private FieldObject setFailedForFieldObject = null;
	
    /**
	 * Build a ViewBuilder.
	 * 
	 * <p>
	 * The ViewBuilder is a root for building a view layout
	 * </p>
	 */
	public ViewBuilder() {
	    // Makes sure the shared logger exists before any instance method logs through it.
	    initializeLogging();
	}

    // Asks the current LogService for a logger only once, because the static field stays non-null
    // afterwards.
    private static void initializeLogging() {
        if ( log == null ) {
            log = LogService.getCurrentService().getEEMLogger( ViewBuilder.class.getName() );
        }
    }
    
    /**
     * Add a thread to the thread table to be processed.
     * @param t thread to be processed.
     * @param treeNodeChanged the tree node has been changed, delete the
     * 		  thread entries that are currently on the thread table so that
     * 		  the newly added thread gets processed faster.
     */
    public synchronized static void addToThreadTable(Thread t, boolean treeNodeChanged){
    	// This is a static entry point, so it may run before any ViewBuilder has been constructed.
    	// It therefore initializes the logger itself.
    	initializeLogging();
    	
    	// Removes every pending entry from index 1 onward but keeps index 0, the thread already
    	// started, so only the new thread waits behind it. For example, the queue [running, p1,
    	// p2] becomes [running] before the new thread is appended.
    	if (treeNodeChanged){
    		while (_threadTable.size() > 1){
    			log.info("in addToThreadTable(), tossing thread: " + _threadTable.elementAt(1));
    			_threadTable.remove(1);
    		}
    	}
    	
    	// With an empty queue the new thread becomes the head and starts right away. Otherwise it
    	// is only appended and is started later by removeFromThreadTable.
    	if (_threadTable.size() == 0){
    		_threadTable.addElement(t);
    		log.info("in addToThreadTable(), starting immediately: " + t);
    		t.start();
    	}else{
    		log.info("in addToThreadTable(), one thread running, " + (_threadTable.size() -1) + 
    				" threads pending, waiting to start: " + t);
    		_threadTable.addElement(t);
    	}
    }
    
    /**
     * Remove a thread from the thread table.
     * @param t thread to be removed.
     */
    public static synchronized void removeFromThreadTable(Thread t){			
    	
    	// Callers are expected to remove the head thread when it finishes. Whatever then sits at
    	// index 0 is started, so the queue keeps exactly one running thread while it is non-empty.
    	log.info("in removeFromThreadTable(), removing: " + t);
    	if (_threadTable.contains(t)){
    		_threadTable.removeElement(t);
    		// Starts the new head only when something is still queued. When the queue drains
    		// completely, the current refresh ID is cleared instead.
    		if (_threadTable.size() > 0){
    			Thread nextThread = (Thread) _threadTable.elementAt(0);
    			log.info("in removeFromThreadTable(), starting pending thread: " + nextThread);
    			nextThread.start();
    		}else {
    			// None of the threads are running anymore
    			ApplicationObject.clearCurrentRefreshID();
    		}
    		
        	
    	}
    }
    
    
    /** 
     * Get the thread table.
     * @return the thread table
     */
    public static Vector getThreadTable(){
    	// Returns the live Vector itself, so callers see and can change the same queue the
    	// synchronized methods guard.
    	return _threadTable;
    }
    
	/**
	 * @return  boolean is set to ture if a data retrieval error occurred.
	 */
	public static boolean didDataRetrievalErrorHappened(){
		// Reports the shared static flag, which is the same for all ViewBuilder instances.
		return _dataRetrievalErrorHappened;
	}
	
	/**
	 * Set the error flag to ture
	 * This is called when a data retrieval error occurs.
	 * @param dataRetrievalErrorHappened
	 */
	public static void setDataRetrievalErrorHappened(boolean dataRetrievalErrorHappened){
		// Writes the shared static flag. The build and set paths pass true on failure, and
		// resetting it to false is left to callers.
		_dataRetrievalErrorHappened = dataRetrievalErrorHappened;
	}
	
	/**
	 * Removes all the client props from the UI componentd inside the passed container.
	 */
	public static void cleanup(Container container) {
	    // A null container ends the recursion at once.
	    if (container == null) {
	        return ;
	    }
	    
	    // Walks the direct children. Only the FIELD_PROPERTY client property is cleared, and any
	    // nested container is cleaned recursively, so the whole subtree loses its FieldObject
	    // links. The BUTTON_PROPERTY entries are left in place.
	    Component[] comps = container.getComponents();
	    if (comps!=null) {
		    for (int i=0; i<comps.length; i++) {
		        if (comps[i] instanceof JComponent) {
		            JComponent jcomp = (JComponent)comps[i];
		            
		            if (jcomp != null) {
		                jcomp.putClientProperty(ViewBuilder.FIELD_PROPERTY, null);
		            }
		            jcomp = null;
		        }
	
		        if (comps[i] instanceof Container) {
		            Container cont = (Container)comps[i];
		            cleanup(cont);
		        }
		    }
	    }
	    container = null;
	}

	/**
	 * Build a TextObject into the parent view.
	 * @param panel The parent container.
	 * @param gblCP The parent container layout manager.
	 * @param to The TextObject to build.
	 */
	public void buildText(JComponent panel, GridBagLayout gblCP, TextObject to) {
		// Passing -1 for both grid positions and true for lastColumn makes the label end its
		// layout row.
		buildText(panel, gblCP, to, -1, -1 ,true);
	}
	
	/**
	 * Build a TextObject into the parent view.
	 * @param panel The parent container.
	 * @param gblCP The parent container layout manager.
	 * @param to The TextObject to build.
	 * @param lastColumn Is this the last column of a layout.
	 */
	public void buildText(JComponent panel, GridBagLayout gblCP, TextObject to, boolean lastColumn) {
		buildText(panel, gblCP, to, -1, -1 , lastColumn);
	}

	/**
	 * Build a TextObject into the parent view.
	 * @param panel The parent container.
	 * @param gblCP The parent container layout manager.
	 * @param to The TextObject to build.
	 * @param gridx This parameter is not used.
	 * @param gridy This parameter is not used.
	 * @param lastColumn Is this the last column of a layout.
	 */
	public void buildText(JComponent panel, GridBagLayout gblCP, TextObject to, int gridx, int gridy, boolean lastColumn) {
		// If the display condition cannot be evaluated, it is treated as false, so no label is
		// added at all.
		boolean conditionEvaluatedAndIsValid = false;
		try {
		    conditionEvaluatedAndIsValid = to.isConditionValid();
		} catch (CouldNotEvaluateConditionException e2) {
		    conditionEvaluatedAndIsValid = false;
		}
		
		if (conditionEvaluatedAndIsValid) {
	    	String labelText = to.getDisplayTitle();
			// The style picks the icon: ERROR, WARNING or NONE, and any other value falls back to
			// the info icon. The alignment text is mapped to a SwingConstants value, with LEFT as
			// the default.
			Icon icon = getIcon(to);
	        int alignment = getAlignment(to);
	    	
	        JLabel label = new JLabel(labelText, icon, alignment);
			
			Font font = label.getFont();
			// Every style except NONE is drawn in bold, so ERROR, WARNING and informational text
			// all stand out from plain text.
			if (!"NONE".equalsIgnoreCase(to.getStyle())) {
				label.setFont(font.deriveFont(Font.BOLD));
			}
	        GridBagConstraints gbcField = new GridBagConstraints();
	        gbcField.insets = getFieldInsets();
	        
        	// Each configured inset replaces the default only when it is greater than zero. A
        	// value of 0 keeps the default insets (2, 4, 2, 4), so a zero inset cannot be forced
        	// this way.
        	if (to.getLeftInset() > 0) {
        		gbcField.insets.left = to.getLeftInset();
        	}
        	if (to.getRightInset() > 0) {
        		gbcField.insets.right= to.getRightInset();
        	}
        	if (to.getTopInset() > 0) {
        		gbcField.insets.top = to.getTopInset();
        	}
        	if (to.getBottomInset() > 0) {
        		gbcField.insets.bottom = to.getBottomInset();
        	}

	        
	        // The label stretches horizontally with the panel. When lastColumn is true, gridwidth
	        // REMAINDER closes the GridBag row after it.
	        gbcField.weightx = 1;
            gbcField.fill = GridBagConstraints.HORIZONTAL;
	        // Without REMAINDER, the next component added to the panel continues on the same row.
	        if (lastColumn)
	            gbcField.gridwidth = GridBagConstraints.REMAINDER;
	        gblCP.setConstraints(label, gbcField);
	        panel.add(label);
	    }
	}

	/**
	 * Build a the list of buttons into the parent view.
	 * @param panel The parent container.
	 * @param gblCP The parent container layout manager.
	 * @param buttons The is a Vector that contains at least one ButtonObject.
	 */
	public void buildButtons(JComponent panel, GridBagLayout gblCP, Vector buttons) {
		buildButtons(panel, gblCP, buttons, -1, -1, false);
	}

	/**
	 * Build a the list of buttons into the parent view.
	 * @param panel The parent container.
	 * @param gblCP The parent container layout manager.
	 * @param buttons The is a Vector that contains at least one ButtonObject.
	 * @param ignoreVisibilityFlag Ignore the button's visible condition.
	 */
	public void buildButtons(JComponent panel, GridBagLayout gblCP, Vector buttons, boolean ignoreVisibilityFlag) {
		buildButtons(panel, gblCP, buttons, -1, -1, ignoreVisibilityFlag);
	}

	/**
	 * Build a the list of buttons into the parent view.
	 * @param panel The parent container.
	 * @param gblCP The parent container layout manager.
	 * @param buttons The is a Vector that contains at least one ButtonObject.
	 * @param gridx This parameter is not used.
	 * @param gridy This parameter is not used.
	 * @param ignoreVisibilityFlag Ignore the button's visible condition.
	 */
	public void buildButtons(JComponent panel, GridBagLayout gblCP, Vector buttons, int gridx, int gridy, boolean ignoreVisibilityFlag) {
		
	    // An empty vector adds nothing to the panel.
	    if (buttons.size() <= 0)
	        return;

	    JButton button;
		ArrayList realButtons = new ArrayList();
		boolean onDialog = false;
		for (int i=0; i<buttons.size(); i++) {
			
		    ButtonObject bo = (ButtonObject)buttons.elementAt(i);
			
		    // Buttons whose condition is false, or cannot be evaluated, are skipped unless the
		    // caller asks to ignore visibility.
		    if (ignoreVisibilityFlag == false) {
		        boolean conditionEvaluatedAndIsValid = false;
		        try {
		            conditionEvaluatedAndIsValid = bo.isConditionValid();
		        } catch (CouldNotEvaluateConditionException e2) {
		            conditionEvaluatedAndIsValid = false;
		        }
		        
			    if (conditionEvaluatedAndIsValid == false) {
			        continue;
			    }
		    }
		    
			// Only the first entry of the vector decides the alignment. If its parent is a
			// DialogObject, the whole panel is right-aligned. If that first button is skipped by
			// its condition, onDialog stays false.
			if (i == 0) {
				ModelViewObject parent = bo.getParent();
				if (parent != null) {
					if (parent instanceof DialogObject) {
						onDialog = true;
					}
				}
			}
	
			String text = bo.getTitle();
			
			ImageIcon icon = null;
			InputStream iconStream = bo.getIconStream();
			if (iconStream!=null) {
			    icon = ImageLoader.getIcon(iconStream);
			}
			
			// The ButtonObject itself handles the click. It is also given the Swing button and
			// stored as a client property, which lets focusLost recognise buttons built here and
			// spot cancel buttons.
			button = new JButton(text, icon);
			
			String help = bo.getFieldLevelHelp();
			button.setToolTipText(help);
			button.addActionListener(bo);
			bo.setUIButton(button);
			button.putClientProperty(BUTTON_PROPERTY, bo);
						
			realButtons.add(button);
		}
		
		// Add buttons to the panel.
		JPanel buttonPanel = buildButtonPanel(realButtons, onDialog);

        // buildButtonPanel returns null when every button was filtered out. In that case nothing
        // is added.
        if (buttonPanel != null) {
		    GridBagConstraints gbcButtons = new GridBagConstraints();
		    gbcButtons.fill = GridBagConstraints.HORIZONTAL;
		    gbcButtons.weightx = 1;
		    gbcButtons.weighty = 0;
		    // The panel takes a full row (REMAINDER) with an 11-pixel left inset and fills the
		    // width, so the buttons sit below the fields on their own line.
		    gbcButtons.insets = new Insets(0, 11, 0, 0);
		    gbcButtons.gridwidth = GridBagConstraints.REMAINDER;
		    gbcButtons.anchor = GridBagConstraints.WEST;
		    gblCP.setConstraints(buttonPanel, gbcButtons);
		    panel.add(buttonPanel);
		}
	}

	/**
	 * Build a FieldObject into the parent view.
	 * 
	 * @param panel The parent container.
	 * @param gblCP The parent container layout manager.
	 * @param fo FieldObject to build.
	 */
	public void buildField(JComponent panel, GridBagLayout gblCP, FieldObject fo) {
		// Passing -1 for both grid positions and true for lastColumn makes single-line fields
		// close their row with a filler label.
		buildField(panel, gblCP, fo, -1, -1, true);
	}

	/**
	 * Build a FieldObject into the parent view.
	 * 
	 * @param panel The parent container.
	 * @param gblCP The parent container layout manager.
	 * @param fo FieldObject to build.
	 * @param lastColumn Is this the last column of a layout.
	 */
	public void buildField(JComponent panel, GridBagLayout gblCP, FieldObject fo, boolean lastColumn) {
		buildField(panel, gblCP, fo, -1, -1, lastColumn);
	}
	
	/**
	 * Build a FieldObject into the parent view.
	 * 
	 * @param panel The parent container.
	 * @param gblCP The parent container layout manager.
	 * @param fo FieldObject to build.
	 * @param gridx This parameter is not used.
	 * @param gridy This parameter is not used.
	 * @param lastColumn Is this the last column of a layout.
	 */
	public void buildField(JComponent panel, GridBagLayout gblCP, FieldObject fo, int gridx, int gridy, boolean lastColumn) {
		// Recorded so that later error dialogs, record-handle lookups and buildTable work against
		// this panel.
		_parentPanel = panel;
		JComponent compField = null;
		Object dataFieldValue = null;
		
		
		// The value is read first. A field that has a field reference but is not applicable
		// produces no component at all, and neither does its caption label.
		try {
		    // getDataFieldValue does not throw an exception if the 
		    // driver returns a null value. 
		    dataFieldValue = fo.getDataFieldValue();
		    
		    if (fo.getFieldRef() != null){
		        if (fo.isFieldApplicable() == false){
		            return;
		        }
		    }
		} catch (DataSourceException e) {
		    // Connection-loss errors are turned into an event instead of a dialog. Any other read
		    // failure shows a message on the panel. Both cases raise the shared error flag and
		    // build nothing.
		    if (!handleBuildException(e)) { 
			        String str = e.getDescription();
	            String title = fo.getLocalizedString("VEG_Title_ERROR");
	            
			    MultiMessageDialog.showMessage(fo.getDataSource().getDataSourceID(), 
			            str ,
			            panel,
	                    title);
		    }
			setDataRetrievalErrorHappened(true);
			return;
		}
		
		
		// A custom class, when one is configured, builds the component instead of the type-based
		// code below. Its component skips the type-specific setup, including the client property,
		// tooltip and Esc binding, but still gets the standard layout at the end of this method.
		CustomWidget customObject = fo.loadCustomClass();  // load the custom class
		if (customObject != null) {

		    compField = customObject.buildFieldComponent(fo);  
		    
			// A null result from the custom class means the field is left out entirely, including
			// its caption label.
			if (compField == null){
			    // the custom class has requested not to display the field view.
				return;
			}
			
		} else {

			try {

				
				// A component accepts input only when the field is not read-only and is an input
				// field type. Otherwise each branch below builds a display-only widget.
				boolean isEditable = !fo.isReadOnly() && fo.isInputFieldType();
				
				Class clz = fo.getDataType();
				
				// Long fields use a LongFilterDocument bounded by the field's minimum and maximum
				// values, right-aligned text, and this instance as both action and focus listener,
				// so Enter and focus loss commit the value.
				if ( (clz == Long.class) ) {
					int width = fo.getFieldWidth();
					
					Long longDataValue = null;
					if (dataFieldValue != null) {
						longDataValue = (Long) dataFieldValue;
					}
					long maxValue = fo.getMaxValue();
					long minValue = fo.getMinValue();
					LongFilterDocument lFilter = new LongFilterDocument();
					lFilter.setMinValue(minValue);
					lFilter.setMaxValue(maxValue);
					JMarginTextField longFormatField = new JMarginTextField((FilterDocument)
								lFilter, "", 0);

				    longFormatField.setEditable(isEditable);
					longFormatField.setText(longDataValue != null ? longDataValue.toString() : "");
					
					// The field is sized for the longer of the two bounds as text. For example,
					// min 0 and max 65535 give lengths 1 and 5, so detLen is 5. A minimum of -100
					// counts its sign and gives length 4.
					String strmaxValue = Long.toString(maxValue);
					String strminValue = Long.toString(minValue);
					
					String determinant = ""; 
					int detLen =0;
					if (strmaxValue.length() >= strminValue.length()){
						detLen = strmaxValue.length();
					}else{
						detLen = strminValue.length();
					}	
					
					// A string of detLen '5' digits is measured in the field's font to get a pixel
					// width for the widest expected value.
					for (int i=0; i< detLen; i++){
						determinant += "5"; 
					}
					
					
					
					int fieldWidth = longFormatField.getFontMetrics(longFormatField.getFont()).stringWidth(determinant);
					
					// If the bounds need more characters than the configured width, the column
					// count caps the field. Otherwise the measured width plus 8 pixels becomes the
					// preferred width. For example, detLen 5 with width 10 uses the measured
					// width.
					if (detLen > width) {
						longFormatField.setColumns(width);
					}
					else {
						longFormatField.setPreferredSize(new Dimension(fieldWidth+8, longFormatField.getPreferredSize().height));
					}
					longFormatField.setHorizontalAlignment(SwingConstants.TRAILING);
		        	
				    // Registering both listeners means a value is committed on Enter through
				    // actionPerformed and also when focus leaves through focusLost.
				    longFormatField.addActionListener(this);
				    longFormatField.addFocusListener(this);
				    compField = longFormatField;
				} else if ( (clz == Double.class) ) {
					Double doubleDataValue = null;
					if (dataFieldValue != null) {
						doubleDataValue = (Double) dataFieldValue;
					}
					// Double fields reuse the long minimum and maximum from the field object as
					// the filter bounds, but they are not sized from those bounds the way Long
					// fields are.
					long maxValue = fo.getMaxValue();
					long minValue = fo.getMinValue();
					DoubleFilterDocument dFilter = new DoubleFilterDocument();
					dFilter.setMinValue(minValue);
					dFilter.setMaxValue(maxValue);
					JMarginTextField doubleFormatField = new JMarginTextField((FilterDocument)
								dFilter, "", 0);

				    doubleFormatField.setEditable(isEditable);
					doubleFormatField.setText(doubleDataValue != null ? doubleDataValue.toString() : "");
					doubleFormatField.setHorizontalAlignment(SwingConstants.TRAILING);
				    doubleFormatField.addActionListener(this);
				    doubleFormatField.addFocusListener(this);
				    compField = doubleFormatField;
				} else if (clz == Boolean.class) {
					
					// The empty border keeps the check box aligned with the other fields.
					// Disabling it when the field is not editable blocks clicks, and a null value
					// shows as unchecked.
					JCheckBox checkBox = new JCheckBox();
					checkBox.setBorder(BorderFactory.createEmptyBorder());
				    checkBox.setEnabled(isEditable);
				    boolean value = false;
				    if (dataFieldValue != null) {
				    	value = ((Boolean)dataFieldValue).booleanValue();
				    }
				    checkBox.setSelected(value);
				    checkBox.addActionListener(this);
				    compField = checkBox;
				} else if (clz == Date.class) {
					
					// Date fields choose their widget from the field's widget type: an interval
					// spinner, a calendar combo box for editable dates and times, or a read-only
					// formatted text field.
					String widgetToUse = fo.getWidgetType();
					
					// Interval fields use a spinner that shows the value and commits each change.
					// The client property also goes on the editor's text field, which takes focus.
					if (widgetToUse.equalsIgnoreCase(FieldObject.INTERVAL_WIDGET)){
						// The spinner model takes its value from the field when one exists. The
						// editor pattern shows the day of month and hours and minutes, and every
						// change reaches stateChanged, which commits it at once.
						SpinnerModel model= new SpinnerDateModel();
					
					    JSpinner spinner = new JSpinner(model);
					    spinner.setEnabled(isEditable);
					    if (dataFieldValue != null)
					        spinner.setValue(dataFieldValue);
						JSpinner.DateEditor editor = new JSpinner.DateEditor(spinner, "'Days:'d 'Time:'HH:mm");								
						spinner.setEditor(editor);
						JTextField textField = editor.getTextField();							
						// The FieldObject is stored on the editor's text field as well, because
						// that inner field is the component that actually receives focus and key
						// events.
						textField.putClientProperty(FIELD_PROPERTY, fo);
						spinner.addChangeListener(this);
					    compField = spinner;
					}
					else{
						// Minutes are shown by default. Fields that ask for seconds switch every
						// format below to HH:mm:ss and pass the same choice to the calendar
						// widget.
						SimpleDateFormat format = null;
						int displayOption = 0;
						String timeFormat = "HH:mm";
						
						if (fo.displaySeconds()) {
						    timeFormat = "HH:mm:ss";
						}
					
						// The widget type picks both the text pattern and the CalendarComboBox
						// display mode, for example "yyyy-MM-dd HH:mm" with date and time.
						if (widgetToUse.equalsIgnoreCase(FieldObject.DATE_TIME_WIDGET)){
							format = new SimpleDateFormat("yyyy-MM-dd "+timeFormat);
							displayOption = CalendarComboBox.DISPLAY_DATE_AND_TIME;
						}
						else if (widgetToUse.equalsIgnoreCase(FieldObject.DATE_WIDGET)){
							format = new SimpleDateFormat("yyyy-MM-dd");
							displayOption = CalendarComboBox.DISPLAY_DATE_ONLY;
						}
						else if (widgetToUse.equalsIgnoreCase(FieldObject.TIME_WIDGET)){
							format = new SimpleDateFormat(timeFormat);
							displayOption = CalendarComboBox.DISPLAY_TIME_ONLY;
						}
						// A null value gives the calendar widget no date, and the read-only field
						// is left empty.
						Date dt = null;
						dt = (Date)dataFieldValue;
						 						 
						// Editable dates use the calendar combo box with action and focus
						// listeners. focusLost treats this widget specially because it can lose
						// focus twice.
						if (isEditable){
						    CalendarComboBox calendarCombo = new CalendarComboBox(dt, format, displayOption, fo.displaySeconds());
						    calendarCombo.setEnabled(isEditable);
						    calendarCombo.addActionListener(this);
						    calendarCombo.addFocusListener(this);
						    compField = calendarCombo;
						}
						else{
							// The read-only date is formatted with the same pattern. An empty one
							// is given 18 columns so the field still has a usable width.
							JMarginTextField dateField = new JMarginTextField(format);
							if (dt != null) {
							    dateField.setText(format.format(dt));
							} else {
							    // Give an empty date field a usable width.
							    dateField.setColumns(18);
							}
							dateField.setEditable(false);
							compField = dateField;
						}
					}
				}
				else if (fo.hasDefinedValueSet() && (fo.isFieldReadOnly() == false)) {
					
				    // Fields with a defined value set and editable input become a combo box.
				    // Read-only ones show the current value as plain text.
				    if (isEditable) {
					    
					    
					    // When the field has no value, it takes the default data value if one is
					    // set. Otherwise an empty entry is added to the choices. Either way the
					    // chosen value is written back to the field object, so model and widget
					    // start out the same.
					    java.util.List<String> dataValues = fo.getDataFieldValues();
					    DataFieldInfo dfi = fo.getDataFieldInfo();
					    Object defVal = dfi.getDefaultDataValue();
					    if (dataFieldValue == null) {
					        if (defVal!=null && !"".equals(defVal)) {
					        	dataFieldValue = defVal;
					        } else {
					        	dataValues.add("");
					        }
					        fo.setDataFieldValue(dataFieldValue);                        
					    }
					    
					    // Storing the FieldObject on the combo lets actionPerformed and focusLost
					    // find it.
					    JComboBox jcombo = new JComboBox( dataValues.toArray() );
					    jcombo.putClientProperty(FIELD_PROPERTY, fo);
					    
					    // The longest choice, compared by string length, becomes the prototype, so
					    // the combo is wide enough for every entry without measuring each one.
					    jcombo.setPrototypeDisplayValue(getLongestDataValue(dataValues.toArray()));
					    boolean isValueSetEditable = fo.isValueSetEditable(); 
					    jcombo.setEditable(isValueSetEditable);
					    jcombo.setSelectedItem(dataFieldValue); 
					    
					    // Set the initial item in the field object
					    // to match the item displayed.
					    Object selValue = jcombo.getSelectedItem();
					    // If the combo could not select the field's value, for example one missing
					    // from the list, the model is updated to whatever the combo actually
					    // shows.
					    if(dataFieldValue != null && !dataFieldValue.equals(selValue))
					        fo.setDataFieldValue(selValue);
					    
					    // Editable combos commit through their editor's text field on focus loss,
					    // and that field also gets the FieldObject property. Non-editable combos
					    // commit on selection through actionPerformed.
					    if (isValueSetEditable) {
					        JTextField tf = (JTextField)jcombo.getEditor().getEditorComponent();
					        tf.addFocusListener(this);
			                tf.putClientProperty(FIELD_PROPERTY, fo);
					    } else {
				            jcombo.addActionListener(this);
				            jcombo.addFocusListener(this);
					    }			    
					    compField = jcombo;
					} else {
					    // A non-editable value-set field is shown as a read-only text field with
					    // the value's string form, or empty when the value is null.
					    JMarginTextField defindedListField = new JMarginTextField();
					    defindedListField.setText((dataFieldValue != null) ? dataFieldValue.toString() : "");
					    defindedListField.setEditable(false);
					    compField = defindedListField;
					}
					
				}
				else {
					
					// The remaining types are shown as text. A RecordHandle value is displayed as
					// its instance name, with the class name in front when the field asks for it.
					String value = "";
					int width = fo.getFieldWidth();
					long maxlen = fo.getMaxLen();
					
					if (dataFieldValue != null) {
					    if (clz == RecordHandle.class) {
					        value = getRecordHandleDisplayValue(fo, (RecordHandle)dataFieldValue);
					    } else {
					        value = dataFieldValue.toString();
					    }
					}		
					
					if (fo.isSecret()) {
					    
					    
					    
					    // Secret fields use a password field, which setProperty validates against
					    // the length limits and may confirm through a dialog.
					    JTextField tf = new JPasswordField(value, width);
					    tf.setEditable(isEditable);
                        tf.setMargin(WidgetConstantsI.MARGIN_INSET);
                        tf.setText(value);
                        tf.addFocusListener(this);
                        compField = tf;
                        
					} else {

    					    // A multiline count above 1 selects a text area with that many rows. A
    					    // count of 1 selects a single-line widget.
    					    int multiline = fo.getFieldMultiline();
    							
    					    if (multiline > 1) {
    					        
    					        // Literal backslash-n pairs in the stored value become line breaks
    					        // before display.
    					        value = replaceNewLine(value);
    							// The same FilterDocument limits apply to both the text area and
    							// the plain text field: the maximum length and the field's allowed
    							// special tokens.
    							FilterDocument doc = new FilterDocument();
    							doc.setMaxChars((int)maxlen);
    							doc.setSpecialChars(fo.getAllowedTokens());
    							doc.setSpecialAllowed();
    							JTextArea textArea = new JTextArea(doc, value, multiline, width);
    							if (fo.getFieldWrapText()) {
    								textArea.setLineWrap(true);
    								textArea.setWrapStyleWord(true);
    							}
    							// The text area sits in a scroll pane, which becomes the component
    							// laid out and stored as the rendered widget. setDataInUIWidget
    							// therefore finds the text area through the scroll pane's
    							// viewport.
    							JScrollPane areaScrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);							
    							// Setting the viewport's minimum to the area's preferred viewport
    							// size stops GridBag from shrinking it below the configured rows
    							// and columns.
    							areaScrollPane.getViewport().setMinimumSize(textArea.getPreferredScrollableViewportSize());
    							textArea.putClientProperty(ViewBuilder.FIELD_PROPERTY, fo);
    							textArea.addFocusListener(this);
    							textArea.setEditable(isEditable);
    							// A fixed-width font keeps the configured columns meaningful for
    							// character alignment.
    							textArea.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 12));
    							String help = fo.getFieldLevelHelp();
    							textArea.setToolTipText(help);
    							// Text-display areas take the label background, so they look like
    							// static text even when editable.
    							if (fo.isTextDisaply()) {
    								textArea.setBackground(UIManager.getColor("Label.background"));
    							}
    							compField = areaScrollPane;
    					    } else {
    							// Label fields show their value followed by a colon. Text-display
    							// fields show the bare value. Neither of these gets listeners.
    							if (fo.isLabel()) {
    								JLabel labelField = new JLabel(value + ':');
    								compField = labelField;
    							} else if (fo.isTextDisaply()) {
    								JLabel textField = new JLabel(value);
    								compField = textField;
    							} else if ((isEditable) && (fo.isIPAddress())) {
    							  // The IP field is used only when the field is editable. A
    							  // read-only IP field falls through to the plain text field
    							  // below.
    							  JIPAddressField ipaddField = new JIPAddressField();
                                  ipaddField.setText(value);    							  
                                  ipaddField.addActionListener(this);
                                  ipaddField.addFocusListener(this);
                                  compField = ipaddField;
    							} else {								
    							  // The plain text field is capped at maxlen characters by its
    							  // document, which is why setProperty checks only the minimum
    							  // length for JTextField values.
    							  FilterDocument doc = new FilterDocument();
    							  doc.setMaxChars((int)maxlen);
    							  doc.setSpecialChars(fo.getAllowedTokens());
    							  doc.setSpecialAllowed();
    							  // The visible width is the smaller of maxlen and width, with -1
    							  // meaning no maximum. For example, maxlen 10 and width 20 give
    							  // 10 columns, and maxlen 40 or -1 with width 20 give 20 columns.
    							  int fieldWidth = (int) maxlen;
    							  if (maxlen == -1 || maxlen > width)
    								fieldWidth = width;

    							  JMarginTextField textField = new JMarginTextField(doc, value, fieldWidth);
    							  textField.setEditable(isEditable);
    							  textField.addActionListener(this);
    							  textField.addFocusListener(this);
    							  compField = textField;
    							}
    					    }
					} // end if (fo.isSecret())

				}
				
				// Every built component is linked back to its FieldObject. The listeners and
				// setDataInUIWidget depend on this link, and the field object keeps the widget so
				// it can restore values later.
				compField.putClientProperty(FIELD_PROPERTY, fo);
				fo.setRenderedUIWidget(compField);
			

				String help = fo.getFieldLevelHelp();
				compField.setToolTipText(help);

			    // Four extra pixels of preferred width are added to every built component.
			    Dimension prefSize = compField.getPreferredSize();
			    compField.setPreferredSize(new Dimension( (int)prefSize.getWidth()+4, (int)prefSize.getHeight()));
			    
				// A final copy so the Esc action below can reach the component.
				final JComponent jcomp = compField;

				//Esc key restores the value held by the model
				compField.getInputMap().put (KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "check");
				// Esc rewrites the widget with the value currently held in the field's data info,
				// throwing away unsaved typing. A read failure leaves the widget as it is.
				compField.getActionMap().put ("check", new AbstractAction() {

				    private static final long serialVersionUID = 1L;

                    public void actionPerformed(ActionEvent e) {
					    
						if (jcomp == null || !(jcomp instanceof JComponent))
							return;
						
						// The FieldObject is read from the client property at key time rather than
						// captured, so a later cleanup that clears the property turns the action
						// into a no-op.
						FieldObject fo = (FieldObject)jcomp.getClientProperty(FIELD_PROPERTY);
						if (fo != null) {
							try {
							    Object currentValue = fo.getDataFieldInfo().getDataValue();
								setDataInUIWidget(jcomp, currentValue);
							} catch (com.tallato.eem.gui.datasource.DataSourceException e1) {
							    // Can't recover from this.
							}
						}
					}
				});
							
				
				
			} catch (DataSourceException e) {
			    String str = e.getDescription();
                String title = fo.getLocalizedString("VEG_Title_ERROR");
                
                MultiMessageDialog.showMessage(fo.getDataSource().getDataSourceID(), 
			            str ,
			            panel,
                        title);
			    setDataRetrievalErrorHappened(true);
			    return;
			}		
		}			

		
		
		// Label fields are placed without a separate caption. They are anchored east with no right
		// inset, no fill and no weight.
		if (fo.isLabel()) {			
			GridBagConstraints gbcField = new GridBagConstraints();
			gbcField.insets = getFieldInsets();
			gbcField.insets.right = 0;
            gbcField.fill = GridBagConstraints.NONE;
            gbcField.weightx = 0;
            gbcField.weighty = 0;
            gbcField.anchor = GridBagConstraints.EAST;
            gblCP.setConstraints(compField, gbcField);
            panel.add(compField);
		} else {
			// The caption label and the component share one constraints object. Its fields are
			// changed between the two setConstraints calls, which is safe because GridBagLayout
			// keeps a copy of the constraints at each call.
			GridBagConstraints gbcField = new GridBagConstraints();
			gbcField.insets = getFieldInsets();
			gbcField.insets.right = 0;
			gbcField.fill = GridBagConstraints.NONE;
			gbcField.gridwidth = 1;
			
			// A caption for a multi-line field is anchored to the top-right so it lines up with
			// the first text row.
			if (fo.getFieldMultiline() > 1) {
    		    // Multi-line fields get their label at the top.
				gbcField.anchor = GridBagConstraints.NORTHEAST;
			}else {
				gbcField.anchor = GridBagConstraints.EAST;
			}

			// An empty or null display title adds no caption label, so the component starts its
			// cell directly.
			String labelText = fo.getDisplayTitle();
			if (labelText != null && labelText.length() > 0) {
			    JLabel label = new JLabel(labelText + ':');
			    gblCP.setConstraints(label, gbcField);
			    panel.add(label);
			}
			// Adds the right inset back for the component itself and makes it fill horizontally,
			// anchored west.
			gbcField.insets.right = getFieldInsets().right;
			gbcField.anchor = GridBagConstraints.WEST;
            gbcField.fill = GridBagConstraints.HORIZONTAL;
            // Multi-line fields in the last column end the row themselves. Single-line fields keep
            // gridwidth 1 and are closed by the filler label below.
            if (lastColumn && fo.getFieldMultiline() > 1) {
                gbcField.gridwidth = GridBagConstraints.REMAINDER;
            } else {
                gbcField.gridwidth = 1;
            }
            gblCP.setConstraints(compField, gbcField);
			panel.add(compField);					
            
            // Single-line fields in the last column get an empty filler to close the row.
            if (lastColumn && fo.getFieldMultiline() == 1) {
                // The empty label takes REMAINDER, so the next field starts on a new row, and it
                // inherits the horizontal fill and weight settings used for the component.
                JLabel alignLabel = new JLabel("");
                gbcField.gridwidth = GridBagConstraints.REMAINDER;
                gblCP.setConstraints(alignLabel, gbcField);
                panel.add(alignLabel);
            }
            
            
		}
	}
	
	// Returns true only when the error description contains one of three connection-failure texts.
	// In that case a DeviceConnectionLostLambdaEvent is sent and callers skip their own error
	// dialog.
	private boolean handleBuildException(DataSourceException e) {
        
	    boolean handledException = false;
	    
	    // The match is a case-sensitive substring search on the description.
	    if (e.getDescription().indexOf("lost connection")>=0 ||
	        e.getDescription().indexOf("Connection failure while attempting to communicate with device")>=0 ||
	        e.getDescription().indexOf("Connection was closed due to inactivity")>=0) 
	    {
	        NCS.getEventMonitor().sendEvent(new DeviceConnectionLostLambdaEvent("", e.getDescription()));
	        handledException = true;
	    }
	    
	    return handledException;
    }
	
    /**
	 * Build a TableObject into the parent view.
	 * 
	 * @param panel The parent container.
	 * @param layout The parent container's layout manager.
	 * @param tableObject TableObject to build.
	 * @param lastComponent Is this the last component in the container.
	 */
	public void buildTable(JComponent panel, GridBagLayout layout, TableObject tableObject, boolean lastComponent) {
		// Passes -1 for both grid positions, which is GridBagConstraints.RELATIVE, and treats the
		// table as the last column.
		buildTable(panel, layout, tableObject, -1, -1, lastComponent, true);
	}
	
	/**
	 * Build a TableObject into the parent view.
	 * 
	 * @param panel The parent container.
	 * @param layout The parent container's layout manager.
	 * @param tableObject TableObject to build.
	 * @param lastComponent Is this the last component in the container.
	 * @param lastColumn Is this the last column of a layout.
	 */
	public void buildTable(JComponent panel, GridBagLayout layout, TableObject tableObject, boolean lastComponent, boolean lastColumn) {
		// Same as the variant above, but the caller chooses whether the table closes its row.
		buildTable(panel, layout, tableObject, -1, -1, lastComponent, lastColumn);
	}
	
    /**
	 * Build a TableObject into the parent view.
	 * 
	 * @param panel The parent container.
	 * @param layout The parent container's layout manager.
	 * @param tableObject TableObject to build.
     * @param gridx This parameter is not used.
	 * @param gridy This parameter is not used.
	 * @param lastComponent Is this the last component in the container.
	 * @param lastColumn Is this the last column of a layout.
	 */
	public synchronized void buildTable(JComponent panel, GridBagLayout layout, TableObject tableObject, 
                                        int gridx, int gridy, boolean lastComponentOfPanel, boolean lastColumn) {
				
		// Only build tables that are part of the visible hierarchy.
		if (!tableObject.isInVisibleHierarchy() ) return;
		
		// _parentPanel is what the finished component is added to at the end, and what detail
		// rendering later receives.
		_parentPanel = panel;
		JComponent tableComponent = null;
		
		// Tables nested anywhere under a DetailsObject get special height and fill rules below.
		boolean isDetailsTable = isDetailsTable(tableObject);

		// A custom class builds the whole table component. It skips the standard wiring, including
		// sorting, buttons, selection listeners and the deferred selection restore.
		CustomWidget customObject = tableObject.loadCustomClass();  // load the custom class
		if (customObject != null) {
			
		    tableComponent = customObject.buildTableComponent(tableObject);
			
		} else {
					
			// The standard component is a BorderLayout panel: optional title in the north,
			// scrolling table in the centre, buttons in the south.
			tableComponent = new JPanel();
			tableComponent.setBorder(new EmptyBorder(0,4,0,4)); // set inset to match parent layout rendering		
			tableComponent.setLayout(new BorderLayout());
				
			String tableTitle = tableObject.getDisplayTitle();
			// The title is a read-only borderless text field rather than a label, with the panel's
			// background.
			if (tableTitle != null && !tableTitle.equals("")) {			
				JMarginTextField tableTitleField = new JMarginTextField(tableTitle);
				tableTitleField.setEditable(false);
				tableTitleField.setName("BasicTableTextField");
				tableTitleField.setBackground(tableComponent.getBackground());
				tableTitleField.setBorder(BorderFactory.createEmptyBorder()); // no border				
				tableComponent.add(tableTitleField, BorderLayout.NORTH);
			}	

			TableObjectModel currentTableModel = null;
			JTable basicTable = null;
			
			// Tree tables wrap a ModelTreeTable in a JTreeTable and take the table model back from
			// it. Every other table type uses a TableObjectModel in a LambdaTable.
			if (TableObject.TABLE_TREE.equals(tableObject.getTableType())) {

			    ModelTreeTable m = new com.tallato.eem.gui.custom.template.ModelTreeTable(tableObject);
			    JTreeTable treeTable = new JTreeTable(m);

			    basicTable = treeTable;
			    currentTableModel = (TableObjectModel) basicTable.getModel();
			    
			    // The root node is hidden, so its children show as the top-level rows.
			    treeTable.setRootVisible(false);
			    
			} else {
			    currentTableModel = new TableObjectModel(tableObject);
			    basicTable = new LambdaTable(currentTableModel);
			}
			
			// Automatic column creation is turned off so the columns configured next, with their
			// renderers, editors and widths, are not rebuilt when the model changes.
			basicTable.setShowGrid(false);
			basicTable.setAutoCreateColumnsFromModel(false);
			basicTable.setRowSelectionAllowed(true);
			// With auto-resize off, columns keep their preferred widths and the scroll pane
			// scrolls horizontally when needed.
			basicTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Renderers and editors are installed before widths are set. Both work on the columns
			// that already exist in the column model.
			setupRendererAndEditor(basicTable, currentTableModel);	
			initColumnSizes(basicTable, currentTableModel);
			// The custom header shows a column's name as a tooltip when the column is narrower
			// than the header text.
			basicTable.setTableHeader(getToolTipTableHeader(basicTable));
			
			JScrollPane scrollPane = new JScrollPane(basicTable,
									JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
									JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
			scrollPane.setName("BasicTableScrollPane");
			tableComponent.add(scrollPane, BorderLayout.CENTER);	
			// The field object keeps the JTable, not the wrapping panel. buildTableActions and the
			// deferred restore below read it back from there.
			tableObject.setRenderedUIWidget(basicTable);
		
			// The width comes from the table's preferred size, and the height is replaced by a row
			// count times the row height.
			Dimension tableSize = basicTable.getPreferredSize();			
			int rowHeight = basicTable.getRowHeight();
			// A positive configured row count sets the height directly, for example 10 rows × 16
			// px = 160 px. Otherwise one download chunk of rows is used.
			if (tableObject.getDefaultVisibleRowCount() > 0) {
				int rowCount = tableObject.getDefaultVisibleRowCount();
				tableSize.height = rowCount * rowHeight;
			} else {
			    // When the default visible row count isn't specified,
			    // size the table for one download chunk of rows.
				int rowCount = TableObject.NUM_OF_ROWS_TO_DOWNLOAD_IN_ONE_TIME;
				tableSize.height = rowCount * rowHeight;
			}					
			// Tables without details are at least 6 rows tall. Tables inside a details view are
			// always exactly 6 rows. For example, 3 rows of 16 px (48) become 96.
			if (!tableObject.hasDetails() && (isDetailsTable || tableSize.height < rowHeight * 6)) {
					tableSize.height = rowHeight * 6;
			}			
			// This only sets the viewport's preferred size. The GridBag constraints below decide
			// how much space the table really gets.
			basicTable.setPreferredScrollableViewportSize(tableSize);
			
			//Enter key
			InputMap im = basicTable.getInputMap (JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	        KeyStroke tab = KeyStroke.getKeyStroke (KeyEvent.VK_TAB, 0);
	        KeyStroke enter = KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0);
	        // Enter is bound to the same action as Tab, so pressing Enter moves to the next cell.
	        im.put (enter, im.get (tab));
	        
			
			// Buttons come only from the table's own button objects. A table without buttons gets
			// no south panel and no action listener.
			JPanel buttonPanel = buildTableButtons(tableObject);
			if (buttonPanel != null) {
				Vector buttons = tableObject.getAllButtonObjects();
				// Every button bound to a single-row or multi-row action starts disabled, because
				// no row is selected yet. The selection listener enables them later.
				disableButtons(buttons, tableObject.getSingleRowActions());
				disableButtons(buttons, tableObject.getMultiRowActions());
					
				// add listener for the actions	
				buildTableActions(tableObject, buttons);
					 
				tableComponent.add(buttonPanel, BorderLayout.SOUTH);		
			}			
					
			// With details, the table panel becomes the top of a split pane and a detail listener
			// handles selection. Otherwise a simpler listener only tracks the selected row.
			if (tableObject.hasDetails()) {
								
			    // Build split panel, tableComponent becomes the top component.
			    // Details becomes the bottom component.
				tableComponent = buildDetailsPanel((JPanel)tableComponent, basicTable, tableObject, tableObject.getDefaultVisibleRowCount() <= 0);
			} else {
				
				// keep the selected row of the table object in step with the selection
				final TableObject finalTableObject = tableObject;
				final JTable finalBasicTable = basicTable;
				// This listener copies the selected row into the table object as a model index,
				// and -1 when none or several rows are selected.
				ListSelectionModel rowSm = finalBasicTable.getSelectionModel();
				ListSelectionListener listener = new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent e){
						if (e.getValueIsAdjusting())
							return;
						
						// Skips selection events caused by programmatic sets or table updates, so
						// refreshing data does not overwrite the stored selection.
						if (finalTableObject.isSetinProgress())
							return;
						
						if (finalTableObject.isUpdateTableInProgress())
							return;

						int rowToDisplay = -1;	
						ListSelectionModel lsm = (ListSelectionModel)e.getSource();
						if (!lsm.isSelectionEmpty()){
							// Find out which indexes are selected.
							int maxSelectedRow = lsm.getMaxSelectionIndex();
							int minSelectedRow = lsm.getMinSelectionIndex();
					
							// Only a single selected row counts. A range such as rows 2 to 4
							// leaves rowToDisplay at -1.
							if (minSelectedRow == maxSelectedRow){
								rowToDisplay = minSelectedRow;
							}										
						}			
						
						int selectedModelRow = -1;
						if (rowToDisplay != -1){
						    // View indexes are converted to model indexes so the stored row stays
						    // right when a sorter reorders rows.
						    selectedModelRow = finalBasicTable.convertRowIndexToModel(rowToDisplay);
						}
						finalTableObject.setSelectedRow(selectedModelRow);
					}
				};
				rowSm.addListSelectionListener(listener);					
				
			}
			
			// Auto-sorted tables compare every column with one DefaultComparator and start sorted
			// on column 0, ascending or descending as configured.
			if (tableObject.autoSort()) {
			    // The override returns the shared comparator for every column index, instead of a
			    // per-column default comparator.
			    TableRowSorter sorter = new TableRowSorter( currentTableModel ) {
                    DefaultComparator comparator = new DefaultComparator();
			        public Comparator getComparator(int column) {
                        return comparator;
                    }
			    };
		        basicTable.setRowSorter( sorter );
		        Vector sortKeys = new Vector();
		        if (tableObject.getSortAscending() ) {
                    sortKeys.addElement( new RowSorter.SortKey(0, SortOrder.ASCENDING) );
		        } else {
                    sortKeys.addElement( new RowSorter.SortKey(0, SortOrder.DESCENDING) );
		        }
		        // sortsOnUpdates makes the sorter re-sort when the model fires updates, so new
		        // data keeps the order.
		        sorter.setSortKeys( sortKeys );
                sorter.setSortsOnUpdates(true);                        
			}
		} // end if() custom class
		
		//Since we're about to embed this in an outer callers Panel, some of
        //the constraints, like size and positioning, will already have been
        //set.
        GridBagConstraints gbcComponentPanel = new GridBagConstraints();
        // The grid positions are applied as given. -1 is GridBagConstraints.RELATIVE, so the
        // overloads without positions place the table after the previous component.
        gbcComponentPanel.gridx = gridx;
        gbcComponentPanel.gridy = gridy;        
        gbcComponentPanel.weightx = 1;
        gbcComponentPanel.weighty = 1;
        gbcComponentPanel.anchor = GridBagConstraints.NORTHWEST;
        gbcComponentPanel.fill = GridBagConstraints.BOTH;
        
        // For tables with details, the split orientation decides whether the component spans the
        // rest of the row or the rest of the column.
        if (tableObject.hasDetails()) {
            ColumnGroupObject cgo = tableObject.getCurrentColumnGroupObject();
            DetailsObject details = (DetailsObject)cgo.getDetailsObject();
			String orientation = details.getOrientation();
			
			
			// if it is the last component into the parent grid, the component belongs to last row or last column
            if (lastComponentOfPanel) {
                // As the last component of its panel, the table takes all remaining rows and
                // columns and fills in both directions.
                gbcComponentPanel.gridwidth = GridBagConstraints.REMAINDER;  // table belongs to last column
                gbcComponentPanel.gridheight = GridBagConstraints.REMAINDER;  // table belongs to last row
                gbcComponentPanel.fill = GridBagConstraints.BOTH;
            } else if (orientation.equalsIgnoreCase("Horizontal")) {
                // A horizontal split claims the rest of the row and grows only sideways.
                gbcComponentPanel.gridwidth = GridBagConstraints.REMAINDER;  // table belongs to last column                
                gbcComponentPanel.fill = GridBagConstraints.HORIZONTAL;
            } else {
                // A vertical split claims the rest of the column and grows only vertically.
                gbcComponentPanel.gridheight = GridBagConstraints.REMAINDER;  // table belongs to last row
                gbcComponentPanel.fill = GridBagConstraints.VERTICAL;
            }
        } else {
            // Without details, lastColumn ends the row and lastComponentOfPanel claims the
            // remaining rows.
            if (lastColumn) 
                gbcComponentPanel.gridwidth = GridBagConstraints.REMAINDER;
            
            // As the last component, the table claims all remaining rows. Otherwise it only fills
            // horizontally.
            if (lastComponentOfPanel) {
	            gbcComponentPanel.gridheight = GridBagConstraints.REMAINDER;
                
                // A table inside a details view keeps its preferred size (no fill), unlike other
                // last tables, which stretch vertically.
                if (isDetailsTable) {
                    gbcComponentPanel.fill = GridBagConstraints.NONE;
                } else {
                    gbcComponentPanel.fill = GridBagConstraints.VERTICAL;
                }
	            
            } else {
                gbcComponentPanel.fill = GridBagConstraints.HORIZONTAL;
            }
        }
        
        // Adds with the constraints in one call, so the layout only needs to be a GridBagLayout.
        // The layout parameter itself is not used here.
        _parentPanel.add(tableComponent, gbcComponentPanel);
				
				
		// Only standard tables are restored. The work is queued with invokeLater so it runs after
		// the component is part of the GUI.
		if (customObject==null) {

		    // Restore the tree state and the selected row.
		    // This code has to occur after the component is added into the GUI.
		    SwingUtilities.invokeLater(new Runnable() {
		        // The table object is read back from tableObject, so the rendered widget stored
		        // above is the one restored.
		        public void run() {
		            if (TableObject.TABLE_TREE.equals(tableObject.getTableType())) {
		                JTable theTable = (JTable)tableObject.getRenderedUIWidget();
		                ((TreeTableModelAdapter)theTable.getModel()).getTreeTableModel().restoreTree();		                
		            }
		            
			        // Reselects the row the table object remembers, converting the model index to
			        // a view index in case a sorter reordered the rows.
			        JComponent theTable = tableObject.getRenderedUIWidget();
		            if (theTable instanceof JTable) {
                        // Set the row selected to match the one in the view object, if any.
                        int selRow = tableObject.getSelectedRow();
                        if (selRow != -1) {
                            ListSelectionModel rowSm = ((JTable)theTable).getSelectionModel();
                            
                            // The selection fires the listeners installed above, so buttons and
                            // details follow the restored row as they would after a user click.
                            int row = ((JTable)theTable).convertRowIndexToView(tableObject.getSelectedRow());
                            rowSm.setSelectionInterval(row,row);
                        }
		            }
		        }
		    });
		}
	}
	
	// The returned header keeps the table's column model. Its tooltip depends on where the mouse
	// is over the header.
	private JTableHeader getToolTipTableHeader ( JTable t ) {
	    return new JTableHeader( t.getColumnModel() ) {
            private static final long serialVersionUID = 1L;

            public String getToolTipText( MouseEvent e ) {
	    	    Point p = e.getPoint();
	    	    // getColumnIndexAtX returns -1 past the last column, and then there is no tooltip.
	    	    int index = columnModel.getColumnIndexAtX(p.x);
	    	    if (index== -1)
	    	        return null;
	    	    TableColumn tc = columnModel.getColumn( index );
	    	    // The column name is shown only when the header renderer's preferred width is
	    	    // greater than the column's current width, meaning the header text is probably cut
	    	    // off.
	    	    if ((( JComponent ) getDefaultRenderer()).getPreferredSize().getWidth()>tc.getWidth())
	    	        return tc.getHeaderValue().toString();
	    	    else return null;
	    	}
	    };
	}

	// Builds one JButton per button object, with no visibility filtering, unlike buildButtons.
	private JPanel buildTableButtons(TableObject tableObject) {
	    
		Vector buttons = tableObject.getAllButtonObjects();
		// A table with no button objects gets a null panel, which buildTable treats as no button
		// row.
		if (buttons.size() == 0)
			return null;
		
		ArrayList realButtons = new ArrayList(buttons.size());
		JButton button;
		
		for (int i=0; i<buttons.size(); i++) {
		    
		    ButtonObject bo = (ButtonObject)buttons.elementAt(i);
			
			String text = bo.getTitle();
			
			ImageIcon icon = null;
			InputStream iconStream = bo.getIconStream();
			if (iconStream!=null) {
			    icon = ImageLoader.getIcon(iconStream);
			}
			
			button = new JButton(text, icon);
			
			String help = bo.getFieldLevelHelp();
			button.setToolTipText(help);
			button.addActionListener(bo);
			// This instance listens for focus on the buttons as well, and BUTTON_PROPERTY lets
			// focusLost identify the ButtonObject when focus moves from a field to one of them.
			button.addFocusListener(this);
			bo.setUIButton(button);
			button.putClientProperty(BUTTON_PROPERTY, bo);
			realButtons.add(button);
		}
		return buildButtonPanel(realButtons, false);
	}

	// Returns null for an empty list so callers can skip adding anything. Otherwise the buttons
	// are laid out left to right, or right-aligned when alignRight is set.
	private JPanel buildButtonPanel(List buttons, boolean alignRight) {
		if (buttons.isEmpty()) {
			return null;
		}
		
		// Dialog buttons are right-aligned. Other panels are left-aligned, with 4-pixel gaps in
		// both directions.
		int flow = FlowLayout.LEFT;
		if (alignRight)
			flow = FlowLayout.RIGHT;
		
		JPanel panel = new JPanel(new FlowLayout(flow, 4, 4));
		// All buttons are given the same width and a fixed 21-pixel height before being added.
		matchBothWidth((Component[])buttons.toArray(new Component[buttons.size()]), 0, 21);
		for (int i = 0; i < buttons.size(); i++) {
			panel.add((Component)buttons.get(i));
		}
		return panel;
	}
	
	// Gives every component the largest natural width, but at least min, together with the given
	// height, as both its preferred and minimum size. Every element must be a JComponent.
	public static void matchBothWidth(Component[] components, int min, int height) {
		int width = min;
		for (int i = 0; i < components.length; i++) {
			((JComponent)components[i]).setPreferredSize(null);
			// Each preferred size is reset to null first, so the width measured is the natural one
			// and not a width forced by an earlier call.
			int currentWidth = components[i].getPreferredSize().width;
			if (currentWidth > width)
				width = currentWidth;
		}

		// For example, natural widths of 60 and 85 with min 0 and height 21 make every button 85 ×
		// 21.
		Dimension preferredSize = new Dimension(width, height);
		for (int i = 0; i < components.length; i++) {
			((JComponent)components[i]).setPreferredSize(preferredSize);
			((JComponent)components[i]).setMinimumSize(preferredSize);
		}
	}
	
	// Disables each built button whose action name equals one of the listed action names, ignoring
	// case. Buttons without a Swing button are skipped.
	private void disableButtons(Vector buttonObjects, Vector actionList){
		
		for (int i = 0; i< actionList.size(); i++) {
			DefineActionObject dao = (DefineActionObject)actionList.elementAt(i);
			
			for (int j= 0; j<buttonObjects.size(); j++) {
				ButtonObject bo = (ButtonObject)buttonObjects.elementAt(j);
				JButton uiButton = bo.getUIButton();
				
				// This nested loop runs once per pair of action and button, so one action can
				// disable several buttons.
				if (uiButton != null &&	dao.getActionName().equalsIgnoreCase(bo.getAction()))
					uiButton.setEnabled(false);
				
			}
		}
	}
	
	// Selection listener for tables with row actions. On each settled selection it turns off all
	// row-action buttons, points the actions and buttons at the selected record handles, and turns
	// on only the buttons matching the selection size whose conditions hold.
	private class ViewBuilderListSelectionListener implements ListSelectionListener {
		
		private Vector singleRowActionList = null;
		private Vector multiRowActionList = null;
		private Vector buttonObjects = null;
		private JTable basicTable = null;
		private TableObject tableObject = null;

		public ViewBuilderListSelectionListener(Vector singleRowActions, Vector multirowActions, 
				Vector buttonobjects, JTable basictable, TableObject tableobject){
			// Shallow copies, so later changes to the table object's vectors do not change which
			// actions this listener handles. The action and button objects themselves are still
			// shared.
			singleRowActionList = (Vector)singleRowActions.clone();
			multiRowActionList = (Vector)multirowActions.clone();
			buttonObjects = (Vector)buttonobjects.clone();
			basicTable = basictable;
			tableObject = tableobject;
		}
		
		/**
		 * Applies enable or disable to buttons whose action matches the list. Enabling also
		 * requires the button's condition to be true, and a condition that cannot be evaluated
		 * disables the button.
		 */
		private void enableDisableButtons(Vector buttonObjects, Vector actionList, boolean enable){
			
			for (int i = 0; i< actionList.size(); i++) {
				DefineActionObject dao = (DefineActionObject)actionList.elementAt(i);
				
				for (int j= 0; j<buttonObjects.size(); j++) {
					ButtonObject bo = (ButtonObject)buttonObjects.elementAt(j);
					JButton uiButton = bo.getUIButton();
					
					if (uiButton != null &&	dao.getActionName().equalsIgnoreCase(bo.getAction())) {
					    boolean reallyEnable = enable;
					    
					    // Disabling is unconditional. Enabling is limited by the condition, so a
					    // selection never shows a button its condition hides.
					    if (enable) {
					        boolean conditionEvaluatedAndIsValid = false;
					        try {
					            conditionEvaluatedAndIsValid = bo.isConditionValid();
					        } catch (CouldNotEvaluateConditionException e2) {
					            conditionEvaluatedAndIsValid = false;
					        }
					        
					        reallyEnable = conditionEvaluatedAndIsValid; 
					    }
					    
					    uiButton.setEnabled(reallyEnable);
					}
					    
				}
			}
		}
		
		/**
		 * Reacts only to final selection states that were not caused by a programmatic set or a
		 * table update.
		 */
		public void valueChanged(ListSelectionEvent e) {
		
			if (e.getValueIsAdjusting())
				return;
			
			if (tableObject.isSetinProgress())
				return;
			
			if (tableObject.isUpdateTableInProgress())
				return;

			// Starts from a clean state: every row-action button off and every action's record
			// handles empty. Each branch below then enables only what fits the current selection.
			enableDisableButtons(buttonObjects, singleRowActionList, false);
			enableDisableButtons(buttonObjects, multiRowActionList, false);

			// reset defaultRecordHandleToUse
			for (int i = 0; i < singleRowActionList.size(); i++){
				// Each action gets a new empty vector rather than a cleared one, so any vector an
				// action received earlier is left untouched.
				DefineActionObject dao = (DefineActionObject)singleRowActionList.elementAt(i);
				dao.setDefaultRecordHandles(new Vector());
			}
            for (int i = 0; i < multiRowActionList.size(); i++){
                DefineActionObject dao = (DefineActionObject)multiRowActionList.elementAt(i);
                dao.setDefaultRecordHandles(new Vector());
            }
            // Changing the selection also clears the refresh ID shared through ApplicationObject.
            ApplicationObject.clearCurrentRefreshID();
               
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			
			if (!lsm.isSelectionEmpty()) {				
				try {
				    // The row handles are read in model order, which is why each view index is
				    // converted before indexing into this array.
				    RecordHandle[] handles = tableObject.getTableRows();
					// Find out which indexes are selected.
					int maxSelectedRow = lsm.getMaxSelectionIndex();
					int minSelectedRow = lsm.getMinSelectionIndex();
					
					// Different minimum and maximum indexes mean several rows are selected. Only
					// the multi-row actions are enabled, and the single-row buttons stay off.
					if (minSelectedRow != maxSelectedRow) {
					    Vector recordHandles = new Vector();
						// Only rows actually selected between the minimum and maximum are
						// collected. For example, selecting view rows 2 and 5 collects handles for
						// those two rows and not for 3 or 4.
						for (int j = minSelectedRow; j <= maxSelectedRow; j++) {
							if (lsm.isSelectedIndex(j)){
							    int selectedModelRow = basicTable.convertRowIndexToModel(j);
								RecordHandle defRecHandle = handles[selectedModelRow];
								recordHandles.addElement(defRecHandle);
							}
						}						
						for (int i=0; i<multiRowActionList.size(); i++) {
							DefineActionObject dao = (DefineActionObject)multiRowActionList.elementAt(i);
							dao.setDefaultRecordHandles(recordHandles);
						}
						enableDisableButtons(buttonObjects, multiRowActionList, true);
						return;
					}	
					
					
					// A single selected row whose model index falls outside the loaded handles,
					// for example rows still being fetched, leaves every action disabled.
					int selectedModelRow = basicTable.convertRowIndexToModel(minSelectedRow);
                    if (selectedModelRow < handles.length) {
    					RecordHandle defRecHandle = handles[selectedModelRow];
    					tableObject.setDefaultRecordHandleToUse(defRecHandle, false);
    					
    					String tableID = tableObject.getID();
    					// Table IDs that contain this text also push the handle to the current
    					// column group.
    					if (tableID!=null && tableID.indexOf("MBMOD_SetPorts")>-1) {
    					    tableObject.getCurrentColumnGroupObject().setDefaultRecordHandleToUse(defRecHandle, false);
    					}
    					
    					// Every button and every child action or button of the table is pointed at
    					// the selected record. The single-row actions get it as a one-element
    					// vector.
    					for (int j= 0; j<buttonObjects.size(); j++) {
    						ButtonObject bo = (ButtonObject)buttonObjects.elementAt(j);
    						bo.setDefaultRecordHandleToUse(defRecHandle, false, false);
    					}				
    					Vector recordHandles = new Vector();
    					recordHandles.addElement(defRecHandle);
    					for (int i=0; i<singleRowActionList.size(); i++) {
    					
    					    DefineActionObject dao = (DefineActionObject)singleRowActionList.elementAt(i);					   
    						dao.setDefaultRecordHandles(recordHandles);
    			
    					}
    					
    					Vector children = tableObject.getChildren();
    					for (int i=0;i<children.size();i++) {
    						ViewObject child = (ViewObject)children.elementAt(i);
    						if (child instanceof DefineActionObject || child instanceof ButtonObject) {
    						    child.setDefaultRecordHandleToUse(defRecHandle, false, true);
    						}
    					}
    					// Only single-row buttons are enabled for one row. Multi-row buttons stay
    					// disabled until at least two rows are selected.
    					enableDisableButtons(buttonObjects, singleRowActionList, true);
                    }
				} catch (DataSourceException e1) {
				    // A failed read of the rows leaves every row-action button disabled, because
				    // they were all turned off above.
				    e1.printStackTrace();
				}
			}
		}			

	}

	// Sets the table's selection mode from its row actions and installs the listener that keeps
	// buttons and actions in step with the selection. It reads the JTable from the table object,
	// so setRenderedUIWidget must already have been called.
	private void buildTableActions(final TableObject tableObject, Vector buttonObjects){
		
		Vector singleRowActionList = tableObject.getSingleRowActions();
		Vector multiRowActionList = tableObject.getMultiRowActions();
		final JTable basicTable = (JTable)tableObject.getRenderedUIWidget();
		
		// When both lists are non-empty, the multi-row check runs second and wins, allowing
		// interval selections.
		if (singleRowActionList !=  null && singleRowActionList.size() > 0){
			basicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
		}
		
		if(multiRowActionList != null &&multiRowActionList.size() > 0){
			basicTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
					
		}
		
		// add listener for the single and/or multi-selectable actions 
		ListSelectionModel rowSm = basicTable.getSelectionModel();
		// One listener per table. It holds its own copies of the action and button vectors.
		ListSelectionListener listener =  new ViewBuilderListSelectionListener( singleRowActionList, 
				  multiRowActionList, buttonObjects, basicTable, tableObject);
				
		rowSm.addListSelectionListener(listener);
	}

	// Walks up the parent chain and returns true if any ancestor is a DetailsObject, and false
	// when the chain ends without one.
	private boolean isDetailsTable(TableObject tableObject) {
	    
	    ModelViewObject ancestor = tableObject.getParent();
	    
	    while (ancestor != null && !(ancestor instanceof DetailsObject)) {
	        ancestor = ancestor.getParent();
	    }
	    
	    if (ancestor == null) {
	        return false;
	    }
	    
	    if (ancestor instanceof DetailsObject) {
			return true;
		}
	    
		return false;
	}	
	
	// Returns the rendered height of the nearest TreeBrowserObject ancestor. It returns 0 when
	// there is no such ancestor, when its widget has not been rendered, or when the widget has not
	// been laid out yet.
	private int getViewAreaHeight(TableObject tableObject){

	    ModelViewObject ancestor = tableObject.getParent();
        
	    while (ancestor != null && !(ancestor instanceof TreeBrowserObject)) {
	        ancestor = ancestor.getParent();
	    }
	    
	    if (ancestor == null) {
	        return 0;
	    }
	            
		// A widget that exists but has not been laid out still reports height 0, and the details
		// sizing then falls back to zero-based sizes.
		if (ancestor instanceof TreeBrowserObject){
			JComponent treeBrowserWidget = ((TreeBrowserObject )ancestor).getRenderedUIWidget();
			if ( treeBrowserWidget != null){
				return (treeBrowserWidget.getHeight());					
			}

		}
		return 0;
	}

	// Wraps the table panel and a card-switched detail area in a split pane, and installs the
	// listener that loads the detail for the single selected row on a background thread.
	// sizeIndeterminate is not read here.
	private JComponent buildDetailsPanel(JPanel topComponentPanel, JTable basicTable, TableObject tableObject, boolean sizeIndeterminate){

		final TableObject tableObject1 = tableObject;
		ColumnGroupObject cgo = tableObject.getCurrentColumnGroupObject();
		DetailsObject details = (DetailsObject)cgo.getDetailsObject();
		// A master index of -1 means no detail row is shown yet, so the first real selection never
		// equals it and always loads a detail.
		details.setMasterIndex(-1);
		JSplitPane splitPanel = new JSplitPane();
		
		if (topComponentPanel != null) {
			splitPanel.setTopComponent(topComponentPanel);
		}
		// One-touch arrows let the user collapse either side. Continuous layout repaints while the
		// divider is dragged.
		splitPanel.setOneTouchExpandable(true);
		splitPanel.setContinuousLayout(true);
		
		// Kept for getSplitPanel, and the details object also stores this split pane as its
		// rendered widget.
		_splitPanel = splitPanel;
		
		// save the splitpanel object in the details object
		details.setRenderedUIWidget(splitPanel); 
 
		JPanel bottomComponentPanel = new JPanel();
		
		// The table's preferred height limits the detail area in the horizontal layout.
		Dimension tableSize = basicTable.getPreferredSize();
			
		// Get the tree view height if it's available.  If it's not then the height
		// will be zero.
		int height = getViewAreaHeight(tableObject);

		// set orientation
		String orientation = details.getOrientation();
		// The orientation text is compared ignoring case. Anything other than Horizontal gives a
		// vertical split.
		if (orientation.equalsIgnoreCase("Horizontal")) {
			
			// Get the smallest height possible.
			int minHeight = height - 15;
			// For example, a view height of 400 gives 385, and a table preferred height of 300
			// lowers it to 300. The detail area then asks for 200 × 300.
			if (tableSize.height < minHeight) {
				minHeight = tableSize.height;
			}
			splitPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			bottomComponentPanel.setPreferredSize(new Dimension(height / 2, minHeight));
			// With resize weight 0, extra width goes to the right-hand detail side, and the table
			// keeps its width.
			splitPanel.setResizeWeight(.00);
		} else {			
			splitPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// With resize weight 1, extra height goes to the top table. The detail asks for half
			// the view height, for example 200 px of a 400 px view.
			splitPanel.setResizeWeight(1);
			
			bottomComponentPanel.setPreferredSize(new Dimension(0, height / 2));
		}

		// Two cards share the bottom area: the sized blank panel shown with no selection, and the
		// scroll pane that receives each rendered detail.
		CardLayout cLayout = new CardLayout();
		JPanel bPanel = new JPanel(cLayout);
		JScrollPane detailScrollPane = new JScrollPane();
		bPanel.add(bottomComponentPanel, "blank");
		bPanel.add(detailScrollPane, "detail");
		splitPanel.setBottomComponent(bPanel);


		ListSelectionModel rowSm = basicTable.getSelectionModel();

		// Final copies so the listener and its worker thread can reach the table, split pane, card
		// panel and detail scroll pane.
		final CardLayout cl = cLayout;
		final JTable table = basicTable;
		final JSplitPane splitter = splitPanel;
		final JPanel bp = bPanel;
		final JScrollPane dScrollPane = detailScrollPane;
		
		ListSelectionListener listener =  new ListSelectionListener(){
			// Like the other listeners, it ignores adjusting, programmatic-set and table-update
			// events.
			public void valueChanged(ListSelectionEvent e){
				if (e.getValueIsAdjusting()){
					return;
				}
				
				if (tableObject1.isSetinProgress())
					return;
				
				if (tableObject1.isUpdateTableInProgress())
					return;
				

				// Only a single selected row loads a detail. No selection, or several rows, count
				// as -1 and show the blank card.
				int rowToDisplay = -1;
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (!lsm.isSelectionEmpty()) {
					// Find out which indexes are selected.
					int maxSelectedRow = lsm.getMaxSelectionIndex();
					int minSelectedRow = lsm.getMinSelectionIndex();
					
					if (minSelectedRow == maxSelectedRow){
						rowToDisplay = minSelectedRow;
					}
				}
				final int row = rowToDisplay;
				int selectedModelRow = -1;
				if (rowToDisplay >= 0) {
				    selectedModelRow = table.convertRowIndexToModel(row);
				}
				final int selectedIndex = selectedModelRow;
				
                ColumnGroupObject cgo = tableObject1.getCurrentColumnGroupObject();
                DetailsObject detailsObj = (DetailsObject)cgo.getDetailsObject();
                
				// Reselecting the row already shown only scrolls it into view, which avoids
				// rebuilding the same detail.
				if (detailsObj.getMasterIndex() == selectedIndex) {
				    // The selection was already made. Show it.
				    Rectangle rect = table.getCellRect(row, 0, true);
				    table.scrollRectToVisible(rect);
					return;
				}
								
				// Finishes any work of the previous detail before the master index moves to the
				// new row.
				detailsObj.completeProcessing();
				
				detailsObj.setMasterIndex(selectedIndex);
				tableObject1.setSelectedRow(selectedIndex);
				
				// After the index is stored, an empty selection switches to the blank card and
				// starts no thread.
				if (selectedIndex == -1) {
				    // Clear the detail component.
				    cl.show(bp, "blank");
				    return;
				}
				
			    // The detail is built on its own thread, named with a running number. The view row
			    // is passed along, and renderDetailsPanel converts it to a model index.
			    final Thread t = new Thread(new Runnable() {
                
			        public void run() {
			            
			            	// A null panel means the row is outside the loaded handles, has no
			            	// record handle, or could not be read. The blank card is shown in that
			            	// case.
			            	JPanel dPanel = renderDetailsPanel(tableObject1, splitter, row, _parentPanel);
							
			            	if (dPanel == null) {
							    cl.show(bp, "blank");		
			            		return;
			            	}
			            	
							try {
				            
							    // The viewport's preferred size follows the new panel, and the
							    // detail card is brought to the front.
							    dScrollPane.setViewportView(dPanel);
							    dScrollPane.getViewport().setPreferredSize(dPanel.getPreferredSize());
							    cl.show(bp, "detail");
							    
							    ColumnGroupObject cgo = tableObject1.getCurrentColumnGroupObject();
							    DetailsObject details = (DetailsObject)cgo.getDetailsObject();
							    ApplicationObject appObj = details.getApplicationObject();
							    
							    // Auto-refresh follows the details object: enabled with it when it
							    // can auto-refresh, and otherwise disabled with no target.
							    if (details.canAutoRefresh() == true) {
				            	    appObj.getViewController().enableAutoRefresh(true, details);
				            	} else {
				            	    appObj.getViewController().enableAutoRefresh(false, null);
				            	}
				            	
							    
							} catch (NullPointerException e) {
							    // If the tree node was switched after the detail panel was
							    // downloaded don't display the detail.
							} catch (IndexOutOfBoundsException e) {
							    // If the tree node was switched after the detail panel was
							    // downloaded don't display the detail.
							}
							
			            }
					}, "detail panel renderer-" + nextThreadNumber());
                
			    // Each selection change starts a new thread. Nothing here waits for or cancels an
			    // earlier one.
			    t.start();
				
			}			
		};									
		rowSm.addListSelectionListener(listener);
		return splitPanel;
	}
	
	// Builds the detail panel for one view row: scrolls to the row, binds the row's record handle
	// into the details subtree, builds the panel, list or tabs it holds, and adds a title above.
	// Returns null when the row or its handle is unavailable or the detail panel could not be
	// built.
	private JPanel renderDetailsPanel(TableObject tableObject, JSplitPane splitPanel, int selectedRow, JComponent parentComp) {
	    
	    // The start time is only used by the profiling log at the end.
	    long ps = System.currentTimeMillis(); // PROFILE
	    
	    JPanel detailsPanel = new JPanel(); 
		GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
		detailsPanel.setLayout(gbl);
		
		// The table was stored as the rendered widget by buildTable, and that is how the row can
		// be scrolled and converted here.
		JTable basicTable = (JTable)tableObject.getRenderedUIWidget();
		ColumnGroupObject cgo = tableObject.getCurrentColumnGroupObject();
		DetailsObject details = (DetailsObject)cgo.getDetailsObject();
		
		// set orientation
		String orientation = details.getOrientation();
		// Reapplies the horizontal split on every render. A vertical split set earlier is left as
		// it is.
		if (orientation.equalsIgnoreCase("Horizontal")) {
			splitPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		}
				
		JPanel detailsFieldsPanel = null;
		
		// A row of -1 skips everything, and an empty panel with no title is returned.
		if (details != null && selectedRow != -1){

			// get the panelObject of this details object
			RecordHandle defRecHandle = null;
			
			try {
    		    // Scrolling runs before the data is read, so the row comes into view even if the
    		    // detail fails.
    		    Rectangle r = basicTable.getCellRect(selectedRow, 0, true);
		        basicTable.scrollRectToVisible(r);

		        RecordHandle[] handles = tableObject.getTableRows();
		        int selectedModelRow = basicTable.convertRowIndexToModel(selectedRow);
		        // A row whose model index falls beyond the loaded handles has no record yet, so
		        // there is no detail.
		        if (selectedModelRow >= handles.length) {
		            return null;
		        }
    			defRecHandle = handles[selectedModelRow];
    			// A missing handle at a valid index also produces no panel.
    			if (defRecHandle == null){
    			    return null;
    			}
    				
				// build panel fields
    			cgo.setDefaultRecordHandleToUse(defRecHandle); // needed for column formatting.
			    // The handle is pushed recursively through the details object and its children.
			    // Subtrees with their own fixed context are skipped.
			    setDefaultRecordHandleToUse(details, defRecHandle);

				// The details object holds one of three panel kinds, each with its own builder. A
				// split panel is wrapped in a plain JPanel. Any other kind leaves no panel, and
				// null is returned.
				ViewObject panelObject = details.getPanelObject();
				if (panelObject instanceof PanelObject) {
					PanelObject po = (PanelObject) panelObject;
					PanelBuilder pb = new PanelBuilder();
					detailsFieldsPanel = pb.buildPanel( po );
					
				} else if (panelObject instanceof SplitPanelObject) {
					SplitPanelObject spo = (SplitPanelObject) panelObject;
					SplitPanelBuilder spb = new SplitPanelBuilder();
					JSplitPane splitter = spb.buildSplitPanels(spo);
					detailsFieldsPanel = new JPanel();
					detailsFieldsPanel.add(splitter);
				} else if (panelObject instanceof TabbedPanelObject) {					
					TabbedPanelObject tpo = (TabbedPanelObject) panelObject;		
					TabbedPanelBuilder tpb = new TabbedPanelBuilder();
					detailsFieldsPanel = tpb.buildTabPanels(tpo);
				}
			} catch (com.tallato.eem.gui.datasource.DataSourceException ex) {
				// No details panel is shown when the data can't be read.
			}

		
			// The returned panel uses a two-row GridBag layout: the title anchored top-left with
			// label insets, then the detail fields filling all remaining space.
			if (detailsFieldsPanel != null){	
				// build details title label
				String title = details.getDisplayTitle() + ": ";
				// The details object may add text for the record after the title. For example, a
				// title of Port with an addition of 3 gives "Port: 3".
				String appentToTitle = details.addToDetailsTitle(defRecHandle);
				if (appentToTitle != null){					
					title = title + appentToTitle;
				}		

				// The title is a plain label and does not wrap.
				JLabel detailTitle = new JLabel(title);

				// add details title into details panel - NORTH;
				gbc.anchor = GridBagConstraints.NORTHWEST;
	            gbc.weightx = 0;  
	            gbc.weighty = 0;  
	            gbc.gridx = 0;
	            gbc.gridy = 0;
	            gbc.fill = GridBagConstraints.NONE;
 	            gbc.insets = getPanelLabelInsets();
	            gbl.setConstraints(detailTitle, gbc);
				
				detailsPanel.add(detailTitle);		
								
				// add details fields into details panel - CENTER;
				gbc.gridy = 1;				 
	            gbc.weightx = 1;  
	            gbc.weighty = 1;        
	            gbc.fill = GridBagConstraints.BOTH;	       
	            gbc.gridwidth = GridBagConstraints.REMAINDER;
	            gbc.gridheight = GridBagConstraints.REMAINDER;
	            gbl.setConstraints(detailsFieldsPanel, gbc);
				
				detailsPanel.add(detailsFieldsPanel);	
			}else
				detailsPanel = null;
		}	
				
		// When view-engine profiling is on, the elapsed milliseconds are logged together with the
		// table's ID and title, or placeholders when those are null.
		if (Engine._profileViewEngine) {// PROFILE
		    long pe = System.currentTimeMillis();
		    
		    String id = tableObject.getID();
		    if (id == null) {
		        id = "ID_NOT_DEFINED";
		    }
		    
		    String title = tableObject.getTitle();
		    if (title == null) {
		        title = "TITLE_NOT_DEFINED";
		    }
		    				
		    log.debug("ViewEngine Rendering of details Panel for row=" + selectedRow + " for Table with ID=" + id + " & title=" + title + " took time(in milliseconds)=" + (pe-ps));		     
		}
			
		// May be null (no panel built) or a panel. The caller shows the blank card for null.
		return detailsPanel;
	}
	
	
	// Installs type-based default renderers and editors, then per-column overrides: password
	// renderer and editor for secret columns, or the custom class's renderer and editor when it
	// supplies them. A null model stops after the defaults.
	public void setupRendererAndEditor(JTable table, TableObjectModel model){
		
		// Every numeric wrapper type shares one renderer type, and dates, strings and booleans
		// each get their own.
		table.setDefaultRenderer(Short.class, new NumberRenderer());		
		table.setDefaultRenderer(Byte.class, new NumberRenderer());
		table.setDefaultRenderer(Long.class, new NumberRenderer());
		table.setDefaultRenderer(Integer.class, new NumberRenderer());
		table.setDefaultRenderer(Double.class, new NumberRenderer());
		table.setDefaultRenderer(Date.class, new DateRenderer());
		table.setDefaultRenderer(String.class, new StringRenderer());
		table.setDefaultRenderer(Boolean.class, new CheckBoxRenderer ());
		
		table.setDefaultEditor(Integer.class, new NumberEditor());
		table.setDefaultEditor(Short.class, new NumberEditor());
		table.setDefaultEditor(Byte.class, new NumberEditor());
		table.setDefaultEditor(Long.class, new NumberEditor());
		table.setDefaultEditor(Double.class, new NumberEditor());
		
	    // The date editor is also registered as a focus listener on the table, so it sees focus
	    // changes while editing. Custom date editors get the same registration below.
	    DateEditor de = new DateEditor();

	    table.addFocusListener(de);
	    table.setDefaultEditor(Date.class, de);
		
		table.setDefaultEditor(String.class, new StringEditor());
		table.setDefaultEditor(Boolean.class, new CheckBoxEditor());
		
        // Without a model there are no column objects to inspect, so only the type defaults apply.
        if(model == null)
            return;
		
		// update the editor for the columns that have password editor
		TableColumnModel colModel = table.getColumnModel();
        // Columns are matched to the model by index, so the column model must already have at
        // least as many columns as the model reports.
        for (int i = 0; i < model.getColumnCount(); i++){
        	TableColumn column = colModel.getColumn(i);
        	ColumnObject colObject = model.getColumnObject(i);
            
            CustomWidget newObject = model.getCustomClass(i);
          
          // Secret columns always use the password renderer and editor, even when a custom class
          // is configured for them.
          if (colObject.isSecret()){        	
        	column.setCellRenderer(new PasswordCellRenderer());
        	column.setCellEditor(new PasswordCellEditor());
              
          } else if (newObject != null) {
            // A custom class may supply either the renderer or the editor. A null return keeps the
            // type default for that part.
            TableCellRenderer renderer = (TableCellRenderer)newObject.getTableColumnRenderer(colObject);
            TableCellEditor editor = (TableCellEditor)newObject.getTableColumnEditor(colObject);
            if (renderer != null)
              column.setCellRenderer(renderer);
            if (editor != null) {
              column.setCellEditor(editor);
              if (editor instanceof DateEditor)
                table.addFocusListener((DateEditor)editor);
            }
            }
        }
	}

	// Sets each column's preferred width from its column object, falling back to twice the
	// header's natural width when no usable width is configured.
	private void initColumnSizes(JTable table, TableObjectModel model) {
		TableColumn column = null;
		
		JTableHeader header = table.getTableHeader();
		TableCellRenderer headerRenderer = header.getDefaultRenderer();
		
		int colCount = model.getColumnCount();
		TableColumnModel colModel = table.getColumnModel();

		for (int i = 0; i < colCount; i++) {
			column = colModel.getColumn(i);
			// Use the configured width, or twice the header width when none is set
			ColumnObject columnObj = model.getColumnObject(i);
			
			// A configured width below 5 counts as unset. For example, with a header rendered 40
			// px wide the column gets 80 px.
			int columnWidth = columnObj.getPreferredColumnWidth();

			if (columnWidth < 5){
				Component comp = headerRenderer.getTableCellRendererComponent(
						 						table,	column.getHeaderValue(),
						 						false, false,0, 0);
                // The header is rendered as an unselected, unfocused cell at row 0, column 0 only
                // to measure its preferred width.
                columnWidth = comp.getPreferredSize().width * 2;
			}
			column.setPreferredWidth(columnWidth);
		}
	}
	
	
	/**
	 *It processes the events fired by the UI intrinsic component.
	 */ 
	public void actionPerformed(ActionEvent e) {
		// Handles Enter in text fields, check box clicks, calendar selections and combo selections
		// by committing the component's value through setProperty.
		JComponent comp = (JComponent)e.getSource();
		
		// Read-only text components never commit.
		if (comp instanceof JTextComponent) {
			if (!((JTextComponent)comp).isEditable())
				return;
		}
			
		// Disabled combos are ignored. An editable combo without a side effect commits only on
		// focus loss, so typing Enter does not apply it twice.
		if(comp instanceof JComboBox){
			JComboBox cb = (JComboBox)comp;
			if (!cb.isEnabled())
				return;
			
			FieldObject fo = (FieldObject)comp.getClientProperty(FIELD_PROPERTY);
			try {
			    DataFieldInfo dfi = fo.getDataFieldInfo();
			    // If the field's data info cannot be read, the error is logged and the value is
			    // still committed below.
			    if (!dfi.hasSideEffect() && cb.isEditable()) {
			        return;
			    }
			} catch (DataSourceException e1) {
			    log.error(e1.getClass().getName() + ": " + e1.getMessage(), e1);			
			}
		}
		
		// setProperty returns at once when the component has no FieldObject property.
		try{
		    setProperty(comp);
		}
		catch (DataSourceException e1){
		    log.error(e1.getClass().getName() + ": " + e1.getMessage(), e1);
		}
	}
	
	// Global Escape handling: when the key event's component carries a FieldObject, its widget is
	// reset to the model value and true is returned, so no further dispatch happens. Every other
	// key, or a failed read, returns false.
	public boolean dispatchKeyEvent (KeyEvent e) {
		boolean result = false;
		// Only the key code is checked, so Escape events of any kind trigger the reset.
		if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
			Component comp = e.getComponent();
	    	if (comp != null && comp instanceof JComponent) {
	    		final JComponent jcomp = (JComponent)comp;
				FieldObject fo = (FieldObject)jcomp.getClientProperty(FIELD_PROPERTY);
				if (fo != null) {
					try {
						// The value comes from the data info, the value held by the model, and not
						// from the widget.
						Object currentValue = fo.getDataFieldInfo().getDataValue();
						setDataInUIWidget(jcomp, currentValue);
						result = true;
					} catch (com.tallato.eem.gui.datasource.DataSourceException e1) {
						result = false;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * The listener interface for receiving focus events.
	 */ 	
	public void focusGained(FocusEvent e){
		// On focus gain, an editable combo that just lost focus is committed, and then the newly
		// focused text is selected.
		JComponent comp = (JComponent) e.getSource();

		Component oppComp = e.getOppositeComponent();
    
			// The opposite component may be the combo or its editor, whose parent is the combo.
			// Both lead to the same commit.
			if(oppComp != null && 
					(oppComp instanceof JComboBox ||
                    oppComp.getParent() instanceof JComboBox )) {
	        JComboBox cb = null;
	        // A failed cast means the opposite component is the editor, so the combo is taken from
	        // its parent.
	        try {
	            cb = (JComboBox) oppComp;
	        } catch (ClassCastException cce) {
	            cb = (JComboBox) oppComp.getParent();
	        }
			
		    // Non-editable combos are skipped here because they commit through actionPerformed.
		    if (cb.isEditable()) {
		    	try{
		    		setProperty(cb);
		    	}
		    	catch (DataSourceException e1){
		    	    log.error(e1.getClass().getName() + ": " + e1.getMessage(), e1);
		    	}
		    }
		}
		
		
		// Text fields have their selection deferred to the event queue, so it runs after the
		// current focus event is handled. Text areas are selected at once.
		if (comp != null) {
		    if (comp instanceof JTextField) {

			final JTextField formatField = (JTextField) comp;
			
			
			SwingUtilities.invokeLater(new Runnable() {
			    public void run() {
				formatField.selectAll();
			    }
			});
			
		    } else if (comp instanceof JTextArea) {
			    JTextArea textArea = (JTextArea)comp;
			    textArea.selectAll();
		    }
		}
	}

	
 	// Commits a component's value when it loses focus. It skips read-only text and non-editable
 	// combos, pulls focus back when it moves outside the window, and does not commit when focus
 	// moves to a cancel button or a button not built here.
 	public void focusLost(FocusEvent e) {
		JComponent comp = (JComponent) e.getSource();
		
		// Non-editable combos commit through actionPerformed instead, so only editable ones go on.
		if (comp instanceof JTextComponent) {
			if (!((JTextComponent)comp).isEditable()) {
				return;
			}
		}

		if(comp instanceof JComboBox){
			JComboBox cb = (JComboBox)comp;
			if (!cb.isEditable())
				return;
		}
		
		Component oppComp = e.getOppositeComponent();
		
		// A null opposite component means focus left the window. Focus is requested back and
		// nothing is committed. The calendar combo is exempt because it loses focus twice.
		if (oppComp == null && !(comp instanceof CalendarComboBox)) { 
		    // Focus will be lost twice for the CalendarComboBox so
		    // this situation must be avoided.
		    comp.requestFocusInWindow();
			return;
		}
		
		
		// By default the value is committed, unless the next focus owner is a button that says
		// otherwise.
		boolean doSetProperty = true;
		boolean nextCompisButton = false;
		
		// Buttons built by this class carry a ButtonObject. A button without one, or a cancel
		// button, stops the commit, so cancelling does not first apply the edited value.
		if( oppComp instanceof JButton){
			JButton button = (JButton) oppComp;
            
	        nextCompisButton = true;
          
	        ButtonObject bo = (ButtonObject)button.getClientProperty(BUTTON_PROPERTY);
			if (bo == null) {
				doSetProperty = false;
            } else if (bo.isCancelButton()){
                doSetProperty = false;
            }
		}
		
		// When focus moves to a non-cancel button built here, text fields and editable combos mark
		// the field to refresh its parent in place, so the button acts on refreshed data.
		if (doSetProperty){
			try{
             FieldObject fo = (FieldObject)comp.getClientProperty(FIELD_PROPERTY);
             if (fo != null && nextCompisButton) {
                 if (comp instanceof JTextComponent) {
                     fo.refreshParentInPlace = true;
                 } else if (comp instanceof JComboBox) {
                    JComboBox cb = (JComboBox)comp;
                    if (cb.isEditable())
                        fo.refreshParentInPlace = true;
                 }
             }
			 // setProperty validates and writes the value, and a DataSourceException is only
			 // logged here.
			 setProperty(comp);
			}
			catch (DataSourceException e1){
			    log.error(e1.getClass().getName() + ": " + e1.getMessage(), e1);
			}
		}

	}

	
	// Change events come from the interval spinner. Every step commits at once.
	public void stateChanged(ChangeEvent e) {
		JComponent comp = (JComponent) e.getSource();
		
		try{
		 setProperty(comp);
		}
		catch (DataSourceException e1){
		    log.error(e1.getClass().getName() + ": " + e1.getMessage(), e1);
		}
	}
	
	// Counts property sets in progress across all instances. grab raises it, and drop lowers it
	// but never below zero.
	private static int propertySetSemaphore = 0;
	// A dedicated object whose monitor guards the counter. Its value plays no part.
	private static Integer propertySetSemaphoreLock = new Integer(3);
	
	/**
	 * Counts a property modification as in progress.
	 */
    public static void grabPropertySetSemaphore() {
        // Called at the start of setProperty(JComponent), paired with a drop in its finally block.
        synchronized (propertySetSemaphoreLock) {
            propertySetSemaphore++;
        }
    }

	/**
	 * Counts a property modification as finished; the count never drops below zero.
	 */
    public static void dropPropertySetSemaphore() {
        // Clamping at zero means an extra drop cannot push later counts negative.
        synchronized (propertySetSemaphoreLock) {
            propertySetSemaphore--;
            if (propertySetSemaphore < 0) {
                propertySetSemaphore = 0;
            }
        }
    }
	
	// Reads the widget's value, validates it against the field's type and length rules, and on
	// success hands it to setProperty(FieldObject, Object). On failure it shows a localized error,
	// restores the model value in the widget, and records the field in setFailedForFieldObject.
	private void setProperty(JComponent comp) throws DataSourceException {

		FieldObject fo = (FieldObject)comp.getClientProperty(FIELD_PROPERTY);
		if (fo == null)
			return;
		
		
		// While another field has a pending validation failure, this component's commit is ignored
		// until that field is fixed.
		if (setFailedForFieldObject != null) {
			if (!setFailedForFieldObject.equals(fo)) {
				return;
			}
		}
		
		// errorCase decides in finally whether the failed-field marker is cleared.
		boolean errorCase= false;
		boolean failedFormat = false;

		try {

	        // The counter is raised before any validation, and finally always lowers it, including
	        // on early returns.
	        grabPropertySetSemaphore();
            
	        // maxLen of -1 means no maximum length. minLen of 0 means no minimum.
	        long maxLen = fo.getMaxLen(); 
	        long minLen = fo.getMinLen(); 
	        boolean isBlankAllowed = fo.isBlankAllowed();


	        
	        // The model value is captured before validation, so a rejected edit can be put back
	        // into the widget.
	        Object currentValue = fo.getDataFieldInfo().getDataValue();
	        
			// Password fields are handled first because JPasswordField is also a JTextField and
			// would otherwise take that branch.
			if (comp instanceof JPasswordField) {
				JPasswordField field = (JPasswordField) comp;
				char[] password = field.getPassword();
				String value = new String(password);
				
				// Only String fields have their length checked. A password longer than maxLen
				// fails, for example 9 characters with maxLen 8.
				if (fo.getDataType() == String.class) { 
				    // only string types have length limits.
					int strValueLen = value.length();
					if (maxLen != -1 && strValueLen > maxLen) {
						errorCase = true;
					}
					
				    // With blanks allowed, an empty password is accepted even below minLen. For
				    // example, minLen 4 accepts "" but rejects "ab".
				    if ((minLen != 0) && (!isBlankAllowed || strValueLen != 0) && strValueLen < minLen) {
				     errorCase = true;
				    }				
				}
				
				if (errorCase) {
				    setFailedForFieldObject = fo;
			    	String strMaxLen = Long.toString(maxLen);
			    	String strMinLen = Long.toString(minLen);
			    	String str = null;
				    
                    // The message is chosen by which limits exist: only a minimum (maxLen -1),
                    // only a maximum (minLen 0), equal limits, or a range.
                    if(maxLen == -1)
                        str = fo.getLocalizedString("VEG_Error_MinStrError", strMinLen);
                    else if(minLen == 0 )
                        str = fo.getLocalizedString("VEG_Error_MaxStrError", strMaxLen);
                    else if (minLen == maxLen)
                        str = fo.getLocalizedString("VEG_Error_MinMaxEqualStrError", strMinLen);
                    else			  
                        str = fo.getLocalizedString("VEG_Error_MinMaxStrError", strMinLen, strMaxLen);

	                String title = fo.getLocalizedString("VEG_Title_ERROR");
	                
	                MessageDialog.showMessage(str,
	                        FrameContext.getCurrent().getFrame(),
	                        title,
	                        true, JOptionPane.ERROR_MESSAGE);				    
				    // Restoring the widget calls setDataInUIWidget, which also requests focus back
				    // to the field.
				    setDataInUIWidget(comp, currentValue);
					return;
				}

				// A changed, non-blank password is confirmed through a dialog when the field asks
				// for confirmation. The dialog gets the component, the new value and the old
				// value.
				String oldValue = (String) fo.getDataFieldInfo().getDataValue();
				if (!value.equals(oldValue)) {
				    
					JFrame frame = FrameContext.getCurrent().getFrame();
	
					if ( value.trim().length() != 0 && fo.doConfirm() ) {
						PasswordConfirmationDialogField pcdf = 
							new PasswordConfirmationDialogField(frame, comp, value, oldValue);
						pcdf.show();												
					}					
				}
				
				// The field text is read again after the dialog, so whatever the confirmation left
				// in the field is what gets committed.
				value = field.getText();
				if (fo.getDataType() != RecordHandle.class) {
				    setProperty(fo, value);
				} else {
				    setRecordHandleProperty(fo, value);
				}				
				return;
			}
			
			// Text fields and IP fields: the length rules only apply to String fields with a
			// non-zero minimum. Long and Double fields are parsed and checked against their
			// minimum.
			if (comp instanceof JTextField) {
				
				Object valueObj = "";
				// IP fields give their address instead of the raw text.
				if (comp instanceof JIPAddressField){
				    valueObj = ((JIPAddressField)comp).getAddress();
				}else{
				    valueObj = ((JTextField)comp).getText();
				}
				
				// Lengths here use trimmed text, so a field of spaces counts as blank.
				int valueLen = valueObj.toString().trim().length();
				if (fo.getDataType() == String.class && (minLen != 0) ) {
				    // A blank value where blanks are not allowed is rejected with the blank
				    // message.
				    if (!isBlankAllowed && valueLen == 0) {
				        setFailedForFieldObject = fo;
				        errorCase = true;

				        String title = fo.getLocalizedString("VEG_Title_ERROR");
                        String str = fo.getLocalizedString("VEG_Error_BlankErr");
                     
                        MessageDialog.showMessage(str,
                                FrameContext.getCurrent().getFrame(),
                                title,
                                true, JOptionPane.ERROR_MESSAGE);
				        setDataInUIWidget(comp, currentValue);                 
				        return;
				        
					}
						
				    // A non-blank value shorter than minLen is rejected. For example, minLen 3
				    // rejects "ab". There is no maximum check here because the field's
				    // FilterDocument already caps the length.
				    if( valueLen > 0 && valueLen < minLen) {
					    setFailedForFieldObject = fo;
					    errorCase = true;

				        String title = fo.getLocalizedString("VEG_Title_ERROR");
                        String str = fo.getLocalizedString("VEG_Error_MinMaxStrError",
                                String.valueOf(fo.getMinLen()), String.valueOf(fo.getMaxLen()));

                        MessageDialog.showMessage(str,
                                FrameContext.getCurrent().getFrame(),
                                title,
                                true, JOptionPane.ERROR_MESSAGE);
				        setDataInUIWidget(comp, currentValue);                  
					    return;
					}
				}
						
				// Numeric fields never accept blank text.
				if (fo.getDataType() == Long.class || fo.getDataType() == Double.class) {
				    if (valueLen == 0) {
				        setFailedForFieldObject = fo;
				        errorCase = true; 

				        String title = fo.getLocalizedString("VEG_Title_ERROR");
				        String str = fo.getLocalizedString("VEG_Error_BlankErr");
					    
				        MessageDialog.showMessage(str,
				                FrameContext.getCurrent().getFrame(),
                                title,
                                true, JOptionPane.ERROR_MESSAGE);
                        setDataInUIWidget(comp, currentValue);				        
				        return;
				    }
                    
				    // A minimum of Long.MIN_VALUE means no lower bound.
				    long foMin = fo.getMinValue();
				    boolean minError = false;
				    
				    if (fo.getDataType() == Long.class) {				
				        try {
				            // The parsed number replaces the text value. If parsing fails, the
				            // value stays a String and is passed on as typed.
				            Long lVal = Long.valueOf(valueObj.toString());
				        
				            long val = lVal.longValue();
				        
				            // For example, with a minimum of 10, "7" is rejected with the
				            // minimum-value message and "12" becomes Long 12.
				            if (fo.getMinValue() != Long.MIN_VALUE && val < foMin ) {
				                minError = true;
				            } else {
				                valueObj = lVal;
				            }				        
				        } catch (NumberFormatException nfe) {
				            //already filtered
				        }	
				    } else if (fo.getDataType() == Double.class) {                
				        try {
				            Double dVal = Double.valueOf(valueObj.toString());
				        
				            double val = dVal.doubleValue();
				        
				            // A Double value is compared against the long minimum, so 9.5 fails a
				            // minimum of 10.
				            if (fo.getMinValue() != Long.MIN_VALUE && val < foMin ) {
				                minError = true;
				            } else {
				                valueObj = dVal;
				            }				        
				        } catch (NumberFormatException nfe) {
				            //already filtered
				        }	
				    }
					
				    if (minError) {
				        setFailedForFieldObject = fo;
				        errorCase = true;

                        String title = fo.getLocalizedString("VEG_Title_ERROR");
                        String str = fo.getLocalizedString("VEG_Error_MinValueError",
                                String.valueOf(foMin) );

                        MessageDialog.showMessage(str,
                                FrameContext.getCurrent().getFrame(),
                                title,
                                true, JOptionPane.ERROR_MESSAGE);				        
                        setDataInUIWidget(comp, currentValue);                
                        return;
				    }
				}				
				// Record-handle fields look up a record by the typed name, and every other type
				// sets the value directly.
				if (fo.getDataType() != RecordHandle.class) {
				    setProperty(fo, valueObj); 
				} else {  
				    setRecordHandleProperty(fo, valueObj.toString());
				}	 
				return;
			}
			
			// The combo's selected item is committed as is, or looked up by name for record-handle
			// fields.
			if (comp instanceof JComboBox) {
				JComboBox box = (JComboBox) comp; 
				if (fo.getDataType() != RecordHandle.class) {
				    setProperty(fo, box.getSelectedItem());
				} else {
				    setRecordHandleProperty(fo, (String)box.getSelectedItem());
				}					
				return;
			}
			
			// Check boxes, calendar combos and date spinners commit their typed values. Any other
			// non-text-area component commits nothing.
			if (!(comp instanceof JTextArea)) {
				if (comp instanceof JCheckBox) {
					JCheckBox box = (JCheckBox) comp;
					setProperty(fo, new Boolean(box.isSelected()));
					return;
				}
				
				if (comp instanceof CalendarComboBox){
					CalendarComboBox box = (CalendarComboBox)comp;
					setProperty(fo, box.getDate());					
					return;
				}
				
				// Only spinners with a date model commit. Any other spinner returns without a
				// change.
				if (comp instanceof JSpinner){
					JSpinner spinner = (JSpinner)comp;
					SpinnerModel dateModel = spinner.getModel();
					if ( dateModel instanceof SpinnerDateModel){
						Date date = ((SpinnerDateModel)dateModel).getDate();
						setProperty(fo, date);
					}
					return;
				}				
				return;
			}


			// Only the text area path is left. Components passed through a JScrollPane have
			// already returned above.
			JTextArea textArea = (JTextArea) comp;
			
			// Text areas check both limits on the raw text, with the same rules as the password
			// path.
			if (fo.getDataType() == String.class) {
				String value = textArea.getText();
				int strValueLen = value.length();
				if (maxLen != -1 && strValueLen > maxLen) {
					errorCase = true;
				}
				
				// For example, minLen 5 with blanks allowed accepts "" but rejects "abc". With
				// blanks not allowed it rejects both.
				if ((minLen != 0) && (!isBlankAllowed || strValueLen != 0) && strValueLen < minLen) {
					errorCase = true;
				}                
			}
			
			// A valid text area value is committed directly, or looked up by name for
			// record-handle fields.
			if (!errorCase) {
			    if (fo.getDataType() != RecordHandle.class) {
			        setProperty(fo, textArea.getText());
				} else { 
                    setRecordHandleProperty(fo, textArea.getText());
				}	
				return;
			}

			// The field is marked as failed, which blocks other fields' commits until it
			// validates.
			setFailedForFieldObject = fo;
	    	String strMaxLen = Long.toString(maxLen);
	    	String strMinLen = Long.toString(minLen);
	    	String str = null;
		    
            // The message follows the same choice of limits as in the password branch.
            if(maxLen == -1)
                str = fo.getLocalizedString("VEG_Error_MinStrError", strMinLen);
            else if(minLen == 0 )
                str = fo.getLocalizedString("VEG_Error_MaxStrError", strMaxLen);
            else if (minLen == maxLen)
                str = fo.getLocalizedString("VEG_Error_MinMaxEqualStrError", strMinLen);
            else              
                str = fo.getLocalizedString("VEG_Error_MinMaxStrError", strMinLen, strMaxLen);

            String title = fo.getLocalizedString("VEG_Title_ERROR");

            MessageDialog.showMessage(str,
                    FrameContext.getCurrent().getFrame(),
                    title,
                    true, JOptionPane.ERROR_MESSAGE);               
            setDataInUIWidget(comp, currentValue); 
			
		} catch (Throwable th) {
		    // Any other failure is logged, and the finally block still runs.
		    log.error(th);
		    
		} finally {
		    // The failed-field marker is cleared only when this pass found no error, so a rejected
		    // field keeps the lock.
		    if (errorCase == false) {
		        setFailedForFieldObject = null;
		    }
		    
		    // Always paired with the grab at the start.
		    dropPropertySetSemaphore();
		}
	}
	
	// Maps each FieldObject to the vector of error messages registered for it. All access is
	// synchronized on the table itself.
	private Hashtable errorWidgetRegistrants = new Hashtable();
	
	// Removes one message for the field after a one-second delay on a separate thread, and drops
	// the field entry once its last message is gone.
	private void unregisterErrorWidget(final FieldObject fo, final String msg) {
	    
        Thread t = new Thread(new Runnable() {
            
            public void run()  {
                try {
                    // An interrupted sleep ends the wait early, and the removal still happens.
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {}
                
                // The lookup, removal and cleanup all run under the table's lock, so register and
                // check calls see a consistent vector.
                synchronized (errorWidgetRegistrants) {
                    
                    Vector messages = (Vector)errorWidgetRegistrants.get(fo);
                    
                    if (messages == null) {
                        return;
                    }
                    
                    if (messages.contains(msg)) {
                        messages.remove(msg);
                    }
                    
                    // An empty vector removes the field's key, so isErrorWidgetVisible with a null
                    // message turns false.
                    if (messages.size() == 0) {
                        errorWidgetRegistrants.remove(fo);
                    }
                }
            }
        }, "error widget deregister-" + ViewBuilder.nextThreadNumber());
        t.start();
	}
	
	// Adds a message for the field once. The same message registered again is ignored.
	private void registerErrorWidget(final FieldObject fo, final String msg) {
        synchronized (errorWidgetRegistrants) {
            Vector messages = (Vector)errorWidgetRegistrants.get(fo);
            
            if (messages == null) {
                messages = new Vector();
                errorWidgetRegistrants.put(fo, messages);
            }
            
            // Duplicates are skipped, so one unregister call clears a message completely.
            if (messages.contains(msg)) {
                return;
            }
            
            messages.addElement(msg);
        }
	}	

	// With a null message, any registered message counts. Otherwise only that exact message
	// counts.
	private boolean isErrorWidgetVisible(final FieldObject fo, final String msg) {
        synchronized (errorWidgetRegistrants) {
            if (errorWidgetRegistrants.containsKey(fo)) {
                // Any entry for the field answers a null query, because empty vectors are removed.
                if (msg == null)
                    return true;
                Vector messages = (Vector)errorWidgetRegistrants.get(fo);
                if (messages.contains(msg)) {
                    return true;
                }
            }
        }
        return false;
	}
	
    // Checks applicability and change, asks for confirmation when the field has an impact code,
    // and finds the panel or dialog that holds the field. It then applies the value in the current
    // thread inside dialogs, or on a new thread with a progress dialog elsewhere.
    private void setProperty(FieldObject fo, Object value) {
		
	    ViewObject vo = null;
        boolean isInDialog = false;
        try {
            
            // Inapplicable fields never change.
            if (fo.isFieldApplicable() == false){
                return;
            }
            
            // An equal value ends here, so focus loss after no edit starts no thread and shows no
            // dialog.
            Object currentValue = fo.getDataFieldValue();
                                          
            // A null current value never counts as equal, so the set goes ahead.
            if (currentValue != null && currentValue.equals(value)){                                    
                return;
            }
            
            // The impact code is a localization key. Its text is shown in an OK/Cancel warning.
            String impactCode = fo.getDataFieldInfo().getImpactCode();
            if ((impactCode != null)){                                                               
                                          
                String str = fo.getLocalizedString(impactCode);                                                           
                int option = JOptionPane.showConfirmDialog(FrameContext.getCurrent().getFrame(), str, "WARNING", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                             
                // Any answer other than OK, including closing the dialog, restores the model value
                // in the widget and applies nothing.
                if (option != JOptionPane.OK_OPTION) {
                    Object foValue = fo.getDataFieldInfo().getDataValue();
                    JComponent compField = fo.getRenderedUIWidget();
                    setDataInUIWidget(compField, foValue);
                    return ;
                }                             
            }
            
            // Walks up to the nearest TreeNodeObject, taking its panel object, or the nearest
            // DialogObject, which also marks dialog context. The first one found wins.
            ViewObject parent = (ViewObject)fo.getParent();
            for(; parent!=null; parent = (ViewObject)parent.getParent()) {
                if (parent instanceof TreeNodeObject) {
                    TreeNodeObject to = (TreeNodeObject)parent;
                    vo = to.getPanelObject();
                    break;
                }
            	if (parent instanceof DialogObject){                                     		
                	vo = parent;                     
					isInDialog = true;					
                    break;
                }                               
            }
                                              
	    } catch (DataSourceException e) {
	        // A read failure shows an error unless it was a connection loss. The data info is then
	        // reset, the value read again and put back in the widget, and the typed value is
	        // dropped.
	        if (!handleBuildException(e)) { 
			    String title = fo.getLocalizedString("VEG_Title_ERROR");
			    
			    MessageDialog.showMessage(e.getDescription(),
			            FrameContext.getCurrent().getFrame(),
			            title,
			            true, JOptionPane.ERROR_MESSAGE);
			}
	      // Clearing the data info makes the next getDataFieldValue fetch the value again rather
	      // than return the cached one.
	      fo.setDataFieldInfo(null);
	      try {
	  	    Object foValue = fo.getDataFieldValue();
			JComponent compField = fo.getRenderedUIWidget();
			setDataInUIWidget(compField, foValue);
	  	  } catch (DataSourceException e1) {
	  	    log.error("Unable to get value (after a failed set) for the field with field-ref" + fo.getFieldRef());
	  	  }
	      // The typed value is not applied after a failed read.
	      return;
	 
	   } catch (Throwable th) {
	       log.error(th);
	   }
	   
	   // Final copies so the worker thread can use the field and view objects.
	   final FieldObject fieldObj = fo;
	   final ViewObject viewObj = vo;
	   
       // Inside a dialog the change runs synchronously with no progress dialog.
       if (isInDialog) {
           
           // If this is dialog context, let processing continue in the current thread.
	     internalProcessSetProperty(fieldObj, viewObj, value, null);
	   } else {
           // Apply the change in a separate thread while a progress dialog is shown.
		   Thread thread = new Thread( new Runnable() {
				  	public void run() {
				  	    ProgressDialog pd = null;

					    try {
					        // Make this sync so no one re-enters this method for
					        // same field while the last one is processing.
				  	        synchronized (fieldObj) {
                                // In stand-alone mode no progress dialog is created, and pd stays
                                // null.
                                if (!ViewObject.isStandAloneMode()) {				  	        		
                                    pd = new ProgressDialog(true, false);
                                	pd.create(-1, ProgressDialog.SHOW_DELAY_TIME);
                                	pd.setLabel("Applying Configuration Changes... Please Wait.");
                                }				  	        		

                                // Synchronizing on the field object serializes concurrent sets of
                                // the same field, and internalProcessSetProperty locks the same
                                // object again.
                                internalProcessSetProperty(fieldObj, viewObj, value, pd);
				  	        }
					    } finally {
					        if (pd != null) {
					            pd.complete();
					        }
					    }
				  	}
				  } );

		   // The thread is started and not waited on, so the semaphore in setProperty(JComponent)
		   // may drop before the change is applied.
		   thread.start();
	   }
    }
	    
    // Writes the value when it differs from the model, refreshes the view when the field has side
    // effects, and then runs the field's action. A data error shows a message and restores the
    // widget from a fresh read.
    private void internalProcessSetProperty(FieldObject fieldObj,
                                            ViewObject viewObj,
                                            Object value,
                                            ProgressDialog pd) 
    {
        boolean setValue = false;
        
        try {
            synchronized (fieldObj) {
                // A null value never sets anything. A null old value always counts as a change.
                if (value != null) {
                    Object oldValue = fieldObj.getDataFieldInfo().getDataValue();
                    if (oldValue == null) {
                        setValue = true;
                    } else if (!oldValue.equals(value)) {
                        setValue = true;
                    }
                }
                
                // Equal values skip the write, the refresh and performAction.
                if (!setValue) return;
                
                // The value is written before the side-effect check, so the refresh sees the new
                // value.
                fieldObj.setDataFieldValue(value);
                
                // Fields with side effects refresh. Outside a dialog, or in a dialog that does not
                // update explicitly, the field refreshes itself. An explicit-update dialog
                // refreshes with the field's refresh-in-place flag.
                if (fieldObj.getDataFieldInfo().hasSideEffect()) {  
                    DialogObject diag = fieldObj.isFieldInDialog();
                    // isFieldInDialog returns the enclosing dialog, or null when there is none.
                    if (diag == null) {
                        fieldObj.refreshView();
                    } else {
                        // The flag set in focusLost is copied to the dialog, so the dialog decides
                        // whether to refresh its parent in place.
                        if (diag.isUpdateExplicit()) {
                            diag.refreshParentInPlace = fieldObj.refreshParentInPlace;
                            diag.refreshView(false);
                        } else {
                            fieldObj.refreshView();
                        }
                    }
                } else {
                    // Without side effects the refresh-in-place flag is reset, so a stale true
                    // cannot carry over to a later change.
                    fieldObj.refreshParentInPlace = false;
                }
            }

            // The action runs outside the field lock, after the value and any refresh are done.
            fieldObj.performAction();
           
        } catch (DataSourceException e) {
            // The progress dialog is completed before the error dialog appears, so the two do not
            // overlap.
            if (pd != null) {
                pd.complete();
            }
            
            if (!handleBuildException(e)) { 
                String str = e.getDescription();
                
                String id = e.getId();
                // Object-not-found errors get the field's display title added to the message.
                if (id != null && id.equals(DataSourceException.ERROR_OBJECT_NOT_FOUND)) {
                    str = str + " " + fieldObj.getDisplayTitle();
                }
                String title = fieldObj.getLocalizedString("VEG_Title_ERROR");
                
                MessageDialog.showMessage(str,
                        FrameContext.getCurrent().getFrame(),
                        title,
                        true, JOptionPane.ERROR_MESSAGE);              
            }
            // The cached data info is dropped and the value read again, so the widget shows what
            // the source now holds.
            fieldObj.setDataFieldInfo(null);
            try {
                Object foValue = fieldObj.getDataFieldValue();
                JComponent compField = fieldObj.getRenderedUIWidget();
                setDataInUIWidget(compField, foValue);
            } catch (DataSourceException e1) {
                log.error("Unable to get value (after a failed set) for the field with field-ref" + fieldObj.getFieldRef());
            }
      
       } catch (Throwable th) {
           log.error(th);
       }
    }
    
    
    // Resolves a typed instance name to a record by using the class name of the field's current
    // record handle, then sets that handle like any other value. The current value must be a
    // RecordHandle.
    private void setRecordHandleProperty(FieldObject fo, String instanceName) throws DataSourceException {
        
        try {                               
            // The class name comes from the existing value, so the new record must be of the same
            // class.
            RecordHandle rHandleValue = (RecordHandle)fo.getDataFieldInfo().getDataValue();
            String className = rHandleValue.getClassName();                        

            log.debug("Calling FindRecordByName with className=" + className + " and instanceName=" + instanceName);
            // The lookup result, possibly null, is passed on unchanged. A null value is ignored
            // later by internalProcessSetProperty.
            RecordHandle rHandle = fo.FindRecordByName(className, instanceName); 
            log.debug("FindRecordByName returned " + rHandle);

            // The found handle goes through the normal confirmation and apply path.
            setProperty(fo, rHandle);
            
        } catch (DataSourceException e) {
            if (!handleBuildException(e)) { 
                String str = e.getDescription();
                
                String id = e.getId();
                if (id != null && id.equals(DataSourceException.ERROR_OBJECT_NOT_FOUND)) {
                    str = str + " " + fo.getDisplayTitle();
                }

                String title = fo.getLocalizedString("VEG_Title_ERROR");

                // The error dialog is parented to the last build panel when there is one, and
                // otherwise to the current frame.
                if (_parentPanel == null) {
                    MessageDialog.showMessage(str,
                            FrameContext.getCurrent().getFrame(),
                            title,
                            true, JOptionPane.ERROR_MESSAGE);
                    
                } else {
                    MessageDialog.showMessage(str,
                            _parentPanel,
                            title,
                            true, JOptionPane.ERROR_MESSAGE);              
                }
            }
            // As in the other handlers, the widget is reset from a fresh read of the model.
            fo.setDataFieldInfo(null);
            try {
                Object value = fo.getDataFieldValue();
                JComponent compField = fo.getRenderedUIWidget();
                setDataInUIWidget(compField, value);
            } catch (DataSourceException e1) {
                log.error("Unable to get value (after a failed set) for the field with field-ref" + fo.getFieldRef());
            }
        }
        
    }
    // Builds "Class Instance" when the field shows class names, and just the instance name
    // otherwise. For example, class Port with instance 3 gives "Port 3".
    private String getRecordHandleDisplayValue(FieldObject fo, RecordHandle rhValue) {
        
        String value = "";
        
        // A single space separates the class name from the instance name.
        if (fo.showClassName()) {
            value = rhValue.getClassName() + " ";
        }
        
        value = value + rhValue.getInstanceName();
                
        return value;
    }
	
	// Returns the entry with the longest string form. The first one wins a tie, and the array must
	// hold at least one entry.
	private Object getLongestDataValue(Object[] data) {
		Object bigObject = data[0];
		for (int j = 1; j < data.length; j++) {
			Object obj = data[j];
			// Only a strictly longer entry replaces the current one, for example "ab" stays ahead
			// of a later "cd".
			if (bigObject.toString().length() < obj.toString().length()) {
				bigObject = obj;
			}
		}
		return bigObject;
	}
	
    // Maps the text style to an icon resource loaded next to this class. NONE gives no icon, and
    // unknown styles get the info icon.
    private Icon getIcon(TextObject to) {
        
        String style = to.getStyle();
        String iconFile = null;
        
        // Style names are compared ignoring case.
        if (style.equalsIgnoreCase("ERROR")) {
            iconFile = "text_critical.gif";
        } else if (style.equalsIgnoreCase("WARNING")) {
            iconFile = "text_warning.gif";
        } else if (style.equalsIgnoreCase("NONE")) {
            return null;
        } else {
            iconFile = "text_info.gif";
        }
        
        return ImageLoader.getIcon(getClass(), iconFile);
    }

    // Maps the alignment text, ignoring case, to a SwingConstants value. Unrecognised text gives
    // LEFT.
    private int getAlignment(TextObject to) {
        String align = to.getAlignment();
        int result = SwingConstants.LEFT;
        if (align.equalsIgnoreCase("RIGHT")) {
            result = SwingConstants.RIGHT;
        } else if (align.equalsIgnoreCase("CENTER")) {
            result = SwingConstants.CENTER;
        } else if (align.equalsIgnoreCase("LEADING")) {
            result = SwingConstants.LEADING;
        } else if (align.equalsIgnoreCase("TRAILING")) {
            result = SwingConstants.TRAILING;
        }
        return result;
    }	
	
	
	// Returns a new Insets each time, so callers may change it without affecting other layouts.
	public static Insets getPanelLabelInsets() {
        return new Insets(14, 6, 0, 0);
    }
    
	// A fresh object on each call. buildField and buildText change the returned insets, which
	// would be wrong if they were shared.
	public static Insets getFieldInsets() {
        return new Insets(2, 4, 2, 4);
    }  

	
	// Returns the split pane from the most recent buildDetailsPanel call, or null before any.
	protected JSplitPane getSplitPanel(){
		
		return _splitPanel;
	}

	// Restores a widget and then requests focus for it.
	public static void setDataInUIWidget(JComponent comp, Object setValue) {
	    setDataInUIWidget(comp, setValue, true);
	}

	// Writes a value into whatever widget type comp is, converting a record handle to its display
	// text first. Unless doGrabFocus is false, focus is requested later on the event queue.
	public static void setDataInUIWidget(final JComponent comp, Object setValue,
	        boolean doGrabFocus) {

	    Object value = setValue;
	    
	    // Only components with a FieldObject and a field reference get the record-handle
	    // conversion.
	    FieldObject fo = (FieldObject)comp.getClientProperty(FIELD_PROPERTY);
	    
	    try {
	        if (fo != null) {
	            if (fo.getFieldRef() != null) {
	                // A record-handle value shows as "Class Instance" or just the instance name,
	                // the same as getRecordHandleDisplayValue.
	                if (fo.getDataFieldInfo().getDataType() == RecordHandle.class) {
	                    RecordHandle rhValue = (RecordHandle)setValue;
	                    String strvalue = "";
	                    if (fo.showClassName()) {
	                        strvalue = rhValue.getClassName() + " ";
	                    }
	                    strvalue = strvalue + rhValue.getInstanceName();
	                    value = strvalue;
	                }
	            }
	        }
	    } catch (DataSourceException e) {
	    }        
        
		
	    // Text fields, including password and IP fields, get the value's string form with the
	    // whole text selected, so the next keystroke replaces it.
	    if (comp instanceof JTextField) {
			JTextField formatField = (JTextField) comp;
			// The value must be non-null here, because toString is called directly.
			formatField.setText(value.toString());
    		formatField.selectAll();
		} else if (comp instanceof JTextArea) {
			JTextArea textArea = (JTextArea) comp;
			String str = value.toString();
			str = replaceNewLine(str);			
			textArea.setText(str);
			textArea.selectAll();
		} else if (comp instanceof JCheckBox) {
            JCheckBox box = (JCheckBox) comp;
            boolean boolvalue = ((Boolean) value).booleanValue();
            box.setSelected(boolvalue);
		} else if (comp instanceof CalendarComboBox){
			CalendarComboBox box = (CalendarComboBox)comp;
			Date dt = (Date)value;							 								
			box.setDate(dt);
		}else if (comp instanceof JComboBox){
			// The combo is only changed when the value differs, so no extra action event fires for
			// the same selection.
			JComboBox box = (JComboBox) comp;
			Object current = box.getSelectedItem();
			// The current selection must be non-null for this comparison.
			if (!current.equals(value))
				box.setSelectedItem(value);
		} else if (comp instanceof JScrollPane) {
			// Multi-line fields are stored as their scroll pane, so the text area is found among
			// the viewport's children.
			JScrollPane selectedComponent = (JScrollPane)comp;
			JViewport viewPort = selectedComponent.getViewport();
			Component[] childComps = viewPort.getComponents();
			
			for (int i=0; i<childComps.length; i++) {
				if (childComps[i] instanceof JTextArea) {
					JTextArea textArea = (JTextArea) childComps[i];
					String str = value.toString();
					str = replaceNewLine(str);			
					textArea.setText(str);
	                // Focus is requested once here and then the flag is cleared, so the general
	                // request below does not queue a second one.
	                if (doGrabFocus) {
	        		    SwingUtilities.invokeLater(new Runnable() {
	    				    public void run() {
	    				        comp.requestFocus();
	    				    }
	                    });
	                    // The local flag is changed, so later loop passes and the final block see
	                    // false.
	                    doGrabFocus = false;
	                }
					textArea.selectAll();				
				}
			}
			selectedComponent.validate();						
		}
	    
	    // Deferred to the event queue, so it runs after the current event, such as a key press or
	    // a dialog closing, has finished.
	    if ( doGrabFocus ) {
		    SwingUtilities.invokeLater(new Runnable() {
			    public void run() {
				    comp.requestFocus();
			    }
            });
	    }
	}
	

    // Wraps with a target line length of 50.
    public static String wrapString(String input) {
        return wrapString(input, 50);
    }
    
    // Breaks the trimmed text at the first space at or after each line start plus
    // approximateWidth. For example, "one two three four" with width 5 gives "one
    // two\nthree\nfour". Null gives an empty string.
    public static String wrapString(String input, int approximateWidth) {
        if (input == null) {
            return "";
        }
        
        input = input.trim();
        
        // Text no longer than the width comes back trimmed and unwrapped.
        if (input.length() <= approximateWidth) {
            // It does not need to wrap.
            return input;
        }
        
        StringBuffer buf = new StringBuffer(input.length());
        int end;
        
        // The loop ends through break once no space is left past the next limit, and the rest of
        // the text is appended as the last line.
        for (int start = 0; start >= 0;) {  
            // The search starts at least width characters into the current line, so lines can run
            // longer than the width, up to the next space.
            end = input.indexOf(' ', start + approximateWidth);
            if (end > 0) {
                buf.append(input.substring(start, end));
                buf.append("\n");
                // The space at the break is dropped, and the next line starts right after it.
                start = end + 1;
            } else {
                buf.append(input.substring(start));
                break;
            }
        }
        return buf.toString();
    }
    
    // Turns each backslash followed by 'n' into a carriage return and line feed. Any other
    // backslash, including a final one, is copied unchanged. For example, the text a\nb becomes a,
    // CRLF, b.
    private static String replaceNewLine(String str) {
    	StringBuffer sb = new StringBuffer();
    	char[] chars = str.toCharArray();
    	for(int i=0; i<chars.length; i++) {
    		// The index is advanced past the 'n' so it is not copied as well.
    		if (chars[i] == '\\') {
    			if (i + 1 < chars.length && chars[i+1] == 'n') {
    				sb.append("\r\n");
    				i++; // Skip 'n'
    			} else {
    				sb.append(chars[i]);
    			}
    		} else {
    			sb.append( chars[i] );
    		}
    	}
    	return sb.toString();
    }
    
    // A DefaultFormatter whose document filter is the DocumentSizeFilter given at construction.
    protected final static class FormattedTextComp extends DefaultFormatter {

        private static final long serialVersionUID = 1L;
        
	    private DocumentSizeFilter filter = null;

		protected FormattedTextComp(DocumentSizeFilter filter) {
		    this.filter = filter;
		}

		/**
		 * Returns the filter as given, which may be null.
		 */
		protected DocumentFilter getDocumentFilter() {
		    return filter;
		}
	}
	
	// Sets the record handle on a view object and, recursively, on its children. A subtree is left
	// alone when its root has a default context and no local default context.
	private void setDefaultRecordHandleToUse(ViewObject obj, RecordHandle rhandle) {
	    if (obj == null) {
	        return;
	    }
	    
	    // If this object has a default context and NOT a default context local
	    // then don't alter it.
	    if ((obj.getDefaultContext() == null) || (obj.getDefaultContextLocal() != null)) {
	        obj.setDefaultRecordHandleToUse(rhandle);
	        
	        Vector children = obj.getChildren();
	        for (int i=0; i<children.size(); i++) {
	            ViewObject child = (ViewObject)children.elementAt(i);
	            // Recursion goes depth-first through every child vector, and a null child returns
	            // at once.
	            setDefaultRecordHandleToUse(child, rhandle);
	        }
	    }
	        
	}
	

    // Shared counter for thread names. It is only read and raised through the synchronized method
    // below.
    private static int threadCounter = 0;

    // The first call returns 1, and each later call returns one more than the last.
    public static synchronized int nextThreadNumber() {
        return ++threadCounter;
    }
    
    // Returns whether the nearest panel, tabbed panel or split panel at or above vo has a
    // TableObject ancestor. For example, a field in a panel under a table's details gives true.
    protected boolean isInDetailsPanel(ModelViewObject vo) {
        
        if (vo == null) {
            return false;
        }
        
        // Only the first panel-type object found is tested. Any panel higher up is not consulted.
        if ((vo instanceof PanelObject) ||
            (vo instanceof TabbedPanelObject) ||
            (vo instanceof SplitPanelObject))
        {
            ModelViewObject ancestor = vo.getParent();
            while (ancestor != null) {
                if (ancestor instanceof TableObject) {
                    return true;
                }
                ancestor = ancestor.getParent();
            }
            return false;
        }
        
        // Objects that are not panels hand the question to their parent, and a null parent ends it
        // with false.
        return isInDetailsPanel(vo.getParent());
    }
}
