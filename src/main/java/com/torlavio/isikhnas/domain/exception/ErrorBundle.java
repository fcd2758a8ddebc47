package com.torlavio.isikhnas.domain.exception;

/**
 * Error bundle used by presenters in order to handle errors inside a presentation model.
 */
public interface ErrorBundle {
    Exception getException();
    /**
     * Lets presenters show text without unpacking the exception from getException.
     */
    String getErrorMessage();
}
