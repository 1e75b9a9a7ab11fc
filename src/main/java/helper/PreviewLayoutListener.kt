/*
 * On each layout pass, compares the preview image's size with the size stored on the screen. When
 * it differs, it stores the new size and refreshes the previews.
 */
package helper

import android.view.ViewTreeObserver
import velleza.islamaallahwatch.quranwatchface.activity.IslamicSelectWatchBGActivity

/** Records the preview's measured size and refreshes the previews when it changes. */
class PreviewLayoutListener(private val classId: Int, private val activity: IslamicSelectWatchBGActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val image = activity.binding.include.imgPreview
        // A width of 0 means the image is not measured yet, and an unchanged size is skipped. The
        // refresh therefore runs once per real size change rather than on every layout.
        if (image.width > 0 && (image.width != activity.previewWidth || image.height != activity.previewHeight)) {
            activity.previewWidth = image.width
            activity.previewHeight = image.height
            activity.refreshPreviews()
        }
    }
}
