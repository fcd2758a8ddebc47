/*
 * Signs a user in against the cloud source and keeps the returned token in both local storage and
 * the in-memory session, and clears both on sign-out. getToken reads only the local store, so it
 * returns whatever signIn last saved there.
 */
package com.torlavio.isikhnas.data

import com.torlavio.isikhnas.data.source.cloud.AuthCloudDataSource
import com.torlavio.isikhnas.data.source.cloud.request.LoginRequest
import com.torlavio.isikhnas.data.source.local.AuthLocalDataSource
import com.torlavio.isikhnas.util.cache.AppSession
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import javax.inject.Inject

class AuthRepository @Inject constructor(
    private val cloudDataSource: AuthCloudDataSource,
    private val localDataSource: AuthLocalDataSource,
    private val appSession: AppSession
) {
    suspend fun getToken() = localDataSource.getToken()

    suspend fun signIn(
        email: String,
        phone: String,
        password: String
    ) {
        withContext(Dispatchers.IO) {
            // The device messaging token is fetched before the login request and sent with it. A
            // failure here or in the cloud call throws before anything is saved.
            val fcmToken = Firebase.messaging.token.await()
            val request = LoginRequest(email, phone, password, fcmToken)
            val response = cloudDataSource.signIn(request)
            // The token is written to both places so that reads from the store and from the
            // session agree.
            localDataSource.saveToken(response.token)
            appSession.token = response.token
        }
    }

    suspend fun signOut() {
        localDataSource.signOut()
        // Clears the session copy alongside the local sign-out.
        appSession.token = ""
    }
}
