/*
 * Mirrors the complication toggle on the complication screen. Checked hides the disabling overlay
 * and turns on the complications of whichever preview is shown, analog or digital. Unchecked does
 * the reverse.
 */
package ui

import android.view.View
import android.widget.CompoundButton
import velleza.islamaallahwatch.quranwatchface.activity.IslamicComplicationActivity

/** Shows or hides the complications and the disable overlay, and marks a change. */
class ComplicationToggleListener(private val activity: IslamicComplicationActivity, private val isDigital: Boolean) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val binding = activity.complicationBinding
        binding.viewDisable.visibility = if (isChecked) View.GONE else View.VISIBLE
        if (isDigital) binding.include.digitalView.setComplicationStatus(isChecked)
        else binding.include.analogView.setComplicationStatus(isChecked)
        // Set on every toggle, even one that brings back the stored state.
        activity.hasUnsavedChanges = true
    }
}
