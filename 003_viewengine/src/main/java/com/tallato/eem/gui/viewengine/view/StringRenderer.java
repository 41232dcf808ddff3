/*
 * Renders a cell as text with the column tooltip from LambdaCellRenderer. It replaces that tooltip
 * with a localized hint when the model offers choices for the cell and the cell is editable.
 */
package com.tallato.eem.gui.viewengine.view;

import com.tallato.eem.gui.viewengine.model.TableObjectModel;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows a value as text. A cell that offers choices says so in its tooltip.
 */
public class StringRenderer extends LambdaCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (table.getModel() instanceof TableObjectModel) {
            TableObjectModel model = (TableObjectModel) table.getModel();
            int modelColumn = table.convertColumnIndexToModel(column);
            // Both indices go to model order so that sorted rows or moved columns query the right
            // cell; null choices means none.
            if (model.getColumnChoices(table.convertRowIndexToModel(row), modelColumn) != null
                    && model.isCellEditable(table.convertRowIndexToModel(row), modelColumn)) {
                setToolTipText(model.getColumnObject(modelColumn).getLocalizedString("VEG_Table_ComboBoxRendering"));
            }
        }
        return this;
    }
}
