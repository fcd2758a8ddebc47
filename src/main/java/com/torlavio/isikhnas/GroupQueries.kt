/*
 * Reads groups joined with their forms and writes group rows through a SqlDriver. The join query
 * listens for changes on GroupEntity and FormEntity. insertOrReplace notifies GroupEntity
 * listeners after each write, so a live join result is told to run again.
 */
package com.torlavio.isikhnas

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class GroupQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * This is an inner join, so a group with no forms gives no row. Rows come in ascending groupId,
   * and every column is read by position with a non-null assertion.
   */
  public fun <T : Any> getGroupsJoinForms(mapper: (
    id: Long,
    groupName: String,
    formId: Long,
    formName: String,
    version: String,
    isDownloaded: Boolean,
  ) -> T): Query<T> = Query(631734089, arrayOf("GroupEntity", "FormEntity"), driver, "Group.sq",
      "getGroupsJoinForms",
      """
      |SELECT groupId, GroupEntity.name AS groupName, FormEntity.id AS formId, FormEntity.name AS formName, version, isDownloaded
      |FROM GroupEntity JOIN FormEntity ON GroupEntity.id = FormEntity.groupId ORDER BY groupId ASC
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getBoolean(5)!!
    )
  }

  /**
   * The mapper's first value is the selected groupId column, which becomes the first field of
   * GetGroupsJoinForms.
   */
  public fun getGroupsJoinForms(): Query<GetGroupsJoinForms> = getGroupsJoinForms { groupId,
      groupName, formId, formName, version, isDownloaded ->
    GetGroupsJoinForms(
      groupId,
      groupName,
      formId,
      formName,
      version,
      isDownloaded
    )
  }

  public fun insertOrReplace(id: Long?, name: String) {
    // On a conflict, SQLite's REPLACE removes the clashing row before inserting this one.
    driver.execute(-2121181302, """
    |INSERT OR REPLACE INTO GroupEntity (id, name)
    |VALUES (?, ?)
    """.trimMargin(), 2) {
      bindLong(0, id)
      bindString(1, name)
    }
    // Emitting GroupEntity tells listening queries on that table, such as getGroupsJoinForms, to
    // refresh.
    notifyQueries(-2121181302) { emit ->
      emit("GroupEntity")
    }
  }
}
