/*
 * Saves a project configuration fetched from the server into local SQL tables and reads it back.
 * saveProject writes the project row. saveGroup writes each group and its forms inside one
 * transaction, and saveStatic writes the static entries; both return how many top-level items they
 * received. deleteAll clears the project, group, form, static, static detail and report history
 * tables together in one transaction.
 */
package com.torlavio.isikhnas.data.source.local

import com.torlavio.isikhnas.FormQueries
import com.torlavio.isikhnas.GetGroupsJoinForms
import com.torlavio.isikhnas.GroupQueries
import com.torlavio.isikhnas.ProjectEntity
import com.torlavio.isikhnas.ProjectQueries
import com.torlavio.isikhnas.StaticQueries
import com.torlavio.isikhnas.data.source.cloud.response.ProjectResponse

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class ProjectLocalDataStore @Inject constructor(
    private val projectQueries: ProjectQueries,
    private val groupQueries: GroupQueries,
    private val formQueries: FormQueries,
    private val staticQueries: StaticQueries
) {
    fun getProject(): ProjectEntity? =
        projectQueries.get().executeAsOneOrNull()

    fun getGroupsJoinForms(): List<GetGroupsJoinForms> =
        groupQueries.getGroupsJoinForms().executeAsList()

    fun saveProject(response: ProjectResponse) {
        projectQueries.insertOrReplace(
            name = response.name,
            destination_numbers = response.destNumbers,
            timeout = TimeUnit.MINUTES.toMillis(response.timeout)
        )
    }

    fun saveGroup(groups: List<ProjectResponse.Form>) =
        groupQueries.transactionWithResult {
            groups.forEachIndexed { index, group ->
                val groupId = index.toLong()
                groupQueries.insertOrReplace(
                    id = groupId,
                    name = group.group
                )
                saveForm(group.data, groupId)
            }
            // This count is the number of groups, not the number of forms written.
            groups.size
        }

    private fun saveForm(
        groupData: List<ProjectResponse.FormDetail>,
        groupId: Long
    ) = formQueries.transaction {
        groupData.forEach { data ->
            formQueries.insertOrIgnore(
                id = data.id,
                name = data.name,
                version = data.version,
                groupId = groupId
            )
        }
    }

    fun saveStatic(statics: List<ProjectResponse.Static>) =
        staticQueries.transactionWithResult {
            statics.forEach { static ->
                staticQueries.insert(
                    id = static.id,
                    name = static.name,
                    version = static.version,
                )
            }
            statics.size
        }

    fun deleteAll() =
        projectQueries.transaction {
            projectQueries.deleteProject()
            projectQueries.deleteGroup()
            projectQueries.deleteForm()
            projectQueries.deleteStatic()
            projectQueries.deleteStaticDetail()
            projectQueries.deleteReportHistory()
        }
}
