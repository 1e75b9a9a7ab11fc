package manager

import android.app.Activity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable

/**
 * Reaches the watches connected to this phone.
 */
class ShortcutHelper(private val activity: Activity) {
    /** Finds the connected nodes and hands them to callback. */
    fun connect(activity: Activity, callback: OnSuccessListener<@JvmSuppressWildcards List<Node>>) {
        Wearable.getNodeClient(activity).connectedNodes.addOnSuccessListener(callback)
    }
}
