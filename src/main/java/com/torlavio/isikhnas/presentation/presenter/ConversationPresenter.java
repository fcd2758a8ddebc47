/*
 * Drives a conversation screen: getChatHistory shows loading and runs the chat-history use case,
 * and a GetChatObserver bound to the current view receives the results. destroy detaches the view
 * and disposes the use case.
 */
package com.torlavio.isikhnas.presentation.presenter;

import com.torlavio.isikhnas.base.Presenter;
import com.torlavio.isikhnas.domain.interactor.GetChatHistory;
import com.torlavio.isikhnas.presentation.subscriber.GetChatObserver;
import com.torlavio.isikhnas.presentation.view.ConversationView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ConversationPresenter implements Presenter {

    private ConversationView conversationView;
    private final GetChatHistory getChatHistoryUseCase;

    @Inject
    ConversationPresenter(GetChatHistory getChatHistoryUseCase) {
        this.getChatHistoryUseCase = getChatHistoryUseCase;
    }

    public void setView(ConversationView conversationView) {
        this.conversationView = conversationView;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        conversationView = null;
        getChatHistoryUseCase.dispose();
    }

    /**
     * Requires setView first; with a null view the showLoading call throws NullPointerException.
     */
    public void getChatHistory(int page) {
        conversationView.showLoading();
        Map<String, String> map = new HashMap<>();
        // The page number is sent as text under the offset key, so page 3 becomes "3".
        map.put("offset", String.valueOf(page));
        getChatHistoryUseCase.execute(new GetChatObserver(conversationView), map);
    }



}
