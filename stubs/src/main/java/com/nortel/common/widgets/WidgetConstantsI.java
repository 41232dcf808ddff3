// Stand-in for the outside widget library's shared constants (com.nortel.common.widgets); only
// the members that the view engine uses.
package com.nortel.common.widgets;

import java.awt.Insets;

public interface WidgetConstantsI {

    /** The margin of the library's text fields. */
    Insets MARGIN_INSET = new Insets(1, 4, 1, 4);
}
