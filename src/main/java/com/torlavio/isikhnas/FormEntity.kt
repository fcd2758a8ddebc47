/*
 * One FormEntity row; insertOrIgnore leaves detail, code and date unset until updateById writes
 * them.
 */
package com.torlavio.isikhnas

public data class FormEntity(
  public val id: Long,
  public val name: String,
  public val version: String,
  public val detail: String?,
  public val code: String?,
  public val date: String?,
  public val isDownloaded: Boolean,
  public val groupId: Long,
)
