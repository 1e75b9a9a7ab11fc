// Stand-in for ComplicationData of com.google.android.support:wearable (not served by any
// registry): the data a complication provider hands the face, as the host builds it.
package android.support.wearable.complications

import android.graphics.drawable.Icon

class ComplicationData(
    val type: Int,
    val shortText: CharSequence? = null,
    val shortTitle: CharSequence? = null,
    val icon: Icon? = null,
    val value: Float = 0f,
    val minValue: Float = 0f,
    val maxValue: Float = 0f
) {
    companion object {
        const val TYPE_EMPTY = 2
        const val TYPE_SHORT_TEXT = 3
        const val TYPE_RANGED_VALUE = 5
        const val TYPE_ICON = 6
    }
}
