/*
 * Shows a paged list of conversation messages, lets the user send a new report, and reports
 * failures in an error dialog. User actions become intents to ConversationViewModel, whose uiState
 * drives page binding and failure dialogs and whose uiEvent delivers send results and one-off
 * errors. The fields mOffset, mLastOffset and mIsLoading are shared by the scroll listener,
 * bindData and showProgressBar to decide when the next page may be requested. showDialogError
 * stores the dialog's model and button listener in fields before showing it, and the attach
 * listener set up in onCreateView hands them to the dialog.
 */
package com.torlavio.isikhnas.ui.report.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlavio.isikhnas.R
import com.torlavio.isikhnas.databinding.FragmentConversationBinding
import com.torlavio.isikhnas.ui.error.ErrorDialogFragment
import com.torlavio.isikhnas.ui.error.ErrorUiModel
import com.torlavio.isikhnas.ui.report.history.adapter.ChatItemDecoration
import com.torlavio.isikhnas.ui.report.history.adapter.ConversationAdapter
import com.torlavio.isikhnas.util.NetworkResult
import com.torlavio.isikhnas.util.hideKeyboard
import com.torlavio.isikhnas.util.showActionTitles
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ConversationFragment : Hilt_ConversationFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws from checkNotNull.
     */
    private var _binding: FragmentConversationBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Created once per fragment instance, so the same adapter and its items are reused if the view
     * is recreated.
     */
    private val adapter by lazy { ConversationAdapter() }
    private val viewModel by viewModels<ConversationViewModel>()

    /**
     * Number of non-empty pages bound since start or the last refresh, sent as the offset of the
     * next Load.
     */
    private var mOffset = 0L
    /**
     * Offset last requested by scrolling. For example, after the first page mOffset is 1 and this
     * is 0, so reaching the end requests Load(1) and sets this to 1; later scrolls do nothing
     * until that page binds and mOffset becomes 2.
     */
    private var mLastOffset = 0L
    /**
     * Kept equal to the progress indicator's visibility by showProgressBar.
     */
    private var mIsLoading = false
    /**
     * Compared by reference, not by content.
     */
    private var mBoundMessages: List<ConversationUiModel>? = null
    /**
     * Last failure already shown, compared by reference.
     */
    private var mShownFailure: NetworkResult.Fail? = null

    /**
     * Both are written by showDialogError and read when a dialog attaches.
     */
    private var mErrorListener: ErrorDialogFragment.BottomButtonListener? = null
    private var mErrorUiModel = ErrorUiModel()

    // Loads the next page once the last item is fully visible and that page wasn't requested yet
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (mIsLoading) return

            val layoutManager =
                recyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager != null) {
                val lastPos = layoutManager.findLastCompletelyVisibleItemPosition()
                // An empty adapter gives -1 here.
                val currLastPos = adapter.itemCount - 1

                if (lastPos == currLastPos && mLastOffset != mOffset) {
                    mLastOffset = mOffset

                    viewModel.onIntent(
                        ConversationUiContract.Intent.Load(mOffset)
                    )
                }
            }
        }
    }

    /**
     * True before any page is bound and right after a refresh.
     */
    private fun isFirstPage(): Boolean {
        return mOffset == 0L
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConversationBinding.inflate(inflater, container, false)
        // Registered before any child dialog is shown, so every ErrorDialogFragment shown here
        // receives the current model and listener (one restored after recreation closes).
        addFragmentListener()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.inflateMenu(R.menu.menu_report_history)
        binding.toolbar.showActionTitles()
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_action_refresh -> {
                    // Resetting to 0 makes bindData replace the list with the refreshed result
                    // instead of appending it, and lets scrolling request the pages after it again.
                    mOffset = 0L
                    mLastOffset = 0L
                    viewModel.onIntent(
                        ConversationUiContract.Intent.Load(mOffset, refresh = true)
                    )
                    true
                }

                else -> false
            }
        }

        bindAdapter(
            binding.recyclerView, adapter
        )

        // A blank message only shows a field error and sends nothing.
        binding.btnSend.setOnClickListener {
            val message = binding.etMsg.text.toString()
            if (message.isBlank()) {
                binding.etMsg.error = "Mohon menginput laporan terlebih dahulu"
                return@setOnClickListener
            }
            binding.etMsg.error = null
            // The keyboard is hidden through the root view so it closes whichever field has focus.
            val rootView = requireView().rootView
            rootView.hideKeyboard(requireContext())
            // This also sets mIsLoading, so scroll paging pauses until an event ends the send.
            showProgressBar(true)
            binding.layoutProgress.isVisible = true
            viewModel.onIntent(
                ConversationUiContract.Intent.SendReport(message)
            )
        }

        observeUiState()
        observeUiEvent()
        // The first request uses mOffset, which is 0 for a newly created fragment.
        viewModel.onIntent(
            ConversationUiContract.Intent.Load(mOffset, refresh = false)
        )
    }

    private fun observeUiState() {
        // The scope is cancelled with the view, and flowWithLifecycle pauses collection while the
        // lifecycle is below STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState
                .flowWithLifecycle(lifecycle)
                .collectLatest { state ->
                    showProgressBar(state.isLoading)
                    // Each page is bound once: the loading and failure states carry the last page
                    // again, and so does a state collected again
                    if (state.messages !== mBoundMessages) {
                        mBoundMessages = state.messages
                        bindData(adapter, state.messages)
                    }
                    val failure = state.failure
                    // The error dialog is shown only once loading has finished, once per failure.
                    if (!state.isLoading && failure != null && failure !== mShownFailure) {
                        mShownFailure = failure
                        showDialogError(failure.error, failure.onRetry)
                    }
                }
        }
    }

    private fun observeUiEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvent
                .flowWithLifecycle(lifecycle)
                .collectLatest { event ->
                    showProgressBar(false)
                    binding.layoutProgress.isVisible = false
                    when (event) {
                        is ConversationUiContract.Event.ReportSent -> {
                            val msgReceived = event.msgReceived
                            // The reply goes to the top. The callback runs after the list update,
                            // when the view may already be destroyed, hence the null check.
                            adapter.addFirst(msgReceived) {
                                if (_binding != null) {
                                    binding.recyclerView.scrollToPosition(0)
                                }
                            }
                            binding.etMsg.text = null
                            Snackbar.make(requireView(), "Berhasil mengirim laporan", Snackbar.LENGTH_LONG).show()
                        }
                        is ConversationUiContract.Event.ShowError -> {
                            showDialogError(event.error, event.onRetry)
                        }
                    }
                }
        }
    }

    private fun bindAdapter(recyclerView: RecyclerView, adapter: ConversationAdapter) {
        recyclerView.adapter = adapter
        // The list's changing item count does not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(ChatItemDecoration(recyclerView.resources))
        recyclerView.addOnScrollListener(onScrollListener)
    }

    private fun bindData(adapter: ConversationAdapter, items: List<ConversationUiModel>) {
        // An empty page leaves mOffset unchanged, so mLastOffset stays equal to it and scrolling
        // stops requesting pages until a refresh.
        if (items.isEmpty()) return
        if (isFirstPage()) adapter.submitList(items) else adapter.addLast(items)
        // Each non-empty page bound advances the offset by one. For example, 0 becomes 1 after
        // the first page.
        mOffset += 1
    }

    private fun showProgressBar(show: Boolean) {
        // Hiding the indicator also re-enables paging from the scroll listener.
        mIsLoading = show
        binding.progressIndicator.isVisible = show
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun addFragmentListener() {
        // Fires for every fragment attached to the child manager, including dialogs restored after
        // recreation.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is ErrorDialogFragment) {
                // The data source reads mErrorUiModel when asked, so the dialog gets the model as
                // it is at that moment.
                fragment.setData(object : ErrorDialogFragment.DataSource {
                    override fun getErrorUiModel(): ErrorUiModel {
                        return mErrorUiModel
                    }
                })
                // When mErrorListener is null, as in a newly created fragment, the dialog gets no
                // button listener.
                mErrorListener?.let {
                    fragment.setBottomButtonListener(it)
                } ?: return@addFragmentOnAttachListener
            }
        }
    }

    private fun showDialogError(error: Throwable, onRetry: () -> Unit) {
        val errorDialog = ErrorDialogFragment()
        // copy keeps the model's other fields and replaces only the body, with fallback text when
        // the error has no localized message.
        mErrorUiModel = mErrorUiModel.copy(
            body = "Terjadi kesalahan, dengan detail pesan:\n${error.localizedMessage ?: "Tidak ada detail"}"
        )
        mErrorListener = object : ErrorDialogFragment.BottomButtonListener {
            // The dialog is dismissed before onRetry runs, so a retry that fails again can show a
            // new dialog.
            override fun onClicked(view: View) {
                errorDialog.dismiss()
                onRetry()
            }
        }
        // Showing attaches the dialog, which triggers the attach listener, so both fields must be
        // set before this call.
        errorDialog.show(childFragmentManager, ErrorDialogFragment.TAG)
    }
}
