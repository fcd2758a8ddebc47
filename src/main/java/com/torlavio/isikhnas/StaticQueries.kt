/*
 * Reads and writes rows of the StaticEntity table through a shared SqlDriver and keeps live
 * queries up to date. getByName wraps a GetByNameQuery whose cursor lambda reads columns by
 * position and hands them to a caller mapper; the one-argument overload maps them to StaticEntity.
 * insert and updateById each run one statement and then notify the "StaticEntity" key.
 * GetByNameQuery registers its listeners under that same key, so open name queries re-run after
 * every write.
 */
package com.torlavio.isikhnas

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class StaticQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index and rely on SELECT * returning id, name, version, isDownloaded in
   * table order; the first three use !! because they are NOT NULL, while isDownloaded has no NOT
   * NULL and may be null.
   */
  public fun <T : Any> getByName(name: String, mapper: (
    id: Long,
    name: String,
    version: String,
    isDownloaded: Boolean?,
  ) -> T): Query<T> = GetByNameQuery(name) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getBoolean(3)
    )
  }

  public fun getByName(name: String): Query<StaticEntity> = getByName(name) { id, name_, version,
      isDownloaded ->
    StaticEntity(
      id,
      name_,
      version,
      isDownloaded
    )
  }

  public fun insert(
    id: Long?,
    name: String,
    version: String,
  ) {
    driver.execute(632128276, """
        |INSERT INTO StaticEntity (id, name, version)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          // A null id lets SQLite assign the INTEGER PRIMARY KEY itself; an existing id makes the
          // insert fail on the key.
          bindLong(0, id)
          bindString(1, name)
          bindString(2, version)
        }
    notifyQueries(632128276) { emit ->
      emit("StaticEntity")
    }
  }

  public fun updateById(isDownloaded: Boolean?, id: Long) {
    // If no row has this id, nothing changes, but listeners are still notified.
    driver.execute(1932760854, """UPDATE StaticEntity SET isDownloaded = ? WHERE id = ?""", 2) {
          bindBoolean(0, isDownloaded)
          bindLong(1, id)
        }
    notifyQueries(1932760854) { emit ->
      emit("StaticEntity")
    }
  }

  private inner class GetByNameQuery<out T : Any>(
    public val name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("StaticEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("StaticEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -992692163,
      sql = """SELECT * FROM StaticEntity WHERE name = ?""",
      mapper = mapper,
      parameters = 1
    ) {
      // Binding is zero-based here, so index 0 fills the single ? in the WHERE clause.
      bindString(0, name)
    }

    override fun toString(): String = "Static.sq:getByName"
  }
}
