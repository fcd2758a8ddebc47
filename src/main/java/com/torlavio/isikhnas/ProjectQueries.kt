/*
 * Reads and writes the ProjectEntity table through a SqlDriver, and empties several other tables.
 * Every write calls notifyQueries with the table it touched, so live Query objects that read that
 * table are told to re-run. The destination number list reaches the database only through the
 * adapter's encode and decode, so it is stored as a single string.
 */
package com.torlavio.isikhnas

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class ProjectQueries(
  driver: SqlDriver,
  private val ProjectEntityAdapter: ProjectEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Maps columns by position (name, encoded numbers, timeout) and decodes column 1 back into a
   * list; the query yields at most one row.
   */
  public fun <T : Any> get(mapper: (
    name: String,
    destination_numbers: List<String>,
    timeout: Long,
  ) -> T): Query<T> = Query(-391449682, arrayOf("ProjectEntity"), driver, "Project.sq", "get",
      "SELECT * FROM ProjectEntity LIMIT 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      ProjectEntityAdapter.destination_numbersAdapter.decode(cursor.getString(1)!!),
      cursor.getLong(2)!!
    )
  }

  public fun get(): Query<ProjectEntity> = get { name, destination_numbers, timeout ->
    ProjectEntity(
      name,
      destination_numbers,
      timeout
    )
  }

  /**
   * With INSERT OR REPLACE, a row that conflicts on a unique key is removed before the new row is
   * inserted.
   */
  public fun insertOrReplace(
    name: String,
    destination_numbers: List<String>,
    timeout: Long,
  ) {
    driver.execute(468935920, """
        |INSERT OR REPLACE INTO ProjectEntity (name, destination_numbers, timeout)
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, name)
          // Encoded with the same adapter whose decode get uses.
          bindString(1,
              ProjectEntityAdapter.destination_numbersAdapter.encode(destination_numbers))
          bindLong(2, timeout)
        }
    notifyQueries(468935920) { emit ->
      emit("ProjectEntity")
    }
  }

  public fun deleteProject() {
    driver.execute(1328909638, """DELETE FROM ProjectEntity""", 0)
    notifyQueries(1328909638) { emit ->
      emit("ProjectEntity")
    }
  }

  /**
   * Though it sits on this class, it empties GroupEntity and notifies only that table's listeners;
   * the delete methods below follow the same pattern.
   */
  public fun deleteGroup() {
    driver.execute(-1638211604, """DELETE FROM GroupEntity""", 0)
    notifyQueries(-1638211604) { emit ->
      emit("GroupEntity")
    }
  }

  public fun deleteForm() {
    driver.execute(-884162121, """DELETE FROM FormEntity""", 0)
    notifyQueries(-884162121) { emit ->
      emit("FormEntity")
    }
  }

  public fun deleteStatic() {
    driver.execute(1100026529, """DELETE FROM StaticEntity""", 0)
    notifyQueries(1100026529) { emit ->
      emit("StaticEntity")
    }
  }

  public fun deleteStaticDetail() {
    driver.execute(-6956462, """DELETE FROM StaticDetailEntity""", 0)
    notifyQueries(-6956462) { emit ->
      emit("StaticDetailEntity")
    }
  }

  public fun deleteReportHistory() {
    driver.execute(2079576365, """DELETE FROM ReportHistory""", 0)
    notifyQueries(2079576365) { emit ->
      emit("ReportHistory")
    }
  }
}
