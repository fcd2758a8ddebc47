/*
 * Holds one conversation message's id, text, date string and isMe flag for display.
 */
package com.torlavio.isikhnas.ui.report.history

data class ConversationUiModel(
    val id: String,
    val message: String,
    val date: String,
    val isMe: Boolean
)
