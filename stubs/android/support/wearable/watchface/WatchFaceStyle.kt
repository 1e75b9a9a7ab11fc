// Stand-in for WatchFaceStyle of com.google.android.support:wearable (not served by any registry).
package android.support.wearable.watchface

import android.app.Service

class WatchFaceStyle(val acceptsTapEvents: Boolean) {
    class Builder(@Suppress("UNUSED_PARAMETER") service: Service) {
        private var acceptsTapEvents = false

        fun setAcceptsTapEvents(accepts: Boolean): Builder {
            acceptsTapEvents = accepts
            return this
        }

        fun build() = WatchFaceStyle(acceptsTapEvents)
    }
}
