// Stand-in for the outside model library's unit of work (com.nortel.common.model); only the
// members that the view engine uses. The outcome is logged.
package com.nortel.common.model;

import java.util.logging.Logger;

/** A unit of work that reports its outcome. */
public abstract class Operation {

    private static final Logger LOG = Logger.getLogger(Operation.class.getName());

    public abstract void execute();

    public abstract void cancel();

    public abstract void undo();

    public abstract boolean isProgressEnabled();

    protected void fireOperationCompleted(Object result) {
        LOG.fine("Operation completed: " + this);
    }

    protected void fireOperationFailed(OperationError error, Object result) {
        LOG.warning("Operation failed: " + this + ": " + error);
    }
}
