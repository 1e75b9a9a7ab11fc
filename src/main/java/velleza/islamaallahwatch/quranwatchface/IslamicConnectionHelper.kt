/*
 * Asks the Wearable APIs in parallel which reachable nodes advertise WEAR_CAPABILITY and which
 * nodes are connected, and stores each answer in its own field. Each answer is handled on the main
 * thread and then rechecked against the other in verifyNodeAndUpdateUI, so the listener can be
 * called several times with overlapping verdicts. The listener is lateinit and must be assigned
 * before verifyInstallation runs, or the first callback throws. openOnPhone later reads the same
 * two fields to send one remote view intent per connected node, and its outcomes reach
 * mResultReceiver.
 */
package velleza.islamaallahwatch.quranwatchface

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.google.android.wearable.intent.RemoteIntent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import utils.log
import utils.toast

class IslamicConnectionHelper(val context: Context) {
    @JvmField
    var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Null means the connected-nodes query has not succeeded yet, while empty means it answered
     * with no nodes.
     */
    private var allConnectedNodes: MutableList<Node>? = null
    /**
     * Null until the capability query succeeds, and empty when no reachable node declares the
     * capability.
     */
    private var wearNodesWithApp: MutableSet<Node>? = null

    interface WearableConnectionListener {
        fun isWearConnected()
        fun isWearAppInstalled(isAppInstalled: Boolean)
    }

    lateinit var listener: WearableConnectionListener


    private fun verifyNodeAndUpdateUI() {
        (context).log("app", "verifyNodeAndUpdateUI")
        // Until both queries have answered, only the connection callback fires, whichever query
        // arrived first.
        if (wearNodesWithApp == null || allConnectedNodes == null) {
            (context).log(
                "app",
                "verifyNodeAndUpdateUI: Waiting on Results for both connected nodes and nodes with app"
            )
            listener.isWearConnected()
        } else if (allConnectedNodes?.isEmpty() == true) {

            (context).log("app", "verifyNodeAndUpdateUI: Connected nodes empty")
            listener.isWearConnected()

        } else if (wearNodesWithApp?.isEmpty() == true) {
            (context).log("app", "verifyNodeAndUpdateUI: Nodes with app empty")
            listener.isWearAppInstalled(false)

        } else {
            // Collects connected nodes missing from the capability set, for example connected {A,
            // B} with app on {A} gives [B].
            val nodes = ArrayList<Node>()
            for (node in allConnectedNodes!!) {
                if (!wearNodesWithApp!!.contains(node)) {
                    nodes.add(node)
                }
            }
            // If every connected node has the app, it returns with no callback, leaving the
            // earlier verdict from handleCapabilityResult in place.
            if (nodes.isEmpty()){
                return
            }
            val builder = StringBuilder()
            for (node in nodes) {
                if (builder.isNotEmpty()) {
                    builder.append(", ")
                }
                builder.append(node.displayName)
            }

            listener.isWearAppInstalled(false)

        }
    }




