/*
 * Generic callback base whose subclasses process one value of type T.
 */
package com.torlavio.isikhnas.util;

public abstract class ActionLocationHandler<T> {

    public abstract void doProcess(T data);
}
