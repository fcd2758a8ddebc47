package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for
 * sending a report's text to the server.
 */
public class PostMessage extends UseCase<Boolean, Map<String, String>> {

    private final FormRepository repository;

    @Inject
    PostMessage(FormRepository repository, ThreadExecutor threadExecutor,
                PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override Observable<Boolean> buildUseCaseObservable(Map<String, String> params) {
        return this.repository.postMessage(params);
    }
}
