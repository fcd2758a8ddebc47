package com.torlavio.isikhnas.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlavio.isikhnas.data.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    fun signIn(
        username: String,
        password: String,
        onSuccess: () -> Unit,
        onFail: (Throwable) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // As the older login did, the username goes out as the phone number when it is one,
                // otherwise as the email; the other field stays empty.
                val isPhone = username.matches(PHONE_NUMBER)
                authRepository.signIn(
                    email = if (isPhone) "" else username,
                    phone = if (isPhone) username else "",
                    password = password
                )
                onSuccess()
            } catch (e: Throwable) {
                onFail(e)
            }
        }
    }

    companion object {
        private val PHONE_NUMBER = Regex("\\+?[0-9]+")
    }
}
