package ui

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref
import utils.LogUtils
import velleza.islamaallahwatch.quranwatchface.activity.IslamicShortcutActivity

/**
 * One corner's dropdown (0 top left, 1 top right, 2 bottom left, 3 bottom right): keeps the
 * chosen shortcut in its own holder and on the preview's label, and refuses a shortcut that
 * another corner holds.
 */
class DropdownItemClickListener(
    private val first: Ref.IntRef,
    private val activity: IslamicShortcutActivity,
    private val own: Ref.IntRef,
    private val shortcuts: Array<String>,
    private val second: Ref.IntRef,
    private val third: Ref.IntRef,
    private val corner: Int
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val binding = activity.mBinding
        if (position > 0 && (position == first.element || position == second.element || position == third.element)) {
            LogUtils.toast(activity, "Already selected in another corner")
            val field = when (corner) {
                0 -> binding.autoCompleteTl; 1 -> binding.autoCompleteTr; 2 -> binding.autoCompleteBl; else -> binding.autoCompleteBr
            }
            field.setText(if (own.element > 0) shortcuts[own.element] else "", false)
            return
        }
        own.element = position
        val labels = binding.include.curveTextView
        when (corner) { 0 -> labels.setTL(position); 1 -> labels.setTR(position); 2 -> labels.setBL(position); else -> labels.setBR(position) }
        activity.isChange = true
    }
}
