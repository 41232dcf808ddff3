/*
 * Shows a small progress window with a label, a progress bar and, optionally, a result table and
 * Cancel/Close buttons while a caller reports progress. A create call marks the frame busy and
 * starts a background thread that waits timeToWait milliseconds. That thread then builds the
 * content and shows the dialog on the event thread. Callers advance it through next, setLabel or
 * setProgressBarValue, or as an Observer of ProgressObservable updates that can also fill table
 * rows. Value and Count hold the step position, and the _isProgressCleanedUp flag, set by clean,
 * stops pending waits and shows. complete restores the cursor, posts the final status and cleans
 * up.
 */
package com.tallato.eem.gui.viewengine.view;

import com.nortel.common.widgets.WidgetUtilities;
import com.tallato.eem.service.access.ejb.ProgressObservable;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.eem.service.logging.EEMLoggerI;
import com.tallato.eem.service.logging.LogService;
import com.tallato.eem.util.locale.MessageCatalog;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

public class ProgressDialog extends JDialog implements ActionListener, Observer {
	private EEMLoggerI log = null;
	/**
	 * True only when create switched the busy cursor on, so complete turns it off only then and
	 * leaves a frame that was already busy alone.
	 */
	private boolean cursorControl = false;
	private static final int COMPLETED_DELAY_TIME = 1000;
	/**
	 * Defaults; initView widens to 320 when buttons are shown, and raises the height to 300 with a
	 * table or to 130 with buttons but no table.
	 */
	private int	Width = 300, Height = 100;
	private JProgressBar	progressBar;
	/**
	 * Steps done so far; stays within 0..Count except through update, which increments without a
	 * bound.
	 */
	private int				Value;
	/**
	 * Total steps, or -1 for an indeterminate bar with no known total.
	 */
	private int				Count;
	private JLabel			Label;
	private boolean			ShowCompletedMessage;
	private boolean			needsCancelButton = false;
	private boolean			needsCloseButton = false;
	private boolean			isProgressCancelled = false;
	public static final int	SHOW_DELAY_TIME = 2000;
	private String			CompletedMessage = "Done.";
	private String			DATA_RETRIEVAL_DETERMINATE = "Retrieving Data from Device...";				
	private String			DATA_RETRIEVAL_INDETERMINATE = "Retrieving Data from Device...Please Wait.";
    private String CancellingMessage = "Cancelling Operation...Please Wait.";
    private String CancelledMessage = "Operation Cancelled by User";
	private boolean isProgressIndeterminate = false;
	private Timer timer = null;
	public static final int	ONE_SECOND = 1000;
	/**
	 * Once clean sets this it is never reset, so a cleaned dialog ignores later create calls and
	 * pending shows.
	 */
	private boolean _isProgressCleanedUp = false;
	private JButton closeButton;
	private JTable progressTable = null;
	private String progressObserverLabel = null;
	private String oldPbarString = "";
	/**
	 * Holds the owner whenever no current FrameContext existed at construction; otherwise null.
	 */
	private Window ownerToDisposeOnClose = null;


	public ProgressDialog() {
		this(false, false);
	}


	public ProgressDialog(boolean modal, boolean showCompleted) {
		this(modal, showCompleted, false);
	}


	public ProgressDialog(boolean modal, boolean showCompleted, boolean needsCancel) {
		this(modal, showCompleted, needsCancel, false);
	}


	/**
	 * Without a current FrameContext a new JFrame becomes the owner.
	 */
	public ProgressDialog(boolean modal, boolean showCompleted, boolean needsCancel, boolean needsClose) {
		this("Progress Update", modal, showCompleted, needsCancel, needsClose, 
                FrameContext.getCurrent() != null ? FrameContext.getCurrent().getFrame() : new JFrame());
	}


	public ProgressDialog(String title, boolean modal, boolean showCompleted, boolean needsCancel) {
		this(title, modal, showCompleted, needsCancel, false,
                FrameContext.getCurrent() != null ? FrameContext.getCurrent().getFrame() : new JFrame());
	}


