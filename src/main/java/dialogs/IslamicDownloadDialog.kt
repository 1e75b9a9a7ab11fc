package dialogs

import android.app.Activity
import android.app.AlertDialog

/**
 * The all-faces screen's download dialog; cancelling it runs onCancel.
 */
class IslamicDownloadDialog(activity: Activity) {
    var onCancel: (() -> Unit)? = null

    val dialog: AlertDialog? = AlertDialog.Builder(activity)
        .setMessage("Downloading watch face...")
        .setCancelable(true)
        .setOnCancelListener { onCancel?.invoke() }
        .create()
}
