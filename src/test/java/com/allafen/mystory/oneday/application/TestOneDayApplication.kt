package com.allafen.mystory.oneday.application

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.amazonaws.mobile.client.AWSMobileClient
import org.robolectric.Robolectric

/**
 * The host's part that Robolectric leaves out: Android creates the manifest's content providers
 * (Firebase's and androidx.startup's initialisers) before Application.onCreate. Robolectric uses
 * this class in place of OneDayApplication in every test, and in StartApp. Retrofit also chooses
 * its Android platform (callbacks delivered on the main looper) only on the Dalvik VM, so it is
 * shown that VM name while its Platform class initialises. And each test is a new process for the
 * app, while Robolectric keeps the classes (and their process-wide singletons) from test to test:
 * the app's own singletons (session manager, Room databases) start empty, androidx.startup
 * initialises again for this Application, the process lifecycle starts with no activity started,
 * and the Cognito client holds no signed-in user (the new app data holds none).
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
        for ((type, field) in listOf(OneDayAccountSessionManager::class.java to "ourInstance",
                SalesDatabase::class.java to "INSTANCE", OneDayDataBase::class.java to "INSTANCE")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val process = ProcessLifecycleOwner.get()
        (process.lifecycle as LifecycleRegistry).let {
            if (it.currentState.isAtLeast(Lifecycle.State.STARTED)) it.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        }
        runCatching { AWSMobileClient.getInstance().signOut() }
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        super.onCreate()
    }
}
