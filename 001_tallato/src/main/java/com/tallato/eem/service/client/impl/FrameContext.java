package com.tallato.eem.service.client.impl;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The client's main window, with its status line and busy cursor. A program's start installs its
 * context with setCurrent; without one, a default context whose frame is never shown serves, and
 * its frame is disposed whenever no window that it owns remains.
 */
public class FrameContext
{
    private static FrameContext current;

    private final JFrame frame;
    private final JLabel status = new JLabel(" ");
    private volatile boolean busy;

    /**
     * Puts the status line at the bottom (BorderLayout.SOUTH) of the frame's content pane.
     */
    public FrameContext(JFrame frame)
    {
        this.frame = frame;
        frame.getContentPane().add(status, BorderLayout.SOUTH);
    }

    public static synchronized void setCurrent(FrameContext context)
    {
        current = context;
    }

    public static synchronized FrameContext getCurrent()
    {
        if (current == null)
        {
            current = new FrameContext(new JFrame());
            // The default frame only owns the dialogs parented on it, which make it displayable.
            // It is disposed once the last of them closes, so that it does not keep the program
            // running.
            final JFrame frame = current.frame;
            Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
                if (event.getID() == WindowEvent.WINDOW_CLOSED && frame.isDisplayable()
                    && Arrays.stream(frame.getOwnedWindows()).noneMatch(Window::isDisplayable))
                {
                    frame.dispose();
                }
            }, AWTEvent.WINDOW_EVENT_MASK);
        }
        return current;
    }

    public JFrame getFrame()
    {
        return frame;
    }

    public boolean getBusyState()
    {
        return busy;
    }

    /**
     * May be called from any thread; the cursor changes on the event thread.
     */
    public void setBusyCursor(final boolean on)
    {
        busy = on;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                frame.setCursor(on ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
            }
        });
    }

    /**
     * May be called from any thread; the text changes on the event thread.
     */
    public void setStatus(final String text)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                status.setText(text);
            }
        });
    }
}
