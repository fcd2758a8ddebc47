/*
 * Holds one LocationEntity row: its id, code, name and level.
 */
package com.torlavio.isikhnas

public data class LocationEntity(
  public val id: Long,
  public val code: String,
  public val name: String,
  public val level: Long,
)
