package com.tallato.gui.widgets.calendar;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * The days of one month in weeks, under the short weekday names. Picking a day selects it and
 * sends an ActionEvent whose source is this grid.
 */
public class DayOfMonthGrid extends JPanel implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private final JToggleButton[] cells = new JToggleButton[42];
    private final ButtonGroup group = new ButtonGroup();
    private final Vector listeners = new Vector();
    private final Calendar shown = Calendar.getInstance();

    /**
     * @param date the date to select; null means today
     */
    public DayOfMonthGrid(Date date)
    {
        super(new GridLayout(0, 7));
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++)
        {
            int day = (shown.getFirstDayOfWeek() - 1 + i) % 7 + 1;
            add(new JLabel(weekdays[day], SwingConstants.CENTER));
        }
        for (int i = 0; i < cells.length; i++)
        {
            cells[i] = new JToggleButton();
            cells[i].setMargin(new Insets(1, 1, 1, 1));
            cells[i].addActionListener(this);
            group.add(cells[i]);
            add(cells[i]);
        }
        setDate(date, false);
    }

    /**
     * Shows the month of the date and selects its day.
     *
     * @param notify whether the listeners hear of it as of a pick
     */
    public void setDate(Date date, boolean notify)
    {
        shown.setTime(date == null ? new Date() : date);
        int day = shown.get(Calendar.DAY_OF_MONTH);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        int first = (shown.get(Calendar.DAY_OF_WEEK) - shown.getFirstDayOfWeek() + 7) % 7;
        int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        shown.set(Calendar.DAY_OF_MONTH, day);
        for (int i = 0; i < cells.length; i++)
        {
            int cellDay = i - first + 1;
            boolean inMonth = cellDay >= 1 && cellDay <= days;
            cells[i].setText(inMonth ? String.valueOf(cellDay) : "");
            cells[i].setEnabled(inMonth);
            if (cellDay == day)
            {
                cells[i].setSelected(true);
            }
        }
        if (notify)
        {
            fireActionEvent();
        }
    }

    /**
     * The selected day of the month, 1 to 31.
     */
    public int getDay()
    {
        return shown.get(Calendar.DAY_OF_MONTH);
    }

    public void addActionListener(ActionListener listener)
    {
        listeners.addElement(listener);
    }

    public void actionPerformed(ActionEvent e)
    {
        shown.set(Calendar.DAY_OF_MONTH, Integer.parseInt(((JToggleButton) e.getSource()).getText()));
        fireActionEvent();
    }

    private void fireActionEvent()
    {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "day");
        for (int i = 0; i < listeners.size(); i++)
        {
            ((ActionListener) listeners.elementAt(i)).actionPerformed(event);
        }
    }
}
