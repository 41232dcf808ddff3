// Stand-in for com.nortel.common.widgets.entry.JMarginTextField (outside library): a text field with
// a standard inner margin.
package com.nortel.common.widgets.entry;

import java.awt.Insets;
import java.text.SimpleDateFormat;

import javax.swing.JTextField;

public class JMarginTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    private static final Insets MARGIN = new Insets(1, 3, 1, 3);

    public JMarginTextField()
    {
        this(null, null, 0);
    }

    public JMarginTextField(String text)
    {
        this(null, text, 0);
    }

    /**
     * A field as wide as the format's pattern, for dates shown in that format.
     */
    public JMarginTextField(SimpleDateFormat format)
    {
        this(null, null, format.toPattern().length());
    }

    public JMarginTextField(FilterDocument document, String text, int columns)
    {
        super(document, text, columns);
        setMargin(MARGIN);
    }
}
