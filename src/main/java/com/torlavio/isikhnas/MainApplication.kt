package com.torlavio.isikhnas

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MainApplication : Hilt_MainApplication()
