/*
 * Lets a holder hand out a component object of type C on request.
 */
package com.torlavio.isikhnas.presentation.di;

public interface HasComponent<C> {
    C getComponent();
}
