package com.torlavio.isikhnas.domain.executor;

import java.util.concurrent.Executor;

/**
 * Used to define the {@link Executor} in which all of the asynchronous operations
 * will be executed.
 */
public interface ThreadExecutor extends Executor {
}
