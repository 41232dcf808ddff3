package com.tallato.eem.gui.viewengine.model;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * A named action (attribute name) that buttons and fields trigger through their action
 * attribute; its Actionable children are the steps. In a table, selection="single" or "multi"
 * enables it only for that kind of row selection, and the selected rows are its record handles.
 */
public class DefineActionObject extends ViewObject
{
    private Vector _defaultRecordHandles = new Vector();
    private ViewObject _callingObject;

    public DefineActionObject(Attributes att)
    {
        super(att);
    }

    public String getActionName()
    {
        return getTagValue("name");
    }

    /** "single", "multi" or null. */
    public String getSelection()
    {
        return getTagValue("selection");
    }

    public Vector getDefaultRecordHandles()
    {
        return _defaultRecordHandles;
    }

    public void setDefaultRecordHandles(Vector rhs)
    {
        _defaultRecordHandles = rhs;
    }

    /** The object that last invoked this action. */
    public ViewObject getCallingObject()
    {
        return _callingObject;
    }

    public void setCallingObject(ViewObject caller)
    {
        _callingObject = caller;
    }
}