	public ProgressDialog(boolean modal, boolean showCompleted, Window parent) 
	{
		this("Progress Update", modal, showCompleted, false, false, parent);
	}

	
	public ProgressDialog(String title, boolean modal, boolean showCompleted, boolean needsCancel, boolean needsClose) {
		this(title, modal, showCompleted, needsCancel, needsClose,
                FrameContext.getCurrent() != null ? FrameContext.getCurrent().getFrame() : new JFrame());
	}


	public ProgressDialog(String title, boolean modal, boolean showCompleted, boolean needsCancel, boolean needsClose, Window owner) 
	{
        // A true modal flag maps to the default modality type; false gives a modeless dialog.
        super(owner, title, modal ? DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
        ownerToDisposeOnClose = FrameContext.getCurrent() != null ? null : getOwner();

        // make sure the log exists
        initializeLogging();

        needsCancelButton = needsCancel;
		needsCloseButton = needsClose;
		ShowCompletedMessage = showCompleted;
		// The window's close control does nothing; only clean hides the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}


	private void initializeLogging() {
		// The logger is keyed by the ViewBuilder class name, not this class.
		if (log == null)
			log = LogService.getCurrentService().getEEMLogger(ViewBuilder.class.getName());
	}


	public void create(int count) {
		// A wait of -1 skips the delay loop, so the dialog is shown as soon as the background
		// thread runs.
		create(count, -1);
	}


	public void create(int count, boolean showDialog) {
		// With showDialog false, initView still builds the content and posts the status text, but
		// the dialog is never made visible.
		create(count, -1, false, null, null, null, showDialog);
	}


	public void create(int count, int timeToWait) {	
		create(count, timeToWait, true);
	}


	public void create(int count, int timeToWait, boolean needsTimer) {
		create(count, timeToWait, needsTimer, null, null, null, true);
	}

	
	public void create(int count, int timeToWait, boolean needsTimer, Object keyColumn, 
			Object [] columnNames, String progressObserverLabel) {
		create(count, timeToWait, needsTimer, keyColumn, columnNames, progressObserverLabel, true);
	}
	
	/*
	 * If reallyShow is false the dialog content is built but the dialog is not shown;
	 * if it is true the dialog is shown once timeToWait has passed.
	 */	
	public void create(int count, int timeToWait, boolean needsTimer, Object keyColumn, 
			Object [] columnNames, String progressObserverLabel, boolean reallyShow) 
	{
		// A dialog that has been cleaned cannot be reused.
		if (_isProgressCleanedUp)
			return;	

        // Mark the UI as busy, (if it's not already busy).
        if (FrameContext.getCurrent() != null && !FrameContext.getCurrent().getBusyState()) {
            cursorControl = true;
            FrameContext.getCurrent().setBusyCursor(true);
        }
		
		Count = count;
		Value = 0;
		// A count of -1 selects indeterminate mode; the label made here is placed into the layout
		// later by initView.
		if (Count == -1) {
			isProgressIndeterminate = true;
			Label = new JLabel(DATA_RETRIEVAL_INDETERMINATE);
		}
		else
			Label = new JLabel(DATA_RETRIEVAL_DETERMINATE);
		
		// Wait for at least "timeToWait" milliseconds before showing the progress dialog.
		Runnable job = new Runnable() {
			public void run() {
				// Polls every 100 ms instead of sleeping once, so a clean during the wait ends
				// this thread within about 100 ms without showing; a 2000 ms wait gives at most 20
				// polls.
				if (timeToWait != -1) {
					Date now = new Date();
					long expiry = now.getTime() + timeToWait;
					while (!_isProgressCleanedUp && now.getTime() < expiry) {
						// Yield to other threads while we wait.
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						now = new Date();
					}
				}
				// Checked again because clean may have run on the last poll.
				if (_isProgressCleanedUp)
					return;
				showDialog(needsTimer, keyColumn, columnNames, reallyShow);
			}
		};
		if (!_isProgressCleanedUp) {
			Thread t = new Thread(job);
			t.start();
			
			// Stored after the thread starts; update reads it to build the remaining-count label.
			this.progressObserverLabel = progressObserverLabel;
		}
	}
	

	/**
	 * Runs on create's background thread: the components are built here, and only the show is
	 * moved to the event thread.
	 */
	private void showDialog(final boolean needsTimer, final Object keyColumn, final Object [] columnNames, final boolean reallyShow) {
		initView(keyColumn , columnNames);
		if(reallyShow) {
			setSize(Width, Height);		
			Window window = null;
			if(ownerToDisposeOnClose != null) {
				window = ownerToDisposeOnClose;
				WidgetUtilities.center(window);
			}
			// Centers the dialog over its owner.
			window = getOwner();
			WidgetUtilities.center(window,this);
		
			Runnable job = new Runnable() {
				public void run() {
					// The timer runs only for a determinate bar and only when the caller asked for
					// it; it then advances the bar one step per second whether or not work
					// finished.
					if(!isProgressIndeterminate && needsTimer)
						setupTimer();
					// clean may have run between scheduling this job and running it.
					if (!_isProgressCleanedUp)
						show();
				}
			};
		
			if (EventQueue.isDispatchThread())
				job.run();
			else
				EventQueue.invokeLater(job);
		}
	}
	
	
	private void setupTimer() {
		timer = new Timer(ONE_SECOND , new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The timer fires on the event thread, where next() also advances the bar.
				if (Value < Count - 1) {
					String text = null;
					
					setProgressBarValue(++Value);
	
					// getPercentComplete is the fraction of the range 0..Count; with Count 10 and
					// Value 3 it gives 30 and the status text ends in "30% Complete".
					int perComplete = (int)(progressBar.getPercentComplete() * 100);
					text = DATA_RETRIEVAL_DETERMINATE + perComplete + "% Complete";
					
					if (FrameContext.getCurrent() != null)
					    FrameContext.getCurrent().setStatus(text);
				}
				else {
					// On the last step the completed message replaces the label, Value reaches
					// Count and the timer stops itself.
					setLabel(CompletedMessage);
					setProgressBarValue(++Value);
					
					if(timer != null && timer.isRunning())
						timer.stop();
				}
				repaint();
			}
		});
		
		timer.start();
	}
	
	
	/**
	 * Must follow a create to release the busy cursor; the status shows the cancelled message if
	 * Cancel was pressed, otherwise the completed message.
	 */
	public void complete() {	
		if (FrameContext.getCurrent() != null) {
            if (cursorControl) {
    	        FrameContext.getCurrent().setBusyCursor(false);
	    		cursorControl = false;
		    }
    
			if (isProgressCancelled())
			    FrameContext.getCurrent().setStatus(CancelledMessage);
			else
			    FrameContext.getCurrent().setStatus(CompletedMessage);
        }

		// Stops the timer so no further ticks run against the bar that clean clears.
		if(timer != null && timer.isRunning())
			timer.stop();
		clean();
	}


