/*
 * Hosts the app's navigation graph, shows a banner while the view model reports the training host,
 * and opens the conversation screen when the launching intent is an eligible notification. Time
 * away from the app is tracked in two steps. onPause has the view model store the current time.
 * onResume asks it whether the time since then exceeds the project timeout, and if so navigates to
 * the PIN screen. Both steps are skipped while the PIN or login screen is showing.
 */
package com.torlavio.isikhnas

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.activity.viewModels
import com.torlavio.isikhnas.databinding.ActivityMainBinding
import com.torlavio.isikhnas.ui.login.LoginFragment
import com.torlavio.isikhnas.ui.pin.PinFragment
import com.torlavio.isikhnas.util.notification.pushNotificationManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    private lateinit var navController: NavController

    private val viewModel: MainViewModel by viewModels()

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The banner follows the host check made when the view model starts and again on each
        // checkServer call.
        viewModel.isTraining().observe(this, ::showImageBanner)

        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        navController = navHostFragment.navController

        // The launching intent is checked only here, once per activity creation.
        if (pushNotificationManager.isEligibleNotification(intent)) {
            navController.navigate(R.id.action_global_conversation)
        }
    }

    override fun onResume() {
        super.onResume()
        if (disableCheckPin()) return

        // The callback gets true only when the elapsed time since the last saved pause is strictly
        // greater than the project's timeout.
        viewModel.checkPageTimeout {
            if (!it) return@checkPageTimeout
            navController.navigate(R.id.action_global_to_pin)
        }
    }

    private fun showImageBanner(isVisible: Boolean) {
        binding.imgBanner.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        super.onPause()
        if (disableCheckPin()) return

        viewModel.saveLastOpenedTime()
    }

    /**
     * Reads the first child fragment of the nav host, which is the current destination; a missing
     * host or no child gives false, so the PIN check still runs.
     */
    private fun disableCheckPin(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
        val f = fragment?.childFragmentManager?.fragments?.firstOrNull()
        return (f is PinFragment) || (f is LoginFragment)
    }

    fun checkServer() {
        viewModel.checkServer()
    }

}
