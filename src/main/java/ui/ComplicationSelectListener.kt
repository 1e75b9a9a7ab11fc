package ui

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref
import utils.LogUtils
import velleza.islamaallahwatch.quranwatchface.activity.IslamicComplicationActivity

/**
 * One complication slot's dropdown: keeps the chosen index in its own holder, refuses an index
 * that one of the other two slots holds, and marks a change.
 */
class ComplicationSelectListener(
    private val other: Ref.IntRef,
    private val activity: IslamicComplicationActivity,
    private val own: Ref.IntRef,
    private val names: ArrayList<String>,
    private val another: Ref.IntRef,
    private val slot: Int
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position > 0 && (position == other.element || position == another.element)) {
            LogUtils.toast(activity, "Already selected in another slot")
            val binding = activity.complicationBinding
            val field = when (slot) { 0 -> binding.autoCompleteL; 1 -> binding.autoCompleteR; else -> binding.autoCompleteC }
            field.setText(if (own.element > 0) names[own.element] else "", false)
            return
        }
        own.element = position
        activity.hasUnsavedChanges = true
    }
}
