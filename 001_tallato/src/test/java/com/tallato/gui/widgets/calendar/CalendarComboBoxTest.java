package com.tallato.gui.widgets.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class CalendarComboBoxTest
{
    private JFrame frame;

    @After
    public void closeFrame() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void pickingFebruaryFrom31JanuaryGivesTheLastDayOfFebruary() throws Exception
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        List<ActionEvent> events = new ArrayList<>();
        CalendarComboBox[] box = new CalendarComboBox[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                box[0] = new CalendarComboBox(format.parse("2025-01-31"), format, CalendarComboBox.DISPLAY_DATE_ONLY, false);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
            box[0].addActionListener((ActionListener) events::add);
            frame = new JFrame();
            frame.add(box[0]);
            frame.pack();
            frame.setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> {
            Component combo = box[0].getComponent(0);
            combo.dispatchEvent(new MouseEvent(combo, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        assertTrue(box[0].isPopupShowing());
        SwingUtilities.invokeAndWait(() -> {
            Container panel = (Container) box[0].getPopupComponent();
            ((JComboBox) find(panel, JComboBox.class, null)).setSelectedIndex(1);
            ((JButton) find(panel, JButton.class, "OK")).doClick();
        });
        assertEquals("2025-02-28", format.format(box[0].getDate()));
        assertEquals(1, events.size());
        assertSame(box[0], events.get(0).getSource());
        assertFalse(box[0].isPopupShowing());
    }

    private static Component find(Container parent, Class<?> type, String text)
    {
        for (Component c : parent.getComponents())
        {
            if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText())))
            {
                return c;
            }
            Component found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
