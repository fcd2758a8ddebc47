package com.torlavio.isikhnas.data.entity.chat;

import java.util.List;

/**
 * Gson target of a page of the report history, or of what sending stored.
 */
public class BaseChatEntity {
    private List<ChatEntity> results;

    public List<ChatEntity> getResults() {
        return results;
    }
}
