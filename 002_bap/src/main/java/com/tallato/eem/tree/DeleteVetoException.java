package com.tallato.eem.tree;

/**
 * Thrown by a plug-in context to refuse an operation that deletes tree nodes.
 */
public class DeleteVetoException extends Exception {
    public DeleteVetoException(String message) {
        super(message);
    }
}
