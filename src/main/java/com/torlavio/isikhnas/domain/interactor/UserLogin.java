package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.user.User;
import com.torlavio.isikhnas.domain.repository.user.UserRepository;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for
 * logging in with the given fields.
 */
public class UserLogin extends UseCase<User, Map<String, String>> {

    private final UserRepository repository;

    @Inject
    UserLogin(UserRepository repository, ThreadExecutor threadExecutor,
              PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override Observable<User> buildUseCaseObservable(Map<String, String> params) {
        return this.repository.user(params);
    }
}
