/*
 * Binds the ChatRepository interface to ChatDataRepository, so any Dagger injection point that
 * asks for ChatRepository receives the data-layer object unchanged.
 */
package com.torlavio.isikhnas.presentation.di.modules;

import com.torlavio.isikhnas.data.repository.ChatDataRepository;
import com.torlavio.isikhnas.domain.repository.chat.ChatRepository;

import dagger.Provides;

@dagger.Module
public class ChatModule {

    @Provides
    ChatRepository provideChatRepository(ChatDataRepository chatDataRepository) {
        return chatDataRepository;
    }

}
