package com.tallato.eem.service.access.ejb;

import java.util.Observable;
import java.util.Vector;

/**
 * Reports the steps of a long server-side job to its observers (such as a ProgressDialog): each
 * step has a message key, the values shown with it and whether it advances the progress bar.
 */
@SuppressWarnings({ "deprecation", "rawtypes" })
public class ProgressObservable extends Observable {

    private String _messageKey;
    private Vector _messageValue = new Vector();
    private boolean _progressBarNeedsToGrow;

    /** Tells the observers about one step. */
    public void notifyProgress(String messageKey, Vector messageValue, boolean progressBarNeedsToGrow) {
        _messageKey = messageKey;
        _messageValue = messageValue;
        _progressBarNeedsToGrow = progressBarNeedsToGrow;
        setChanged();
        notifyObservers();
    }

    public String getMessageKey() {
        return _messageKey;
    }

    public Vector getMessageValue() {
        return _messageValue;
    }

    public boolean isProgressBarNeedsToGrow() {
        return _progressBarNeedsToGrow;
    }
}
