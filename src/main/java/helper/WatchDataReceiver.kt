package helper

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import utils.LogUtils
import velleza.islamaallahwatch.quranwatchface.activity.IslamicSelectWatchBGActivity

/**
 * The watch's answers, relayed by WatchMessageListenerService: "done" ends the applying state,
 * "info dialog" asks the user to set the face on the watch.
 */
class WatchDataReceiver(private val classId: Int, private val activity: IslamicSelectWatchBGActivity) :
    BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getStringExtra(WatchMessageListenerService.EXTRA_MESSAGE)) {
            "done" -> {
                activity.isApplying = false
                LogUtils.toast(activity, "Theme applied")
            }
            "info dialog" -> AlertDialog.Builder(activity)
                .setTitle("Set the watch face")
                .setMessage("Long press your watch face on the watch and choose this one to see the theme.")
                .setPositiveButton("OK", null)
                .show()
        }
    }
}
