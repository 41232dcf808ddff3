/*
 * Edits a working Calendar through a month combo, a year spinner, a day grid, hour, minute,
 * optional second and AM/PM spinners, and OK and Cancel buttons. Each control's action changes the
 * working selection at once. OK compares it with the snapshot taken by the constructor or setDate
 * and fires "changed" or "cancel" to the registered listeners, and Cancel always fires "cancel".
 * Month and AM/PM labels are static, loaded once from the default locale's DateFormatSymbols and
 * shared by all instances.
 */
package com.tallato.gui.widgets.calendar;

import com.nortel.common.widgets.WidgetUtilities;
import com.tallato.gui.widgets.spinbutton.LongSpinModel;
import com.tallato.gui.widgets.spinbutton.SpinButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel used in the calendar combo to collect the calendar details
 * 
 */
public class CalendarPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private SpinButton yearSB;
	private SpinButton hourSB;
	private SpinButton minuteSB, secondSB;
	private SpinButton ampmSB;
	private JComboBox monthCB;
	private Vector listeners = new Vector();
	/**
	 * Snapshot that OK compares against; it is reset on every setDate.
	 */
	private Calendar initialSelection;
	private Calendar selection;
	private DayOfMonthGrid grid;
	/**
	 * Static and filled by the first instance built; the index in the list equals the
	 * Calendar.MONTH value.
	 */
	private static Vector monthLabels;
	private static Vector ampmLabels;
	private JButton cancelButton;
	private JButton okButton;
	private boolean displaySeconds = false;

	public CalendarPanel( Date date, int minYear, int maxYear )
	{
		// 0 equals CalendarComboBox.DISPLAY_DATE_AND_TIME, so date and time are both shown,
		// without seconds.
		this( date, minYear, maxYear, 0, false );
	}

	public CalendarPanel( Date date, int minYear, int maxYear, int displayWhat, boolean dispSeconds )
	{
		displaySeconds = dispSeconds;
		selection = Calendar.getInstance();
		selection.setTime( date == null ? new Date() : date );
		// A clone, so that edits to selection do not change the snapshot.
		initialSelection = (Calendar) selection.clone();

		grid = new DayOfMonthGrid( date );
		grid.addActionListener( this );

		if ( monthLabels == null )
		{
			initializeSymbols();
		}
		monthCB = new JComboBox( monthLabels );
		monthCB.setEditable( false );
		monthCB.setSelectedIndex( selection.get( Calendar.MONTH ) );
		monthCB.addActionListener( this );

		yearSB = new SpinButton( selection.get( Calendar.YEAR ), minYear, maxYear, 10, true, false, true );
		yearSB.setActionDelay( 0 );
		yearSB.addActionListener( this );

		// HOUR runs 0 to 11 and 0 is shown as 12. Example: 00:30 shows 12 AM and 12:30 shows 12
		// PM.
		int hour = selection.get( Calendar.HOUR );
		if ( hour == 0 )
		{
			hour = 12;
		}
		hourSB = new SpinButton( hour, 1L, 12L, 10, true, false, true );
		hourSB.addActionListener( this );

		minuteSB = new SpinButton( selection.get( Calendar.MINUTE ), 0L, 59L, 10, true, false, true );
		minuteSB.addActionListener( this );

		if ( displaySeconds )
		{
			secondSB = new SpinButton( selection.get( Calendar.SECOND ), 0L, 59L, 10, true, false, true );
			secondSB.addActionListener( this );
		}

		// AM_PM is 0 for AM and 1 for PM, which matches the order of ampmLabels.
		String ampmValue = (String) ampmLabels.elementAt( selection.get( Calendar.AM_PM ) );
		ampmSB = new SpinButton( ampmValue, ampmLabels, true, false, false );
		ampmSB.addActionListener( this );

		cancelButton = new JButton( "Cancel" );
		cancelButton.addActionListener( this );
		okButton = new JButton( "OK" );
		okButton.addActionListener( this );
		Component[] temp =
		{
		        cancelButton, okButton
		};
		WidgetUtilities.matchBothWidth( temp, 0, 21 );

		JPanel north = new JPanel();
		north.setLayout( new FlowLayout( FlowLayout.CENTER, 10, 5 ) );
		north.add( monthCB );
		north.add( yearSB );

		JPanel timePanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 4, 0 ) );
		timePanel.setBorder( BorderFactory.createEmptyBorder( 4, 0, 4, 0 ) );
		timePanel.add( new JLabel( "Time:" ) );
		timePanel.add( hourSB );
		timePanel.add( minuteSB );
		if ( displaySeconds )
		{
			timePanel.add( secondSB );
		}
		timePanel.add( ampmSB );

		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 4, 4 ) );
		buttonPanel.add( okButton );
		buttonPanel.add( cancelButton );

		JPanel bottomPanel = new JPanel( new BorderLayout() );
		setLayout( new BorderLayout() );
		// DATE_ONLY leaves out the time row, and TIME_ONLY leaves out the month, year and grid.
		// Any other value shows everything.
		if ( displayWhat == CalendarComboBox.DISPLAY_DATE_ONLY )
		{
			add( north, BorderLayout.NORTH );
			add( grid, BorderLayout.CENTER );
			bottomPanel.add( BorderLayout.SOUTH, buttonPanel );
		}
		else if ( displayWhat == CalendarComboBox.DISPLAY_TIME_ONLY )
		{
			bottomPanel.add( BorderLayout.NORTH, timePanel );
			bottomPanel.add( BorderLayout.SOUTH, buttonPanel );
		}
		else
		{
			add( north, BorderLayout.NORTH );
			add( grid, BorderLayout.CENTER );
			bottomPanel.add( BorderLayout.NORTH, timePanel );
			bottomPanel.add( BorderLayout.SOUTH, buttonPanel );
		}
		add( bottomPanel, BorderLayout.SOUTH );
	}

	private static void initializeSymbols()
	{
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] months = symbols.getMonths();
		monthLabels = new Vector();
		for ( int i = 0; i < months.length; i++ )
		{
			// getMonths can return a 13th empty entry. Skipping it keeps 12 labels, so the combo
			// index maps straight to Calendar.MONTH.
			if ( months[i] != null && months[i].length() > 0 )
			{
				monthLabels.addElement( months[i] );
			}
		}
		String[] ampm = symbols.getAmPmStrings();
		ampmLabels = new Vector();
		ampmLabels.addElement( ampm[Calendar.AM] );
		ampmLabels.addElement( ampm[Calendar.PM] );
	}

	public void setDate( Date d )
	{
		if ( d == null )
		{
			d = new Date();
		}
		// Both are reset, so pressing OK without edits sends "cancel".
		initialSelection.setTime( d );
		selection.setTime( d );
		grid.setDate( d, false );
		monthCB.setSelectedIndex( selection.get( Calendar.MONTH ) );
		( (LongSpinModel) yearSB.getModel() ).setValue( selection.get( Calendar.YEAR ) );

		int hour = selection.get( Calendar.HOUR );
		if ( hour == 0 )
		{
			hour = 12;
		}
		( (LongSpinModel) hourSB.getModel() ).setValue( hour );
		( (LongSpinModel) minuteSB.getModel() ).setValue( selection.get( Calendar.MINUTE ) );
		if ( displaySeconds )
		{
			( (LongSpinModel) secondSB.getModel() ).setValue( selection.get( Calendar.SECOND ) );
		}
		else
		{
			// With no seconds spinner, seconds are zeroed in both calendars so a hidden leftover
			// can never be changed or make them differ.
			selection.set( Calendar.SECOND, 0 );
			initialSelection.set( Calendar.SECOND, 0 );
		}
		String ampmValue = (String) ampmLabels.elementAt( selection.get( Calendar.AM_PM ) );
		ampmSB.getModel().setValue( ampmValue );
	}

	public void actionPerformed( ActionEvent e )
	{
		Object comp = e.getSource();
		if ( comp == cancelButton )
		{
			fireActionEvent( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "cancel" ) );
		}
		else
		{
			// The year branch uses this copy to tell whether the day rolled into another month.
			Calendar oldSelection = (Calendar) selection.clone();
			if ( comp == monthCB )
			{
				int monthNum = monthCB.getSelectedIndex();
				selection.set( Calendar.MONTH, monthCB.getSelectedIndex() );
				int newMonthNum = selection.get( Calendar.MONTH );
				// A lenient Calendar rolls an overflowing day forward. For example, day 31 set to
				// February ends in March, and DATE 0 moves back to the last day of the previous
				// month, February 28 or 29.
				if ( newMonthNum != monthNum )
				{
					selection.set( Calendar.DATE, 0 );
				}
				grid.setDate( selection.getTime(), false );
			}
			else if ( comp == yearSB )
			{
				selection.set( Calendar.YEAR, (int) yearSB.getLongValue() );
				// Same roll-over: day 29 of February moved to a non-leap year lands in March, and
				// DATE 0 gives February 28.
				if ( selection.get( Calendar.MONTH ) != oldSelection.get( Calendar.MONTH ) )
				{
					selection.set( Calendar.DATE, 0 );
				}
				grid.setDate( selection.getTime(), false );
			}
			else if ( comp == hourSB )
			{
				// 12 counts as 0, and PM adds 12. So 12 AM gives 0, 12 PM gives 12, and 3 PM gives
				// 15.
				selection.set( Calendar.HOUR_OF_DAY, getHours() + getAMPMOffset() );
			}
			else if ( comp == minuteSB )
			{
				selection.set( Calendar.MINUTE, (int) minuteSB.getLongValue() );
			}
			else if ( comp == secondSB )
			{
				selection.set( Calendar.SECOND, (int) secondSB.getLongValue() );
			}
			else if ( comp == ampmSB )
			{
				selection.set( Calendar.HOUR_OF_DAY, getHours() + getAMPMOffset() );
			}
			else if ( comp == grid )
			{
				selection.set( Calendar.DATE, grid.getDay() );
			}
			// This is a separate if because OK matches none of the field branches above. It only
			// compares and reports.
			if ( comp == okButton )
			{
				// Calendar.equals compares the time and also the zone and leniency settings. Both
				// come from the same cloned instance.
				if ( !selection.equals( initialSelection ) )
				{
					fireActionEvent( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "changed" ) );
				}
				else
				{
					fireActionEvent( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "cancel" ) );
				}
			}
		}
	}

	private int getHours()
	{
		int hours = (int) hourSB.getLongValue();
		if ( hours == 12 )
		{
			return 0;
		}
		return hours;
	}

	private int getAMPMOffset()
	{
		// The first label is AM; any other spinner value counts as PM.
		boolean am = ampmSB.getValue().equals( ampmLabels.elementAt( 0 ) );
		return am ? 0 : 12;
	}

	public Calendar getSelection()
	{
		// Returns the live working Calendar, not a copy. CalendarComboBox reads its time when it
		// gets "changed".
		return selection;
	}

	public void addActionListener( ActionListener listener )
	{
		// Duplicates are kept, and each copy is notified. removeActionListener removes only the
		// first match.
		listeners.addElement( listener );
	}

	public void removeActionListener( ActionListener listener )
	{
		listeners.removeElement( listener );
	}

	private void fireActionEvent( ActionEvent event )
	{
		// Listeners run in the order they were added. A copy is walked, so a listener that removes
		// itself during dispatch, as CalendarComboBox does through hidePopup, does not keep the
		// next one from the event.
		Vector targets = (Vector) listeners.clone();
		for ( int i = 0; i < targets.size(); i++ )
		{
			( (ActionListener) targets.elementAt( i ) ).actionPerformed( event );
		}
	}
}
