/*
 * Prepares native libraries and React Native when the process starts, then builds the package
 * lifecycle listeners. The release level is parsed from a fixed string and picks which
 * feature-flag overrides are applied. SoLoader gets the merged library mapping before init, and an
 * init failure ends startup early. onCreate and onConfigurationChanged share one build-or-reuse
 * step: listeners are built from every package once and stored in PackageCache, so later calls
 * reuse that list.
 */
package com.veldevan.braid

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.setEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import java.io.IOException
import java.util.Locale
import unnamed.ExceptionLogger
import unnamed.LifecycleEntry
import unnamed.PackageCache
import unnamed.PackageFactory
import unnamed.PackageLoader
import unnamed.ReactHostFactory
import unnamed.ReactNativeSetup
import unnamed.ReactTestHelper
import unnamed.ReleaseChannel
import unnamed.ReleaseChannelErrors
import unnamed.ReleaseChannelFlags
import unnamed.ReleaseChannelOverrides
import unnamed.ReleaseLevel

class MainApplication : Application() {
  /**
   * Built on first read, not during onCreate.
   */
  val reactHost by lazy {
    ReactHostFactory(this).createSafe()
  }

  override fun onCreate() {
    super.onCreate()
    ReleaseChannel.level = try {
      // "stable" becomes "STABLE" for valueOf; if the enum has no such constant, the catch falls
      // back to STABLE.
      ReleaseLevel.valueOf("stable".uppercase(Locale.ROOT))
    } catch (e: IllegalArgumentException) {
      ReleaseLevel.STABLE
    }
    try {
      // The mapping is assigned while holding the SoLoader class lock, so it is in place before
      // init reads it.
      synchronized(SoLoader::class.java) {
        SoLoader.externalSoMapping = OpenSourceMergedSoMapping
      }
      SoLoader.init(this, DEFAULT_FLAGS)
    } catch (e: IOException) {
      ExceptionLogger.handle(e)
      // Returning here skips the feature flags, React setup and listener building.
      return
    }
    // Only ordinals 0, 1 and 2 have overrides; any other level calls the error handler and ends
    // onCreate.
    when (ReleaseChannel.level.ordinal) {
      0 -> ReactNativeFeatureFlagsCxxInterop.override(ReleaseChannelFlags(0))
      1 -> ReactNativeFeatureFlagsCxxInterop.override(ReleaseChannelOverrides(0))
      2 -> ReactNativeFeatureFlagsCxxInterop.override(ReleaseChannelOverrides(1))
      else -> {
        ReleaseChannelErrors.fail()
        return
      }
    }
    ReactNativeSetup.init()
    setEdgeToEdgeFeatureFlagOn()
    var listeners = PackageCache.listeners
    if (listeners == null) {
      // Makes sure PackageLoader is initialized before the packages are read.
      PackageLoader.lazyPackages
      val list = ArrayList<LifecycleEntry>()
      for (appPackage in PackageFactory.packages()) {
        list.addAll(appPackage.createListeners(this))
      }
      PackageCache.listeners = list
      listeners = list
    }
    // The Espresso class lookup repeats for each listener; without Espresso on the classpath,
    // every entry is skipped and no test helper starts.
    for (pkg in listeners) {
      try {
        Class.forName("androidx.test.espresso.Espresso")
      } catch (e: ClassNotFoundException) {
        continue
      }
      ReactTestHelper.setup(pkg.moduleName, false)
      ReactTestHelper.instance().start()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    var listeners = PackageCache.listeners
    if (listeners == null) {
      // Makes sure PackageLoader is initialized before the packages are read.
      PackageLoader.lazyPackages
      val list = ArrayList<LifecycleEntry>()
      for (appPackage in PackageFactory.packages()) {
        list.addAll(appPackage.createListeners(this))
      }
      PackageCache.listeners = list
      listeners = list
    }
    for (pkg in listeners) {
      // The listeners have nothing to do on a configuration change.
    }
  }

  companion object {
    @JvmField
    val DEFAULT_FLAGS = 0
  }
}
