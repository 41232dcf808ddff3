/*
 * Holds a Date as the combo's value, shows it as text through a DateFormat, and uses a
 * CalendarPanel as the drop-down editor. Constructors and setDate pick a formatter (LONG date and
 * time when none is given), set its time zone to the default, and pass a Calendar to
 * configureTime. configureTime works out a year range, creates or moves the panel, and stores the
 * value. showPopup loads the value into the panel and subscribes to it. A "changed" event from the
 * panel becomes the new value and fires a user action, and every panel event closes the popup,
 * which unsubscribes again.
 */
package com.tallato.gui.widgets.calendar;

import com.tallato.gui.widgets.combobox.GenericComboBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

/**
 * This is a derivative of GenericComboBox which has a CalendarPanel as its drop down component
 * 
 */
public class CalendarComboBox extends GenericComboBox implements ActionListener

{
	private static final long serialVersionUID = 1L;

	/**
	 * These DISPLAY_ values are passed on to CalendarPanel, which checks only DATE_ONLY and
	 * TIME_ONLY; any other number shows both date and time.
	 */
	public static int DISPLAY_DATE_AND_TIME = 0;

	public static int DISPLAY_DATE_ONLY = 1;

	public static int DISPLAY_TIME_ONLY = 2;

	private CalendarPanel _calendarPanel;

	private DateFormat formatter;

	/**
	 * Only the four-argument date constructor sets this. With false the panel has no seconds
	 * spinner and its setDate zeroes the seconds.
	 */
	private boolean displaySeconds = false;

	private int displayType = CalendarComboBox.DISPLAY_DATE_AND_TIME;

	/**
	 * @param format  the format mask to use when setting the text label in the combo box
	 */
	public CalendarComboBox( DateFormat format )
	{
		this( format, DISPLAY_DATE_AND_TIME );
	}

