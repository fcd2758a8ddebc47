/*
 * Dagger Factory for ChatDataStoreFactory. It needs no dependencies, so one factory instance
 * serves all callers.
 */
package com.torlavio.isikhnas.data.repository.chat;

import dagger.internal.Factory;

public final class ChatDataStoreFactory_Factory implements Factory<ChatDataStoreFactory> {
  @Override
  public ChatDataStoreFactory get() {
    return newInstance();
  }

  public static ChatDataStoreFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChatDataStoreFactory newInstance() {
    return new ChatDataStoreFactory();
  }

  /**
   * The holder class delays creating the shared instance until create first touches it, and the
   * JVM's class initialization creates it once.
   */
  private static final class InstanceHolder {
    private static final ChatDataStoreFactory_Factory INSTANCE =
        new ChatDataStoreFactory_Factory();
  }
}
