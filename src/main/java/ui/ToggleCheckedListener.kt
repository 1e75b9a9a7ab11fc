package ui

import android.view.View
import android.widget.CompoundButton
import velleza.islamaallahwatch.quranwatchface.activity.IslamicShortcutActivity

/** Shows or hides the shortcut labels and the disable overlay, and marks a change. */
class ToggleCheckedListener(private val activity: IslamicShortcutActivity, private val classId: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        activity.mBinding.viewDisable.visibility = if (isChecked) View.GONE else View.VISIBLE
        activity.mBinding.include.curveTextView.visibility = if (isChecked) View.VISIBLE else View.GONE
        activity.isChange = true
    }
}
