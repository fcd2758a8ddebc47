/*
 * Checked exception with no message or cause; its type alone signals the case.
 */
package com.torlavio.isikhnas.data.exception;

public class WrongInputException extends Exception {
}
