/*
 * Checked exception with no message or cause; only its type matters.
 */
package com.torlavio.isikhnas.data.exception;

public class TokenExpiredException extends Exception {
}
