package com.tallato.eem.gui.controls.table;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders the mixed values of a table column: null first, then numbers by value, dates by time and
 * booleans false before true; any other pair, such as a number and "N/A", by text ignoring case.
 */
public class DefaultComparator implements Comparator<Object> {

    public int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        } else if (a == null) {
            return -1;
        } else if (b == null) {
            return 1;
        } else if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        } else if (a instanceof Boolean && b instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }
}
