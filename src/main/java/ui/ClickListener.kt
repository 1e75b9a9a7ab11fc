package ui

import android.view.View
import helper.ConnectionCallback
import manager.IslamicBillingHelper
import utils.LogUtils
import velleza.islamaallahwatch.quranwatchface.activity.IslamicShortcutActivity

/**
 * The shortcut screen's buttons; 3 is Apply: for a premium user it stores the four corners and
 * the toggle and sends them to the watch, otherwise it starts the purchase.
 */
class ClickListener(private val id: Int, private val activity: IslamicShortcutActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        if (id != 3) return
        val preferences = activity.islamicPreferenceBilling
        if (!preferences.isPremium()) {
            IslamicBillingHelper(activity).purchase()
            return
        }
        val labels = activity.mBinding.include.curveTextView
        preferences.putInt("TOP_LEFT", labels.topLeft)
        preferences.putInt("TOP_RIGHT", labels.topRight)
        preferences.putInt("BOTTOM_LEFT", labels.bottomLeft)
        preferences.putInt("BOTTOM_RIGHT", labels.bottomRight)
        preferences.putBoolean("toggle_button_status", activity.mBinding.toggleShortcut.isChecked)
        activity.mShortcutHelper.connect(activity, ConnectionCallback(activity, 1))
        activity.isChange = false
        LogUtils.toast(activity, "Applied")
    }
}
