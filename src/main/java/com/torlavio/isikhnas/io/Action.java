/*
 * Callback whose doProcess receives a result of type T.
 */
package com.torlavio.isikhnas.io;

public abstract class Action<T> {
	public abstract void doProcess(T result);
}
