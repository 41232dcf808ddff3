package com.tallato.eem.gui.viewengine.view;

import com.tallato.eem.gui.viewengine.model.TableObjectModel;
import com.tallato.eem.gui.viewengine.model.ViewObject;
import com.tallato.gui.widgets.calendar.CalendarComboBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Table cell editor for date, time and date-time columns.
 */
public class DateEditor extends LambdaCellEditor 
{
	private static final long serialVersionUID = 1L;

	public DateEditor()
	{
		super();
		((JTextField)this.getComponent()).setHorizontalAlignment(JTextField.LEFT);
	}
	
	/**
	 * Uses a calendar combo box matching the column's date, time or date-time widget;
	 * falls back to the superclass editor when the value is not a date.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		int modelColumn = table.convertColumnIndexToModel(column);
		TableObjectModel model = (TableObjectModel)table.getModel();
		
		String widgetToUse = model.getColumnWidgetType(modelColumn);

		SimpleDateFormat format = null;
		int displayOption = 0;
		
		// If no widget type matches, format stays null and displayOption stays 0.
		if (widgetToUse.equalsIgnoreCase(ViewObject.DATE_TIME_WIDGET))
		{
			format = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
			displayOption = CalendarComboBox.DISPLAY_DATE_AND_TIME;
		}
		else if (widgetToUse.equalsIgnoreCase(ViewObject.DATE_WIDGET))
		{
			format = new SimpleDateFormat( "yyyy-MM-dd" );
			displayOption = CalendarComboBox.DISPLAY_DATE_ONLY;
		}
		else if (widgetToUse.equalsIgnoreCase(ViewObject.TIME_WIDGET))
		{
			format = new SimpleDateFormat( "HH:mm" );
			displayOption = CalendarComboBox.DISPLAY_TIME_ONLY;
		}

		try
		{
			// A non-Date value makes this cast throw, which selects the superclass editor below. A
			// null value passes the cast.
			editorComponent = new CalendarComboBox((Date)value, format, displayOption, false);
			((CalendarComboBox)editorComponent).addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Choosing a value in the combo box commits the edit at once.
					DateEditor.this.stopCellEditing();
				}
			});
			return editorComponent;
		}
		catch (ClassCastException ex)
		{
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}
	
	public boolean stopCellEditing()
	{
		// The superclass editor, used for a value that is not a date, commits its own text.
		if (!(editorComponent instanceof CalendarComboBox))
			return super.stopCellEditing();
		// The date must be read before the delegate stops editing.
		this.value = ((CalendarComboBox)editorComponent).getDate();
		
		return delegate.stopCellEditing();
	}
}
