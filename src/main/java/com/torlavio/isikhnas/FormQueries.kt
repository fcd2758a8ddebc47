/*
 * Reads and writes FormEntity rows through the SqlDriver. getById returns a lazy Query built on
 * GetByIdQuery, which binds the id, selects at most one row and maps its columns by position into
 * either a caller's mapper or a FormEntity. Each of the two writes runs its statement and then
 * calls notifyQueries for the FormEntity table. Listeners that GetByIdQuery registered on that
 * table are therefore told to re-run.
 */
package com.torlavio.isikhnas

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class FormQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by index in the table's column order. The non-null columns are asserted with
   * !!, so a NULL in one of them throws before mapper is called.
   */
  public fun <T : Any> getById(id: Long, mapper: (
    id: Long,
    name: String,
    version: String,
    detail: String?,
    code: String?,
    date: String?,
    isDownloaded: Boolean,
    groupId: Long,
  ) -> T): Query<T> = GetByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!
    )
  }

  public fun getById(id: Long): Query<FormEntity> = getById(id) { id_, name, version, detail, code,
      date, isDownloaded, groupId ->
    FormEntity(
      id_,
      name,
      version,
      detail,
      code,
      date,
      isDownloaded,
      groupId
    )
  }

  /**
   * With OR IGNORE, a row that would violate a constraint, such as an existing id, is skipped
   * without an error, yet notifyQueries still fires.
   */
  public fun insertOrIgnore(
    id: Long?,
    name: String,
    version: String,
    groupId: Long,
  ) {
    driver.execute(-368710305, """
        |INSERT OR IGNORE INTO FormEntity (id, name, version, groupId)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindLong(0, id)
          bindString(1, name)
          bindString(2, version)
          bindLong(3, groupId)
        }
    notifyQueries(-368710305) { emit ->
      emit("FormEntity")
    }
  }

  public fun updateById(
    detail: String?,
    code: String?,
    date: String?,
    isDownloaded: Boolean,
    id: Long,
  ) {
    driver.execute(-2146309460, """UPDATE FormEntity SET detail = ?, code = ?, date = ?, isDownloaded = ? WHERE id = ?""",
        5) {
          bindString(0, detail)
          bindString(1, code)
          bindString(2, date)
          bindBoolean(3, isDownloaded)
          bindLong(4, id)
        }
    notifyQueries(-2146309460) { emit ->
      emit("FormEntity")
    }
  }

  private inner class GetByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("FormEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("FormEntity", listener = listener)
    }

    /**
     * SELECT * relies on the table's column order matching the indices that getById's mapper
     * reads.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1003007113, """SELECT * FROM FormEntity WHERE id = ? LIMIT 1""", mapper,
        1) {
      bindLong(0, id)
    }

    override fun toString(): String = "Form.sq:getById"
  }
}
