// Stand-in for the app store's billing service (billing is not rebuilt here). It answers unpaid:
// every purchase flow is refused, and only a test's own call to grantForTest makes a product
// owned.
package billing

import android.app.Activity

object BillingService {
    const val PRO_PRODUCT = "pro_version"

    private val owned = HashSet<String>()

    /** Products whose purchase flow was started, newest last. */
    @JvmField
    val launched = ArrayList<String>()

    @Synchronized
    fun isPurchased(productId: String) = productId in owned

    /** Starts the purchase flow; the store is not reachable, so it always fails. */
    @Synchronized
    fun launchPurchase(activity: Activity, productId: String, onResult: (Boolean, String) -> Unit) {
        launched.add(productId)
        onResult(false, "Billing service unavailable")
    }

    /** Only for tests: makes a product owned, or not. */
    @Synchronized
    fun grantForTest(productId: String, granted: Boolean) {
        if (granted) owned.add(productId) else owned.remove(productId)
    }
}
