/*
 * A type marker that refreshView and TreeNodeObject.getPanelObject treat as a panel.
 */
package com.tallato.eem.gui.viewengine.model;

import org.xml.sax.Attributes;

/**
 * Panels shown as tabs.
 */
public class TabbedPanelObject extends ViewObject
{
    public TabbedPanelObject(Attributes att)
    {
        super(att);
    }
}
