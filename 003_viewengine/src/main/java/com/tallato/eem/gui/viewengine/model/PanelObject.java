package com.tallato.eem.gui.viewengine.model;

import org.xml.sax.Attributes;

/**
 * A panel: its children laid out in a grid.
 */
public class PanelObject extends ViewObject
{
    public PanelObject(Attributes att)
    {
        super(att);
    }
}
