/*
 * A ViewModel that loads a report form, keeps an editable working copy of it, applies field edits
 * and sends a report. onIntent routes each intent to a handler. Loading sets a flag, fetches the
 * form, resolves static data for every field through the recursive mapStatic, and publishes the
 * result in uiState. Field and group edits change only _activeForm, which activeForm exposes, and
 * never touch uiState. Failures become ShowError events whose retry lambda runs the same operation
 * again.
 */
package com.torlavio.isikhnas.ui.report.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlavio.isikhnas.data.ReportRepository
import com.torlavio.isikhnas.ui.report.create.model.FormUiModel
import com.torlavio.isikhnas.util.NetworkResult
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreateReportViewModel @Inject constructor(private val repository: ReportRepository) :
    ViewModel() {

    private val _uiState = MutableStateFlow(CreateReportContract.State.empty)
    val uiState: StateFlow<CreateReportContract.State> get() = _uiState

    /**
     * With no replay, an event emitted while nothing collects is dropped rather than queued.
     */
    private val _uiEvent = MutableSharedFlow<CreateReportContract.Event>()
    val uiEvent: SharedFlow<CreateReportContract.Event> get() = _uiEvent

    fun onIntent(intent: CreateReportContract.Intent) {
        when (intent) {
            is CreateReportContract.Intent.GetFormDetail -> doGetFormDetail(intent.id)
            is CreateReportContract.Intent.SendReport -> doSendReport(intent.message)
            is CreateReportContract.Intent.UpdateFieldValue -> doUpdateFieldValue(
                intent.baseUid, intent.value
            )
            is CreateReportContract.Intent.AddNewGroup -> doAddNewGroup(intent.field)
            is CreateReportContract.Intent.RemoveGroup -> doRemoveGroup(intent.field)
        }
    }

    /**
     * This is the working copy that edits change. After loading it equals uiState.form, but later
     * edits are visible only through activeForm.
     */
    private var _activeForm: FormUiModel = FormUiModel.empty
    val activeForm get() = this._activeForm

    private fun doSendReport(message: String) {
        viewModelScope.launch {
            try {
                repository.sendReport(message)
                // ReportSent is emitted only if sendReport returns without throwing.
                _uiEvent.emit(CreateReportContract.Event.ReportSent)
            } catch (e: Throwable) {
                _uiEvent.emit(
                    CreateReportContract.Event.ShowError(
                        NetworkResult.Fail(e, onRetry = {
                            doSendReport(message)
                        })
                    )
                )
            }
        }
    }

    private fun doRemoveGroup(field: FormUiModel.Detail) {
        // This edits the list in place and removes the first entry equal to field.
        _activeForm.additionalGroup.remove(field)
    }

    private fun doAddNewGroup(cloneField: FormUiModel.Detail) {
        _activeForm.additionalGroup.add(cloneField)
    }

    /**
     * Fields are matched by baseUiId. A matching top-level field is mutated in place. A field with
     * a non-empty group gets a copy whose group is rebuilt by modifyGroup. For example, if a group
     * child has id 42 and baseUid is 42, that child's value is set and its parent is copied. Only
     * one level of nesting is searched.
     */
    private fun doUpdateFieldValue(baseUid: Int, value: String) {
        val modifiedList = _activeForm.details.map { element ->
            when {
                element.baseUiId == baseUid -> {
                    element.value = value

                    return@map element
                }
                !element.group.isNullOrEmpty() -> {
                    return@map element.copy(group = modifyGroup(element.group!!, value, baseUid))
                }
            }
            return@map element
        }
        // Additional groups are searched the same way, but only their group children, not the
        // entries themselves.
        val modifiedGroup = _activeForm.additionalGroup.map { element ->
            if (element.group == null) return@map element
            return@map element.copy(group = modifyGroup(element.group!!, value, baseUid))
        }.toMutableList()

        // The form is reassigned. uiState keeps the form that was loaded.
        _activeForm = _activeForm.copy(details = modifiedList, additionalGroup = modifiedGroup)
    }

    /**
     * Matching items are mutated in place, and a new list holding the same item objects is
     * returned.
     */
    private fun modifyGroup(
        fields: List<FormUiModel.Detail>,
        value: String,
        baseUid: Int
    ) = fields.map { item ->
        if (item.baseUiId == baseUid) item.value = value
        item
    }


    private fun doGetFormDetail(id: Long) {
        // Loading is set before the coroutine starts, so the UI sees it at once. A retry through
        // onRetry resets it the same way.
        _uiState.update { it.copy(isLoading = true, isFail = false) }
        viewModelScope.launch {
            loadFormDetail(id)
        }
    }

    private suspend fun loadFormDetail(id: Long) {
        try {
            val form = repository.getForm(id)
            _activeForm = form.copy(details = form.details.map { mapStatic(it) })
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isFail = false,
                    form = _activeForm
                )
            }
        } catch (e: Throwable) {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isFail = true
                )
            }
            // The state is marked failed before the error event, so a collector of the event
            // already sees isFail.
            _uiEvent.emit(
                CreateReportContract.Event.ShowError(
                    NetworkResult.Fail(e, onRetry = {
                        doGetFormDetail(id)
                    })
                )
            )
        }
    }

    private suspend fun mapStatic(
        detail: FormUiModel.Detail
    ): FormUiModel.Detail {
        // Leaf fields get an identity-based id that field updates are matched against
        val baseUiId = if (detail.group == null) System.identityHashCode(detail) else 0
        val modifiedDetail = detail.copy(
            group = detail.group?.map { mapStatic(it) },
        )
        // A field without a source only gets its id.
        val source = modifiedDetail.source ?: return modifiedDetail.copy(baseUiId = baseUiId)
        return when {
            modifiedDetail.isStatic -> {
                // Location fields have static cleared and skip the repository lookup.
                if (modifiedDetail.isLocation) {
                    modifiedDetail.copy(
                        static = null,
                        baseUiId = baseUiId
                    )
                } else {
                    // Lookups run one after another as the mapping suspends, so a form with many
                    // static fields makes that many sequential calls.
                    val static = repository.getStaticByName(source)
                    modifiedDetail.copy(
                        static = static,
                        baseUiId = baseUiId
                    )
                }
            }
            else -> modifiedDetail.copy(
                baseUiId = baseUiId
            )
        }
    }
}
