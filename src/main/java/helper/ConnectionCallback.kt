/*
 * Takes the connected nodes and builds one JSON object from eight stored shortcut and complication
 * settings. It sends that object as a message on the settings path to each node. Stored names such
 * as TOP_LEFT become message keys such as tl_position.
 */
package helper

import android.app.Activity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import org.json.JSONObject
import utils.IslamicPreferences
import utils.LogUtils

/**
 * Sends the phone's shortcut and complication settings to each connected watch, under the names
 * the watch face reads.
 */
class ConnectionCallback(private val activity: Activity, private val classId: Int) : OnSuccessListener<@JvmSuppressWildcards List<Node>> {

    override fun onSuccess(nodes: List<Node>) {
        val preferences = IslamicPreferences(activity)
        // Unset corner slots default to 1 to 4, left and right default to 1 and 2, and both
        // toggles default to false.
        val settings = JSONObject()
            .put("tl_position", preferences.getInt("TOP_LEFT", 1))
            .put("tr_position", preferences.getInt("TOP_RIGHT", 2))
            .put("bl_position", preferences.getInt("BOTTOM_LEFT", 3))
            .put("br_position", preferences.getInt("BOTTOM_RIGHT", 4))
            .put("toggle_button_status", preferences.getBoolean("toggle_button_status", false))
            .put("l_position", preferences.getInt("LEFT", 1))
            .put("r_position", preferences.getInt("RIGHT", 2))
            .put("toggle_button_complication_status", preferences.getBoolean("toggle_button_complication_status", false))
        for (node in nodes) {
            // The settings are serialized once and the same bytes go to every node. With no nodes,
            // nothing is sent.
            Wearable.getMessageClient(activity).sendMessage(node.id, SETTINGS_PATH, settings.toString().toByteArray())
            LogUtils.log(activity, "wear", "settings sent to ${node.displayName}")
        }
    }

    companion object {
        const val SETTINGS_PATH = "/settings"
    }
}
