/*
 * Checked exception carrying only a message; it adds no fields.
 */
package com.torlavio.isikhnas.data.exception;

public class GeneralException extends Exception {
    public GeneralException(String message) {
        super(message);
    }
}
