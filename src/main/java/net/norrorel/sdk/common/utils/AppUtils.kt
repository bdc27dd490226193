/*
 * Stateless Android helpers for reading the package name, checking internet connectivity and TV
 * (leanback) support, comparing a date with today, comparing a URL's host with the consent layer
 * host, and posting work to the main thread. Each function stands alone, with no shared state and
 * no required call order.
 */
package net.norrorel.sdk.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.util.Calendar
import java.util.Date

internal object AppUtils {

    fun getAppPackageName(context: Context): String {
        return context.packageName
    }

    fun isInternetConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing ConnectivityManager, no active network or no capabilities all fall through the
        // safe calls to false.
        val capabilities = cm?.getNetworkCapabilities(cm.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }


    fun isLeanbackDevice(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    internal fun isSameDay(date: Date?): Boolean {
        if (date == null) return false

        val today = Calendar.getInstance()
        val other = Calendar.getInstance().apply { time = date }

        // Compares the calendar day in the default time zone and locale, so 23:59 yesterday and
        // 00:01 today give false.
        return today[Calendar.YEAR] == other[Calendar.YEAR] &&
                today[Calendar.MONTH] == other[Calendar.MONTH] &&
                today[Calendar.DAY_OF_MONTH] == other[Calendar.DAY_OF_MONTH]
    }

    // True when the URL's host differs from the consent layer host built from the given domain.
    internal fun isDifferentHost(currentUrl: String, consentLayerDomain: String?): Boolean {
        val currentHost = Uri.parse(currentUrl).host
        // Only the host of this built URL matters; the domain is placed as its authority.
        val frameHost = Uri.parse("https://%s/delivery/appcmp_v5.php".format(consentLayerDomain)).host
        // If either host cannot be parsed, the result is false, so an unparseable URL counts as
        // the same host. Case is ignored, so "Example.com" matches "example.com".
        return currentHost != null && frameHost != null && !currentHost.equals(frameHost, ignoreCase = true)
    }

    internal fun runOnMainThread(action: () -> Unit) {
        // The action is always queued, so it runs later even when the caller is already on the
        // main thread.
        Handler(Looper.getMainLooper()).post {
            action()
        }
    }

}
