/*
 * Converts a parsed chat response into domain Chat objects, copying each result's sender to name,
 * its message, and its timestamp to date.
 */
package com.torlavio.isikhnas.data.entity.chat;

import com.torlavio.isikhnas.domain.repository.chat.Chat;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChatDataMapper {

    @Inject
    public ChatDataMapper() {
    }

    /**
     * A null input gives null rather than an empty list; output order follows getResults().
     */
    public List<Chat> transform(BaseChatEntity baseChatEntity) {
        List<Chat> chats = null;

        if(baseChatEntity != null) {
            List<ChatEntity> chatDTOList = baseChatEntity.getResults();
            chats = new ArrayList<>();

            for(ChatEntity chatDTO : chatDTOList) {
                Chat chat = new Chat();
                chat.setName(chatDTO.getSender());
                chat.setMessage(chatDTO.getMessage());
                chat.setDate(chatDTO.getTimestamp());

                chats.add(chat);

            }
        }

        return chats;
    }


}
