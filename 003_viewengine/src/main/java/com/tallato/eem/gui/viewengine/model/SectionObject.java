package com.tallato.eem.gui.viewengine.model;

import org.xml.sax.Attributes;

/**
 * A conditional group of fields inside a dialog; sections can nest.
 */
public class SectionObject extends ViewObject
{
    public SectionObject(Attributes att)
    {
        super(att);
    }
}
