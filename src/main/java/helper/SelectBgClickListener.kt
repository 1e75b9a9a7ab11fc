/*
 * Each instance carries the number of one control, and onClick acts on it, reading and writing the
 * screen's stored preferences. Ids 8, 9 and any other value fall to the else branch, which checks
 * the connection and loads again.
 */
package helper

import android.content.Intent
import android.os.Bundle
import android.view.View
import velleza.islamaallahwatch.quranwatchface.activity.IslamicComplicationActivity
import velleza.islamaallahwatch.quranwatchface.activity.IslamicSelectWatchBGActivity
import velleza.islamaallahwatch.quranwatchface.activity.IslamicShortcutActivity

/**
 * The main screen's controls: 0 digital, 1 analog, 2 more, 3 apply, 4 pro, 5 share,
 * 6 shortcuts, 7 complications, 8 retry, 9 refresh.
 */
class SelectBgClickListener(private val activity: IslamicSelectWatchBGActivity, private val id: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        val preferences = activity.islamicPreferenceBilling
        when (id) {
            0, 1 -> {
                // Id 0 stores digital and id 1 stores analog, then showMode rebuilds the list for
                // the new mode right away.
                preferences.putBoolean("watch_type_digital", id == 0)
                CatalogueCallback.showMode(activity)
            }
            2 -> if (activity.urlStrList.isNotEmpty()) {
                // The all-faces screen gets the current urls, the mode's face folders and this
                // mode's stored selection. Nothing opens while no urls are loaded.
                activity.galleryLauncher.launch(Bundle().apply {
                    putStringArrayList("url_list", ArrayList(activity.urlStrList))
                    putParcelableArrayList("type_list", ArrayList(CatalogueCallback.modeTypes(activity)))
                    putInt("selected_pos", preferences.getInt(CatalogueCallback.selectedPosKey(activity), 0))
                })
            }
            3 -> if (activity.urlStrList.isNotEmpty()) {
                // Applies the face at the stored main_list_position, the one the preview adapter
                // marks.
                activity.onPositionClicked(preferences.getInt("main_list_position", 0))
            }
            4 -> activity.billingHelper?.purchase()
            5 -> activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                // Shares a store link built from this app's package name.
                putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.packageName)
            }, "Share via"))
            6 -> activity.startActivity(Intent(activity, IslamicShortcutActivity::class.java))
            7 -> activity.startActivity(Intent(activity, IslamicComplicationActivity::class.java))
            else -> activity.checkConnectionAndLoad()
        }
    }
}
