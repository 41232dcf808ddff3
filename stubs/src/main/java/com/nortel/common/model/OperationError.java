// Stand-in for the outside model library's operation failure (com.nortel.common.model); only the
// members that the view engine uses.
package com.nortel.common.model;

/** Why an operation failed: a message, its detail and the cause. */
public class OperationError {

    private final String _message;
    private final String _detail;
    private final Throwable _cause;

    public OperationError(String message, String detail, Throwable cause) {
        _message = message;
        _detail = detail;
        _cause = cause;
    }

    @Override
    public String toString() {
        return _message + " (" + _detail + ")" + ((_cause != null) ? ": " + _cause : "");
    }
}