	/**
	 * Replaces the whole content each call: row 0 holds the label, row 1 the bar, then an optional
	 * table and an optional button row.
	 */
	private synchronized void initView(Object keyColumn , Object [] columnNames)
	{
		getContentPane().removeAll();
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		getContentPane().setLayout(gridBag);
	
		// An indeterminate bar has no range; a determinate one spans 0..Count and starts at the
		// current Value.
		if (isProgressIndeterminate) {
			progressBar = new JProgressBar();
			progressBar.setIndeterminate(true);		
			progressBar.setString("");
		}
		else {
			progressBar = new JProgressBar(0, Count);
			progressBar.setString("");
			progressBar.setValue(Value);
		}
	
		progressBar.setStringPainted(true);

		// Falls back to the indeterminate text when no label exists.
		if(Label == null)
			Label = new JLabel(DATA_RETRIEVAL_INDETERMINATE);

        // add progress status string to the application status bar / status mechanism
        String statusText = Label.getText();
        if (statusText != null && FrameContext.getCurrent() != null)
            FrameContext.getCurrent().setStatus(statusText);
        
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		labelPanel.add(Label);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(0,11,0,0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
	
		gridBag.setConstraints(labelPanel, gbc);
		getContentPane().add(labelPanel);
	
		// progress bar
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5,10,5,10);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridy = 1;
		gridBag.setConstraints(progressBar, gbc);
		getContentPane().add(progressBar);
	
		// A table appears only when both a key column and column names are given; the key becomes
		// column 0, which update matches rows on.
		if(keyColumn != null && columnNames != null) 
		{
			Height = 300;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.fill = GridBagConstraints.BOTH;
			// Any positive weight gives the table all extra vertical space, since the other rows
			// use 0.
			gbc.weighty = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
			
			DefaultTableModel tableModel = new DefaultTableModel();
			progressTable = new JTable(tableModel);
			if(keyColumn != null) 
			{
				tableModel.addColumn(keyColumn);
			}

			for(int i = 0; (columnNames !=  null) 
					&& (i < columnNames.length); i++)
			{
				tableModel.addColumn(columnNames[i]);
			}			
			getContentPane().add(new JScrollPane(progressTable), gbc);
		}
		
		// cancel/close buttons
		if (needsCancelButton || needsCloseButton) {
			// keep the dialog height unchanged when a table is shown
			if(progressTable == null) {
				Height = 130;
			}
			Width = 320;
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
	
			if (needsCancelButton) {
				JButton button = new JButton("Cancel");
				button.addActionListener(this);
				buttonPanel.add(button);
			}
			if(needsCloseButton) {
				closeButton = new JButton("Close");
				// Close stays disabled until showCloseButton enables it.
				closeButton.setEnabled(false);
				closeButton.addActionListener(this);
				buttonPanel.add(closeButton);
			}		
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			
			gridBag.setConstraints(buttonPanel, gbc);
			getContentPane().add(buttonPanel);
		}
	}
	

