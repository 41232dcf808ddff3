package com.tallato.gui.widgets.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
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
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private JFrame frame;

    @After
    public void closeFrame() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void februaryPickedFromTheMonthListOf31JanuaryGivesTheLastDayOfFebruary() throws Exception
    {
        List<ActionEvent> events = new ArrayList<>();
        CalendarComboBox box = openCalendar("2025-01-31");
        box.addActionListener(events::add);
        JComboBox month = (JComboBox) find((Container) box.getPopupComponent(), JComboBox.class, null);
        SwingUtilities.invokeAndWait(() -> press(month));
        SwingUtilities.invokeAndWait(() -> {});
        assertTrue(month.isPopupVisible());
        assertTrue(box.isPopupShowing());
        SwingUtilities.invokeAndWait(() -> {
            key(month, KeyEvent.VK_DOWN);
            key(month, KeyEvent.VK_ENTER);
        });
        SwingUtilities.invokeAndWait(() -> {});
        assertFalse(month.isPopupVisible());
        assertTrue(box.isPopupShowing());
        SwingUtilities.invokeAndWait(() -> ((JButton) find((Container) box.getPopupComponent(), JButton.class, "OK")).doClick());
        assertEquals("2025-02-28", format.format(box.getDate()));
        assertEquals(1, events.size());
        assertSame(box, events.get(0).getSource());
        assertFalse(box.isPopupShowing());
    }

    @Test
    public void escapeInTheOpenMonthListLeavesTheCalendarToOpenAgainWithOnePress() throws Exception
    {
        CalendarComboBox box = openCalendar("2025-01-31");
        JComboBox month = (JComboBox) find((Container) box.getPopupComponent(), JComboBox.class, null);
        SwingUtilities.invokeAndWait(() -> press(month));
        SwingUtilities.invokeAndWait(() -> key(month, KeyEvent.VK_ESCAPE));
        SwingUtilities.invokeAndWait(() -> {});
        assertFalse(month.isPopupVisible());
        SwingUtilities.invokeAndWait(() -> press(box.getComponent(0)));
        assertTrue(box.isPopupShowing());
    }

    /** Shows a date-only calendar combo in a frame and opens its calendar as a click does. */
    private CalendarComboBox openCalendar(String date) throws Exception
    {
        CalendarComboBox[] box = new CalendarComboBox[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                box[0] = new CalendarComboBox(format.parse(date), format, CalendarComboBox.DISPLAY_DATE_ONLY, false);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
            // Room below the box, so that the calendar and its month list show inside the frame.
            frame = new JFrame();
            frame.setLayout(new FlowLayout());
            frame.add(box[0]);
            frame.setSize(400, 400);
            frame.setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> press(box[0].getComponent(0)));
        assertTrue(box[0].isPopupShowing());
        return box[0];
    }

    /** Presses at c's top left corner through its window, which hands the press to what shows there. */
    private static void press(Component c)
    {
        Window window = SwingUtilities.getWindowAncestor(c);
        Point p = SwingUtilities.convertPoint(c, 5, 5, window);
        window.dispatchEvent(new MouseEvent(window, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    private static void key(Component c, int code)
    {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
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
