/*
 * Edits numeric table cells. A Double value gets a text field filtered by DoubleFilterDocument and
 * a Long value a text field filtered by LongFilterDocument, both bounded by the cell's
 * DataFieldInfo limits; any other value type gets a JSpinner. Escape puts back the original value
 * and commits it. stopCellEditing parses the text back into the field's data type and falls back
 * to the stored value when parsing fails.
 */
package com.tallato.eem.gui.viewengine.view;

import com.nortel.common.widgets.entry.DoubleFilterDocument;
import com.nortel.common.widgets.entry.LongFilterDocument;
import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.viewengine.model.ColumnObject;
import com.tallato.eem.gui.viewengine.model.TableObjectModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class NumberEditor extends LambdaCellEditor
{
	private static final long serialVersionUID = 1L;

	public NumberEditor()
	{
		super();
		((JTextField)this.getComponent()).setHorizontalAlignment(JTextField.RIGHT);
	}

	/**
	 * Uses a filtered text field for Double and Long values and a spinner for anything else.
	 * Escape restores the original value and stops editing.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		int modelColumn = table.convertColumnIndexToModel(column);
		// Row and column are converted to model indices because the model's field info is looked
		// up by model position.
		int modelRow = table.convertRowIndexToModel(row);
		// The spinner is the default editor and is replaced for Double and Long values.
		editorComponent = new JSpinner();

		TableObjectModel model = (TableObjectModel)table.getModel();

		final Object currentValue = value;
		// Expects a non-null cell value, since the editor type is chosen from its runtime class.
		Class clz = value.getClass();
		
		if(clz == Double.class)
		{

			DataFieldInfo info = model.getDataFieldInfo(modelRow, modelColumn);

			// Without field info, the full long range is allowed.
			long maxValue = Long.MAX_VALUE;
			long minValue = Long.MIN_VALUE;
			if (info != null)
			{
				maxValue = info.getMaxValue();
				minValue = info.getMinValue();
			}

			DoubleFilterDocument dFilter = new DoubleFilterDocument();
			dFilter.setMinValue(minValue);
			dFilter.setMaxValue(maxValue);

			// A column count of 0 leaves the field's width to the layout.
			JTextField doubleFormatField = new JTextField(dFilter, currentValue.toString(), 0);
			editorComponent = doubleFormatField;


		}
		else if (clz == Long.class)
		{
			ColumnObject co = model.getColumnObject(modelColumn);
			int width = co.getColumnWidth();


			DataFieldInfo info = model.getDataFieldInfo(modelRow, modelColumn);

			long maxValue = Long.MAX_VALUE;
			long minValue = Long.MIN_VALUE;
			if (info != null)
			{
				maxValue = info.getMaxValue();
				minValue = info.getMinValue();
			}

			LongFilterDocument lFilter = new LongFilterDocument();
			lFilter.setMinValue(minValue);
			lFilter.setMaxValue(maxValue);

			// The field width is the longer bound's digit count, capped at the column width; for
			// example, min -100 (4 chars) and max 99999 (5 chars) give 5, reduced to 3 if the
			// column width is 3.
			String strmaxValue = Long.toString(maxValue);
			String strminValue = Long.toString(minValue);
			int lenOfField = strmaxValue.length();
			if(strminValue.length() > lenOfField)
			{
				lenOfField = strminValue.length();
			}
			if(lenOfField > width)
			{
				lenOfField = width;
			}
			JTextField longFormatField = new JTextField(lFilter, value.toString(), lenOfField);
			longFormatField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);

			editorComponent = longFormatField;

		}
		else
		{
			// If the spinner rejects the value, it shows -1 instead.
			try
			{
				((JSpinner)editorComponent).setValue(value);
			}
			catch (IllegalArgumentException ex)
			{
				((JSpinner)editorComponent).setValue(-1);
			}
		}

		// Escape restores the value captured when editing began and then commits it through
		// stopCellEditing.
		editorComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "check");
		editorComponent.getActionMap().put("check", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{	
				if(editorComponent instanceof JSpinner)
				{
					JSpinner spinner = (JSpinner)editorComponent;
					spinner.setValue(currentValue);
				}
				else if(editorComponent instanceof JTextField)
				{
					JTextField textField = (JTextField)editorComponent;
					textField.setText(currentValue.toString());
				}

				stopCellEditing();
			}
		});


		// The view row and column are passed, as given by the table.
		startFocusEditing(table, row, column);
		return editorComponent;
	}

	public boolean stopCellEditing()
	{
		stopFocusEditing();
		DataFieldInfo info = null;

		TableObjectModel model = (TableObjectModel)_table.getModel();
		info = model.getDataFieldInfo(_editRow, _editCol);
		if(editorComponent instanceof JSpinner)
		{
			this.value = ((JSpinner)editorComponent).getValue();
		}
		else if(editorComponent instanceof JTextField)
		{
			JTextField tf = (JTextField)editorComponent;
			this.value = tf.getText();
			// Empty text, or a cell with no field info, is committed as the raw string.
			if(info == null || ((String)this.value).length()==0){
				return delegate.stopCellEditing();
			}
			// The target type comes from the field info, not from the editor chosen; unparsable
			// text such as "12a" reverts to the stored data value.
			if(info.getDataType() == Long.class)
			{
				try
				{
					this.value = Long.valueOf(tf.getText());
				}
				catch(NumberFormatException e)
				{
					this.value = info.getDataValue();
				}
			}
			else if(info.getDataType() == Double.class)
			{
				try
				{
					this.value = Double.valueOf(tf.getText());
				}
				catch(NumberFormatException e)
				{
					this.value = info.getDataValue();
				}
			}
		}
		// A spinner's value is committed as it is.
		return delegate.stopCellEditing();	
	}




}