	/**
	 * A label of the form "text,count,max" also drives the bar: "Copying,3,10" sets the maximum to
	 * 10 and the value to 3 and shows "Copying". If a token is missing or not an integer, the
	 * exception is swallowed and the whole string, commas included, becomes the label.
	 */
	public synchronized void setLabel(String label) {

		// nothing to update once the label is gone
		if (Label == null)		
			return;
		String labeltoSet = label;
		
		// a label of the form "text,count,max" also updates the progress bar
		if (labeltoSet.indexOf(',') != -1)
		{
			try {
				StringTokenizer stok = new StringTokenizer(label, ",");
				String progLabel = stok.nextToken();
				int countVal = Integer.parseInt(stok.nextToken());
				int maxVal = Integer.parseInt(stok.nextToken());
				
				if (progressBar.isIndeterminate())
					progressBar.setIndeterminate(false);
				if (progressBar.getMaximum() != maxVal)
					progressBar.setMaximum(maxVal);
				progressBar.setValue(countVal);
				labeltoSet = progLabel;
			}
			catch (Exception e) {}
		}
		
		Label.setText(labeltoSet);
        if (FrameContext.getCurrent() != null)
		    FrameContext.getCurrent().setStatus(labeltoSet);
		Label.repaint();
	}

	
	public void setCompletedMessage(String message) {
		CompletedMessage = message;
	}
	

	public synchronized void setProgressBarValue(int value) {	
		if (progressBar != null)
			progressBar.setValue(value);
	}
	

	/**
	 * The bar's string is saved on entering indeterminate mode and restored on leaving it.
	 */
	public synchronized void switchIndeterminateMode(boolean indeterminate)
	{
		if(progressBar != null)
		{
			progressBar.setIndeterminate(indeterminate);
			if(indeterminate) {
				oldPbarString = progressBar.getString();
				progressBar.setString("");
			}
			else
				progressBar.setString(oldPbarString);
		}	
	}

