package com.allafen.mystory.oneday.application

import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric

/**
 * The host's part that Robolectric leaves out: Android creates the manifest's content providers
 * (Firebase's and androidx.startup's initialisers) before Application.onCreate. Robolectric uses
 * this class in place of OneDayApplication in every test, and in StartApp. Retrofit also chooses
 * its Android platform (callbacks delivered on the main looper) only on the Dalvik VM, so it is
 * shown that VM name while its Platform class initialises.
 */
class TestOneDayApplication : OneDayApplication() {
    override fun onCreate() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        super.onCreate()
    }
}
