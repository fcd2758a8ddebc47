/*
 * Shows a searchable, expandable two-level menu from HomeViewModel and opens the create-report
 * flow for a tapped child item, with sign-out, error dialogs and a notification-permission prompt.
 * Input moves one way: toolbar picks and search text become intents passed to viewModel.onIntent,
 * while uiState drives the list, toolbar title, progress bar and error dialog. One-off uiEvent
 * values trigger navigation to login or the permission request. When the report flow sends back a
 * fragment result, the group and child positions it carries tell the adapter which row to update.
 */
package com.torlavio.isikhnas.ui.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.torlavio.isikhnas.R
import com.torlavio.isikhnas.databinding.FragmentMainBinding
import com.torlavio.isikhnas.ui.error.ErrorDialogFragment
import com.torlavio.isikhnas.ui.error.ErrorUiModel
import com.torlavio.isikhnas.ui.home.adapter.HomeAdapter
import com.torlavio.isikhnas.ui.report.create.CreateReportFragment
import com.torlavio.isikhnas.util.NetworkResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    private var _binding: FragmentMainBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: HomeViewModel by viewModels()

    /**
     * Held by the fragment, not the view, so one adapter instance outlives view recreation and is
     * refilled through setGroups.
     */
    private val groupAdapter by lazy { HomeAdapter() }

    private var mErrorListener: ErrorDialogFragment.BottomButtonListener? = null
    private var mErrorUiModel: ErrorUiModel = ErrorUiModel()
    /**
     * Compared by reference in observeUiState so that collecting the same failure again does not
     * open a second dialog.
     */
    private var mShownFailure: NetworkResult.Fail? = null
    /**
     * Registered as a field initializer so registration happens before the fragment is created; if
     * the user refuses, a plain informational alert is shown.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                val dialog = AlertDialog.Builder(requireContext())
                    .setMessage("iSIKHNAS tidak akan memunculkan notifikasi.")
                    .setTitle("Perhatian")
                    .setPositiveButton("OK") { dialog, _ -> }
                    .create()
                dialog.show()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMainBinding.inflate(inflater, container, false)
        observeUiEvent()
        addFragmentListener()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.mainToolbar.inflateMenu(R.menu.menu_main)
        binding.mainToolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_action_report_history -> findNavController().navigate(R.id.action_main_to_conversation)
                R.id.menu_action_settings -> findNavController().navigate(R.id.action_main_to_settings)
                R.id.menu_action_logout -> {
                    viewModel.onIntent(HomeContract.Intent.SignOut)
                }
            }
            false
        }
        binding.expandableListView.setAdapter(groupAdapter)
        // Both positions are passed into the report flow so they can come back in its result and
        // identify the exact row to update; returning true marks the click as consumed.
        binding.expandableListView.setOnChildClickListener { expandableListView, _, groupPos, childPos, _ ->
            val group = groupAdapter.getGroup(groupPos)
            val child = groupAdapter.getChild(groupPos, childPos)
            findNavController().navigate(
                R.id.action_main_to_create_report_graph,
                CreateReportFragment.defaultBundle(
                    child.id,
                    child.name,
                    group.name,
                    groupPos,
                    childPos
                )
            )
            true
        }
        // Runs when a result is set under CreateReportFragment.REQUEST_KEY, and only a matching
        // key reaches the adapter update.
        setFragmentResultListener(CreateReportFragment.REQUEST_KEY) { key, bundle ->
            if (key == CreateReportFragment.REQUEST_KEY) {
                notifyGroupAdapter(bundle)
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.onIntent(HomeContract.Intent.SearchMenu(s.toString()))
            }
        })
        observeUiState()
        // Collection starts before this first SearchMenu intent, which uses the intent's default
        // query to load the initial list.
        viewModel.onIntent(HomeContract.Intent.SearchMenu())
    }

    private fun notifyGroupAdapter(bundle: Bundle) {
        // getInt returns 0 for a missing key, so a bundle without positions updates group 0, child
        // 0.
        val groupPos = bundle.getInt(CreateReportFragment.GROUP_POSITION)
        val childPos = bundle.getInt(CreateReportFragment.CHILD_POSITION)
        groupAdapter.updateByPosition(groupPos, childPos)
    }

    /**
     * Collection stops when the fragment's lifecycle drops below STARTED and restarts when it
     * returns, and collectLatest cancels handling of an older state once a newer one arrives.
     */
    private fun observeUiState() = viewLifecycleOwner.lifecycleScope.launch {
        viewModel.uiState.flowWithLifecycle(lifecycle).collectLatest {
            // While loading, the list and title keep their previous values and only the progress
            // bar changes.
            if (!it.isLoading) {
                groupAdapter.setGroups(it.menuList)
                binding.mainToolbar.title = it.projectName
            }
            showProgressBar(it.isLoading)
            // A finished state that carries a new failure opens a dialog; the same failure
            // collected again (back from the background) keeps the one it opened.
            if (!it.isLoading && it.failure != null && it.failure !== mShownFailure) {
                mShownFailure = it.failure
                showDialogError(it.failure)
            }
        }
    }

    private fun observeUiEvent() = viewLifecycleOwner.lifecycleScope.launch {
        // Events go through the same lifecycle gate as state, so an event is handled only while
        // the fragment is at least STARTED.
        viewModel.uiEvent.flowWithLifecycle(lifecycle).collectLatest { event ->
            when (event) {
                is HomeContract.Event.SignOut -> {
                    findNavController().navigate(R.id.action_global_login)
                }
                HomeContract.Event.ShowPermission -> {
                    askNotificationPermission()
                }
            }
        }
    }

    private fun showProgressBar(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        binding.progressIndicator.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun addFragmentListener() {
        // Every ErrorDialogFragment shown here gets its data source at attach time (one the child
        // manager recreates attaches before this runs, and closes). The source reads mErrorUiModel
        // when called, so it returns the latest value. If no listener has been stored yet, the
        // dialog gets none.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is ErrorDialogFragment) {
                fragment.setData(object : ErrorDialogFragment.DataSource {
                    override fun getErrorUiModel(): ErrorUiModel = mErrorUiModel
                })
                mErrorListener?.also { listener ->
                    fragment.setBottomButtonListener(listener)
                } ?: return@addFragmentOnAttachListener
            }
        }
    }

    private fun showDialogError(fail: NetworkResult.Fail) {
        val errorDialog = ErrorDialogFragment()
        // copy keeps every other field of the current model and replaces only the body, which
        // includes the error's localized message or a fallback text when it has none.
        mErrorUiModel = mErrorUiModel.copy(
            body = "Terjadi kesalahan, dengan detail pesan:\n${fail.error.localizedMessage ?: "Tidak ada detail"}"
        )
        // The listener captures this dialog and this failure, so the button closes exactly this
        // dialog and then runs this failure's retry callback.
        mErrorListener = object : ErrorDialogFragment.BottomButtonListener {
            override fun onClicked(view: View) {
                errorDialog.dismiss()
                fail.onRetry.invoke()
            }
        }
        // Not cancelable, so the bottom button, which also retries, is the only way to close it.
        errorDialog.isCancelable = false
        // Showing attaches the dialog, which runs the attach listener that reads mErrorUiModel and
        // mErrorListener, so both must be assigned before this call.
        errorDialog.show(childFragmentManager, ErrorDialogFragment.TAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    private fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asks only when the permission is not already granted.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // True when the user has refused before and can still be asked again: the
                // explanation's OK button launches the request, and the negative button just
                // closes the alert.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    val dialog = AlertDialog.Builder(requireContext())
                        .setMessage("Fitur notifikasi hanya akan berfungsi jika Anda mengizinkan Push Notification permission.")
                        .setTitle("Perhatian")
                        .setPositiveButton("OK") { dialog, _ ->
                            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        .setNegativeButton("Abaikan") { dialog, _ -> }
                        .create()
                    dialog.show()
                } else {
                    // Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }
}
