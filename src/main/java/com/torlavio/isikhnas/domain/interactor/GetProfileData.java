package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.user.User;
import com.torlavio.isikhnas.domain.repository.user.UserRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for
 * retrieving the logged-in user's profile.
 */
public class GetProfileData extends UseCase<User, Void> {

    private final UserRepository repository;

    @Inject
    GetProfileData(UserRepository repository, ThreadExecutor threadExecutor,
                   PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override Observable<User> buildUseCaseObservable(Void params) {
        return this.repository.getProfile();
    }
}
