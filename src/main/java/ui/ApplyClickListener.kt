package ui

import android.view.View
import helper.ConnectionCallback
import manager.IslamicBillingHelper
import utils.IslamicPreferences
import utils.LogUtils
import velleza.islamaallahwatch.quranwatchface.R
import velleza.islamaallahwatch.quranwatchface.activity.IslamicComplicationActivity

/**
 * Apply on the complication screen: for a premium user stores the three slots and the toggle,
 * shows them on the preview and sends them to the watch; otherwise starts the purchase.
 */
class ApplyClickListener(private val activity: IslamicComplicationActivity, private val isDigital: Boolean) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val preferences = IslamicPreferences(activity)
        if (!preferences.isPremium()) {
            IslamicBillingHelper(activity).purchase()
            return
        }
        val binding = activity.complicationBinding
        val names = activity.resources.getStringArray(R.array.complication_name).toList()
        preferences.putInt("LEFT", maxOf(0, names.indexOf(binding.autoCompleteL.text.toString())))
        preferences.putInt("RIGHT", maxOf(0, names.indexOf(binding.autoCompleteR.text.toString())))
        preferences.putInt("CENTER", maxOf(0, names.indexOf(binding.autoCompleteC.text.toString())))
        preferences.putBoolean("toggle_button_complication_status", binding.toggleShortcut.isChecked)
        if (isDigital) binding.include.digitalView.reloadIcons() else binding.include.analogView.reloadComplicationIcons()
        activity.connectionHelper.connect(activity, ConnectionCallback(activity, 1))
        activity.hasUnsavedChanges = false
        LogUtils.toast(activity, "Applied")
    }
}
