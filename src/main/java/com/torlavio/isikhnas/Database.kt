/*
 * Defines the database handle: one query object per table plus transactions inherited from
 * Transacter. The companion exposes the schema and a factory that passes a driver and the
 * ProjectEntity adapter to newInstance.
 */
package com.torlavio.isikhnas

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.torlavio.isikhnas.app.newInstance
import com.torlavio.isikhnas.app.schema

public interface Database : Transacter {
  public val formQueries: FormQueries

  public val groupQueries: GroupQueries

  public val locationQueries: LocationQueries

  public val projectQueries: ProjectQueries

  public val reportHistoryQueries: ReportHistoryQueries

  public val staticDetailQueries: StaticDetailQueries

  public val staticQueries: StaticQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = Database::class.schema

    /**
     * Lets callers write Database(driver, adapter) as if calling a constructor.
     */
    public operator fun invoke(
      driver: SqlDriver,
      ProjectEntityAdapter: ProjectEntity.Adapter,
    ): Database = Database::class.newInstance(driver, ProjectEntityAdapter)
  }
}
