/*
 * Edits string table cells. It uses a text field limited by the cell's DataFieldInfo, or a combo
 * box when the model offers choices. A non-empty cell in a confirm column opens a password
 * confirmation dialog instead of an inline editor. The text shown when editing began is kept:
 * Escape restores it and ends the edit, and abandonEdits restores it on the dialog path.
 * stopCellEditing copies the component's text or selection into value before handing off to the
 * delegate.
 */
package com.tallato.eem.gui.viewengine.view;

import com.nortel.common.widgets.entry.FilterDocument;
import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.viewengine.model.TableObjectModel;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.gui.widgets.dialog.PasswordConfirmationDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A cell editor for string data, using a combo box when the column offers choices.
 * Escape restores the original value.
 */
public class StringEditor extends LambdaCellEditor implements PasswordEditor
{

    private static final long serialVersionUID = 1L;
    /**
     * Text of the cell when editing began, or the empty string for null.
     */
    private String originalValue = null;
    private JComboBox combo = null;
    
    
    public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                           int row, int column)
    {
    	// Model lookups use model indexes, while startFocusEditing below still gets the view
    	// indexes.
    	int modelColumn = table.convertColumnIndexToModel(column);
    	int modelRow = table.convertRowIndexToModel(row);
        originalValue = ((value != null) ? value.toString() : "");        
        TableObjectModel model = (TableObjectModel)table.getModel();
        DataFieldInfo info = model.getDataFieldInfo(modelRow, modelColumn);
        FilterDocument doc = null;
        if (info != null) {
            //Table columns are really text, but column does contain data fields.
            doc = new FilterDocument();
            // Limits input to the field's maximum length and its allowed token characters.
            doc.setMaxChars((int)info.getMaxLen());
            doc.setSpecialChars(info.getAllowedTokens());
            doc.setSpecialAllowed();
        }
        
        editorComponent = new JTextField();
        if (doc != null) {
            ((JTextField) editorComponent).setDocument(doc);
        }
        if (editorComponent instanceof JTextField) {
            ((JTextField) editorComponent).setText(originalValue);
        }
        
        
        
        // No inline editor is returned here; the dialog gets this editor, and setPassword and
        // abandonEdits then act on the text field built above.
        if (originalValue.trim().length() > 0 && model.isConfirmColumn(modelColumn))
        {
        	PasswordConfirmationDialog pcd = new PasswordConfirmationDialog(FrameContext.getCurrent().getFrame(), this);
        	pcd.show();
        	return null; // Don't show this password text field...
        }
        else
        {
        
        	Object[] choices = model.getColumnChoices(modelRow, modelColumn);
        	if (choices != null) {
        		// The choices replace the text field as the editor component.
        		combo = new JComboBox<>(choices);
        		boolean isEditable = model.isColumnValueSetEditable(modelRow, modelColumn);
        		combo.setEditable(isEditable);
        		combo.setSelectedItem(value);
        

        		// A non-editable combo ends editing as soon as its selection changes, so one pick
        		// commits the value.
        		if (!isEditable) {
        			combo.addItemListener(new ItemListener() {
        				public void itemStateChanged(ItemEvent e) {
        					stopCellEditing();
        				}
        			});
        		}
        		editorComponent = combo;
        	}
        		
        }
        
        // Escape is bound on the component's own input map, so it works for both the text field
        // and the combo.
        editorComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "check");
        editorComponent.getActionMap().put("check",
        	      new AbstractAction()
        	      {
					
					public void actionPerformed(ActionEvent e) {
						if (editorComponent instanceof JTextField) {
							JTextField tf = (JTextField) editorComponent;
							tf.setText(originalValue);
						} else if (editorComponent instanceof JComboBox) {
							JComboBox comboBox = (JComboBox) editorComponent;
							comboBox.setSelectedItem(originalValue);
						}
						stopCellEditing();

					}
        			
					 
        	      });
        // Gets the view row and column, not the model ones.
        startFocusEditing(table, row, column);
        return editorComponent;
        
    }
    
  
    public boolean stopCellEditing() {
        stopFocusEditing();
        
        if (editorComponent instanceof JTextField) {
            value = ((JTextField) editorComponent).getText();
        } else if(editorComponent instanceof JComboBox){
        	// A fixed combo commits its selected item; an editable one commits the text typed into
        	// its editor field.
        	if(combo.isEditable() == false){
        	   value = combo.getSelectedItem();	
        	} else{
        		// combo can be edited, let's grab the panel of JComboBox
        		value = ((JTextField)combo.getEditor().getEditorComponent()).getText();
        	}
        }
             
        return this.delegate.stopCellEditing();
    }

	public void setPassword(String pswd)
	{
		((JTextField) editorComponent).setText(pswd);
        // The chosen password becomes the committed value as well as the field text.
        value = pswd;

	}

	public void abandonEdits()
	{
		// Reverts both the value and the field to the text shown when editing began.
		value = originalValue;
		((JTextField) editorComponent).setText(String.valueOf(value));
		
	}

	
}
