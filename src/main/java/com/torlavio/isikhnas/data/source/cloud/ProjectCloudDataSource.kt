/*
 * Fetches the current project with a GET to "service/project/" through the injected Ktor client.
 * If the reply can't be decoded, the caller gets an IllegalStateException whose message is the raw
 * reply text.
 */
package com.torlavio.isikhnas.data.source.cloud

import com.torlavio.isikhnas.data.source.cloud.response.DataResponse
import com.torlavio.isikhnas.data.source.cloud.response.ProjectResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import javax.inject.Inject

class ProjectCloudDataSource @Inject constructor(private val ktorClient: HttpClient) {

    suspend fun getProject(): ProjectResponse {
        val httpResponse = ktorClient.get("service/project/")

        try {
            // The reply is decoded as a DataResponse wrapper. Only the project nested under its
            // data field is returned, and the wrapper itself is dropped.
            return httpResponse.body<DataResponse<ProjectResponse.Response>>().data.project
        } catch (e: Throwable) {
            // Report the raw response text when it can't be read as a project response
            throw IllegalStateException(httpResponse.bodyAsText())
        }
    }
}
