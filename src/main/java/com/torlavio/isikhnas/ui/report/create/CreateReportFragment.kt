/*
 * Builds a report-entry screen at run time from the form returned by CreateReportViewModel,
 * turning each form detail into input views grouped in rounded cards. Every input change is sent
 * to the view model as an UpdateFieldValue intent, and then the message preview in tvMsg is
 * rebuilt from the form code plus the active form's field values. The Send button submits that
 * preview text. Multi-level location and static fields pick one level at a time through dialogs,
 * which reply by fragment result so that the next level can be revealed. Group fields can be
 * cloned and removed, and the view model is kept in step with the views.
 */
package com.torlavio.isikhnas.ui.report.create

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.torlavio.isikhnas.R
import com.torlavio.isikhnas.databinding.FragmentReportCreateBinding
import com.torlavio.isikhnas.ui.error.ErrorDialogFragment
import com.torlavio.isikhnas.ui.error.ErrorUiModel
import com.torlavio.isikhnas.ui.report.create.model.FormUiModel
import com.torlavio.isikhnas.ui.report.create.model.clone
import com.torlavio.isikhnas.ui.report.create.model.isGroupSimilar
import com.torlavio.isikhnas.ui.report.location.LocationDialogFragment
import com.torlavio.isikhnas.ui.report.location.LocationUiModel
import com.torlavio.isikhnas.ui.report.staticdata.StaticDetailUiModel
import com.torlavio.isikhnas.ui.report.staticdata.StaticDialogFragment
import com.torlavio.isikhnas.util.format
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

/**
 * Hilt-injected fragment that owns the view binding, the error-dialog state and every dynamically
 * created field view; the field views are found again later only through the ids assigned in the
 * render methods.
 */
