/*
 * Checked exception that can be raised either with a wrapped cause or without one.
 */
package com.torlavio.isikhnas.data.exception;

public class NetworkConnectionException extends Exception {

    public NetworkConnectionException() {
        super();
    }

    public NetworkConnectionException(final Throwable cause) {
        super(cause);
    }
}
