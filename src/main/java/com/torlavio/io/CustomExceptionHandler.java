package com.torlavio.io;

import android.util.Log;

/**
 * The process-wide handler of uncaught exceptions that the older screens set: it logs the
 * exception with its thread, then hands it on to the handler that was in place before (the
 * platform's, which ends the process).
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous;

	public CustomExceptionHandler() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Each screen sets a new one: hand on past the earlier ones, so an exception is logged once.
		previous = current instanceof CustomExceptionHandler ? ((CustomExceptionHandler) current).previous : current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Log.e(CustomExceptionHandler.class.getSimpleName(), "Uncaught exception in thread " + thread.getName(), e);
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
