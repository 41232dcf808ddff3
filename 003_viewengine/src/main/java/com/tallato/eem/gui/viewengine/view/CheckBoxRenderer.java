/*
 * Renders a Boolean cell as a centered check box and hands any other value to a
 * LambdaCellRenderer, which shows it as text. One check box and one text renderer serve every
 * cell, so each call resets what it paints.
 */
package com.tallato.eem.gui.viewengine.view;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean as a check box; any other value, such as "N/A" or "retrieving...", as text.
 */
public class CheckBoxRenderer implements TableCellRenderer {

    private final JCheckBox _checkBox = new JCheckBox();
    private final LambdaCellRenderer _textRenderer = new LambdaCellRenderer();

    public CheckBoxRenderer() {
        _checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        _checkBox.setBorderPainted(false);
        _checkBox.setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (!(value instanceof Boolean)) {
            return _textRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        _checkBox.setSelected(((Boolean) value).booleanValue());
        // Colors follow the row's selection; otherwise the shared box would keep the colors of the
        // last cell it painted.
        _checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        _checkBox.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return _checkBox;
    }
}
