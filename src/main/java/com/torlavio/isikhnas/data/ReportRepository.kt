/*
 * Gives the UI reports, forms, static lookup lists, conversation history and locations, reading
 * from the local store first and falling back to the cloud. For forms, static data and locations,
 * a local miss triggers a fetch on the IO dispatcher. The response is saved locally, and then the
 * same method runs again, so the result is built from the stored copy. Sending a report and
 * loading history go to the cloud on every call, cache the returned messages and map them to
 * conversation models.
 */
package com.torlavio.isikhnas.data

import com.torlavio.isikhnas.data.source.cloud.ReportCloudDataSource
import com.torlavio.isikhnas.data.source.cloud.request.SendReportRequest
import com.torlavio.isikhnas.data.source.local.ReportLocalDataStore
import com.torlavio.isikhnas.ui.report.create.model.FormUiModel
import com.torlavio.isikhnas.ui.report.history.ConversationUiModel
import com.torlavio.isikhnas.ui.report.location.LocationUiModel
import com.torlavio.isikhnas.ui.report.staticdata.StaticDetailUiModel
import com.torlavio.isikhnas.ui.report.staticdata.StaticUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import javax.inject.Inject

class ReportRepository @Inject constructor(
    internal val cloudDataSource: ReportCloudDataSource,
    private val localDataStore: ReportLocalDataStore,
    private val json: Json
) {

    companion object {
        private const val MIN_REPORT_HISTORY = 5
        private const val LIMIT_REPORT_HISTORY = 10L
    }

    /**
     * The send runs on the IO dispatcher, and the returned results are stored locally before
     * mapping. If getDateAndTimestamp returns null, the timestamp shown is an empty string.
     */
    suspend fun sendReport(message: String): List<ConversationUiModel> {
        val response = withContext(Dispatchers.IO) {
            cloudDataSource.sendReport(SendReportRequest(message))
        }
        localDataStore.saveReportHistories(response.results)
        return response.results.map {
            ConversationUiModel(
                it.id,
                it.message,
                it.getDateAndTimestamp()?.second ?: "",
                it.isMe()
            )
        }
    }

    suspend fun getForm(id: Long): FormUiModel {
        val local = localDataStore.getForm(id)
        // A form is served locally only when it is flagged as downloaded and its detail text is
        // present. That text is JSON decoded into a list of FormUiModel.Detail, and a null code
        // becomes an empty string.
        return if (local.isDownloaded && local.detail != null) {
            FormUiModel(
                local.id,
                local.name,
                local.code ?: "",
                json.decodeFromString(
                    ListSerializer(FormUiModel.Detail.serializer()),
                    local.detail
                )
            )
        } else {
            val response = withContext(Dispatchers.IO) {
                cloudDataSource.getFormDetail(id.toString())
            }
            localDataStore.saveFormDetail(response)
            // The method returns only from the local branch, so after saving it runs again to read
            // back what was stored.
            getForm(id)
        }
    }

    suspend fun getStaticByName(source: String): StaticUiModel {
        val parent = localDataStore.getStaticByName(source)
        val levels = localDataStore.getStaticLevels(parent.id)
        // An empty level list means the details for this parent are not stored yet, so they are
        // fetched by the parent id and saved.
        return if (levels.isEmpty()) {
            val response = withContext(Dispatchers.IO) {
                cloudDataSource.getStaticDetail(parent.id)
            }
            localDataStore.saveStaticDetails(parent.id, response)
            getStaticByName(source)
        } else {
            StaticUiModel(parent.id, parent.name, levels)
        }
    }

    /**
     * Reads only from the local store, with no cloud fallback. A null code or name becomes an
     * empty string, and a null level becomes 0.
     */
    fun getStaticByAttr(parentId: Long, level: Long, tree: String?): List<StaticDetailUiModel> {
        return localDataStore.getStaticDetails(parentId, level, tree).map {
            StaticDetailUiModel(
                it.code ?: "",
                it.level?.toInt() ?: 0,
                it.name ?: "",
                it.tree
            )
        }
    }

    /**
     * Fetches one page at the given offset and caches it locally. The returned list is mapped from
     * the response, not read back from the store.
     */
    private suspend fun getHistoryFromCloud(offset: Long): List<ConversationUiModel> {
        val response = withContext(Dispatchers.IO) {
            cloudDataSource.getHistory(offset)
        }
        localDataStore.saveReportHistories(response.results)
        return response.results.map {
            ConversationUiModel(
                it.id,
                it.message,
                it.getDateAndTimestamp()?.second ?: "",
                it.isMe())
        }
    }

    suspend fun getHistory(offset: Long, refresh: Boolean): List<ConversationUiModel> {
        return getHistoryFromCloud(offset)
    }

    suspend fun getLocation(level: Long, code: String): List<LocationUiModel.Detail> {
        val local = localDataStore.getLocationByCode(level, code)
        // An empty local result causes a fetch by code alone, while the local lookup filters by
        // both level and code.
        return if (local.isEmpty()) {
            val response = withContext(Dispatchers.IO) {
                cloudDataSource.getLocation(code)
            }
            localDataStore.saveLocation(response)
            getLocation(level, code)
        } else {
            local.map {
                LocationUiModel.Detail(
                    it.id,
                    it.code,
                    it.name,
                    it.level
                )
            }
        }
    }
}
