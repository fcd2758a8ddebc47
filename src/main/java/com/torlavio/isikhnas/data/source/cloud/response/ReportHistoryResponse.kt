/*
 * Kotlinx-serializable report history, a list of messages where each can check its recipient and
 * parse its timestamp string.
 */
package com.torlavio.isikhnas.data.source.cloud.response

import com.torlavio.isikhnas.util.toTimestampAndDate
import kotlinx.serialization.Serializable

@Serializable
data class ReportHistoryResponse(
    val results: List<Message>
) {

    @Serializable
    data class Message(
        val id: String,
        val to: String,
        val sender: String,
        val message: String,
        val timestamp: String
    ) {

        /**
         * Case-insensitive, so "System" or "SYSTEM" also return true.
         */
        fun isMe() = to.contentEquals("system", true)

        fun getDateAndTimestamp(): Pair<Long, String>? {
            // Returns whatever the extension yields, which may be null.
            return timestamp.toTimestampAndDate()
        }
    }
}
