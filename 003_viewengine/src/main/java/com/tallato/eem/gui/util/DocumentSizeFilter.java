package com.tallato.eem.gui.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps a document at most maxChars characters long; an edit that would make it longer is refused
 * with a beep.
 */
public class DocumentSizeFilter extends DocumentFilter {

    private final int _maxChars;

    public DocumentSizeFilter(int maxChars) {
        _maxChars = maxChars;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
        replace(fb, offset, 0, text, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        int added = (text == null) ? 0 : text.length();
        if (fb.getDocument().getLength() - length + added <= _maxChars) {
            super.replace(fb, offset, length, text, attrs);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