    /* Demonstrating Capability API by checking if node app is Installed and Nearby Node connected */
    suspend fun CoroutineScope.verifyInstallation()   {
        // Both inner coroutines only register completion listeners and do not wait on the tasks,
        // so the two handlers may run in either order.
        launch {
            launch {
                val api = Wearable.getCapabilityClient(context)
                val task: Task<CapabilityInfo> =
                    api.getCapability(WEAR_CAPABILITY, CapabilityClient.FILTER_REACHABLE)

                val listener: OnCompleteListener<CapabilityInfo> =
                    object : OnCompleteListener<CapabilityInfo> {
                        override fun onComplete(task: Task<CapabilityInfo>) {
                            handleCapabilityResult(task)
                        }
                    }

                (task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener))
            }

            launch {
                (context).log("app", "findAllWearDevices")
                val api = Wearable.getNodeClient(context)
                val task: Task<List<Node>> = api.connectedNodes
                val listener = OnCompleteListener<List<Node>> { task2 ->
                    handleConnectedNodesResult(task2)
                }

                (task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener))
            }
        }
    }


    private fun handleCapabilityResult(task: Task<CapabilityInfo>) {
        if (task.isSuccessful) {
            (context).log("app", "Capability request succeeded.")
            val capabilityInfo: CapabilityInfo = task.result
            wearNodesWithApp = capabilityInfo.nodes


            (context).log("app", "wearNodesWithApp:" + wearNodesWithApp!!.size)

            // One node with the app is enough to report installed here, but the following
            // verifyNodeAndUpdateUI can still report false if another connected node lacks it.
            if (wearNodesWithApp!!.isNotEmpty()) {
                listener.isWearConnected()
                listener.isWearAppInstalled(true)
            } else {
                // If the connected-nodes answer has not arrived, it reports not installed without
                // reporting a connection.
                allConnectedNodes?.let { nodes ->
                    (context).log("app", "allConnectedNodes:" + nodes.size)

                    if (nodes.isEmpty()) {
                        listener.isWearConnected()
                    } else {
                        listener.isWearConnected()
                        listener.isWearAppInstalled(false)
                    }
                } ?: run {
                    listener.isWearAppInstalled(false)
                }
            }
            this.verifyNodeAndUpdateUI()
        } else (context).log("app", "Capability request failed to return any results.")
    }


    private fun handleConnectedNodesResult(task: Task<List<Node>>) {
        if (task.isSuccessful) {
            (context).log("app", "ConnectedNodes request succeeded.")
            // The result is stored even if empty, which verifyNodeAndUpdateUI then reports as a
            // connection check with no app verdict.
            allConnectedNodes = task.result as MutableList<Node>?
            if (allConnectedNodes != null) {
                for (node in allConnectedNodes!!) {
                    // Fires the connection callback once per node, so three connected nodes give
                    // three calls.
                    listener.isWearConnected()
                    (context).log("app", "onComplete: allConnectedNodes " + node.displayName)
                }
            }
            this.verifyNodeAndUpdateUI()
        } else (context).log(
            "app",
            "ConnectedNodes request failed to return any results."
        )

    }


    /**
     * Handler() binds to the looper of the thread that creates this helper, so the helper must be
     * built on a thread that has one.
     */
    val mResultReceiver = object : ResultReceiver(Handler()) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            super.onReceiveResult(resultCode, resultData)
            (context).log("common", "onReceiveResult: " + resultCode)

            // RemoteIntent reports 0 for success and 1 for failure, and any other code throws.
            when (resultCode) {
                0 -> {//Do nothing as Wear app store open
                }

                1 -> (context).toast(
                    "Play Store Request Failed. Wear device(s) may not support Play Store, "
                            + " that is, the Wear device may be version 1.0."
                )

                else -> throw IllegalStateException("Unexpected result $resultCode")
            }
        }
    }

    /**
     * Opens this app on the connected phones that have it, or its store page on the others. The
     * answer comes to mResultReceiver.
     */
    fun openOnPhone() {
        // orEmpty means nothing is sent before the queries have answered, and every connected node
        // is treated as lacking the app until the capability answer arrives.
        val withApp = wearNodesWithApp.orEmpty()
        for (node in allConnectedNodes.orEmpty()) {
            // Nodes with the app get an android-app URI that opens it, and the others get the
            // store details page for the same package.
            val uri = if (node in withApp) "android-app://" + context.packageName
            else "market://details?id=" + context.packageName
            val intent = Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.parse(uri))
            // node.id sends each intent to that one node only, so a store page opens only on nodes
            // without the app.
            RemoteIntent.startRemoteActivity(context, intent, mResultReceiver, node.id)
        }
    }

    companion object {
        /** The capability the phone app declares (res/values/wear.xml). */
        const val WEAR_CAPABILITY = "verify_remote_islamic_phone_app"
    }
}
