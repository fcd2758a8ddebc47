/*
 * Injection factory for ChatDataMapper: create() returns one shared factory held lazily in
 * InstanceHolder, while get() builds a new mapper on every call.
 */
package com.torlavio.isikhnas.data.entity.chat;

import dagger.internal.Factory;

public final class ChatDataMapper_Factory implements Factory<ChatDataMapper> {
  @Override
  public ChatDataMapper get() {
    return newInstance();
  }

  public static ChatDataMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChatDataMapper newInstance() {
    return new ChatDataMapper();
  }

  private static final class InstanceHolder {
    private static final ChatDataMapper_Factory INSTANCE = new ChatDataMapper_Factory();
  }
}
