package com.tallato.eem.gui.datasource;

import java.io.InputStream;

/**
 * Supplies resources (such as button icons) named in a view spec.
 */
public interface ResourceLoader
{
    /** The resource's stream, or null when there is none. */
    InputStream getResource(String name);
}