	/**
	 * Reposts itself to the event thread when called elsewhere. With Count 3, the first two calls
	 * bring Value to 1 and 2. The third call sets Value to 3 only when ShowCompletedMessage is
	 * set; it then shows the completed label and starts a thread that cleans after 1000 ms.
	 * Without that flag Value stops at Count - 1, and the caller must call complete.
	 */
	public void next() {
		// If we're not running in the event dispatch thread, post a new event to do the work.
		if (!EventQueue.isDispatchThread()) {
			Runnable r = new Runnable() {
				public void run() {
					next();
				}
			};
			EventQueue.invokeLater(r);
		}
		else {
			if (progressBar != null) {
				if (Value < Count - 1)
					setProgressBarValue(++Value);
				else
					if (ShowCompletedMessage) {
						setLabel(CompletedMessage);	
						setProgressBarValue(++Value);
					}
	
				if (Value == Count && ShowCompletedMessage) {
					Thread t = new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(COMPLETED_DELAY_TIME);
							} catch (InterruptedException e) {}						
							clean();
						}
					});
					t.start();
				}
			}
		}
	}

	
	/**
	 * Always runs its body on the event thread by reposting itself; it resets the step state,
	 * clears the bar and label, and hides the dialog.
	 */
	private synchronized void clean() {	
		// Guarantee that we modify this thing in the event dispatch thread.
		if (!EventQueue.isDispatchThread()) {
			Runnable r = new Runnable() {
				public void run() {
					clean();
				}
			};
			EventQueue.invokeLater(r);
		}
		else {
			// Set global flag to terminate any threads that are waiting to do something.  We don't
			// need them anymore or we already have them since this thing is being cleaned!
			_isProgressCleanedUp = true;
			Value = 0;
			Count = 0;
			progressBar = null;
			Label = null;
			isProgressCancelled = false;
			
				try {
					// Hides the dialog without disposing of it.
					setVisible(false);
				} catch (Exception e) {
				}
		}
	}


	/**
	 * True before the first step and again after clean resets Value to 0.
	 */
	protected synchronized boolean isAvailable() {
		if (Value == 0)
			return true;
		else
			return false;
	}


	public boolean isProgressCancelled() {
		return isProgressCancelled;
	}


	/**
	 * Close cleans the dialog at once; any other source, such as Cancel, only sets the flag and
	 * the cancelling label, so the running work must poll isProgressCancelled and then call
	 * complete.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(closeButton))
			clean();
		else {
			isProgressCancelled = true;
			setLabel(CancellingMessage);
			log.debug("User requested to Cancel the operation.");
		}
	}
	

	/**
	 * Has an effect only when the dialog was built with a Close button; it stops the timer and
	 * hides the bar.
	 */
	public synchronized void showCloseButton() {
		if(closeButton != null) {
			closeButton.setEnabled(true);
			if(timer != null && timer.isRunning())
				timer.stop();
			if (progressBar != null)
				progressBar.setVisible(false);
		}
	}

	
	public synchronized void showCloseButton(boolean progressBarVisible) {
		if(closeButton != null) {
			closeButton.setEnabled(true);
			if(timer != null && timer.isRunning())
				timer.stop();
			if (progressBar != null)
				progressBar.setVisible(progressBarVisible);
		}
	}

	/**
	 * Each notification may advance the bar by one step, refresh the label, and insert or update a
	 * table row keyed by the message key. The values fill columns 1 onward; if there are fewer
	 * values than columns, the missing ones are set to null. With 3 values and 2 data columns,
	 * columns 1 and 2 get values 0 and 1.
	 */
	public void update(Observable o, Object arg) 
	{
		ProgressObservable po = (ProgressObservable)o;
		String messageKey = po.getMessageKey();
		Vector values = po.getMessageValue();
		int size = values.size();
		
		if (po.isProgressBarNeedsToGrow()) {
			setProgressBarValue(++Value);	
		}
		
		if(progressObserverLabel != null) {
			// The label gets the remaining steps: with Count 10 and Value 4 it resolves the key
			// with "6".
			setLabel(MessageCatalog.getCurrent().resolve(progressObserverLabel, new Integer(Count - Value).toString()));
		}
		
		if(progressTable != null) {
			
			DefaultTableModel tableModel = (DefaultTableModel) (progressTable.getModel());
			String tempValue = null;
			boolean found = false;
			
			for(int i = 0; i < tableModel.getRowCount() && !found; i++) {
				tempValue = (String)tableModel.getValueAt(i,0);
				
				if ( tempValue.equals(messageKey)  ) {
					found = true;
					for(int j = 1; j < tableModel.getColumnCount(); j++) {
						tableModel.setValueAt(size >= j ? (values.get(j - 1)) : null , i, j);
					}
				}				
			}
				
			if(!found) {
				// For a new key, inserts the key at index 0 of the values vector so the vector
				// lines up with the table columns.
				values.insertElementAt(messageKey , 0);
				tableModel.addRow(values);
			}			
		}		
	}
	
	/**
	 * Returns the owner recorded when no FrameContext existed, or null otherwise.
	 */
	public Window getOwnerToDisposeOnClose() {
		return ownerToDisposeOnClose;
	}

}
