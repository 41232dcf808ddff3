// Stand-in for com.nortel.common.widgets.WidgetUtilities (outside library): sizing and centring helpers.
package com.nortel.common.widgets;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;

public class WidgetUtilities
{
    /**
     * Gives every component the widest preferred width (at least min) and the given height.
     */
    public static void matchBothWidth(Component[] components, int min, int height)
    {
        int width = min;
        for (int i = 0; i < components.length; i++)
        {
            ((JComponent) components[i]).setPreferredSize(null);
            width = Math.max(width, components[i].getPreferredSize().width);
        }
        Dimension size = new Dimension(width, height);
        for (int i = 0; i < components.length; i++)
        {
            ((JComponent) components[i]).setPreferredSize(size);
            ((JComponent) components[i]).setMinimumSize(size);
        }
    }

    /**
     * Centres the window on the screen.
     */
    public static void center(Window window)
    {
        center(window, new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
    }

    /**
     * Centres the window over its owner, or on the screen when the owner is null or not shown.
     */
    public static void center(Window owner, Component window)
    {
        if (owner == null || !owner.isShowing())
        {
            center(window, new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
        }
        else
        {
            center(window, new Rectangle(owner.getLocationOnScreen(), owner.getSize()));
        }
    }

    private static void center(Component window, Rectangle area)
    {
        Dimension size = window.getSize();
        window.setLocation(new Point(area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 2));
    }
}
