/*
 * Defines a use case that builds its observable, subscribes the observer and keeps the resulting
 * disposable. Subclasses supply the observable; execute may be called many times, and every
 * subscription is kept until dispose.
 */
package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * A use case: its observable runs on the thread executor and is observed on the post-execution
 * thread. dispose() ends every execution still running.
 */
public abstract class UseCase<T, Params> {

    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;
    /**
     * Collects every subscription from execute; after dispose(), RxJava disposes any later
     * addition at once, so a disposed use case cannot run again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    UseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
    }

    abstract Observable<T> buildUseCaseObservable(Params params);

    public void execute(DisposableObserver<T> observer, Params params) {
        // subscribeWith returns the same observer, which is itself a Disposable, so it can be
        // added to the set.
        disposables.add(buildUseCaseObservable(params)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .subscribeWith(observer));
    }

    public void dispose() {
        disposables.dispose();
    }
}
