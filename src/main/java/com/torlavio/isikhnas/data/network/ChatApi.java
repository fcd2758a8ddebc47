/*
 * Declares a reactive chat-history lookup keyed by a map of request parameters.
 */
package com.torlavio.isikhnas.data.network;

import com.torlavio.isikhnas.data.entity.chat.BaseChatEntity;

import io.reactivex.Observable;

import java.util.Map;

public interface ChatApi {

    Observable<BaseChatEntity> getChat(Map<String, String> parameter);

}
