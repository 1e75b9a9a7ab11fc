package manager

import android.app.Activity
import billing.BillingService
import utils.LogUtils

/**
 * Starts the purchase of the pro version for a screen.
 */
class IslamicBillingHelper(private val activity: Activity) {
    private var destroyed = false

    fun purchase() {
        if (destroyed) return
        BillingService.launchPurchase(activity, BillingService.PRO_PRODUCT) { ok, message ->
            if (!ok) LogUtils.toast(activity, "Purchase failed: $message")
        }
    }

    fun destroy() {
        destroyed = true
    }
}
