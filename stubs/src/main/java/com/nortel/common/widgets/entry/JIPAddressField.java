// Stand-in for the outside widget library's IP address entry field
// (com.nortel.common.widgets.entry); only the members that the view engine uses.
package com.nortel.common.widgets.entry;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text field for a dotted IPv4 address: it takes only digits and dots, up to 15 characters. */
public class JIPAddressField extends JTextField {

    private static final long serialVersionUID = 1L;

    public JIPAddressField() {
        super(new PlainDocument() {
            private static final long serialVersionUID = 1L;

            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null && str.matches("[0-9.]*") && getLength() + str.length() <= 15) {
                    super.insertString(offs, str, a);
                }
            }
        }, "", 15);
    }

    /** The address as typed, without surrounding blanks. */
    public Object getAddress() {
        return getText().trim();
    }
}
