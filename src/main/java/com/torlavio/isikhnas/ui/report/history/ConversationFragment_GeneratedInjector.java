/*
 * Declares the method a Hilt component uses to inject a ConversationFragment.
 */
package com.torlavio.isikhnas.ui.report.history;

public interface ConversationFragment_GeneratedInjector {
  void injectConversationFragment(ConversationFragment conversationFragment);
}
