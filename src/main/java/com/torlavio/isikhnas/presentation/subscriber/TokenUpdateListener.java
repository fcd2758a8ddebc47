/*
 * Callback with a single method, shouldUpdateToken, that takes no arguments and returns nothing.
 */
package com.torlavio.isikhnas.presentation.subscriber;

public interface TokenUpdateListener {
    void shouldUpdateToken();
}
