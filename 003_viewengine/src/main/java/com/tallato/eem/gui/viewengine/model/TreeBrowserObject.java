package com.tallato.eem.gui.viewengine.model;

import org.xml.sax.Attributes;

/**
 * A tree of task bullets (tree nodes), each showing its own panel.
 */
public class TreeBrowserObject extends ViewObject
{
    public TreeBrowserObject(Attributes att)
    {
        super(att);
    }
}
