package com.tallato.eem.service.client.plugin;

/**
 * Base of the plug-in contexts for network elements that the client does not connect to.
 * The client calls init() when it loads the plug-in; there is no connection to open, so the
 * base only records that the context has been initialized.
 */
public class BaseUnconnectableContextAdaptor {
    private int initCount = 0;

    public void init() {
        this.initCount++;
    }

    /** How many times the base's init has run for this context. */
    public int getInitCount() {
        return this.initCount;
    }
}
