package com.torlavio.isikhnas.domain.executor;

import io.reactivex.Scheduler;

/**
 * MainThread (UI Thread) abstraction
 * This interface provides a Scheduler so that subscribed objects can be
 * observed on a specific thread.
 */
public interface PostExecutionThread {
    /**
     * Scheduler for observing results, separate from the ThreadExecutor doing the work.
     */
    Scheduler getScheduler();
}
