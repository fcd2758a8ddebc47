/*
 * Looks up LocationEntity rows by level and code pattern, and inserts rows that are skipped on
 * conflict. getByAttr builds a GetByAttrQuery that listens on LocationEntity. insertOrIgnore
 * notifies that same table, so live lookups run again after inserts.
 */
package com.torlavio.isikhnas

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class LocationQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns come from SELECT * and are read by position. This assumes the table's column order is
   * id, code, name, level.
   */
  public fun <T : Any> getByAttr(
    level: Long,
    code: String,
    mapper: (
      id: Long,
      code: String,
      name: String,
      level: Long,
    ) -> T,
  ): Query<T> = GetByAttrQuery(level, code) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getLong(3)!!
    )
  }

  public fun getByAttr(level: Long, code: String): Query<LocationEntity> = getByAttr(level, code) {
      id, code_, name, level_ ->
    LocationEntity(
      id,
      code_,
      name,
      level_
    )
  }

  public fun insertOrIgnore(
    id: Long?,
    code: String,
    name: String,
    level: Long,
  ) {
    // On a key conflict, SQLite keeps the existing row and drops this one. The notification below
    // is still sent either way.
    driver.execute(1398206096, """
    |INSERT OR IGNORE INTO LocationEntity (id, code, name, level)
    |VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
      bindLong(0, id)
      bindString(1, code)
      bindString(2, name)
      bindLong(3, level)
    }
    notifyQueries(1398206096) { emit ->
      emit("LocationEntity")
    }
  }

  /**
   * Keeps level and code so the query can be run again with the same arguments each time a
   * listener fires.
   */
  private inner class GetByAttrQuery<out T : Any>(
    public val level: Long,
    public val code: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("LocationEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("LocationEntity", listener = listener)
    }

    /**
     * code is matched with LIKE, so % and _ inside it act as wildcards. For example, level 2 with
     * code "12%" matches every level-2 row whose code starts with 12.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-734380676, """SELECT * FROM LocationEntity WHERE level = ? AND code LIKE ?""",
        mapper, 2) {
      bindLong(0, level)
      bindString(1, code)
    }

    override fun toString(): String = "Location.sq:getByAttr"
  }
}
