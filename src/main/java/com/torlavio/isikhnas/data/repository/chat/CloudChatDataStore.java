/*
 * Chat store that forwards each request to the chat API with no caching or mapping of its own. It
 * is package-private, so outside code sees it only as a ChatDataStore.
 */
package com.torlavio.isikhnas.data.repository.chat;

import com.torlavio.isikhnas.data.entity.chat.BaseChatEntity;
import com.torlavio.isikhnas.data.network.ChatApi;

import io.reactivex.Observable;

import java.util.Map;

class CloudChatDataStore implements ChatDataStore {
    private final ChatApi chatApi;

    CloudChatDataStore(ChatApi api) {
        this.chatApi = api;
    }

    @Override
    public Observable<BaseChatEntity> getChat(Map<String, String> params) {
        return chatApi.getChat(params);
    }
}
