package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.form.Project;
import com.torlavio.isikhnas.domain.repository.form.ProjectRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for
 * retrieving the {@link Project}; it takes no parameter.
 */
public class GetProject extends UseCase<Project,Void> {

    private final ProjectRepository repository;

    /**
     * Both executors go to the UseCase base; this class only supplies the observable.
     */
    @Inject
    GetProject(ProjectRepository repository, ThreadExecutor threadExecutor,
               PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    /**
     * A Void argument can only be null, and it is ignored; the repository call takes no input.
     */
    @Override Observable<Project> buildUseCaseObservable(Void filter) {
        return this.repository.getProject();
    }
}
