/*
 * Relays chat results to a ConversationView: each emitted list goes to onRenderConversation, and
 * completion hides the loading indicator. An error hides it as well, then shows a message that
 * getErrorMessage builds from the view's context and a DefaultErrorBundle wrapping the throwable.
 */
package com.torlavio.isikhnas.presentation.subscriber;

import com.torlavio.isikhnas.domain.exception.DefaultErrorBundle;
import com.torlavio.isikhnas.domain.interactor.DefaultObserver;
import com.torlavio.isikhnas.domain.repository.chat.Chat;
import com.torlavio.isikhnas.presentation.view.ConversationView;

import java.util.List;

public class GetChatObserver extends DefaultObserver<List<Chat>> {
    private ConversationView conversationView;

    public GetChatObserver(ConversationView conversationView) {
        this.conversationView = conversationView;
    }

    @Override
    public void onComplete() {
        conversationView.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        conversationView.hideLoading();
        conversationView.showError(getErrorMessage(conversationView.context(), new DefaultErrorBundle((Exception) e)));
    }

    @Override
    public void onNext(List<Chat> chatList) {
        conversationView.onRenderConversation(chatList);
    }
}
