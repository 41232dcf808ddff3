package com.tallato.eem.gui.viewengine.model;

import org.xml.sax.Attributes;

/**
 * Two panels side by side or one above the other.
 */
public class SplitPanelObject extends ViewObject
{
    public SplitPanelObject(Attributes att)
    {
        super(att);
    }
}
