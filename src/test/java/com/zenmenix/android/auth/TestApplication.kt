package com.zenmenix.android.auth

import android.app.Application
import android.content.pm.PackageManager
import org.robolectric.Robolectric

/**
 * Plays the host's part at app start: Android creates the package's content providers before
 * Application.onCreate, Robolectric does not.
 */
class TestApplication : Application() {
    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>).create(it)
        }
        super.onCreate()
    }
}
