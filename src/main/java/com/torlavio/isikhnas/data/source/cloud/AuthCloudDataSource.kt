/*
 * Signs a user in by sending the login request to the "login" path through the injected Ktor
 * client and decoding the reply as a LoginResponse. If decoding fails, the caller gets an
 * IllegalStateException whose message is the server's raw reply text.
 */
package com.torlavio.isikhnas.data.source.cloud

import com.torlavio.isikhnas.data.source.cloud.request.LoginRequest
import com.torlavio.isikhnas.data.source.cloud.response.LoginResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.appendPathSegments
import javax.inject.Inject

class AuthCloudDataSource @Inject constructor(private val ktorClient: HttpClient) {

    /**
     * The request may be null and is handed to setBody unchanged, with a JSON content type.
     */
    suspend fun signIn(request: LoginRequest?): LoginResponse {
        val httpResponse = ktorClient.submitForm {
            url { appendPathSegments("login") }
            contentType(ContentType.Application.Json)
            setBody(request)
        }

        try {
            // Decoding happens only after the call has returned, so the response is still
            // available to read as text in the catch block.
            return httpResponse.body<LoginResponse>()
        } catch (e: Throwable) {
            // Report the raw response text when it can't be read as a LoginResponse
            throw IllegalStateException(httpResponse.bodyAsText())
        }
    }
}
