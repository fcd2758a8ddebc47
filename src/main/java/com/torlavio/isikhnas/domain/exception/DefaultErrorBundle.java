/*
 * Holds one exception and exposes it, and its message, to error handlers.
 */
package com.torlavio.isikhnas.domain.exception;

/**
 * Wraps the exception an observer received.
 */
public class DefaultErrorBundle implements ErrorBundle {

    private final Exception exception;

    public DefaultErrorBundle(Exception exception) {
        this.exception = exception;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public String getErrorMessage() {
        // A null exception yields a null message instead of throwing.
        return exception != null ? exception.getMessage() : null;
    }
}
