// Stand-in for RemoteIntent of the Wear support library (not served by any registry): it hands
// an intent to the app store or app of another node. Here the request is kept with the node it
// went to, and the result receiver hears RESULT_OK when that node is connected, else RESULT_FAILED.
package com.google.android.wearable.intent

import android.content.Context
import android.content.Intent
import android.os.ResultReceiver
import com.google.android.gms.wearable.DataLayer

object RemoteIntent {
    const val RESULT_OK = 0
    const val RESULT_FAILED = 1

    /** Every intent sent, with the node it was sent to. */
    @JvmField
    val sent = ArrayList<Pair<String?, Intent>>()

    @JvmStatic
    fun startRemoteActivity(context: Context, intent: Intent, resultReceiver: ResultReceiver?, nodeId: String?) {
        val reached = DataLayer.connectedNodes().any { nodeId == null || it.id == nodeId }
        if (reached) sent.add(nodeId to intent)
        resultReceiver?.send(if (reached) RESULT_OK else RESULT_FAILED, null)
    }
}
