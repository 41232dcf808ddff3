// Stand-in for com.nortel.common.widgets.entry.FilterDocument (outside library): a text document that
// limits what may be typed.
package com.nortel.common.widgets.entry;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Limits the length of the text (a maximum of 0 or less means no limit) and, once
 * setSpecialAllowed is called with a non-empty set of special characters, the characters: only
 * letters, digits, spaces and the special characters may then be typed.
 */
public class FilterDocument extends PlainDocument
{
    private int maxChars = -1;
    private char[] specialChars;
    private boolean specialAllowed;

    public void setMaxChars(int maxChars)
    {
        this.maxChars = maxChars;
    }

    public void setSpecialChars(char[] specialChars)
    {
        this.specialChars = specialChars;
    }

    public void setSpecialAllowed()
    {
        specialAllowed = true;
    }

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
    {
        if (str == null)
        {
            return;
        }
        String text = getText(0, getLength());
        if (accept(str, text.substring(0, offset) + str + text.substring(offset)))
        {
            super.insertString(offset, str, attr);
        }
    }

    /**
     * @param inserted the text being inserted
     * @param result   the whole text as it would be after the insertion
     */
    protected boolean accept(String inserted, String result)
    {
        if (maxChars > 0 && result.length() > maxChars)
        {
            return false;
        }
        if (specialAllowed && specialChars != null && specialChars.length > 0)
        {
            String special = new String(specialChars);
            for (int i = 0; i < inserted.length(); i++)
            {
                char c = inserted.charAt(i);
                if (!Character.isLetterOrDigit(c) && c != ' ' && special.indexOf(c) < 0)
                {
                    return false;
                }
            }
        }
        return true;
    }
}
