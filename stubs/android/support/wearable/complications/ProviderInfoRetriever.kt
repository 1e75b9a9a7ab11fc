// Stand-in for ProviderInfoRetriever of com.google.android.support:wearable (not served). The
// host has no provider chosen in a settings screen, so every id is answered with no provider info,
// on the given executor as the real retriever does.
package android.support.wearable.complications

import android.content.ComponentName
import android.content.Context
import java.util.concurrent.Executor

class ProviderInfoRetriever(private val context: Context, private val executor: Executor) {
    abstract class OnProviderInfoReceivedCallback {
        abstract fun onProviderInfoReceived(watchFaceComplicationId: Int, info: ComplicationProviderInfo?)
    }

    fun init() {}

    fun release() {}

    fun retrieveProviderInfo(callback: OnProviderInfoReceivedCallback, watchFace: ComponentName?, vararg ids: Int) {
        for (id in ids) executor.execute { callback.onProviderInfoReceived(id, null) }
    }
}
