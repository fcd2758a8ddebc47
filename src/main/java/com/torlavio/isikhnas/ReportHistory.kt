/*
 * Holds a report history entry: its message, an isMe flag and date fields.
 */
package com.torlavio.isikhnas

public data class ReportHistory(
  public val id: String,
  public val message: String,
  public val isMe: Boolean,
  public val formattedDate: String,
  public val dateTimestamp: Long,
)
