/*
 * Contract for fetching raw chat entities as an Observable from request parameters.
 */
package com.torlavio.isikhnas.data.repository.chat;

import com.torlavio.isikhnas.data.entity.chat.BaseChatEntity;

import io.reactivex.Observable;

import java.util.Map;

public interface ChatDataStore {
    Observable<BaseChatEntity> getChat(Map<String,String> params);
}
