package com.torlavio.isikhnas.data.executor;

import com.torlavio.isikhnas.domain.executor.ThreadExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The background threads the use cases run their requests and storage work on.
 */
@Singleton
public class JobExecutor implements ThreadExecutor {

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    @Inject
    JobExecutor() {
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