@AndroidEntryPoint
class CreateReportFragment : Hilt_CreateReportFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding may only be used while the view
     * exists.
     */
    private var _binding: FragmentReportCreateBinding? = null
    private val binding get() = _binding!!

    private val viewModel: CreateReportViewModel by viewModels()

    /**
     * The error dialog reads this model through a DataSource whenever it asks, so it shows the
     * body that was set most recently.
     */
    private var mErrorUiModel: ErrorUiModel = ErrorUiModel()
    /**
     * Null until the first error; the retry action is handed to each ErrorDialogFragment as it
     * attaches.
     */
    private var mErrorListener: ErrorDialogFragment.BottomButtonListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReportCreateBinding.inflate(inflater, container, false)
        // Registered before any child dialog is shown, so every ErrorDialogFragment shown here
        // receives the current error model and retry listener at attach time (one recreated by the
        // system attaches earlier, and closes).
        addFragmentListener()
        return binding.root
    }

    /**
     * Reads the navigation arguments, asks the view model for the form, and starts observing
     * before any dialog result can arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        arguments?.let { bundle ->
            binding.toolbar.title = bundle.getString(FORM_NAME)
            binding.toolbar.subtitle = bundle.getString(GROUP_NAME)
            // getLong gives 0 when the key is missing, so a bundle not built by defaultBundle
            // requests form id 0.
            val formId = bundle.getLong(FORM_ID)
            viewModel.onIntent(CreateReportContract.Intent.GetFormDetail(formId))
        }

        observeUiState()
        observeUiEvent()
        // Each picker dialog replies here with the chosen level, and the handler fills that level
        // and opens the next one.
        setFragmentResultListener(StaticDialogFragment.REQUEST_KEY) { key, result ->
            if (key == StaticDialogFragment.REQUEST_KEY) {
                renderNextLevelOfStatic(result)
            }
        }
        setFragmentResultListener(LocationDialogFragment.REQUEST_KEY) { key, result ->
            if (key == LocationDialogFragment.REQUEST_KEY) {
                renderNextLevelOfLocation(result)
            }
        }
    }

    /**
     * Collects one-off events; every event hides both progress views, which undoes what the Send
     * button showed.
     */
    private fun observeUiEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvent
                .flowWithLifecycle(lifecycle)
                .collectLatest { event ->
                    showProgressBar(false)
                    binding.layoutProgress.isVisible = false
                    when (event) {
                        is CreateReportContract.Event.ReportSent -> {
                            findNavController().navigate(R.id.action_create_report_to_conversation)
                        }

                        is CreateReportContract.Event.ShowError ->
                            showDialogError(event)
                    }
                }
        }
    }

    /**
     * Each state renders the form (built only once), syncs the spinner and, once the state is not
     * failed, switches the back button to one that reports a result.
     */
    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState
                .flowWithLifecycle(lifecycle)
                .collectLatest { currentState ->
                    render(currentState.form)
                    showProgressBar(currentState.isLoading)
                    // Until a non-failed state arrives, back only navigates up without sending a
                    // result to the caller.
                    if (!currentState.isFail) {
                        setupToolbarWithResult()
                    }
                }
        }
    }

    private fun setupToolbarWithResult() {
        binding.toolbar.setNavigationOnClickListener {
            // Passes the group and child positions received in the arguments back unchanged; they
            // are null when the fragment has no arguments.
            setFragmentResult(
                REQUEST_KEY, bundleOf(
                    GROUP_POSITION to arguments?.getInt(
                        GROUP_POSITION
                    ),
                    CHILD_POSITION to arguments?.getInt(CHILD_POSITION)
                )
            )
            findNavController().navigateUp()
        }
    }

    private fun showProgressBar(show: Boolean) {
        binding.progressIndicator.isVisible = show
    }

    private fun addFragmentListener() {
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is ErrorDialogFragment) {
                // The lambda reads mErrorUiModel each time it is called, not once at attach, so
                // later errors show their own body.
                fragment.setData(object : ErrorDialogFragment.DataSource {
                    override fun getErrorUiModel(): ErrorUiModel = mErrorUiModel
                })
                mErrorListener?.let {
                    fragment.setBottomButtonListener(it)
                }
            }
        }
    }

    /**
     * Stores the error text and retry action in the fields first, because the attach listener
     * reads them when show() attaches the dialog.
     */
    private fun showDialogError(event: CreateReportContract.Event.ShowError) {
        val errorDialog = ErrorDialogFragment()
        // copy keeps every other field of the previous model and replaces only the body; the body
        // falls back to a fixed phrase when the error has no localized message.
        mErrorUiModel = mErrorUiModel.copy(
            body = "Terjadi kesalahan, dengan detail pesan:\n" + (event.fail.error.localizedMessage
                ?: "Tidak ada detail")
        )
        // Retry dismisses this dialog and then runs the failing operation's own retry callback.
        mErrorListener = object : ErrorDialogFragment.BottomButtonListener {
            override fun onClicked(view: View) {
                errorDialog.dismiss()
                event.fail.onRetry()
            }
        }
        errorDialog.show(
            childFragmentManager,
            ErrorDialogFragment.TAG
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun render(form: FormUiModel) {
        // The fields are built once: a state collected again (back from the background) keeps them
        if (binding.baseLayoutDetail.childCount > 0) return
        // If the state's form has no details yet, nothing is added, so the guard above stays open
        // and the next state builds the fields.
        val details = form.details
        for (detail in details) {
            val linearLayout = createLinearLayout()
            renderDetail(detail, linearLayout, form)
            binding.baseLayoutDetail.addView(linearLayout)
        }
        // Send uses the preview text, not the field views, so what is sent is exactly what tvMsg
        // shows.
        binding.btnSend.setOnClickListener {
            val message = binding.tvMsg.text.toString()
            // A blank preview sends nothing and shows no progress.
            if (message.isBlank()) return@setOnClickListener
            showProgressBar(true)
            binding.layoutProgress.isVisible = true
            viewModel.onIntent(
                CreateReportContract.Intent.SendReport(
                    message
                )
            )
        }
        onChangeElementAndValidate()
    }

    /**
     * Rebuilds the whole preview from scratch each time; the form code comes from the UI state,
     * while the field values come from viewModel.activeForm, which holds the edits and the added
     * groups.
     */
    private fun onChangeElementAndValidate(validate: Boolean = false) {
        val currentState = viewModel.uiState.value
        val form = currentState.form
        val output = StringBuilder()
        output.append(form.code)
        // getOutput appends to output directly; its return value is not used here.
        getOutput(
            output,
            viewModel.activeForm.details,
            viewModel.activeForm.additionalGroup
        )
        binding.tvMsg.text = output.toString()
    }

    /**
     * Builds the text for one group: the leading space, the group's own member values, then those
     * of every similar added group, all joined by the separator. Example: with separator "#",
     * members "a" and "b", and one similar clone with "c" and "d", the result is " a#b#c#d".
     */
    private fun getGroupOutput(
        field: FormUiModel.Detail,
        additionalGroup: List<FormUiModel.Detail>,
        separator: String
    ): String {
        val output = StringBuilder()
        // Joins the value of each direct member, blank ones included, so members "a" and "" give
        // "a#"; the text is dropped only when the whole join is blank.
        val originalGroupValue = field.group?.joinToString(separator) {
            it.value
        }
        if (!originalGroupValue.isNullOrBlank()) {
            output.append(
                " $originalGroupValue"
            )
        }
        val groupValues = arrayListOf<String>()
        // isGroupSimilar decides which added groups belong to this field; only those with a
        // non-blank joined value are kept.
        additionalGroup.forEach {
            if (it.isGroupSimilar(field)) {
                val currentGroupValue = it.group?.joinToString(separator) {
                    it.value
                }
                if (!currentGroupValue.isNullOrBlank()) groupValues.add(currentGroupValue)
            }
        }
        // If the original group was blank, the clones still get a leading space, so the preview
        // never joins the values to the previous token.
        if (groupValues.isNotEmpty()) {
            if (originalGroupValue.isNullOrBlank()) {
                output.append(" ")
            } else {
                output.append(separator)
            }
            output.append(
                groupValues.joinToString(separator)
            )
        }
        return output.toString()
    }

    /**
     * Appends " value" for each field in order; a field with a value is taken as it is even if it
     * also has a group. Example: code "R", fields "3" and a group "a"/"b" with separator "#" gives
     * "R 3 a#b".
     */
    private fun getOutput(
        output: StringBuilder,
        fields: List<FormUiModel.Detail>,
        additionalFields: List<FormUiModel.Detail>
    ): String {
        val values = StringBuilder()
        fields.forEach {
            // Fields that are blank and have no group add nothing, so an empty field leaves no
            // placeholder in the message.
            if (!it.value.isBlank()) {
                output.append(
                    " ${it.value}"
                )
                return@forEach
            }
            if (!it.group.isNullOrEmpty()) {
                // A group without its own separator falls back to a single space.
                val separator = if (it.separator == null) " " else it.separator
                output.append(
                    getGroupOutput(
                        it,
                        additionalFields,
                        separator
                    )
                )
            }
        }
        return values.toString()
    }

    /**
     * Chooses the widget for one detail by its type; every unlisted type, including numeric and
     * date types, becomes a text field.
     */
    private fun renderDetail(
        detail: FormUiModel.Detail,
        parentBaseLayout: ViewGroup,
        form: FormUiModel
    ) {
        when (detail.typeKind) {
            FormUiModel.Detail.Type.Bool -> {
                renderDetailFieldBool(detail, parentBaseLayout)
            }

            FormUiModel.Detail.Type.Select -> {
                renderDetailFieldSelect(detail, parentBaseLayout)
            }

            // GPS details add no view, so they never contribute a value here.
            FormUiModel.Detail.Type.Gps -> {
            }

            FormUiModel.Detail.Type.Static -> {
                if (detail.isLocation) {
                    renderDetailFieldLocation(detail, parentBaseLayout)
                } else {
                    renderDetailFieldStatic(detail, parentBaseLayout)
                }
            }

            // The original group is rendered with isGroupParent false, which gives it the plus
            // button.
            FormUiModel.Detail.Type.Group -> {
                renderDetailFieldGroup(detail, parentBaseLayout, form, false)
            }

            else -> {
                renderDetailFieldText(detail, parentBaseLayout)
            }
        }
    }

    /**
     * Creates one hidden-by-default EditText per location level. Level n gets the id baseUiId + n,
     * so with baseUiId 100 and three levels the ids are 101, 102 and 103; no other field's id may
     * fall in that range, or the lookups in renderNextLevelOfLocation can find the wrong view.
     */
    private fun renderDetailFieldLocation(
        detail: FormUiModel.Detail,
        parentBaseLayout: ViewGroup
    ) {
        val defaultLocation = LocationUiModel()
        if (detail.title != null) {
            val title = createTextLabel(detail.title)
            parentBaseLayout.addView(title)
        }
        val baseIdUI = detail.baseUiId
        // The level count comes from a default LocationUiModel, not from the detail.
        for (level in 1..defaultLocation.totalLevel) {
            val ediText = EditText(requireContext())
            ediText.id = baseIdUI + level
            // Not focusable, so a tap reaches the click listener and opens the picker instead of
            // the keyboard.
            ediText.isFocusable = false
            // Only the first level starts visible and clickable; its dialog gets parent code "0"
            // and a model carrying the base id, which comes back in the result.
            if (level == 1) {
                ediText.setOnClickListener {
                    findNavController().navigate(
                        R.id.action_create_report_to_location_dialog,
                        LocationDialogFragment.defaultBundle(
                            level.toLong(),
                            "0",
                            defaultLocation.copy(editTextId = baseIdUI)
                        )
                    )
                }
            } else {
                ediText.isVisible = false
            }
            parentBaseLayout.addView(ediText)
        }
        if (detail.help != null) {
            val help = createTextLabel(detail.help)
            help.setTextColor(
                MaterialColors.getColor(
                    requireView(),
                    com.google.android.material.R.attr.colorAccent
                )
            )
            help.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            parentBaseLayout.addView(help)
        }
    }

    /**
     * Handles a location choice: it fills the chosen level, stores that level's code as the field
     * value, then clears all deeper levels and shows only the next one.
     */
    private fun renderNextLevelOfLocation(result: Bundle) {
        // The typed getParcelable overload exists from API 33; older versions use the deprecated
        // untyped call. A missing child or parent ends the handling with no change.
        val currentLevel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.getParcelable(
                LocationDialogFragment.KEY_LOCATION_CHILD,
                LocationUiModel.Detail::class.java
            )
        } else {
            result.getParcelable<LocationUiModel.Detail>(LocationDialogFragment.KEY_LOCATION_CHILD)
        } ?: return
        val model = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.getParcelable(LocationDialogFragment.KEY_LOCATION_PARENT, LocationUiModel::class.java)
        } else {
            result.getParcelable<LocationUiModel>(LocationDialogFragment.KEY_LOCATION_PARENT)
        } ?: return
        // The id is rebuilt as the base id plus the level, the same scheme used when the fields
        // were created.
        val currentEditText = requireView().findViewById<EditText>(
            (model.editTextId + currentLevel.level).toInt()
        ) ?: return
        currentEditText.tag = currentLevel
        currentEditText.setText(currentLevel.name)
        // The field value is keyed by the base id, so each deeper choice overwrites the previous
        // code and the field ends up holding the code of the deepest level chosen.
        viewModel.onIntent(
            CreateReportContract.Intent.UpdateFieldValue(
                model.editTextId,
                currentLevel.code
            )
        )
        onChangeElementAndValidate()
        // Choosing the last level stops here, because there is nothing deeper to reveal.
        if (currentLevel.level >= model.totalLevel) return
        val nextLevelOrder = currentLevel.level + 1
        // Example: with four levels, choosing level 2 clears levels 3 and 4, shows level 3 with a
        // picker scoped to the level-2 code, and hides level 4.
        for (level in nextLevelOrder..model.totalLevel) {
            val ediText = requireView().findViewById<EditText>(
                (model.editTextId + level).toInt()
            ) ?: return
            // Clearing the text does not change the value in the view model; the value stays at
            // the code of the level just chosen.
            ediText.setText("")
            if (level == nextLevelOrder) {
                ediText.setOnClickListener {
                    findNavController().navigate(
                        R.id.action_create_report_to_location_dialog,
                        LocationDialogFragment.defaultBundle(level, currentLevel.code, model)
                    )
                }
                ediText.isVisible = true
            } else {
                ediText.isVisible = false
            }
        }
    }

    /**
     * Renders a dropdown of the detail's values; with no values the whole field is skipped,
     * including its title and help.
     */
    private fun renderDetailFieldSelect(
        detail: FormUiModel.Detail,
        parentBaseLayout: ViewGroup
    ) {
        // The adapter shows each FormUiModel.Values through its toString.
        val values = detail.values ?: return
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            values
        )
        val autoComplete = AutoCompleteTextView(requireContext())
        autoComplete.id = detail.baseUiId
        autoComplete.setAdapter(adapter)
        // A threshold of 0 plus the focus listener open the full list when the field gains focus,
        // without the user typing.
        autoComplete.threshold = 0
        autoComplete.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) (view as? AutoCompleteTextView)?.showDropDown()
        }
        autoComplete.setOnItemClickListener { parent, view, position, id ->
            autoComplete.tag = position
            // The position is in the filtered dropdown, so the item comes from the adapter
            val item = parent.getItemAtPosition(position) as FormUiModel.Values
            viewModel.onIntent(
                CreateReportContract.Intent.UpdateFieldValue(
                    detail.baseUiId,
                    item.value
                )
            )
            onChangeElementAndValidate()
        }
        // Typing text without picking an item sends nothing, because only the item click below
        // updates the view model.
        if (detail.title != null) {
            val title = createTextLabel(detail.title)
            parentBaseLayout.addView(title)
        }
        parentBaseLayout.addView(autoComplete)
        if (detail.help != null) {
            val help = createTextLabel(detail.help)
            help.setTextColor(
                MaterialColors.getColor(
                    requireView(),
                    com.google.android.material.R.attr.colorAccent
                )
            )
            help.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            parentBaseLayout.addView(help)
        }
    }

    /**
     * Renders a multi-level static picker. The title is added before the empty-levels check, so a
     * static with no levels shows only its title.
     */
    private fun renderDetailFieldStatic(
        detail: FormUiModel.Detail,
        parentBaseLayout: ViewGroup
    ) {
        val static = detail.static ?: return
        if (detail.title != null) {
            val title = createTextLabel(detail.title)
            parentBaseLayout.addView(title)
        }
        // With no levels, no input is created and the help text is skipped.
        if (static.levels.isEmpty()) return
        val baseIdUI = detail.baseUiId
        static.levels.forEachIndexed { index, item ->
            val ediText = EditText(requireContext())
            // Each level's number, not its index, is the id offset; renderNextLevelOfStatic finds
            // views by uiId + level and walks from the next level up to the level count, so this
            // only lines up when the levels are numbered 1 to n.
            ediText.id = item.toInt() + baseIdUI
            ediText.isFocusable = false
            if (index == 0) {
                ediText.setOnClickListener {
                    findNavController().navigate(
                        R.id.action_create_report_to_static_data_dialog,
                        StaticDialogFragment.defaultBundle(
                            parentId = static.id,
                            level = item,
                            tree = null,
                            uiId = baseIdUI,
                            totalLevel = static.levels.size,
                            title = "Pilih ${static.name}"
                        )
                    )
                }
            } else {
                ediText.isVisible = false
            }
            parentBaseLayout.addView(ediText)
        }
        if (detail.help != null) {
            val help = createTextLabel(detail.help)
            help.setTextColor(
                MaterialColors.getColor(
                    requireView(),
                    com.google.android.material.R.attr.colorAccent
                )
            )
            help.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            parentBaseLayout.addView(help)
        }
    }

    /**
     * Handles a static choice like the location handler: it fills the chosen level, stores its
     * code under the base id, and reveals only the next level.
     */
    private fun renderNextLevelOfStatic(result: Bundle) {
        // getLong and getInt give 0 for missing keys, so a result without them gives parent 0, id
        // offset 0 and zero levels.
        val parentId = result.getLong(StaticDialogFragment.KEY_STATIC_PARENT)
        val totalLevel = result.getInt(StaticDialogFragment.KEY_STATIC_TOTAL_LEVEL)
        val currentLevel =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.getParcelable(
                    StaticDialogFragment.KEY_STATIC_CHILD,
                    StaticDetailUiModel::class.java
                )
            } else {
                result.getParcelable<StaticDetailUiModel>(StaticDialogFragment.KEY_STATIC_CHILD)
            } ?: return
        val uiId = result.getInt(StaticDialogFragment.KEY_STATIC_UI_ID)
        val currentEditText =
            requireView().findViewById<EditText>(uiId + currentLevel.level) ?: return
        currentEditText.tag = currentLevel
        currentEditText.setText(currentLevel.name)
        viewModel.onIntent(
            CreateReportContract.Intent.UpdateFieldValue(
                uiId,
                currentLevel.code
            )
        )
        onChangeElementAndValidate()
        // The level count comes from the result bundle, as it was passed to the first dialog.
        if (currentLevel.level >= totalLevel) return
        val nextLevelOrder = (currentLevel.level + 1L)
        for (level in nextLevelOrder..totalLevel.toLong()) {
            val ediText = requireView().findViewById<EditText>(
                (uiId + level).toInt()
            ) ?: return
            ediText.setText("")
            if (level == nextLevelOrder) {
                // The next dialog gets the chosen item's tree and a title built from the chosen
                // name.
                ediText.setOnClickListener {
                    findNavController().navigate(
                        R.id.action_create_report_to_static_data_dialog,
                        StaticDialogFragment.defaultBundle(
                            parentId = parentId,
                            level = level,
                            tree = currentLevel.tree,
                            uiId = uiId,
                            totalLevel = totalLevel,
                            title = "Pilih ${currentLevel.name}"
                        )
                    )
                }
                ediText.isVisible = true
            } else {
                ediText.isVisible = false
            }
        }
    }

    /**
     * Renders the group's members flat into the same card, then adds a row with one button. Nested
     * groups therefore share the outer card, so removing that card removes them too.
     */
    private fun renderDetailFieldGroup(
        detail: FormUiModel.Detail,
        parentBaseLayout: ViewGroup,
        form: FormUiModel,
        isGroupParent: Boolean
    ) {
        val groupDetail = detail.group
        // A group detail with no members renders nothing, not even the button.
        if (groupDetail != null) {
            for (item in groupDetail) {
                renderDetail(item, parentBaseLayout, form)
            }
        } else return

        val baseLayout = LinearLayout(requireContext())
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        baseLayout.layoutParams = lp
        baseLayout.orientation = LinearLayout.HORIZONTAL
        baseLayout.weightSum = 1f

        // A weight of 0.25 out of the row's weightSum of 1 gives the button a quarter of the row
        // width.
        val buttonLp = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0.25f
        )
        // Clones get the minus button; the original gets the plus button, so the original group
        // can never be removed.
        if (isGroupParent) {
            val minButton = MaterialButton(requireContext())
            minButton.text = " - " // Set the button text
            minButton.layoutParams = buttonLp
            minButton.typeface = Typeface.DEFAULT_BOLD
            minButton.setOnClickListener {
                viewModel.onIntent(CreateReportContract.Intent.RemoveGroup(detail))
                // Removes the whole card holding this clone from the top-level list, then rebuilds
                // the preview without it.
                binding.baseLayoutDetail.removeView(parentBaseLayout)
                onChangeElementAndValidate()
            }
            baseLayout.addView(minButton)
        } else {
            val plusButton = MaterialButton(requireContext())
            plusButton.text = " + " // Set the button text
            plusButton.layoutParams = buttonLp
            plusButton.typeface = Typeface.DEFAULT_BOLD
            plusButton.setOnClickListener {
                // The clone is registered with the view model before its views are built, so its
                // fields' updates refer to a group the view model already knows.
                val cloneGroup = detail.clone()
                viewModel.onIntent(
                    CreateReportContract.Intent.AddNewGroup(
                        cloneGroup
                    )
                )
                // Each clone gets its own card, and the clone is rendered with isGroupParent true
                // so it gets a minus button.
                val linearLayout = createLinearLayout()
                renderDetailFieldGroup(cloneGroup, linearLayout, form, true)
                // Find the position of the current group
                val currentIndex = binding.baseLayoutDetail.indexOfChild(parentBaseLayout)
                // Add the new group right below the current group
                binding.baseLayoutDetail
                    .addView(linearLayout, currentIndex + 1)
            }
            baseLayout.addView(plusButton)
        }
        parentBaseLayout.addView(baseLayout)
    }

    /**
     * Renders the values as radio buttons; with no values the field is skipped entirely.
     */
    private fun renderDetailFieldBool(
        detail: FormUiModel.Detail,
        parentBaseLayout: ViewGroup
    ) {
        // Each button's tag holds its Values item, which the change listener reads back.
        val values = detail.values ?: return
        val radioGroup = RadioGroup(requireContext())
        radioGroup.id = detail.baseUiId
        radioGroup.tag = detail
        radioGroup.orientation = LinearLayout.VERTICAL
        val radioGroupLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        radioGroup.layoutParams = radioGroupLp
        val radioButtonLp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        for (item in values) {
            val radioButton = RadioButton(requireContext())
            radioButton.text = item.value
            radioButton.tag = item
            radioButton.layoutParams = radioButtonLp
            radioGroup.addView(radioButton)
        }

        // RadioGroup gives each button without an id a generated id, which is how the checked id
        // is mapped back to the button here.
        radioGroup.setOnCheckedChangeListener { radioGroup, radioButtonChecked ->
            val radioButton = radioGroup.findViewById<RadioButton>(radioButtonChecked)
            // When the check is cleared the id is -1 and no button is found, so nothing is sent.
            val currentItem = radioButton?.tag as? FormUiModel.Values ?: return@setOnCheckedChangeListener
            viewModel.onIntent(
                CreateReportContract.Intent.UpdateFieldValue(
                    detail.baseUiId,
                    currentItem.value
                )
            )
            onChangeElementAndValidate()
        }
        if (detail.title != null) {
            val title = createTextLabel(detail.title)
            parentBaseLayout.addView(title)
        }
        parentBaseLayout.addView(radioGroup)
        if (detail.help != null) {
            val help = createTextLabel(detail.help)
            help.setTextColor(
                MaterialColors.getColor(
                    requireView(),
                    com.google.android.material.R.attr.colorAccent
                )
            )
            help.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            parentBaseLayout.addView(help)
        }
    }

    /**
     * Renders an editable field whose input type depends on the detail type; every change is sent
     * to the view model after a 1.5 s pause.
     */
    private fun renderDetailFieldText(
        detail: FormUiModel.Detail,
        parentBaseLayout: ViewGroup
    ) {
        // Create a LinearLayout
        val baseLayout = LinearLayout(requireContext())
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        baseLayout.layoutParams = lp
        baseLayout.orientation = LinearLayout.VERTICAL // Set orientation to vertical
        baseLayout.weightSum = 1f // Set weight sum to 1

        // Create an EditText
        val editText = EditText(requireContext())
        editText.id = detail.baseUiId
        editText.tag = detail
        // Set layout properties for the EditText
        val editTextLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        editTextLp.weight = 0.9f
        editText.layoutParams = editTextLp
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        baseLayout.addView(editText)

        // Add the baseLayout to the parent layout
        if (detail.title != null) {
            val title = createTextLabel(detail.title)
            parentBaseLayout.addView(title)
        }
        parentBaseLayout.addView(baseLayout)

        // Only the keyboard type changes; the input is not checked against the type here.
        when (detail.typeKind) {
            FormUiModel.Detail.Type.Numeric,
            FormUiModel.Detail.Type.Int,
            FormUiModel.Detail.Type.BigInt,
            FormUiModel.Detail.Type.CheckDigit -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }

            FormUiModel.Detail.Type.Double,
            FormUiModel.Detail.Type.Float -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }

            FormUiModel.Detail.Type.Date -> {
                editText.inputType = InputType.TYPE_CLASS_DATETIME
                // Disabled so that the date can be changed only through the Change Date button and
                // its picker.
                editText.isEnabled = false
                val date = Date()
                // This text is set before doAfterTextChanged is registered below, so the initial
                // date is handed to the view model here.
                editText.setText(date.format())
                viewModel.onIntent(CreateReportContract.Intent.UpdateFieldValue(detail.baseUiId, date.format()))
                val mCalendar = Calendar.getInstance()
                mCalendar.time = date
                val dateSetListener =
                    DatePickerDialog.OnDateSetListener { _: DatePicker, year: Int, month: Int, day: Int ->
                        // DatePickerDialog reports the month zero-based
                        editText.setText(
                            StringBuilder()
                                .append(day)
                                .append("-")
                                .append(month + 1)
                                .append("-")
                                .append(year)
                        )
                    }
                val datePickerDialog = DatePickerDialog(
                    requireContext(),
                    dateSetListener,
                    mCalendar[Calendar.YEAR],
                    mCalendar[Calendar.MONTH],
                    mCalendar[Calendar.DAY_OF_MONTH]
                )
                // The button is added to the parent after the field's wrapper layout, so it sits
                // below the field and above the help text.
                val btn = MaterialButton(requireContext())
                btn.text = "Change Date"
                val btnLp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                btn.layoutParams = btnLp
                // Guards against opening the same picker twice on repeated taps.
                btn.setOnClickListener {
                    if (!datePickerDialog.isShowing) {
                        datePickerDialog.show()
                    }
                }
                parentBaseLayout.addView(btn)
            }

            else -> {
            }
        }
        // Holds the pending update so that each new edit can cancel it.
        var job: Job? = null
        editText.doAfterTextChanged { str ->
            val currentVal = str.toString()
            job?.cancel()
            // Each change cancels the pending job and starts a new 1.5 s wait, so typing "123"
            // quickly sends one update with "123". The preview in tvMsg therefore trails the text
            // by up to 1.5 s, and a pending update is cancelled with the view's lifecycle.
            job = viewLifecycleOwner.lifecycleScope.launch {
                delay(1500)
                viewModel.onIntent(
                    CreateReportContract.Intent.UpdateFieldValue(
                        detail.baseUiId,
                        currentVal
                    )
                )
                onChangeElementAndValidate()
            }
        }

        if (detail.help != null) {
            val help = createTextLabel(detail.help)
            help.setTextColor(
                MaterialColors.getColor(
                    requireView(),
                    com.google.android.material.R.attr.colorAccent
                )
            )
            help.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            parentBaseLayout.addView(help)
        }
    }

    /**
     * The density is truncated before multiplying: at 2.625 it becomes 2, giving 32 px; at 1.5 it
     * becomes 1, giving 16 px.
     */
    private fun getSpacing8(): Int = (16 * resources.displayMetrics.density.toInt())

    /**
     * Half of getSpacing8 after the same truncation: 16 px at density 2.625.
     */
    private fun getSpacing4(): Int = (8 * resources.displayMetrics.density.toInt())

    /**
     * Builds the vertical rounded card that holds each top-level detail and each cloned group.
     */
    private fun createLinearLayout(): LinearLayout {
        val linearLayout = LinearLayout(requireContext())
        linearLayout.setPadding(getSpacing4(), getSpacing8(), getSpacing4(), getSpacing8())
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded)

        val linearLayoutLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        linearLayoutLp.setMargins(0, getSpacing4(), 0, getSpacing4())
        linearLayout.layoutParams = linearLayoutLp
        return linearLayout
    }

    /**
     * Bold, full-width label with a small left inset, used for both titles and help text.
     */
    private fun createTextLabel(title: String): TextView {
        val textView = TextView(requireContext())
        val textViewLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.layoutParams = textViewLp
        textView.setPadding(getSpacing4(), 0, 0, 0)
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.text = title
        return textView
    }


    /**
     * The argument keys stay private and are written only through defaultBundle; the position keys
     * and REQUEST_KEY are public so that the caller can read the result.
     */
    companion object {
        private const val GROUP_NAME = "groupName"
        private const val FORM_ID = "formId"
        private const val FORM_NAME = "formName"
        const val GROUP_POSITION = "groupPos"
        const val CHILD_POSITION = "childPos"
        const val REQUEST_KEY = "form_rendered"
        /**
         * Builds this fragment's arguments; the positions passed here are returned unchanged in
         * the REQUEST_KEY result when the user leaves.
         */
        fun defaultBundle(
            formId: Long,
            formName: String,
            groupName: String,
            groupPosition: Int,
            childPosition: Int
        ): Bundle =
            bundleOf(
                FORM_ID to formId,
                FORM_NAME to formName,
                GROUP_NAME to groupName,
                GROUP_POSITION to groupPosition,
                CHILD_POSITION to childPosition
            )
    }
}
