/*
 * Binds the application-wide types of the Singleton graph. The Application instance itself serves
 * as the Context, and the ThreadExecutor and PostExecutionThread interfaces are bound to the
 * JobExecutor and UIThread instances that Dagger passes in as parameters.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import android.app.Application;
import android.content.Context;

import com.torlavio.isikhnas.data.executor.JobExecutor;
import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.presentation.UIThread;

import javax.inject.Singleton;

import dagger.Provides;

/**
 * What lives as long as the application: its context and the threads of the use cases.
 */
@dagger.Module
public class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        return application;
    }

    /**
     * The concrete executor comes in as a parameter, so the interface binding is that same
     * instance, and Singleton keeps a single one per graph.
     */
    @Provides
    @Singleton
    ThreadExecutor provideThreadExecutor(JobExecutor jobExecutor) {
        return jobExecutor;
    }

    /**
     * Use cases then observe their results on the main-thread scheduler that UIThread returns.
     */
    @Provides
    @Singleton
    PostExecutionThread providePostExecutionThread(UIThread uiThread) {
        return uiThread;
    }
}
