package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.formdata.FormRepository;
import com.torlavio.isikhnas.domain.repository.formdata.Location;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for
 * retrieving data related to an specific {@link String}.
 */
public class GetLocation extends UseCase<List<Location>, String> {

    private final FormRepository repository;

    /**
     * Both executors go to the UseCase base; this class only supplies the observable.
     */
    @Inject
    GetLocation(FormRepository repository, ThreadExecutor threadExecutor,
                  PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    /**
     * The filter string is handed to getLocation unchanged, empty or null included, with no checks
     * here.
     */
    @Override Observable<List<Location>> buildUseCaseObservable(String filter) {
        return this.repository.getLocation(filter);
    }
}
