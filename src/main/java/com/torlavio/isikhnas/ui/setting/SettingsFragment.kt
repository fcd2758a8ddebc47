/*
 * Settings screen whose preferences are stored through a data store tied to the fragment's
 * lifecycle scope. Changing the environment host signs the user out and sends them to login. PIN
 * edits are checked for digits and length before they are accepted. On each resume, the
 * push-notification switch is synced with the notification permission, and tapping it opens the
 * system app settings.
 */
package com.torlavio.isikhnas.ui.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.SwitchPreference
import com.torlavio.isikhnas.MainActivity
import com.torlavio.isikhnas.R
import com.torlavio.isikhnas.data.source.local.AuthLocalDataSource
import com.torlavio.isikhnas.util.cache.AppSession
import com.torlavio.isikhnas.util.cache.SettingPreferenceDataStore
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

    @Inject
    lateinit var appSession: AppSession

    @Inject
    lateinit var localDataSource: AuthLocalDataSource

    @Inject
    lateinit var settingPreferenceDataStoreFactory: SettingPreferenceDataStore.Factory

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This has to run before setPreferencesFromResource, so that the inflated preferences read
        // and write through the data store instead of the default shared preferences.
        preferenceManager?.preferenceDataStore = settingPreferenceDataStoreFactory.create(lifecycleScope)
        setPreferencesFromResource(R.xml.settings, rootKey)
        pushNotificationPreference = preferenceManager.findPreference(getString(R.string.setting_key_push_notification))
        preferenceManager.findPreference<ListPreference>(getString(R.string.setting_key_environment))?.setOnPreferenceChangeListener { preference, newValue ->
            val host = newValue.toString()
            // Returning false leaves the preference unchanged, so picking the same host does
            // nothing. A new host is saved and also triggers sign-out, navigation to login and a
            // server check.
            val shouldSave = appSession.host != host
            if(shouldSave) {
                viewLifecycleOwner.lifecycleScope.launch {
                    appSession.host = host
                    localDataSource.signOut()
                    findNavController().navigate(R.id.action_global_login)
                    (requireActivity() as? MainActivity)?.checkServer()
                }
            }
            shouldSave
        }

        val pinEditTextPref = preferenceManager.findPreference<EditTextPreference>(getString(R.string.setting_key_pin))
        pinEditTextPref?.let {
            // This limits the PIN dialog to a hidden numeric field and selects the old value so
            // that typing replaces it.
            it.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                editText.selectAll()
            }
        }

        pinEditTextPref?.setOnPreferenceChangeListener { preference, newValue ->
            val pin = newValue.toString()
            val pinLength = Integer.parseInt(getString(R.string.pin_length))
            // A PIN is accepted only if it has only digits and its length equals the pin_length
            // resource. For example, with a length of 6, "12345" and "12a456" are rejected.
            // Returning false keeps the old PIN.
            val validPin = TextUtils.isDigitsOnly(pin) && pin.length == Integer.parseInt(getString(R.string.pin_length))
            val message = if(!validPin) {
                "PIN must be $pinLength digit"
            } else {
                "PIN updated"
            }
            Snackbar.make(requireView(), message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok") {

                }
                .show()
            validPin
        }

    }

    override fun onResume() {
        super.onResume()
        checkPermissionSetting()
    }

    /**
     * This is set in onCreatePreferences, which runs before onResume reads it.
     */
    private var pushNotificationPreference: SwitchPreference? = null

    private fun checkPermissionSetting() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. On older versions the
        // switch is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // This runs on every resume, so the switch shows the real permission state after the
            // user comes back from system settings, whatever was toggled before.
            pushNotificationPreference?.isChecked =
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

            // The app cannot grant or revoke the permission itself, so toggling opens this app's
            // details page in system settings.
            pushNotificationPreference?.setOnPreferenceChangeListener { _, _ ->

                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", requireActivity().packageName, null)
                intent.data = uri
                startActivity(intent)

                true
            }

        } else pushNotificationPreference?.isVisible = false

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.settings_toolbar)?.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

}
