/*
 * Parses a raw chat response string with Gson into BaseChatEntity; malformed JSON raises
 * JsonSyntaxException to the caller.
 */
package com.torlavio.isikhnas.data.entity.chat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import javax.inject.Inject;

public class ChatJsonMapper {
    private final Gson gson;

    @Inject
    public ChatJsonMapper() {
        this.gson = new Gson();
    }

    public BaseChatEntity transformEntity(String response) throws JsonSyntaxException{
        final Type type = new TypeToken<BaseChatEntity>() { }.getType();
        return gson.fromJson(response, type);
    }

}
