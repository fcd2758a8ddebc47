/*
 * Wraps an injected Ktor HttpClient to fetch forms, static data, locations and chat history, and
 * to post reports. The JSON calls decode the response body into a response type; if decoding
 * throws, they rethrow an IllegalStateException whose message is the raw response text. The static
 * call reads the body as a stream and hands it to StaticDataParser. Calls share only the client
 * and parser, so they need no order.
 */
package com.torlavio.isikhnas.data.source.cloud

import com.torlavio.isikhnas.data.source.cloud.parser.StaticDataParser
import com.torlavio.isikhnas.data.source.cloud.request.SendReportRequest
import com.torlavio.isikhnas.data.source.cloud.response.DataResponse
import com.torlavio.isikhnas.data.source.cloud.response.FormResponse
import com.torlavio.isikhnas.data.source.cloud.response.LocationResponse
import com.torlavio.isikhnas.data.source.cloud.response.ReportHistoryResponse
import com.torlavio.isikhnas.data.source.cloud.response.StaticResponse

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.utils.io.jvm.javaio.toInputStream

import javax.inject.Inject

class ReportCloudDataSource @Inject constructor(
    private val ktorClient: HttpClient,
    private val staticDataParser: StaticDataParser
) {

    suspend fun getFormDetail(id: String): FormResponse {
        val httpResponse = ktorClient.get("service/formdetails/$id/")
        try {
            // The payload sits inside a DataResponse wrapper, so the form is taken from data.form.
            val responseBody = httpResponse.body<DataResponse<FormResponse.Response>>()
            return responseBody.data.form
        } catch (e: Throwable) {
            // The raw body becomes the message, so a server error payload reaches the caller.
            throw IllegalStateException(httpResponse.bodyAsText())
        }
    }

    suspend fun getStaticDetail(id: Long): List<StaticResponse> {
        val httpResponse = ktorClient.get("service/static/$id/") {
            contentType(ContentType.Text.CSV)
        }
        // The body goes to the parser as a stream rather than being read fully as text first.
        val bodyAsStream = httpResponse.bodyAsChannel().toInputStream()
        return staticDataParser.parse(bodyAsStream)
    }

    suspend fun getLocation(code: String): LocationResponse {
        val httpResponse = ktorClient.get("reference/location/$code/")
        try {
            return httpResponse.body()
        } catch (e: Throwable) {
            throw IllegalStateException(httpResponse.bodyAsText())
        }
    }

    suspend fun getHistory(offset: Long): ReportHistoryResponse {
        val httpResponse = ktorClient.get("chat/history") {
            url {
                // Adds the offset as a query parameter, so offset 20 requests
                // chat/history?offset=20.
                parameters.append("offset", offset.toString())
            }
        }
        try {
            return httpResponse.body()
        } catch (e: Throwable) {
            throw IllegalStateException(httpResponse.bodyAsText())
        }
    }

    suspend fun sendReport(
        request: SendReportRequest
    ): ReportHistoryResponse {
        // submitForm posts empty form parameters, and the setBody call below then replaces that
        // form body with the JSON request.
        val httpResponse = ktorClient.submitForm(
            formParameters = Parameters.Empty
        ) {
            url {
                appendPathSegments("chat/")
            }

            contentType(ContentType.Application.Json)
            setBody(request)
        }
        try {
            return httpResponse.body()
        } catch (e: Throwable) {
            throw IllegalStateException(httpResponse.bodyAsText())
        }
    }
}
