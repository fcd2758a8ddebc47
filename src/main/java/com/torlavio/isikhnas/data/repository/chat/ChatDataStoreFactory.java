/*
 * Every create call returns a CloudChatDataStore wired to a new ChatApiImpl and ChatJsonMapper.
 */
package com.torlavio.isikhnas.data.repository.chat;

import com.torlavio.isikhnas.data.entity.chat.ChatJsonMapper;
import com.torlavio.isikhnas.data.network.ChatApi;
import com.torlavio.isikhnas.data.network.ChatApiImpl;

import javax.inject.Inject;

public class ChatDataStoreFactory {
    @Inject
    ChatDataStoreFactory(){
    }

    public ChatDataStore create(){
        // Nothing is reused between calls; each store gets its own JSON mapper and API client.
        ChatJsonMapper jsonMapper = new ChatJsonMapper();
        ChatApi chatApi = new ChatApiImpl(jsonMapper);
        return new CloudChatDataStore(chatApi);
    }
}
