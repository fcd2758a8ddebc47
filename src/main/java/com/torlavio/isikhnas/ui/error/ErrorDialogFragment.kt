/*
 * Shows an error dialog whose texts come from a caller-set DataSource, which is read once in
 * onViewCreated. Callers set the data source and any button listeners before the view is created.
 * With no top listener, the top button sends a sign-out intent to ErrorViewModel, and its SignOut
 * event navigates to login. The binding is only valid between onCreateView and onDestroyView.
 */
package com.torlavio.isikhnas.ui.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.torlavio.isikhnas.R
import com.torlavio.isikhnas.databinding.FragmentErrorBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ErrorDialogFragment : Hilt_ErrorDialogFragment() {
    /**
     * A plain field, not saved in any Bundle, so it is null again after the fragment is recreated.
     */
    private var mTopButtonListener: TopButtonListener? = null

    fun setTopButtonListener(topButtonListener: TopButtonListener) {
        mTopButtonListener = topButtonListener
    }

    interface TopButtonListener {
        fun onClicked(view: View)
    }

    private var mBottomButtonListener: BottomButtonListener? = null

    fun setBottomButtonListener(bottomButtonListener: BottomButtonListener) {
        mBottomButtonListener = bottomButtonListener
    }

    interface BottomButtonListener {
        fun onClicked(view: View)
    }

    private var mDataSource: DataSource? = null

    /**
     * Must be called before onViewCreated runs, because that is the only place the source is read.
     */
    fun setData(dataSource: DataSource) {
        mDataSource = dataSource
    }

    interface DataSource {
        fun getErrorUiModel(): ErrorUiModel?
    }

    private var _binding: FragmentErrorBinding? = null

    private val viewModel by viewModels<ErrorViewModel>()

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentErrorBinding.inflate(inflater, container, false)
        // Collection runs on the view lifecycle's scope, so it is cancelled with the view.
        observeUiEvent()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val errorUiModel = mDataSource?.getErrorUiModel()
        // Without a source (a dialog the system recreated, whose host shows its failure again)
        // the dialog closes instead of showing an empty one.
        if (errorUiModel != null) {
            binding.btnBottom.setText(errorUiModel.bottomButtonText)
            binding.btnTop.setText(errorUiModel.topButtonText)
            binding.tvTitle.setText(errorUiModel.title)
            binding.tvDesc.setText(errorUiModel.body)
            binding.btnTop.setOnClickListener {
                // The default action when no listener is set: the view model handles sign-out and
                // answers with an event.
                if (mTopButtonListener == null) {
                    viewModel.onIntent(ErrorUiContract.Intent.SignOut)
                } else if (mTopButtonListener != null) {
                    mTopButtonListener!!.onClicked(it)
                }
            }
            binding.btnBottom.setOnClickListener {
                // With no bottom listener the button does nothing, and the dialog stays open.
                if (mBottomButtonListener != null) {
                    mBottomButtonListener!!.onClicked(it)
                }
            }
        } else {
            dismiss()
        }
    }

    private fun observeUiEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel
                .uiEvent
                .flowWithLifecycle(lifecycle)
                .collectLatest { event ->
                    when (event) {
                        is ErrorUiContract.Event.SignOut -> {
                            // A global action, so it can be reached from whatever destination the
                            // dialog is shown over.
                            findNavController().navigate(R.id.action_global_login)
                        }
                    }
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed views are no longer referenced, and binding would
        // throw if used after this.
        _binding = null
    }

    companion object {
        const val TAG = "ErrorDialogFragment"
    }
}
