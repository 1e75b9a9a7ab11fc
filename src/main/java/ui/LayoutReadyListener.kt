/*
 * Runs on every global layout pass of either editor screen. It acts only on the first pass where
 * the preview image has a nonzero width that differs from the stored one. That pass copies the
 * width and height onto the screen, shows only the analog or the digital preview, and asks the
 * screen to redraw it. Any other activity type is ignored.
 */
package ui

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import databinding.IncludePreviewBinding
import velleza.islamaallahwatch.quranwatchface.activity.IslamicComplicationActivity
import velleza.islamaallahwatch.quranwatchface.activity.IslamicShortcutActivity

/**
 * Once the preview image is measured, records its size on the screen and shows the analog or
 * digital preview of the selected face.
 */
class LayoutReadyListener(private val activity: Activity, private val isDigital: Boolean, private val classId: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val include: IncludePreviewBinding
        when (activity) {
            is IslamicShortcutActivity -> {
                include = activity.mBinding.include
                // A width of 0 means the image is not measured yet. An unchanged width means a
                // repeat pass. Returning here keeps the redraw from running on every layout.
                if (include.imgPreview.width == 0 || include.imgPreview.width == activity.width) return
                activity.width = include.imgPreview.width
                activity.height = include.imgPreview.height
            }
            is IslamicComplicationActivity -> {
                include = activity.complicationBinding.include
                if (include.imgPreview.width == 0 || include.imgPreview.width == activity.previewWidth) return
                activity.previewWidth = include.imgPreview.width
                activity.previewHeight = include.imgPreview.height
            }
            else -> return
        }
        include.digitalView.visibility = if (isDigital) View.VISIBLE else View.GONE
        include.analogView.visibility = if (isDigital) View.GONE else View.VISIBLE
        if (activity is IslamicShortcutActivity) activity.refreshPreview()
        else (activity as IslamicComplicationActivity).updatePreviews()
    }
}
