/*
 * Holds a project row whose destination number list is stored as one text column through Adapter.
 */
package com.torlavio.isikhnas

import app.cash.sqldelight.ColumnAdapter

public data class ProjectEntity(
  public val name: String,
  public val destination_numbers: List<String>,
  public val timeout: Long,
) {
  public class Adapter(
    public val destination_numbersAdapter: ColumnAdapter<List<String>, String>,
  )
}
