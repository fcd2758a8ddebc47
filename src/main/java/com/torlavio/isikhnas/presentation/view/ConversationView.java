/*
 * Screen contract that renders a chat list and loading or error state.
 */
package com.torlavio.isikhnas.presentation.view;

import com.torlavio.isikhnas.domain.repository.chat.Chat;

import java.util.List;

public interface ConversationView extends LoadDataView {
    void onRenderConversation(List<Chat> list);
}
