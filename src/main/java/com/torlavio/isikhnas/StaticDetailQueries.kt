/*
 * Wraps SQL reads and inserts on the StaticDetailEntity table behind a driver. Each read method
 * returns a lazy Query from a private inner class that runs its SQL only when executed, and it
 * maps each cursor row through a caller's mapper. Overloads map those rows to GetTotalLevel or
 * StaticDetailEntity. Every query subscribes to driver listeners keyed on "StaticDetailEntity",
 * and insert notifies that same key after writing, so active queries learn their results may have
 * changed. Nullable filters switch the SQL between "=" and "IS" so that a null argument matches
 * null columns.
 */
package com.torlavio.isikhnas

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class StaticDetailQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Column 0 is the grouped level, read as nullable, so the mapper receives null for the group of
   * rows whose level is null.
   */
  public fun <T : Any> getTotalLevel(staticId: Long?, mapper: (level: Long?) -> T):
      Query<T> = GetTotalLevelQuery(staticId) { cursor ->
    mapper(
      cursor.getLong(0)
    )
  }

  public fun getTotalLevel(staticId: Long?): Query<GetTotalLevel> = getTotalLevel(staticId) {
      level ->
    GetTotalLevel(
      level
    )
  }

  /**
   * Cursor columns follow the table order of SELECT *: id, staticId, name, code, level, tree. The
   * id is forced non-null with !!, so a row with a null id throws when mapped.
   */
  public fun <T : Any> getStaticByLevel(
    staticId: Long?,
    level: Long?,
    mapper: (
      id: Long,
      staticId: Long?,
      name: String?,
      code: String?,
      level: Long?,
      tree: String?,
    ) -> T,
  ): Query<T> = GetStaticByLevelQuery(staticId, level) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4),
      cursor.getString(5)
    )
  }

  public fun getStaticByLevel(staticId: Long?, level: Long?): Query<StaticDetailEntity> =
      getStaticByLevel(staticId, level) { id, staticId_, name, code, level_, tree ->
    StaticDetailEntity(
      id,
      staticId_,
      name,
      code,
      level_,
      tree
    )
  }

  /**
   * The tree argument is bound as a LIKE pattern, so the caller supplies any wildcards. For
   * example, "1.2%" matches trees "1.2" and "1.2.7", while "1.2" alone matches only that exact
   * text.
   */
  public fun <T : Any> getStaticByTree(
    staticId: Long?,
    level: Long?,
    tree: String,
    mapper: (
      id: Long,
      staticId: Long?,
      name: String?,
      code: String?,
      level: Long?,
      tree: String?,
    ) -> T,
  ): Query<T> = GetStaticByTreeQuery(staticId, level, tree) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4),
      cursor.getString(5)
    )
  }

  public fun getStaticByTree(
    staticId: Long?,
    level: Long?,
    tree: String,
  ): Query<StaticDetailEntity> = getStaticByTree(staticId, level, tree) { id, staticId_, name, code,
      level_, tree_ ->
    StaticDetailEntity(
      id,
      staticId_,
      name,
      code,
      level_,
      tree_
    )
  }

  public fun insert(
    staticId: Long?,
    name: String?,
    code: String?,
    level: Long?,
    tree: String?,
  ) {
    driver.execute(1_172_560_005,
        """
    |INSERT INTO StaticDetailEntity (staticId, name, code, level, tree)
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
          bindLong(0, staticId)
          bindString(1, name)
          bindString(2, code)
          bindLong(3, level)
          bindString(4, tree)
        }
    // After the write, listeners registered under "StaticDetailEntity" by any of the three query
    // classes are told to refresh.
    notifyQueries(1_172_560_005) { emit ->
      emit("StaticDetailEntity")
    }
  }

  private inner class GetTotalLevelQuery<out T : Any>(
    public val staticId: Long?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("StaticDetailEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("StaticDetailEntity", listener = listener)
    }

    /**
     * GROUP BY returns one row per distinct level for this staticId, so levels 1, 1 and 2 give two
     * rows, 1 and 2. A null staticId turns the clause into "IS ?", because "= NULL" matches
     * nothing in SQL.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT level FROM StaticDetailEntity WHERE staticId ${ if (staticId == null) "IS" else
        "=" } ? GROUP BY level
    """.trimMargin(), mapper, 1) {
          bindLong(0, staticId)
        }

    override fun toString(): String = "StaticDetail.sq:getTotalLevel"
  }

  private inner class GetStaticByLevelQuery<out T : Any>(
    public val staticId: Long?,
    public val level: Long?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("StaticDetailEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("StaticDetailEntity", listener = listener)
    }

    /**
     * Each nullable filter picks "IS" for null and "=" otherwise. With staticId 4 and level null,
     * the text reads "staticId = ? AND level IS ?".
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT * FROM StaticDetailEntity WHERE staticId ${ if (staticId == null) "IS" else "=" } ? AND level ${ if (level != null) "=" else "IS" } ?
    """.trimMargin(), mapper, 2) {
          bindLong(0, staticId)
          bindLong(1, level)
        }

    override fun toString(): String = "StaticDetail.sq:getStaticByLevel"
  }

  private inner class GetStaticByTreeQuery<out T : Any>(
    public val staticId: Long?,
    public val level: Long?,
    public val tree: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("StaticDetailEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("StaticDetailEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT * FROM StaticDetailEntity WHERE staticId ${ if (staticId == null) "IS" else "=" } ? AND level ${ if (level != null) "=" else "IS" } ? AND tree LIKE ?
    """.trimMargin(), mapper, 3) {
          bindLong(0, staticId)
          bindLong(1, level)
          bindString(2, tree)
        }

    override fun toString(): String = "StaticDetail.sq:getStaticByTree"
  }
}
