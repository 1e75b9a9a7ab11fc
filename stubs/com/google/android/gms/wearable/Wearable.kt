// Stand-in for the Wearable data layer of Play services (play-services-wearable is served but
// needs Play services on a device). Everything one side puts - data items with their asset bytes,
// messages, remote intents - is kept in memory in DataLayer, with the nodes that the running
// example or test connected, so that the other side's code reads exactly what was sent. Handing
// the kept data and messages to the receiving service is the host's part (Play services on a
// device; the start examples and the tests here). Tasks are the real play-services-tasks ones.
package com.google.android.gms.wearable

import android.content.Context
import android.net.Uri
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.data.DataBuffer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.ByteArrayInputStream
import java.io.InputStream

interface Node {
    val id: String
    val displayName: String
}

class Asset private constructor(val data: ByteArray) {
    companion object {
        @JvmStatic
        fun createFromBytes(bytes: ByteArray) = Asset(bytes.copyOf())
    }
}

class DataMap {
    private val values = LinkedHashMap<String, Any?>()
    fun putBoolean(key: String, value: Boolean) { values[key] = value }
    fun getBoolean(key: String) = values[key] as? Boolean ?: false
    fun putInt(key: String, value: Int) { values[key] = value }
    fun getInt(key: String) = values[key] as? Int ?: 0
    fun putLong(key: String, value: Long) { values[key] = value }
    fun getLong(key: String) = values[key] as? Long ?: 0L
    fun putString(key: String, value: String) { values[key] = value }
    fun getString(key: String): String? = values[key] as? String
    fun putAsset(key: String, value: Asset) { values[key] = value }
    fun getAsset(key: String): Asset? = values[key] as? Asset
    fun copy() = DataMap().also { it.values.putAll(values) }
}

class PutDataRequest internal constructor(val uri: Uri, val dataMap: DataMap)

class PutDataMapRequest private constructor(private val path: String) {
    val dataMap = DataMap()
    fun asPutDataRequest() = PutDataRequest(Uri.parse("wear://local$path"), dataMap.copy())

    companion object {
        @JvmStatic
        fun create(path: String) = PutDataMapRequest(path)
    }
}

class DataItem internal constructor(val uri: Uri, internal val dataMap: DataMap)

class DataMapItem private constructor(val dataMap: DataMap) {
    companion object {
        @JvmStatic
        fun fromDataItem(item: DataItem) = DataMapItem(item.dataMap)
    }
}

class DataEvent(val type: Int, val dataItem: DataItem) {
    companion object {
        const val TYPE_CHANGED = 1
        const val TYPE_DELETED = 2
    }
}

class DataEventBuffer(private val events: List<DataEvent>) : DataBuffer<DataEvent> {
    override val count get() = events.size
    override fun get(position: Int) = events[position]
}

class MessageEvent(val path: String, val data: ByteArray, val sourceNodeId: String)

class CapabilityInfo(val name: String, val nodes: MutableSet<Node>)

interface Channel {
    val path: String
}

interface ChannelApi {
    interface ChannelListener {
        fun onChannelOpened(channel: Channel)
        fun onChannelClosed(channel: Channel)
        fun onInputClosed(channel: Channel)
        fun onOutputClosed(channel: Channel)
    }
}

/** The in-process network: connected nodes, their capabilities, and what each side sent. */
object DataLayer {
    const val LOCAL_NODE = "local"

    private class SimpleNode(override val id: String, override val displayName: String) : Node

    private val nodes = ArrayList<Node>()
    private val capabilities = HashMap<String, MutableSet<Node>>()
    private val dataEvents = ArrayList<DataEvent>()
    private val messages = ArrayList<Pair<String, MessageEvent>>()

    @Synchronized
    fun connect(id: String, displayName: String, vararg capabilityNames: String): Node {
        val node = SimpleNode(id, displayName)
        nodes.add(node)
        for (name in capabilityNames) capabilities.getOrPut(name) { LinkedHashSet() }.add(node)
        return node
    }

    @Synchronized
    fun reset() {
        nodes.clear(); capabilities.clear(); dataEvents.clear(); messages.clear()
    }

    @Synchronized
    fun connectedNodes(): List<Node> = ArrayList(nodes)

    @Synchronized
    fun capability(name: String) = CapabilityInfo(name, LinkedHashSet(capabilities[name].orEmpty()))

    @Synchronized
    internal fun put(request: PutDataRequest): DataItem {
        val item = DataItem(request.uri, request.dataMap.copy())
        dataEvents.add(DataEvent(DataEvent.TYPE_CHANGED, item))
        return item
    }

    /** Sends to a connected node; false when no such node is connected. */
    @Synchronized
    internal fun send(nodeId: String, path: String, data: ByteArray): Boolean {
        if (nodes.none { it.id == nodeId }) return false
        messages.add(nodeId to MessageEvent(path, data, LOCAL_NODE))
        return true
    }

    /** The data events put since the last call, as Play services would deliver them. */
    @Synchronized
    fun takeDataEvents(): DataEventBuffer = DataEventBuffer(ArrayList(dataEvents)).also { dataEvents.clear() }

    /** The messages sent since the last call, each with the node it was sent to. */
    @Synchronized
    fun takeMessages(): List<Pair<String, MessageEvent>> = ArrayList(messages).also { messages.clear() }
}

class DataClient internal constructor() {
    class GetFdForAssetResponse internal constructor(val inputStream: InputStream)

    fun putDataItem(request: PutDataRequest): Task<DataItem> = Tasks.forResult(DataLayer.put(request))

    fun getFdForAsset(asset: Asset): Task<GetFdForAssetResponse> =
        Tasks.forResult(GetFdForAssetResponse(ByteArrayInputStream(asset.data)))
}

class NodeClient internal constructor() {
    val connectedNodes: Task<List<Node>> get() = Tasks.forResult(DataLayer.connectedNodes())
}

class MessageClient internal constructor() {
    fun sendMessage(nodeId: String, path: String, data: ByteArray): Task<Int> =
        if (DataLayer.send(nodeId, path, data)) Tasks.forResult(0)
        else Tasks.forException(IllegalStateException("Node $nodeId is not connected"))
}

class CapabilityClient internal constructor() {
    fun getCapability(name: String, filter: Int): Task<CapabilityInfo> = Tasks.forResult(DataLayer.capability(name))

    companion object {
        const val FILTER_ALL = 0
        const val FILTER_REACHABLE = 1
    }
}

class NodeApi internal constructor() {
    class GetConnectedNodesResult internal constructor(val nodes: List<Node>)

    fun getConnectedNodes(client: GoogleApiClient) = PendingResult(GetConnectedNodesResult(DataLayer.connectedNodes()))
}

class MessageApi internal constructor() {
    class SendMessageResult internal constructor(private val status: Status) {
        fun getStatus() = status
    }

    fun sendMessage(client: GoogleApiClient, nodeId: String, path: String, data: ByteArray) = PendingResult(
        SendMessageResult(Status(if (client.isConnected && DataLayer.send(nodeId, path, data))
            CommonStatusCodes.SUCCESS else CommonStatusCodes.ERROR)))
}

object Wearable {
    @JvmField
    val API = Api("Wearable.API")
    @JvmField
    val NodeApi = NodeApi()
    @JvmField
    val MessageApi = MessageApi()

    @JvmStatic
    fun getDataClient(context: Context) = DataClient()
    @JvmStatic
    fun getNodeClient(context: Context) = NodeClient()
    @JvmStatic
    fun getMessageClient(context: Context) = MessageClient()
    @JvmStatic
    fun getCapabilityClient(context: Context) = CapabilityClient()
}
