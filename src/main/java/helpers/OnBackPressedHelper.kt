/*
 * Records once that the ads SDK finished initialising, in a volatile flag any thread can read, and
 * attaches back callbacks to an activity's dispatcher bound to that activity's lifecycle.
 */
package helpers

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import utils.LogUtils

object OnBackPressedHelper {
    @Volatile
    @JvmStatic
    var adsInitialized = false
        private set

    @JvmStatic
    fun register(activity: ComponentActivity, callback: OnBackPressedCallback) {
        activity.onBackPressedDispatcher.addCallback(activity, callback)
    }

    @JvmStatic
    fun handleAdsInitialized(context: Context) {
        adsInitialized = true
        LogUtils.log(context, "ads", "ads initialized")
    }
}
