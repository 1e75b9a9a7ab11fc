package helper

import android.content.DialogInterface
import velleza.islamaallahwatch.quranwatchface.activity.IslamicSelectWatchBGActivity

/** Cancels the running download when the loading dialog is cancelled. */
class DialogActionHandler(private val activity: IslamicSelectWatchBGActivity, private val classId: Int) :
    DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        activity.loadJob?.cancel()
    }
}
