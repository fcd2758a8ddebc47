/*
 * Checked exception with no fields; callers tell it apart by its type.
 */
package com.torlavio.isikhnas.data.exception;

public class UserNotFoundException extends Exception {
}
