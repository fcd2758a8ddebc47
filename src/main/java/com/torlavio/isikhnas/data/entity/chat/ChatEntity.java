package com.torlavio.isikhnas.data.entity.chat;

/**
 * Gson target of one message of the report history.
 */
public class ChatEntity {
    private String sender;
    private String message;
    private String timestamp;

    public String getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
