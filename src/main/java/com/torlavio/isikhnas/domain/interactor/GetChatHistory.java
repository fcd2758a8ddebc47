package com.torlavio.isikhnas.domain.interactor;

import com.torlavio.isikhnas.domain.executor.PostExecutionThread;
import com.torlavio.isikhnas.domain.executor.ThreadExecutor;
import com.torlavio.isikhnas.domain.repository.chat.Chat;
import com.torlavio.isikhnas.domain.repository.chat.ChatRepository;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * This class is an implementation of {@link UseCase} that represents a use case for
 * retrieving chat history related to a specific {@link Map} of parameters.
 */
public class GetChatHistory extends UseCase<List<Chat>, Map<String,String>> {

    private final ChatRepository repository;

    /**
     * Both executors go to the UseCase base; this class only supplies the observable.
     */
    @Inject
    GetChatHistory(ChatRepository repository, ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    /**
     * The map is handed to the repository unchanged; no keys are checked here, so an empty map
     * passes straight through.
     */
    @Override Observable<List<Chat>> buildUseCaseObservable(Map<String,String> param) {
        return this.repository.getChat(param);
    }
}
