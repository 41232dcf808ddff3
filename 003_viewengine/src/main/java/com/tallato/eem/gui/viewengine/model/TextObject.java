package com.tallato.eem.gui.viewengine.model;

import org.xml.sax.Attributes;

/**
 * A line of text (its title) with a style (NONE, INFO, WARNING, ERROR), an alignment and insets.
 */
public class TextObject extends ViewObject
{
    public TextObject(Attributes att)
    {
        super(att);
    }

    /** The style attribute, NONE when absent. */
    public String getStyle()
    {
        String style = getTagValue("style");
        return (style == null) ? "NONE" : style;
    }

    /** The alignment attribute, LEFT when absent. */
    public String getAlignment()
    {
        String alignment = getTagValue("alignment");
        return (alignment == null) ? "LEFT" : alignment;
    }

    public int getLeftInset()
    {
        return getIntTagValue("left-inset");
    }

    public int getRightInset()
    {
        return getIntTagValue("right-inset");
    }

    public int getTopInset()
    {
        return getIntTagValue("top-inset");
    }

    public int getBottomInset()
    {
        return getIntTagValue("bottom-inset");
    }
}
