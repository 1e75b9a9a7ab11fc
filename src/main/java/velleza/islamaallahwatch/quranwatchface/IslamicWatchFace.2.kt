package velleza.islamaallahwatch.quranwatchface

import android.content.ComponentName
import android.service.wallpaper.WallpaperService
import android.support.wearable.watchface.CanvasWatchFaceService

import androidx.appcompat.widget.TooltipPopup

/**
 * Each call to onCreateEngine builds a new Engine bound to this service.
 */
class IslamicWatchFace : CanvasWatchFaceService() {

    var mProviderInfoRetriever: TooltipPopup? = null
    var mWatchFaceComponentName: ComponentName? = null

    override fun onCreateEngine(): WallpaperService.Engine {
        return Engine(this)

    }

    companion object {
        /**
         * Slot ids: index 0 is the left complication and index 1 the right.
         */
        @JvmField
        val COMPLICATION_IDS = intArrayOf(0,1)
    }

    // Complication types offered for the left and right slots, indexed by saved position - 1
    @JvmField
    val COMPLICATION_VALUES = intArrayOf(2, 16, 13, 3, 1, 9, 7, 4, 12, 5)

}
