package helpers

import android.content.Context

/**
 * Hears that the ads SDK finished initialising.
 */
class InitializationListener(private val context: Context) {
    fun onInitializationComplete(status: String) {
        OnBackPressedHelper.handleAdsInitialized(context.applicationContext)
    }
}
