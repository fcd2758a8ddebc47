/*
 * Wraps one nullable level value returned by a query.
 */
package com.torlavio.isikhnas

public data class GetTotalLevel(
  public val level: Long?,
)
