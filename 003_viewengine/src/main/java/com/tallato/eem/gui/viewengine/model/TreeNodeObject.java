package com.tallato.eem.gui.viewengine.model;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * A task bullet of a tree browser; its content is its first panel child.
 */
public class TreeNodeObject extends ViewObject
{
    public TreeNodeObject(Attributes att)
    {
        super(att);
    }

    /** The first direct child that is a plain, tabbed or split panel, or null. */
    public ViewObject getPanelObject()
    {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.elementAt(i);
            if (child instanceof PanelObject || child instanceof TabbedPanelObject || child instanceof SplitPanelObject)
                return (ViewObject) child;
        }
        return null;
    }
}
