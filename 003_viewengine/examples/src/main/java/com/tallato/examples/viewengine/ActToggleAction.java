package com.tallato.examples.viewengine;

import com.tallato.eem.gui.datasource.DataSource;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.viewengine.custom.Actionable;
import com.tallato.eem.gui.viewengine.custom.CustomWidget;
import com.tallato.eem.gui.viewengine.model.ColumnObject;
import com.tallato.eem.gui.viewengine.model.FieldObject;
import com.tallato.eem.gui.viewengine.model.TableObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;

import javax.swing.JComponent;

/**
 * A custom action that the sample spec names in a custom-action element: it flips the Boolean
 * field named by the element's field-ref on the record the action runs for (the selected row).
 * It replaces no widgets.
 */
public class ActToggleAction implements CustomWidget
{
    public Actionable getCustomAction(final ViewObject obj)
    {
        return object -> {
            DataSource ds = obj.getDataSource();
            RecordHandle rh = object.getDefaultRecordHandle();
            if (rh == null)
                throw new DataSourceException("No record to toggle " + obj.getFieldRef() + " on");
            Object value = ds.getFieldValue(rh, obj.getFieldRef(), obj.getTaskID()).getDataValue();
            ds.setFieldValue(rh, new String[] {obj.getFieldRef()}, new Object[] {!Boolean.TRUE.equals(value)}, obj.getTaskID());
        };
    }

    public JComponent buildFieldComponent(FieldObject fo)
    {
        return null;
    }

    public JComponent buildTableComponent(TableObject to)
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
