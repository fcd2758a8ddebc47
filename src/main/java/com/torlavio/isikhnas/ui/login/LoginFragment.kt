/*
 * Login screen built on a view binding that exists only between onCreateView and onDestroyView.
 * signIn checks both fields, disables the button and hands the credentials to LoginViewModel. The
 * callbacks may come back after the view is gone, so each one checks _binding before it touches
 * views or navigates. Success moves to the main destination, and failure re-enables the button and
 * shows the error under the password.
 */
package com.torlavio.isikhnas.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.torlavio.isikhnas.R
import com.torlavio.isikhnas.databinding.FragmentLoginBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    private var _binding: FragmentLoginBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; read outside that window, the !! throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: LoginViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        // Reads the app's own versionName from the installed package for the version label.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.tvAppVersion.text = "Versi $versionName"
        binding.btnSignIn.setOnClickListener { signIn() }
    }

    private fun signIn() {
        val username = binding.etUsername.text.toString().trim()
        // Only the username is trimmed; the password goes out exactly as typed, spaces included.
        val password = binding.etPassword.text.toString()
        // An empty field is refused on the field itself and nothing is sent.
        binding.tilUsername.error = if (username.isEmpty()) "Mohon isi email atau nomor HP" else null
        binding.tilPassword.error = if (password.isEmpty()) "Mohon isi password" else null
        if (username.isEmpty() || password.isEmpty()) return

        // The button stays off until onFail turns it back on, so a tap cannot start a second
        // sign-in; after success it stays off as the screen is left.
        binding.btnSignIn.isEnabled = false
        viewModel.signIn(
            username,
            password,
            onSuccess = {
                if (_binding != null) findNavController().navigate(R.id.action_login_to_main)
            },
            onFail = { error ->
                _binding?.let {
                    it.btnSignIn.isEnabled = true
                    it.tilPassword.error = error.localizedMessage ?: "Login gagal"
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
