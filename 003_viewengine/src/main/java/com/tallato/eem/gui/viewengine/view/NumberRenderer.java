package com.tallato.eem.gui.viewengine.view;

/**
 * Shows numbers right aligned; other values, such as "N/A", left aligned as text.
 */
public class NumberRenderer extends LambdaCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    protected void setValue(Object value) {
        setHorizontalAlignment((value instanceof Number) ? TRAILING : LEADING);
        super.setValue(value);
    }
}
