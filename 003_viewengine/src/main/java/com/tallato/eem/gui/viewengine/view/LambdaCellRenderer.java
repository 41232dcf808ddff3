/*
 * Renders a cell as the default label, then, when the table's model is a TableObjectModel, sets
 * the tooltip to that model's help for the column.
 */
package com.tallato.eem.gui.viewengine.view;

import com.tallato.eem.gui.viewengine.model.TableObjectModel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base of the table cell renderers: a label that shows the column's help as its tooltip.
 */
public class LambdaCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (table.getModel() instanceof TableObjectModel) {
            // The view column is converted to a model index so that moved columns still get their
            // own help.
            setToolTipText(((TableObjectModel) table.getModel()).getColumnHelp(table.convertColumnIndexToModel(column)));
        }
        return this;
    }
}
