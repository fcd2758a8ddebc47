package com.torlavio.isikhnas.ui.home.model

/**
 * One group of the project with its forms, in the order they are stored.
 */
data class GroupUiModel(
    val name: String,
    val forms: List<Form>
) {
    /**
     * isDownloaded is a var so the list can show a form as downloaded once its detail is stored.
     */
    data class Form(
        val id: Long,
        val name: String,
        val version: String,
        var isDownloaded: Boolean
    )
}
