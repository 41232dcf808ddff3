package com.tallato.eem.gui.viewengine.model;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * A set of table columns, with an optional details view of the selected row.
 */
public class ColumnGroupObject extends ViewObject
{
    public ColumnGroupObject(Attributes att)
    {
        super(att);
    }

    public Vector getColumnObjects()
    {
        Vector columns = new Vector();
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof ColumnObject)
                columns.addElement(children.elementAt(i));
        return columns;
    }

    /** The details child, or null. */
    public ViewObject getDetailsObject()
    {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof DetailsObject)
                return (ViewObject) children.elementAt(i);
        return null;
    }
}
