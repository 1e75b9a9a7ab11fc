package dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

object DialogUtils {
    /** Asks a question; the positive button runs listener, the negative one only closes. */
    @JvmStatic
    fun showConfirmDialog(
        context: Context, title: String, message: String, negative: String, positive: String,
        cancelable: Boolean, listener: DialogInterface.OnClickListener
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(negative, null)
        .setPositiveButton(positive, listener)
        .setCancelable(cancelable)
        .show()
}
