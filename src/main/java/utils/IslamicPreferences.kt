package utils

import android.content.Context
import android.content.SharedPreferences
import billing.BillingService
import velleza.islamaallahwatch.quranwatchface.R

/**
 * The app's settings, in the preference file named by app_name that the preview views read too.
 */
class IslamicPreferences(context: Context) {
    @JvmField
    val preferences: SharedPreferences =
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int) = preferences.getInt(key, default)
    fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default
    fun getBoolean(key: String, default: Boolean) = preferences.getBoolean(key, default)

    /** Whether the pro purchase is owned, as the billing service answers. */
    fun isPremium() = BillingService.isPurchased(BillingService.PRO_PRODUCT)
}
