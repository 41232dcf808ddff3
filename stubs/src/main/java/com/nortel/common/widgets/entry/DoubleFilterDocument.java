// Stand-in for com.nortel.common.widgets.entry.DoubleFilterDocument (outside library): a document
// that takes only a decimal number within bounds.
package com.nortel.common.widgets.entry;

/**
 * Like LongFilterDocument, for decimals such as "-12.5" or "1.0E7" (the form Double.toString gives).
 */
public class DoubleFilterDocument extends LongFilterDocument
{
    protected String pattern()
    {
        return "-?\\d*\\.?\\d*([eE]-?\\d*)?";
    }
}
