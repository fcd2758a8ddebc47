/*
 * Serves the project and its grouped forms from the local store, and fetches from the cloud only
 * when nothing is stored yet. getProject maps the stored project to a UI model, or returns a
 * default when there is none. getGroups fills the store on first use, then calls itself to read
 * back what was saved.
 */
package com.torlavio.isikhnas.data

import com.torlavio.isikhnas.data.source.cloud.ProjectCloudDataSource
import com.torlavio.isikhnas.data.source.local.ProjectLocalDataStore
import com.torlavio.isikhnas.ui.home.model.GroupUiModel
import com.torlavio.isikhnas.ui.home.model.ProjectUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ProjectRepository @Inject constructor(
    private val cloudDataSource: ProjectCloudDataSource,
    private val localDataStore: ProjectLocalDataStore
) {
    fun getProject(): ProjectUiModel {
        val local = localDataStore.getProject()
        return if (null == local) {
            ProjectUiModel.default
        } else {
            ProjectUiModel(
                name = local.name,
                phone = local.destination_numbers.firstOrNull() ?: "",
                timeout = local.timeout
            )
        }
    }

    suspend fun getGroups(): List<GroupUiModel> {
        val local = localDataStore.getGroupsJoinForms()
        // A stored project without forms has no groups to read: it is not fetched again
        if (local.isEmpty() && localDataStore.getProject() == null) {
            // Nothing stored yet: fetch the project, store it and read the groups again
            val response = withContext(Dispatchers.IO) {
                cloudDataSource.getProject()
            }
            localDataStore.saveProject(response)
            localDataStore.saveGroup(response.form)
            localDataStore.saveStatic(response.static)
            // This second pass fetches again whenever getProject still returns null after the
            // save, so the recursion stops only once the saved project can be read back.
            return getGroups()
        }
        // groupBy keeps the order in which groups and forms are first seen, so rows A/f1, B/f2,
        // A/f3 give A:[f1, f3] and B:[f2].
        return local.groupBy { it.groupName }.map {
            GroupUiModel(
                it.key,
                it.value.map {
                    GroupUiModel.Form(it.formId, it.formName, it.version, it.isDownloaded)
                }
            )
        }
    }

    fun deleteAll() {
        localDataStore.deleteAll()
    }
}
