// Stand-in for the Wear OS watch-face host class CanvasWatchFaceService of
// com.google.android.support:wearable, which no registry serves. It keeps the engine's state that
// the host hands in (visibility, ambient mode, complication providers); the host's own part -
// creating the engine, sizing the surface and drawing onto a Canvas - is done by whoever runs the
// face (the watch start example and the tests).
package android.support.wearable.watchface

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import android.support.wearable.complications.ComplicationData

abstract class CanvasWatchFaceService : WallpaperService() {

    abstract override fun onCreateEngine(): Engine

    open inner class Engine : WallpaperService.Engine() {
        private var visible = false
        private var ambient = false
        var watchFaceStyle: WatchFaceStyle? = null
            private set
        /** Provider chosen for each complication id, as the face asked for it. */
        val defaultProviders = HashMap<Int, Int>()
        var activeComplications = IntArray(0)
            private set

        override fun isVisible(): Boolean = visible

        override fun onVisibilityChanged(visible: Boolean) {
            this.visible = visible
        }

        override fun isInAmbientMode(): Boolean = ambient

        open fun onAmbientModeChanged(inAmbientMode: Boolean) {
            ambient = inAmbientMode
        }

        open fun onPropertiesChanged(properties: Bundle) {}

        open fun onComplicationDataUpdate(watchFaceComplicationId: Int, data: ComplicationData) {}

        open fun onDraw(canvas: Canvas, bounds: Rect) {}

        /** The host draws on its own schedule through [onDraw]. */
        fun invalidate() {}

        fun setWatchFaceStyle(style: WatchFaceStyle) {
            watchFaceStyle = style
        }

        fun setDefaultSystemComplicationProvider(watchFaceComplicationId: Int, systemProvider: Int) {
            defaultProviders[watchFaceComplicationId] = systemProvider
        }

        fun setActiveComplications(vararg watchFaceComplicationIds: Int) {
            activeComplications = watchFaceComplicationIds
        }
    }

    companion object {
        const val PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient"
        const val PROPERTY_BURN_IN_PROTECTION = "burn_in_protection"
    }
}
