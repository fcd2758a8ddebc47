/*
 * Models a network call as loading, success with data, or failure with a retry callback.
 */
package com.torlavio.isikhnas.util

sealed interface NetworkResult<out T> {
    data class Success<T>(val data: T) : NetworkResult<T>
    data class Fail(val error: Throwable, val onRetry: () -> Unit = {}) : NetworkResult<Nothing>
    data object Loading : NetworkResult<Nothing>
}
