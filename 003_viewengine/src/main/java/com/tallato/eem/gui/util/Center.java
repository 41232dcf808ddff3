package com.tallato.eem.gui.util;

import java.awt.Window;

/**
 * Places windows.
 */
public class Center {

    /** Centres the window on the screen. */
    public static void centerOnScreen(Window window) {
        window.setLocationRelativeTo(null);
    }
}
