package com.torlavio.isikhnas.ui.home.model

import java.util.concurrent.TimeUnit

/**
 * The timeout is already in milliseconds: ProjectLocalDataStore converts the server's minutes when
 * it stores the project.
 */
data class ProjectUiModel(
    val name: String,
    val phone: String,
    val timeout: Long
) {
    fun getTimeoutDurationInMillis(): Long = timeout

    companion object {
        /**
         * Used while no project is stored.
         */
        val default = ProjectUiModel(
            name = "",
            phone = "",
            timeout = TimeUnit.MINUTES.toMillis(5)
        )
    }
}
