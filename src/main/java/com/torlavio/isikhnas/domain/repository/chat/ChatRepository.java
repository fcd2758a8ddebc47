/*
 * Fetches lists of chat messages as an Observable, taking string-keyed request parameters.
 */
package com.torlavio.isikhnas.domain.repository.chat;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface ChatRepository {
    Observable<List<Chat>> getChat(Map<String, String> param);
}
