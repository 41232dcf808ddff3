/*
 * Renders a table date cell as text, choosing the format from the column's widget type in
 * TableObjectModel. The date-time, date and time widgets get fixed patterns; any other widget gets
 * the locale date format. A null value, or one the formatter rejects, is shown as empty text.
 */
package com.tallato.eem.gui.viewengine.view;

import com.tallato.eem.gui.viewengine.model.TableObjectModel;
import com.tallato.eem.gui.viewengine.model.ViewObject;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JTable;

public class DateRenderer extends LambdaCellRenderer 
{
    private static final long serialVersionUID = 1L;

	/**
	 * Chosen again for each cell from its column's widget; a column with no matching widget uses
	 * the locale date format.
	 */
	DateFormat formatter;
	
	public DateRenderer() { super(); }
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The superclass runs first, so the text set below replaces any text it set.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		int modelColumn = table.convertColumnIndexToModel(column);
		TableObjectModel model = (TableObjectModel)table.getModel();
		
		String widgetToUse = model.getColumnWidgetType(modelColumn);

		if (widgetToUse.equalsIgnoreCase(ViewObject.DATE_TIME_WIDGET))
		{
			formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
		}
		else if (widgetToUse.equalsIgnoreCase(ViewObject.DATE_WIDGET))
		{
			formatter = new SimpleDateFormat( "yyyy-MM-dd" );
		}
		else if (widgetToUse.equalsIgnoreCase(ViewObject.TIME_WIDGET))
		{
			formatter = new SimpleDateFormat( "HH:mm" );
		}
		else
		{
			formatter = DateFormat.getDateInstance();
		}
		
		if (value != null)
		{
			try
			{
				this.setText(formatter.format(value));
			}
			catch (IllegalArgumentException ex)
			{
				this.setText("");
			}
		}
		else
		{
			this.setText("");
		}
		
		return this;
	}
	
	public void setValue(Object value)
	{
		// setValue can be called before any cell has been rendered. After that it reuses the
		// format of the last cell rendered.
		if (formatter == null)
		{
			formatter = DateFormat.getDateInstance();
		}

		this.setText((value == null) ? "" : formatter.format(value));
	}
}
