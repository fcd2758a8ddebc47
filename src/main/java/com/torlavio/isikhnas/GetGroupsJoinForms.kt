/*
 * Joined row holding a group's id and name with one form's fields.
 */
package com.torlavio.isikhnas

public data class GetGroupsJoinForms(
  public val groupId: Long,
  public val groupName: String,
  public val formId: Long,
  public val formName: String,
  public val version: String,
  public val isDownloaded: Boolean,
)
