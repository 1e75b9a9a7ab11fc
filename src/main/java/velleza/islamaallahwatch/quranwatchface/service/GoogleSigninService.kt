package velleza.islamaallahwatch.quranwatchface.service

import android.content.Context
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.Wearable
import utils.LogUtils

/**
 * Connects the client, then sends the message to every connected node (the phone), as its path
 * and its bytes, and disconnects.
 */
class GoogleSigninService(
    private val client: GoogleApiClient,
    private val message: String,
    private val context: Context
) : Thread() {

    override fun run() {
        client.blockingConnect()
        for (node in Wearable.NodeApi.getConnectedNodes(client).await().nodes) {
            val result = Wearable.MessageApi.sendMessage(client, node.id, message, message.toByteArray()).await()
            LogUtils.log(context, "wear", "$message sent to ${node.displayName}: ${result.getStatus().isSuccess}")
        }
        client.disconnect()
    }
}
