/*
 * Gives Hilt the app-wide singletons: the preference DataStore, a Json instance, a Ktor client on
 * the OkHttp engine, and the SQLDelight database. The HTTP client decodes and encodes bodies with
 * that same Json through content negotiation, and it reads host and token from AppSession.
 */
package com.torlavio.isikhnas.util.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torlavio.isikhnas.Database
import com.torlavio.isikhnas.ProjectEntity
import com.torlavio.isikhnas.data.source.local.adapter.listOfStringsAdapter
import com.torlavio.isikhnas.util.cache.AppSession
import com.torlavio.isikhnas.util.cache.prefDataStore
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.bearerAuth
import io.ktor.serialization.kotlinx.json.json
import javax.inject.Singleton
import kotlinx.serialization.json.Json

@Module object AppModule {
    @Provides @Singleton fun provideDataStore(@ApplicationContext context: Context): DataStore<Preferences> = context.prefDataStore

    /**
     * ignoreUnknownKeys lets decoding succeed when a response carries fields the model classes do
     * not declare.
     */
    @Provides @Singleton fun provideJson(): Json = Json { ignoreUnknownKeys = true }

    /**
     * The block of defaultRequest runs for every request, so a host changed in Settings and the
     * token of the latest sign-in are always the ones sent.
     */
    @Provides @Singleton fun provideHttpClient(appSession: AppSession, json: Json): HttpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) { json(json) }
        defaultRequest {
            // Only the host comes from the session, and the scheme is fixed to plain http.
            url("http://${appSession.host}/")
            // An empty token adds no Authorization header, as for a login request made before any
            // sign-in.
            if (appSession.token.isNotEmpty()) bearerAuth(appSession.token)
        }
    }

    /**
     * The database lives in the file app.db. ProjectEntity's adapter converts its list column
     * through listOfStringsAdapter.
     */
    @Provides @Singleton fun provideDatabase(@ApplicationContext context: Context): Database = Database(
        AndroidSqliteDriver(Database.Schema, context, "app.db"),
        ProjectEntity.Adapter(listOfStringsAdapter)
    )
}
