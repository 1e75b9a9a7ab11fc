package ads

import android.content.Context

object AdManager {
    private val handler = BackPressHandler()

    @JvmStatic
    fun getBackPressHandler(context: Context) = handler

    class BackPressHandler {
        /**
         * Shows an interstitial on back when one is loaded and returns whether it did. The ads
         * SDK loads none, so the screen always goes on to its own back action.
         */
        fun handleBackPress(context: Context, showAd: Boolean) = false
    }
}
