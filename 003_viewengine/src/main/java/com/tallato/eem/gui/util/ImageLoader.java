package com.tallato.eem.gui.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons. A missing or unreadable image gives null.
 */
public class ImageLoader {

    /** Reads the image from the stream and closes it. */
    public static ImageIcon getIcon(InputStream in) {
        try (InputStream stream = in) {
            return new ImageIcon(stream.readAllBytes());
        } catch (IOException e) {
            return null;
        }
    }

    /** Loads a resource named relative to the class, e.g. "text_info.gif" beside it. */
    public static ImageIcon getIcon(Class<?> clazz, String resName) {
        URL url = clazz.getResource(resName);
        return (url != null) ? new ImageIcon(url) : null;
    }
}
