/*
 * Injection factory for ChatJsonMapper: create() hands out a single lazily held factory, and get()
 * returns a fresh mapper each time.
 */
package com.torlavio.isikhnas.data.entity.chat;

import dagger.internal.Factory;

public final class ChatJsonMapper_Factory implements Factory<ChatJsonMapper> {
  @Override
  public ChatJsonMapper get() {
    return newInstance();
  }

  public static ChatJsonMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChatJsonMapper newInstance() {
    return new ChatJsonMapper();
  }

  private static final class InstanceHolder {
    private static final ChatJsonMapper_Factory INSTANCE = new ChatJsonMapper_Factory();
  }
}
