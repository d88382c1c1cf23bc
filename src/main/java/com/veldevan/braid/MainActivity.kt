/*
 * Starts the React activity: it picks a splash helper by API level, installs it, registers a React
 * marker listener, watches the content view's first draws and sets the splash callback before the
 * base class runs. Passing null to super.onCreate means saved instance state is never handed to
 * the base class.
 */
package com.veldevan.braid

import android.os.Build
import android.os.Bundle
import android.view.View
import com.facebook.react.bridge.ReactMarker
import unnamed.AppConfig
import unnamed.BaseReactActivity
import unnamed.ErrorLog
import unnamed.PreDrawListener
import unnamed.SplashScreenHelper
import unnamed.SplashScreenHelperApi31

class MainActivity : BaseReactActivity() {

    // For Android 11 and lower (API 30 and below), the default back action
    // sends the app to the background instead of closing it.
    override fun onDefaultBackPressed() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) { // API 30 is Android 11
            // With false, moveTaskToBack only works when this activity is the task root; when it
            // returns false, the default back handling runs instead.
            if (!moveTaskToBack(false)) {
                super.onDefaultBackPressed()
            }
        } else {
            super.onDefaultBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // API 31 and above get a separate helper class; older versions use the base helper.
        val splash: SplashScreenHelper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashScreenHelperApi31(this)
        } else {
            SplashScreenHelper(this)
        }
        splash.install()

        ReactMarker.addListener(AppConfig.markerListener)

        val root = findViewById<View>(android.R.id.content)
        root.viewTreeObserver.addOnPreDrawListener(
            PreDrawListener(3, root)
        )

        splash.setCallback(ErrorLog(2))
        super.onCreate(null)
    }
}
