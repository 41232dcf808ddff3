package com.tallato.eem.gui.util;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * A glass pane that, while busy, shows the wait cursor and takes every mouse and key event, so
 * the window below cannot be used.
 */
public class GlassBusyPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public GlassBusyPanel() {
        setOpaque(false);
        setFocusable(true);
        // Having mouse listeners makes the pane the target of every mouse event over the window.
        MouseAdapter eater = new MouseAdapter() {};
        addMouseListener(eater);
        addMouseMotionListener(eater);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                e.consume();
            }
        });
    }

    public void setBusy(boolean busy) {
        setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
        setVisible(busy);
        if (busy) {
            requestFocusInWindow();
        }
    }
}
