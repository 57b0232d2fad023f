/*
 * Holds one error message plus an ordered list of extra cause lines, and turns any Throwable into
 * that form, taking the ErrorCause carried by a ProgressException as it stands.
 */
package org.velsarix.fullhdvideoplayer.progress;

import java.util.ArrayList;

public class ErrorCause {
    private String message;
    private ArrayList<String> causes;

    public ErrorCause(String message) {
        this.message = message;
        causes = new ArrayList<>(1);
    }

    public static ErrorCause fromThrowable(Throwable e) {
        if (e instanceof ProgressException) {
            return ((ProgressException) e).getErrorCause();
        } else {
            // Any other throwable keeps only its message, which may be null, and starts with no
            // causes.
            return new ErrorCause(e.getMessage());
        }
    }

    public ArrayList<String> getCauses() {
        return causes;
    }

    public void addCause(String cause) {
        causes.add(cause);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The message comes first, then each cause on its own line; every line ends with a
        // newline, the last one included.
        sb.append(message).append("\n");
        for (String cause : causes) {
            sb.append(cause).append("\n");
        }
        return sb.toString();
    }
}
