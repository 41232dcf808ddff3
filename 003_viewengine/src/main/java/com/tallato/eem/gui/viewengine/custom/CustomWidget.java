package com.tallato.eem.gui.viewengine.custom;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.viewengine.model.ColumnObject;
import com.tallato.eem.gui.viewengine.model.FieldObject;
import com.tallato.eem.gui.viewengine.model.TableObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;

import javax.swing.JComponent;

/**
 * A class named by a view object's custom-class attribute, replacing the standard widgets or actions.
 */
public interface CustomWidget
{
    /** The custom action of a custom-action object, or null to skip it. */
    Actionable getCustomAction(ViewObject obj) throws DataSourceException;

    /** The widget for a field, or null to leave the field out. */
    JComponent buildFieldComponent(FieldObject fo);

    /** The component that replaces a whole table. */
    JComponent buildTableComponent(TableObject to);

    /** A TableCellRenderer for the column, or null to keep the default. */
    Object getTableColumnRenderer(ColumnObject co);

    /** A TableCellEditor for the column, or null to keep the default. */
    Object getTableColumnEditor(ColumnObject co);
}
