/*
 * Stores and reads app data through SQLDelight query objects for forms, static lists with their
 * hierarchical details, report history messages and locations. Cloud response objects are written
 * inside transactions, and reads return entity rows. Report history paging keeps a running row
 * count in mLastTotalSize between calls, so each new listing has to start with a call at offset
 * zero.
 */
package com.torlavio.isikhnas.data.source.local

import android.util.Log
import com.torlavio.isikhnas.FormEntity
import com.torlavio.isikhnas.FormQueries
import com.torlavio.isikhnas.LocationEntity
import com.torlavio.isikhnas.LocationQueries
import com.torlavio.isikhnas.ReportHistory
import com.torlavio.isikhnas.ReportHistoryQueries
import com.torlavio.isikhnas.StaticDetailEntity
import com.torlavio.isikhnas.StaticDetailQueries
import com.torlavio.isikhnas.StaticEntity
import com.torlavio.isikhnas.StaticQueries
import com.torlavio.isikhnas.data.source.cloud.response.FormResponse
import com.torlavio.isikhnas.data.source.cloud.response.LocationResponse
import com.torlavio.isikhnas.data.source.cloud.response.ReportHistoryResponse
import com.torlavio.isikhnas.data.source.cloud.response.StaticResponse
import javax.inject.Inject

class ReportLocalDataStore @Inject constructor(
    private val reportHistoryQueries: ReportHistoryQueries,
    private val formQueries: FormQueries,
    private val staticQueries: StaticQueries,
    private val staticDetailQueries: StaticDetailQueries,
    private val locationQueries: LocationQueries
) {
    /**
     * Count of history rows returned since the last call with offset zero; it is added to later
     * nonzero offsets.
     */
    private var mLastTotalSize = 0

    /**
     * executeAsOne expects exactly one row for the id and throws if there is none or more than
     * one.
     */
    fun getForm(id: Long): FormEntity {
        return formQueries
            .getById(id)
            .executeAsOne()
    }

    /**
     * Writes the downloaded detail, code and date onto the existing form row and flags it as
     * downloaded.
     */
    fun saveFormDetail(data: FormResponse) {
        formQueries.updateById(
            detail = data.data,
            code = data.code,
            date = data.date,
            isDownloaded = true,
            id = data.id
        )
    }

    /**
     * Rows whose level is null are dropped, so the list only holds known levels.
     */
    fun getStaticLevels(staticId: Long): List<Long> {
        return staticDetailQueries.getTotalLevel(staticId)
            .executeAsList()
            .map { _level ->
                _level.level
            }.filterNotNull()
    }

    /**
     * Without a tree, this returns every detail at the level. With one, it matches rows whose tree
     * starts with the parent path and a dot, so tree "1.2" becomes the pattern "1.2.%".
     */
    fun getStaticDetails(staticId: Long, level: Long, tree: String?): List<StaticDetailEntity> {
        return if (tree == null) {
            staticDetailQueries.getStaticByLevel(
                staticId = staticId,
                level = level
            ).executeAsList()
        } else {
            staticDetailQueries.getStaticByTree(
                staticId = staticId,
                level = level,
                tree = "$tree.%"
            ).executeAsList()
        }
    }

    fun getStaticByName(source: String): StaticEntity {
        return staticQueries.getByName(source).executeAsOne()
    }

    fun saveStaticDetails(staticId: Long, response: List<StaticResponse>) {
        staticDetailQueries.transaction {
            for (_static in response) {
                // Entries without a name are skipped rather than inserted.
                if (_static.name == null) continue
                staticDetailQueries.insert(
                    staticId = staticId,
                    name = _static.name,
                    code = _static.code,
                    level = _static.level,
                    tree = _static.tree
                )
            }
        }

        // Marks the static as filled only after the inserts have committed; if the transaction
        // throws, this line is not reached.
        staticQueries.updateById(true, staticId)
    }

    fun getReportHistories(offset: Long, limit: Long): List<ReportHistory> {
        if (offset == 0L) {
            mLastTotalSize = 0
        }

        // Nonzero offsets are shifted by the rows already returned. For example, after a call at
        // offset 0 returns 20 rows, a call at offset 5 reads from row 25.
        val newOffset = if (offset == 0L) offset else mLastTotalSize + offset
        Log.e("Alya", "newOffset: $newOffset to get data from local")
        val query = reportHistoryQueries.transactionWithResult<Pair<List<ReportHistory>, Int>> {
            val result = reportHistoryQueries
                .getHistoriesByTimestampDesc(limit, newOffset)
                .executeAsList()

            Pair(result, result.size)
        }

        mLastTotalSize += query.second
        return query.first
    }

    fun saveReportHistories(reports: List<ReportHistoryResponse.Message>) {
        reportHistoryQueries.transaction {
            reports.forEach { message ->
                val dateTimeStamp = message.getDateAndTimestamp()
                // insertOrIgnore leaves rows with existing ids untouched. A message without a
                // parsed date is stored with an empty formatted date and timestamp 0.
                reportHistoryQueries.insertOrIgnore(
                    id = message.id,
                    message = message.message,
                    isMe = message.isMe(),
                    formattedDate = dateTimeStamp?.second ?: "",
                    dateTimestamp = dateTimeStamp?.first ?: 0L,
                )
            }
        }
    }

    fun saveLocation(response: LocationResponse) {
        locationQueries.transaction {
            response.children.forEach { path ->
                if (path.code != "0") {
                    locationQueries.insertOrIgnore(
                        id = path.id,
                        code = path.code,
                        name = path.name,
                        level = path.level.toLong(),
                    )
                }
            }
        }
    }

    fun getLocationByCode(level: Long, code: String): List<LocationEntity> {
        // Code "0" becomes an empty prefix, so the pattern "%" returns every location at the
        // level; code "12" gives "12%".
        val mCode = if (code == "0") "" else code
        return locationQueries.getByAttr(level = level, code = "$mCode%")
            .executeAsList()
    }
}
