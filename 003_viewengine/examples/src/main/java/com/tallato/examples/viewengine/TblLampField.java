package com.tallato.examples.viewengine;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.viewengine.custom.Actionable;
import com.tallato.eem.gui.viewengine.custom.CustomWidget;
import com.tallato.eem.gui.viewengine.model.ColumnObject;
import com.tallato.eem.gui.viewengine.model.FieldObject;
import com.tallato.eem.gui.viewengine.model.TableObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Custom widget for a table: a busy lamp field. Each row is a lamp labelled with the first
 * column's value and lit by the second column's status: green for Idle, red for Busy, grey for
 * anything else.
 */
public class TblLampField implements CustomWidget
{
    public JComponent buildTableComponent(TableObject to)
    {
        JPanel lamps = new JPanel(new GridLayout(0, 4, 4, 4));
        Vector columns = to.getCurrentColumnGroupObject().getColumnObjects();
        ColumnObject name = (ColumnObject) columns.elementAt(0);
        ColumnObject status = (ColumnObject) columns.elementAt(1);
        try {
            for (int row = 0; row < to.getRowCount(); row++) {
                String state = String.valueOf(status.getDataFieldValue(row));
                JLabel lamp = new JLabel(String.valueOf(name.getDataFieldValue(row)), JLabel.CENTER);
                lamp.setOpaque(true);
                lamp.setBackground("Idle".equals(state) ? Color.GREEN : "Busy".equals(state) ? Color.RED : Color.LIGHT_GRAY);
                lamp.setToolTipText(state);
                lamp.setPreferredSize(new Dimension(64, 24));
                lamps.add(lamp);
            }
        } catch (DataSourceException e) {
            lamps.add(new JLabel(e.getDescription()));
        }
        JPanel field = new JPanel(new BorderLayout());
        field.setBorder(BorderFactory.createTitledBorder(to.getDisplayTitle()));
        field.add(lamps, BorderLayout.NORTH);
        return field;
    }

    public Actionable getCustomAction(ViewObject obj)
    {
        return null;
    }

    public JComponent buildFieldComponent(FieldObject fo)
    {
        return null;
    }

    public Object getTableColumnRenderer(ColumnObject co)
    {
        return null;
    }

    public Object getTableColumnEditor(ColumnObject co)
    {
        return null;
    }
}
