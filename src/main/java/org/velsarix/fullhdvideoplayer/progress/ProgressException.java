/*
 * A checked exception that carries an ErrorCause and takes its message from it.
 */
package org.velsarix.fullhdvideoplayer.progress;

/**
 * Thrown by an operation of the progress sheet for an item that failed; it carries the cause
 * that the sheet lists.
 */
public class ProgressException extends Exception {
    private final ErrorCause errorCause;

    public ProgressException(ErrorCause errorCause) {
        // The cause's message becomes this exception's message; a null cause throws a
        // NullPointerException here.
        super(errorCause.getMessage());
        this.errorCause = errorCause;
    }

    public ErrorCause getErrorCause() {
        return errorCause;
    }
}
