package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;

import org.xml.sax.Attributes;

/**
 * A table column bound to a field (field-ref) of each row's record.
 */
public class ColumnObject extends ViewObject
{
    public ColumnObject(Attributes att)
    {
        super(att);
    }

    /** The widget attribute, the date-time widget when absent. */
    public String getWidgetType()
    {
        String widget = getTagValue("widget");
        return (widget == null) ? DATE_TIME_WIDGET : widget;
    }

    public boolean isReadOnly()
    {
        return getBooleanTagValue("read-only");
    }

    public boolean isSecret()
    {
        return getBooleanTagValue("secret");
    }

    public boolean doConfirm()
    {
        return getBooleanTagValue("confirm");
    }

    public boolean getShowClassName()
    {
        return getBooleanTagValue("show-class-name");
    }

    /** Width in characters (width attribute), 20 when unset. */
    public int getColumnWidth()
    {
        int width = getIntTagValue("width");
        return (width > 0) ? width : 20;
    }

    /** Width in pixels (preferred-width attribute); below 5 means unset. */
    public int getPreferredColumnWidth()
    {
        return getIntTagValue("preferred-width");
    }

    /** Reads this column's field of the table row rowIndex (zero-based). */
    public Object getDataFieldValue(int rowIndex) throws DataSourceException
    {
        return getDataFieldValue(getRow(rowIndex));
    }

    public void setDataFieldValue(int rowIndex, Object value) throws DataSourceException
    {
        setDataFieldValue(getRow(rowIndex), value);
    }

    private RecordHandle getRow(int rowIndex) throws DataSourceException
    {
        ViewObject table = (ViewObject) getParent();
        while (table != null && !(table instanceof TableObject))
            table = (ViewObject) table.getParent();
        if (table == null)
            throw new DataSourceException("Column " + getFieldRef() + " is not in a table");
        RecordHandle[] rows = ((TableObject) table).getTableRows();
        if (rowIndex < 0 || rowIndex >= rows.length)
            throw new DataSourceException("No row " + rowIndex + " in table " + ((TableObject) table).getTableRef());
        return rows[rowIndex];
    }
}
