package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for
 * downloading the project's static lists that are not stored yet.
 */
public class GetStaticBulk extends UseCase<Boolean, Void> {

    private final FormRepository repository;

    @Inject
    GetStaticBulk(FormRepository repository, ThreadExecutor threadExecutor,
                  PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override Observable<Boolean> buildUseCaseObservable(Void params) {
        return this.repository.getStaticData();
    }
}
