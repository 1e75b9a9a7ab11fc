package dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/**
 * The main screen's download dialog; cancelling it hands over to actionHandler.
 */
class LoadingDialog(activity: Activity) {
    var actionHandler: DialogInterface.OnCancelListener? = null

    val dialog: AlertDialog? = AlertDialog.Builder(activity)
        .setMessage("Downloading...")
        .setCancelable(true)
        .setOnCancelListener { actionHandler?.onCancel(it) }
        .create()
}
