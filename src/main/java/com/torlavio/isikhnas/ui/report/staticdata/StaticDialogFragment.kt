/*
 * Shows a searchable list of static-data entries backed by StaticViewModel and returns the tapped
 * entry to the caller through the fragment result API. Callers build the arguments with
 * defaultBundle. onViewCreated sets up the toolbar, search box and list, starts collecting UI
 * state, and then sends an Initial intent built from those arguments. Each search-text change
 * becomes a Search intent. Each emitted state toggles the progress indicator and replaces the
 * list.
 */
package com.torlavio.isikhnas.ui.report.staticdata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import com.torlavio.isikhnas.util.showActionTitles
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StaticDialogFragment : Hilt_StaticDialogFragment() {
    private val viewModel: StaticViewModel by viewModels()

    /**
     * The result echoes the parent, UI id and total level the caller passed in, next to the chosen
     * item. If arguments is null, those entries are null; an absent key reads as 0.
     */
    private val adapterListener = object : StaticAdapter.Listener {
        override fun onItemClicked(item: StaticDetailUiModel) {
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                    KEY_STATIC_CHILD to item,
                    KEY_STATIC_PARENT to arguments?.getLong(KEY_STATIC_PARENT),
                    KEY_STATIC_UI_ID to arguments?.getInt(KEY_STATIC_UI_ID),
                    KEY_STATIC_TOTAL_LEVEL to arguments?.getInt(KEY_STATIC_TOTAL_LEVEL)
                )
            )
            findNavController().navigateUp()
        }
    }

    private val adapter by lazy { StaticAdapter(adapterListener) }

    private var _binding: FragmentListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments, nothing further is set up: no menu, no list and no load.
        val args = arguments ?: return
        binding.toolbar.inflateMenu(R.menu.menu_search)
        binding.toolbar.showActionTitles()
        binding.toolbar.apply {
            // Returns true only when the close item was tapped and navigateUp succeeded; other
            // items are reported as unhandled.
            setOnMenuItemClickListener { it.itemId == R.id.action_close && findNavController().navigateUp() }
            title = args.getString(KEY_TITLE)
        }

        // If the menu has no search item, or its action view is not a SearchView, setup stops
        // here. The adapter, state collection and initial load are then never started.
        val searchMenuItem = binding.toolbar.menu.findItem(R.id.action_search) ?: return
        val searchView = searchMenuItem.actionView as? SearchView ?: return

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query is ignored, but an empty string is still sent as a search.
                newText ?: return false
                viewModel.onIntent(StaticUiContract.Intent.Search(newText))
                return true
            }
        })

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayout.VERTICAL))

        observeUiState()

        // Level is read as a Long to match defaultBundle's Long parameter. A missing parent or
        // level arrives as 0.
        viewModel.onIntent(
            StaticUiContract.Intent.Initial(
                args.getLong(KEY_STATIC_PARENT),
                args.getLong(KEY_STATIC_LEVEL),
                args.getString(KEY_STATIC_TREE)
            )
        )
    }

    private fun observeUiState() {
        // flowWithLifecycle limits collection to while the fragment's lifecycle is at least
        // STARTED. collectLatest cancels handling of an older state when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState
                .flowWithLifecycle(lifecycle)
                .collectLatest { uiState ->
                    showProgressBar(uiState.isLoading)
                    adapter.submitList(uiState.data)
                }
        }
    }

    private fun showProgressBar(show: Boolean) {
        binding.progressIndicator.isVisible = show
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // itself may live on.
        _binding = null
    }

    companion object{
        const val REQUEST_KEY = "static_selected"
        const val KEY_STATIC_PARENT = "keyStaticParent"
        const val KEY_STATIC_CHILD = "keyStaticChild"
        const val KEY_STATIC_UI_ID = "keyStaticUiId"
        const val KEY_STATIC_TOTAL_LEVEL = "keyStaticTotalLevel"
        private const val KEY_STATIC_TREE = "keyStaticTree"
        private const val KEY_STATIC_LEVEL = "keyStaticLevel"
        private const val KEY_TITLE = "keyTitle"
        /**
         * Level is stored as a Long and the tree may be null. The title falls back to a fixed
         * prompt when none is given.
         */
        fun defaultBundle(
            parentId: Long,
            level: Long,
            tree: String? = null,
            uiId: Int,
            totalLevel: Int,
            title: String = "Pilih Data",
        ): Bundle = bundleOf(
            KEY_STATIC_LEVEL  to level,
            KEY_STATIC_TREE to tree,
            KEY_STATIC_PARENT to parentId,
            KEY_STATIC_UI_ID to uiId,
            KEY_STATIC_TOTAL_LEVEL to totalLevel,
            KEY_TITLE to title
        )
    }
}
