// Stand-in for com.nortel.common.widgets.entry.LongFilterDocument (outside library): a document that
// takes only a whole number within bounds.
package com.nortel.common.widgets.entry;

/**
 * Rejects input that is not a number of the document's form or that is beyond the bound on its
 * side of zero. A value between zero and a positive minimum is let through, since typing may not
 * be finished.
 */
public class LongFilterDocument extends FilterDocument
{
    protected long minValue = Long.MIN_VALUE;
    protected long maxValue = Long.MAX_VALUE;

    public void setMinValue(long minValue)
    {
        this.minValue = minValue;
    }

    public void setMaxValue(long maxValue)
    {
        this.maxValue = maxValue;
    }

    protected boolean accept(String inserted, String result)
    {
        if (!super.accept(inserted, result) || !result.matches(pattern()))
        {
            return false;
        }
        try
        {
            double value = Double.parseDouble(result);
            return value >= 0 ? value <= maxValue : value >= minValue;
        }
        catch (NumberFormatException e)
        {
            // Not finished yet, such as "", "-" or "1.5E"
            return !result.equals("-") || minValue < 0;
        }
    }

    /**
     * The regular expression that the whole text, finished or not, must match.
     */
    protected String pattern()
    {
        return "-?\\d*";
    }
}
