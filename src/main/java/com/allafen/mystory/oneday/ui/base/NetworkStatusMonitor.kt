package com.allafen.mystory.oneday.ui.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData

/**
 * Tells its observers whether the device has a network connection. The default network callback
 * is only registered while the status has active observers.
 */
class NetworkStatusMonitor(context: Context) {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkStatus = object : LiveData<Boolean>() {

        private val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                postValue(true)
            }

            override fun onLost(network: Network) {
                // Another network may already have taken over.
                postValue(isConnected())
            }
        }

        override fun onActive() {
            value = isConnected()
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        }

        override fun onInactive() {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }

    fun getNetworkStatus(): LiveData<Boolean> = networkStatus

    @Suppress("DEPRECATION")
    private fun isConnected(): Boolean {
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
