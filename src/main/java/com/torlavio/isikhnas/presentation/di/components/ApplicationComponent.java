/*
 * Declares the singleton-scoped root component built from ApplicationModule. It injects
 * BaseActivity and exposes the context and the two thread abstractions that dependent per-activity
 * components read when they build use cases.
 */
package com.torlavio.isikhnas.presentation.di.components;

import android.content.Context;

import com.torlavio.isikhnas.base.BaseActivity;
import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.presentation.di.modules.ApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(BaseActivity baseActivity);

    Context context();

    ThreadExecutor threadExecutor();

    PostExecutionThread postExecutionThread();
}
