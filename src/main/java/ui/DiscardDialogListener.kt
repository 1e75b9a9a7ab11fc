package ui

import android.app.Activity
import android.content.DialogInterface

/** "Discard Changes": YES closes the screen without saving. */
class DiscardDialogListener(private val activity: Activity, private val classId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) activity.finish()
    }
}
