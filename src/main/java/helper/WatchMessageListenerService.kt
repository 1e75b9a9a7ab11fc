package helper

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.wearable.MessageEvent

/**
 * The phone's listener for the watch's messages: each one is relayed to the open screens as the
 * local broadcast "android.intent.action.SEND".
 */
class WatchMessageListenerService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    fun onMessageReceived(event: MessageEvent) {
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("android.intent.action.SEND").putExtra(EXTRA_MESSAGE, event.path))
    }

    companion object {
        const val EXTRA_MESSAGE = "message"
    }
}
