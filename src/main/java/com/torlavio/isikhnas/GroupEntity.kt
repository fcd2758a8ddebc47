package com.torlavio.isikhnas

/*
* E N T I T I E S
*/
public data class GroupEntity(
  public val id: Long,
  public val name: String,
)
