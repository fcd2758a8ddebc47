/*
 * Fetches chat messages for the domain layer. It asks a chat data store for raw entities and maps
 * each result into a list of domain Chat objects.
 */
package com.torlavio.isikhnas.data.repository;

import com.torlavio.isikhnas.data.entity.chat.ChatDataMapper;
import com.torlavio.isikhnas.data.repository.chat.ChatDataStore;
import com.torlavio.isikhnas.data.repository.chat.ChatDataStoreFactory;
import com.torlavio.isikhnas.domain.repository.chat.Chat;
import com.torlavio.isikhnas.domain.repository.chat.ChatRepository;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ChatDataRepository implements ChatRepository {
    private final ChatDataStoreFactory dataStoreFactory;

    @Inject
    ChatDataRepository(ChatDataStoreFactory chatDataStoreFactory){
        this.dataStoreFactory = chatDataStoreFactory;
    }

    @Override
    public Observable<List<Chat>> getChat(Map<String, String> params) {
        // A new store and mapper are built on every call, so nothing is cached or shared between
        // requests.
        ChatDataStore chatDataStore = dataStoreFactory.create();
        ChatDataMapper dataMapper = new ChatDataMapper();

        // params pass through untouched, and the mapping is applied to each emission of the
        // store's stream.
        return chatDataStore.getChat(params).map(dataMapper::transform);
    }
}
