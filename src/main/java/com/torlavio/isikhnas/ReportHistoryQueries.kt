/*
 * Stores and pages through rows of the ReportHistory table via a SqlDriver. Inserts skip any row
 * that conflicts with a table constraint, then notify listeners registered on "ReportHistory".
 * Queries from getHistoriesByTimestampDesc register on that same table name, so a live query
 * re-runs after each insert. Reads return one page, newest timestamp first.
 */
package com.torlavio.isikhnas

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ReportHistoryQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The first number is the LIMIT and the second the OFFSET. For example, 20 and 40 skip the 40
   * newest rows and return the next 20. Every column is read with !!, so a NULL in any of them
   * throws.
   */
  public fun <T : Any> getHistoriesByTimestampDesc(
    `value`: Long,
    value_: Long,
    mapper: (
      id: String,
      message: String,
      isMe: Boolean,
      formattedDate: String,
      dateTimestamp: Long,
    ) -> T,
  ): Query<T> = GetHistoriesByTimestampDescQuery(value, value_) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBoolean(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!
    )
  }

  public fun getHistoriesByTimestampDesc(value_: Long, value__: Long): Query<ReportHistory> =
      getHistoriesByTimestampDesc(value_, value__) { id, message, isMe, formattedDate, dateTimestamp
    ->
    ReportHistory(
      id,
      message,
      isMe,
      formattedDate,
      dateTimestamp
    )
  }

  public fun insertOrIgnore(
    id: String,
    message: String,
    isMe: Boolean,
    formattedDate: String,
    dateTimestamp: Long,
  ) {
    driver.execute(-1_058_474_691, """
        |INSERT OR IGNORE INTO ReportHistory (id, message, isMe, formattedDate, dateTimestamp)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(0, id)
          bindString(1, message)
          bindBoolean(2, isMe)
          bindString(3, formattedDate)
          bindLong(4, dateTimestamp)
        }
    // Notification happens only after the insert statement has run, so re-run queries can see the
    // new row.
    notifyQueries(-1_058_474_691) { emit ->
      emit("ReportHistory")
    }
  }

  private inner class GetHistoriesByTimestampDescQuery<out T : Any>(
    public val `value`: Long,
    public val value_: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("ReportHistory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ReportHistory", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(419_650_341,
        """SELECT * FROM ReportHistory ORDER BY dateTimestamp DESC LIMIT ? OFFSET ?""", mapper, 2) {
          bindLong(0, value)
          bindLong(1, value_)
        }

    override fun toString(): String = "ReportHistory.sq:getHistoriesByTimestampDesc"
  }
}