	public CalendarComboBox( DateFormat format, int displayOption )
	{
		displayType = displayOption;
		Calendar selection = Calendar.getInstance();
		int year = selection.get( Calendar.YEAR );
		selection.setTime( new Date() );
		// Seconds are cleared so the starting value matches a panel that by default cannot show or
		// edit seconds.
		selection.set( Calendar.SECOND, 0 );
		if ( format != null )
		{
			formatter = format;
		}
		else
		{
			formatter = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG );
		}
		// This changes the caller's DateFormat object itself. It makes the text use the same
		// default zone as the Calendar.getInstance() values it formats.
		formatter.setTimeZone( TimeZone.getDefault() );
		configureTime( selection );
	}

	/**
	 * Default constructor
	 */
	public CalendarComboBox()
	{
		this( (DateFormat) null );
	}

	public CalendarComboBox( Date date, DateFormat format )
	{
		this( date, format, DISPLAY_DATE_AND_TIME, false );
	}

	public CalendarComboBox( Date date, DateFormat format, int displayOption, boolean dispSeconds )
	{
		displaySeconds = dispSeconds;
		displayType = displayOption;
		if ( format != null )
		{
			formatter = format;
		}
		else
		{
			formatter = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG );
		}
		formatter.setTimeZone( TimeZone.getDefault() );
		// With a null date no value is set and no panel is built; getPopupComponent builds one
		// later around the current time.
		if ( date == null ) { return; }

		Calendar selection = Calendar.getInstance();
		int year = selection.get( Calendar.YEAR );
		selection.setTime( date == null ? new Date() : date );
		configureTime( selection );
	}

	/**
	 * @param date          the date to select initially
	 * @param displayOption Either one of the static CalendarComboBox.DISPLAY_DATE_AND_TIME or CalendarComboBox.DISPLAY_DATE_ONLY or CalendarComboBox.DISPLAY_TIME_ONLY
	 */
	public CalendarComboBox( Date date, int displayOption )
	{
		this( date, null, displayOption, false );
	}

	public CalendarComboBox( Date date )
	{
		this( date, null, DISPLAY_DATE_AND_TIME, false );
	}

	public CalendarComboBox( Date date, int minYear, int maxYear, DateFormat format )
	{
		this( date, minYear, maxYear, format, DISPLAY_DATE_AND_TIME );
	}

	public CalendarComboBox( Date date, int minYear, int maxYear, DateFormat format, int displayOption )
	{
		displayType = displayOption;
		if ( format != null )
		{
			formatter = format;
		}
		else
		{
			formatter = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG );
		}
		formatter.setTimeZone( TimeZone.getDefault() );
		if ( date == null ) { return; }

		Calendar selection = Calendar.getInstance();
		int year = selection.get( Calendar.YEAR );
		selection.setTime( date == null ? new Date() : date );
		// The caller's bounds go to the year spinner, but only if this call creates the panel.
		configureTime( selection, minYear, maxYear );
	}

	// showTime and showAMPM are not used
	public CalendarComboBox( Date date, int minYear, int maxYear, boolean showTime, boolean showAMPM, DateFormat format )
	{
		this( date, minYear, maxYear, format );
	}

	public Date getDate()
	{
		// Returns null while no date is set.
		return (Date) getValue();
	}

	public void showPopup()
	{
		Object value = getValue();
		// The panel is reset to the stored value each time it opens, so edits left over from a
		// cancelled popup are dropped. A null value makes the panel use the current time.
		_calendarPanel.setDate( ( (Date) value ) );
		// The listener Vector allows duplicates, so this add must stay paired with the remove in
		// hidePopup.
		_calendarPanel.addActionListener( this );
		super.showPopup();
	}

	public void setDate( Date date )
	{
		setDate( date, null, displayType );
	}

	/**
	 * A null date clears the value. A null format keeps the formatter already in use.
	 */
	public void setDate( Date date, DateFormat format, int displayOption )
	{
		// displayType only affects a panel built after this call; an existing panel keeps its
		// layout.
		displayType = displayOption;
		// The value is set before the null check, so a null date clears the value and leaves the
		// panel and formatter as they were.
		setValue( date );
		if ( date == null ) { return; }
		Calendar selection = Calendar.getInstance();
		int year = selection.get( Calendar.YEAR );
		selection.setTime( date );

		if ( format != null )
		{
			formatter = format;
		}
		else if ( formatter == null )
		{
			formatter = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG );
		}
		formatter.setTimeZone( TimeZone.getDefault() );
		configureTime( selection );
	}

	private Date getSelectionTime( Calendar selection )
	{
		Date date = null;
		try
		{
			// Calendar.getTime throws IllegalArgumentException for invalid fields on a non-lenient
			// Calendar; the current time is used instead.
			date = selection.getTime();
		}
		catch ( Exception idv )
		{
			date = new Date();
		}
		return date;
	}

	private void configureTime( Calendar selection, int minYear, int maxYear )
	{
		Date selDate = getSelectionTime( selection );
		if ( _calendarPanel == null )
		{
			// Year bounds apply only when the panel is first built. Later calls only move its
			// date.
			_calendarPanel = new CalendarPanel( selDate, minYear, maxYear, displayType, displaySeconds );
		}
		else
		{
			_calendarPanel.setDate( selDate );
		}
		setValue( selDate );
	}

	private void configureTime( Calendar selection )
	{
		int currentYear = selection.get( Calendar.YEAR );
		// Example: a selection in 1960 is below 1975, so the range is centred on the current year.
		// A selection in 2000 gives 1950 to 2050.
		if ( currentYear < 1975 )
		{
			GregorianCalendar pcDate = new GregorianCalendar();
			currentYear = pcDate.get( Calendar.YEAR );
		}
		configureTime( selection, currentYear - 50, currentYear + 50 );
	}

	public void updateUI()
	{
		super.updateUI();
		SwingUtilities.updateComponentTreeUI( _calendarPanel );
	}

	protected Component getPopupComponent()
	{

		if (_calendarPanel == null)
		{
			Date d = new Date();
			// getYear counts from 1900, so adding 1900 gives the calendar year; the range runs 50
			// years either side of it.
			int minYear = d.getYear() + 1900 - 50;
			int maxYear = minYear + 100;
			//This has to have the min year and max year since the min year was not provided
			_calendarPanel =  new CalendarPanel(d,minYear,maxYear,displayType,displaySeconds);
		}

		return _calendarPanel;
	}

	protected void createPopup()
	{
		super.createPopup();
		// popup is inherited and exists only after super.createPopup has run.
		popup.setBorder( BorderFactory.createRaisedBevelBorder() );
	}

	protected void prepareCombo()
	{
		// Items are rebuilt from the value on each call. A null value gives a blank first item
		// that is selected, plus the current time's text as a second choice.
		combo.removeAllItems();
		Object value = getValue();
		if ( value != null )
		{
			combo.addItem( formatter.format( (Date) getValue() ) );
			combo.setSelectedIndex( 0 );
		}
		else
		{
			combo.addItem( "" );
			combo.addItem( formatter.format( new Date() ) );
			combo.setSelectedIndex( 0 );
		}
	}

	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() == _calendarPanel )
		{
			// Only "changed" stores the panel's selection. "cancel" just falls through to
			// hidePopup.
			if ( e.getActionCommand().compareTo( "changed" ) == 0 )
			{
				setValue( ( (CalendarPanel) e.getSource() ).getSelection().getTime() );
				fireUserActionEvent();
			}
			// hidePopup removes this listener during dispatch. This works because the panel walks
			// a copy of its listener list.
			hidePopup();
		}
		else if ( e.getSource() == getGenericModel() )
		{
			// A model change re-lays out the parent and repaints so the new text is shown.
			Container parent = getParent();
			if ( parent != null )
			{
				invalidate();
				parent.validate();
			}
			repaint();
		}
	}

	public boolean isPopupShowing()
	{
		boolean ispopup = false;
		if ( popup != null )
		{
			ispopup = popup.isShowing();
		}
		return ispopup;
	}

	public void hidePopup()
	{
		// The check keeps removal paired with the add in showPopup and skips it when the popup is
		// already closed.
		if ( popup != null && popup.isShowing() )
		{
			_calendarPanel.removeActionListener( this );
			super.hidePopup();
		}
	}
}
