package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.formdata.FormData;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for
 * retrieving data related to an specific {@link String}.
 */
public class GetFormDetail extends UseCase<FormData, String> {

    private final FormRepository repository;

    /**
     * Both executors go to the UseCase base; this class only supplies the observable.
     */
    @Inject
    GetFormDetail(FormRepository repository, ThreadExecutor threadExecutor,
                  PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    /**
     * The id goes to the repository as is; this class does no null or empty check.
     */
    @Override Observable<FormData> buildUseCaseObservable(String id) {
        return this.repository.getFormData(id);
    }
}
