/*
 * Keeps the API token and host only in memory, in an LruCache capped at five entries, so both are
 * lost when the process ends.
 */
package com.torlavio.isikhnas.util.cache

import android.util.LruCache
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppSession @Inject constructor() {
    /**
     * One instance is shared through injection, so every reader sees the same values.
     */
    private val lruCache = LruCache<String, String>(5)

    var token: String
        get() = lruCache.get(KEY_TOKEN) ?: ""
        set(token) {
            lruCache.put(KEY_TOKEN, token)
        }
    var host: String
        get() = lruCache.get(KEY_HOST) ?: LIVE_HOST
        set(url) {
            lruCache.put(KEY_HOST, url)
        }

    companion object {
        private const val KEY_HOST = "myapp.url"
        private const val KEY_TOKEN = "myapp.token"
        const val LIVE_HOST = "live.host.example"
        const val TRAINING_HOST = "training.host.example"
    }
}
