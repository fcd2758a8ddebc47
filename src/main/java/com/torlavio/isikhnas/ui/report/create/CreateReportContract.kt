/*
 * Defines the create-report screen contract: a State snapshot the UI renders, Intents the UI sends
 * in, and one-off Events sent back out.
 */
package com.torlavio.isikhnas.ui.report.create

import com.torlavio.isikhnas.ui.report.create.model.FormUiModel
import com.torlavio.isikhnas.util.NetworkResult

sealed class CreateReportContract {

    data class State(
        val isLoading: Boolean,
        val isFail: Boolean,
        val form: FormUiModel
    ) {
        companion object {

            /**
             * The starting state is loading, with no failure and an empty form.
             */
            private val Empty = State(
                true,
                false,
                FormUiModel.empty
            )

            /**
             * The getter returns the same shared instance on every call.
             */
            val empty get() = Empty
        }
    }

    sealed interface Intent {
        data class GetFormDetail(val id: Long) : Intent
        data class UpdateFieldValue(val baseUid: Int, val value: String) : Intent
        data class AddNewGroup(val field: FormUiModel.Detail) : Intent
        data class RemoveGroup(val field: FormUiModel.Detail) : Intent
        data class SendReport(val message: String) : Intent
    }

    sealed interface Event {
        data class ShowError(val fail: NetworkResult.Fail) : Event
        data object ReportSent : Event
    }

}
