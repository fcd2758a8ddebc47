/*
 * PIN lock screen. Once the view exists, Back finishes the host activity, and every text change is
 * compared with the PIN length from resources. A full-length entry goes to PinViewModel. Success
 * navigates up to the previous destination, and failure shows the message and clears the field.
 * Both callbacks check _binding first, since the view may be gone by then.
 */
package com.torlavio.isikhnas.ui.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.torlavio.isikhnas.R
import com.torlavio.isikhnas.databinding.FragmentPinBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PinFragment : Hilt_PinFragment() {

    private var _binding: FragmentPinBinding? = null
    private val binding get() = _binding!!

    private val viewModel: PinViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPinBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lock can't be left with Back: Back leaves the app instead.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            requireActivity().finish()
        }
        // pin_length is kept as a string resource and parsed to Int; with a value of 4, "123"
        // waits and "1234" is checked.
        val pinLength = getString(R.string.pin_length).toInt()
        // The PIN is checked as soon as it has all its digits; the right one returns to the screen
        // the user was on.
        binding.etPin.doAfterTextChanged { text ->
            val pin = text.toString()
            if (pin.length < pinLength) return@doAfterTextChanged
            viewModel.checkPin(
                pin,
                onSuccess = {
                    if (_binding != null) findNavController().navigateUp()
                },
                onFail = { error ->
                    _binding?.let {
                        it.tvMessage.text = error.message
                        // Clearing the field fires doAfterTextChanged again, but the empty text is
                        // shorter than pinLength, so no new check starts.
                        it.etPin.text = null
                    }
                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
