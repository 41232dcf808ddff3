package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.datasource.DataSourceException;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * The parameter values of a method invocation (attribute method-ref); fields bind to a slot
 * through param-list and param-index, and an invoke with this param-list uses and refills them.
 */
public class CreateParamListObject extends ViewObject
{
    private DataFieldInfo[] _params;
    private final Vector _fieldObjects = new Vector();

    public CreateParamListObject(Attributes att)
    {
        super(att);
    }

    /** The parameters; the method's defaults from the data source until set. */
    public DataFieldInfo[] getDataFieldInfoArray() throws DataSourceException
    {
        if (_params == null && getTagValue("method-ref") != null && getDataSource() != null)
            _params = getDataSource().getMethodParameters(getDefaultRecordHandle(), getTagValue("method-ref"));
        return _params;
    }

    /** Replaces the parameters and shows the new values in the fields bound to them. */
    public void setDataFieldInfoArray(DataFieldInfo[] params)
    {
        _params = params;
        for (int i = 0; i < _fieldObjects.size(); i++)
            ((FieldObject) _fieldObjects.elementAt(i)).UpdateView();
    }

    public void addToFieldObjectList(FieldObject fo)
    {
        if (!_fieldObjects.contains(fo))
            _fieldObjects.addElement(fo);
    }
}
