/*
 * Shows a searchable list of locations as a dialog and returns the user's pick through the
 * fragment result API. The arguments from defaultBundle carry level, code, parent and title.
 * onViewCreated sends LocationViewModel an Initial intent with the level and code, then a Search
 * intent on each change to the query text. observeUiState draws every emitted state and opens an
 * ErrorDialogFragment for each new failure. Tapping an item posts REQUEST_KEY with the chosen
 * child and the stored parent, then navigates up.
 */
package com.torlavio.isikhnas.ui.report.location

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.torlavio.isikhnas.R
import com.torlavio.isikhnas.databinding.FragmentListBinding
import com.torlavio.isikhnas.ui.error.ErrorDialogFragment
import com.torlavio.isikhnas.ui.error.ErrorUiModel
import com.torlavio.isikhnas.util.NetworkResult
import com.torlavio.isikhnas.util.showActionTitles
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LocationDialogFragment : Hilt_LocationDialogFragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that
     * window throws through the !! in the getter.
     */
    private var _binding: FragmentListBinding? = null
    private val binding get() = _binding!!
    private val viewModel: LocationViewModel by viewModels()

    private val locationListener: LocationAdapter.Listener =
        object : LocationAdapter.Listener {

            override fun onItemClicked(item: LocationUiModel.Detail) {
                // The typed getParcelable overload is only available from API 33
                val parent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getParcelable(
                        KEY_LOCATION_PARENT,
                        LocationUiModel::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    arguments?.getParcelable<LocationUiModel>(KEY_LOCATION_PARENT)
                }
                // Without a parent argument the tap is ignored: no result is posted and the dialog
                // stays open.
                if (parent == null) return

                // Listeners on REQUEST_KEY read the selection back under KEY_LOCATION_CHILD and
                // the unchanged parent under KEY_LOCATION_PARENT.
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(
                        KEY_LOCATION_CHILD to item,
                        KEY_LOCATION_PARENT to parent
                    )
                )
                findNavController().navigateUp()
            }
        }
    /**
     * Built once per fragment instance, so every recreated view reuses the same adapter and click
     * listener.
     */
    private val adapter: LocationAdapter by lazy {
        LocationAdapter(locationListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        addFragmentListener()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no arguments the view is left bare: no menu, no adapter and no initial load.
        val args = arguments ?: return

        binding.toolbar.inflateMenu(R.menu.menu_search)
        binding.toolbar.showActionTitles()
        binding.toolbar.setOnMenuItemClickListener {
            // The listener reports a click as handled only for the close item, and only when
            // navigateUp succeeds.
            it.itemId == R.id.action_close && findNavController().navigateUp()
        }
        binding.toolbar.title = args.getString(KEY_TITLE)

        val searchItem = binding.toolbar.menu.findItem(R.id.action_search)
        // If the menu item has no SearchView, this return also skips the adapter, state
        // observation and initial load below.
        val searchView = searchItem?.actionView as? SearchView ?: return

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean { return false }
            override fun onQueryTextChange(newText: String?): Boolean {
                // Every non-null change, including clearing the field to an empty string, becomes
                // a Search intent.
                newText ?: return false
                viewModel.onIntent(LocationUiContract.Intent.Search(newText))

                return true
            }
        })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        observeUiState()

        // A missing code falls back to an empty string, and a missing level makes getLong return
        // 0.
        val locationCode = args.getString(KEY_LOCATION_CODE).orEmpty()
        viewModel.onIntent(LocationUiContract.Intent.Initial(args.getLong(KEY_LOCATION_LEVEL), locationCode))
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops work for an older state when a newer one arrives, and each state
            // replaces the whole list.
            viewModel.uiState.flowWithLifecycle(lifecycle).collectLatest {
                showProgressBar(it.isLoading)
                adapter.submitList(it.locationList)

                // An error dialog appears only once loading has finished, once per error.
                if (it.isLoading.not() && it.error != null && it.error !== mShownError) {
                    mShownError = it.error
                    showDialogError(it.error)
                }
            }
        }
    }

    private fun showProgressBar(show: Boolean) {
        binding.progressIndicator.isVisible = show
    }

    /**
     * These fields live on the fragment so that an error dialog attached later, including one
     * re-attached by the child fragment manager, reads the latest model and listener.
     */
    private var mErrorUiModel = ErrorUiModel()
    private var mErrorListener: ErrorDialogFragment.BottomButtonListener? = null
    private var mShownError: NetworkResult.Fail? = null

    /**
     * This is registered in onCreateView so it runs before any ErrorDialogFragment is shown here
     * (one re-attached by the child fragment manager attaches earlier, and closes). Data and
     * listener are supplied here instead of through arguments.
     */
    private fun addFragmentListener() {
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is ErrorDialogFragment) {
                fragment.setData(object : ErrorDialogFragment.DataSource {
                    override fun getErrorUiModel(): ErrorUiModel = mErrorUiModel
                })
                mErrorListener?.let { fragment.setBottomButtonListener(it) }
            }
        }
    }

    private fun showDialogError(fail: NetworkResult.Fail) {
        val fragment = ErrorDialogFragment()
        // copy keeps the model's other fields and swaps only the body, a fixed prefix plus the
        // throwable's localized message or a fallback text when that is null.
        mErrorUiModel = mErrorUiModel.copy(body = StringBuilder().apply {
            append("Terjadi kesalahan, dengan detail pesan:\n")
            append(fail.error.localizedMessage ?: "Tidak ada detail")
        }.toString())
        mErrorListener = object : ErrorDialogFragment.BottomButtonListener {
            override fun onClicked(view: View) {
                // The dialog is dismissed before the retry callback runs, so it closes before the
                // new load starts.
                fragment.dismiss()
                fail.onRetry.invoke()
            }
        }
        fragment.show(childFragmentManager, ErrorDialogFragment.TAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not keep the destroyed view tree.
        _binding = null
    }

    companion object {
        const val REQUEST_KEY = "location_selected"
        const val KEY_LOCATION_PARENT = "keyLocationParent"
        const val KEY_LOCATION_CHILD = "keyLocationChild"
        private const val KEY_LOCATION_LEVEL = "keyLocationLevel"
        private const val KEY_LOCATION_CODE = "keyLocationCode"
        private const val KEY_TITLE = "keyTitle"

        /**
         * The level and code feed the Initial intent, while the parent is stored and later
         * returned untouched with the selection.
         */
        fun defaultBundle(
            level: Long,
            code: String,
            parent: LocationUiModel,
            title: String = "Pilih Lokasi",
        ) = bundleOf(
            KEY_LOCATION_LEVEL to level,
            KEY_LOCATION_CODE to code,
            KEY_LOCATION_PARENT to parent,
            KEY_TITLE to title,
        )
    }
}
