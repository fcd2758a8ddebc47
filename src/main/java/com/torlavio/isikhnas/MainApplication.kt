package com.torlavio.isikhnas

import android.content.Context
import com.orm.SugarContext
import com.torlavio.isikhnas.data.ApiConfig
import com.torlavio.isikhnas.data.preference.Session
import com.torlavio.isikhnas.presentation.di.components.ApplicationComponent
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MainApplication : Hilt_MainApplication() {

    /** The application component of the MVP screens (presentation/), made by base/BaseActivity. */
    var applicationComponent: ApplicationComponent? = null

    override fun onCreate() {
        super.onCreate()
        // The MVP screens' requests (presentation/) read the context statically and go to the
        // server chosen in their settings; their tables are Sugar's.
        CONTEXT = this
        Session.getDefaultUrl(this)?.let { ApiConfig.BASE_URL_OMNISYAN = it }
        SugarContext.init(this)
    }

    companion object {
        @JvmField
        var CONTEXT: Context? = null
    }
}
