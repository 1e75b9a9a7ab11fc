package helpers

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback

/**
 * Holds a screen's ad frame. The ads SDK has no ad for it, so the frame is hidden and the
 * callback stays disabled: back goes on to the screen's own onBackPressed.
 */
class BackPressedCallback(
    val activity: Activity,
    val adFrame: FrameLayout,
    val context: Context,
    val classId: Int
) : OnBackPressedCallback(false) {
    init {
        adFrame.visibility = View.GONE
    }

    override fun handleOnBackPressed() {}
}
