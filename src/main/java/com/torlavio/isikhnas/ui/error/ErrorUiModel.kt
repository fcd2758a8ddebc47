package com.torlavio.isikhnas.ui.error

/**
 * Texts for the error dialog, and each one falls back to its default when omitted.
 */
data class ErrorUiModel(
    val title: String = "Uh oh!",
    val body: String = "",
    val topButtonText: String = "Login Ulang",
    val bottomButtonText: String = "Coba Lagi"
)
