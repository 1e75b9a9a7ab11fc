/*
 * Shows a list of watch faces passed in by the caller's intent and, when one is tapped, records
 * the choice in preferences and returns its position as the activity result. onCreate reads the
 * URL list, the folder tree and the preselected position from the intent and gives them to the
 * adapter, whose tap callback runs selectWatchFace. selectWatchFace stores the folder and position
 * under keys picked by two preference flags and gathers that folder's URLs. It then either
 * finishes at once or shows the download dialog and downloads in a coroutine held in adsHelper,
 * calling itself again afterwards. Back and the up arrow finish with RESULT_CANCELED unless
 * AdManager's back-press handler reports that it handled the press.
 */
package velleza.islamaallahwatch.quranwatchface.activity

import adapters.WatchFaceAdapter
import ads.AdManager
import velleza.islamaallahwatch.quranwatchface.R
import velleza.islamaallahwatch.quranwatchface.models.IslamicAnimatedWatchFacesModel
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import databinding.ActivityInfoBinding
import dialogs.IslamicDownloadDialog
import files.downloadAssetsInBackground
import files.getFolderName
import files.isDownloaded
import files.reportDownloadError
import helpers.BackPressedCallback
import helpers.OnBackPressedHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.IslamicPreferences
import utils.LogUtils

class IslamicSeeAllWatchFacesActivity : AppCompatActivity() {
    var folderName: String? = null
    lateinit var context: IslamicSeeAllWatchFacesActivity
    lateinit var binding: ActivityInfoBinding
    /**
     * Holds the download Job started by selectWatchFace, so the dialog's cancel hook can stop it.
     */
    var adsHelper: Job? = null
    private lateinit var islamicPreferenceBilling: IslamicPreferences
    var urlList: ArrayList<String> = ArrayList()
    var typeList: ArrayList<IslamicAnimatedWatchFacesModel.DirType> = ArrayList()
    private lateinit var adapter: WatchFaceAdapter
    var selectedPos: Int = 0
    lateinit var islamicDownloadDialog: IslamicDownloadDialog

    /**
     * Position sent back to the caller under the "position" extra.
     */
    var resultPosition: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInfoBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        OnBackPressedHelper.register(this, BackPressedCallback(this, binding.flAds, this, 0))

        context = this
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        islamicPreferenceBilling = IslamicPreferences(this)
        islamicDownloadDialog = IslamicDownloadDialog(this)

        // The caller must supply "url_list" and "type_list", or these non-null casts throw.
        urlList = intent.getStringArrayListExtra("url_list") as ArrayList<String>
        // Folder order in this tree must match urlList, because selectWatchFace indexes both with
        // the same position.
        typeList = intent.getParcelableArrayListExtra<IslamicAnimatedWatchFacesModel.DirType>("type_list")
                as ArrayList<IslamicAnimatedWatchFacesModel.DirType>
        selectedPos = intent.getIntExtra("selected_pos", 0)
        // Each tap hands its position and this activity to selectWatchFace.
        adapter = WatchFaceAdapter(
            context,
            selectedPos,
            urlList
        ) { position -> selectWatchFace(this, position) }
        val animationSet = AnimationUtils.loadLayoutAnimation(
            context, R.anim.layout_bottom_to_top_animation
        )
        // The layout animation is scheduled here and runs on the list's next layout, when the
        // adapter's rows first appear.
        binding.rvWatchFaces.layoutAnimation = animationSet
        adapter.setUrlList(urlList)
        binding.rvWatchFaces.scheduleLayoutAnimation()
        binding.rvWatchFaces.adapter = adapter
        // Set again before notifyDataSetChanged so the rows redraw with the highlight at the
        // position from the intent.
        adapter.selectedPos = selectedPos
        adapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // Only when the handler returns false does the activity give up with an empty cancel
        // result.
        if (!AdManager.getBackPressHandler(context).handleBackPress(context, true)) {
            setResult(RESULT_CANCELED, Intent())
            finish()
        }
    }

    /**
     * Rebuilt on every selection and read by the download coroutine launched for it.
     */
    val selectedFolderUrls = ArrayList<String>()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow follows the same back logic, then the call still falls through to super.
        if (item.itemId == android.R.id.home) onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    companion object {
        // Downloads the given files off the main thread and returns their folder, empty when the download failed.
        suspend fun downloadAssets(
            activity: IslamicSeeAllWatchFacesActivity,
            urlsList: ArrayList<String>
        ): String {
            var downloadError = ""
            var downloadCount = 1
            try {
                // Runs the downloader on the IO dispatcher, and its result becomes this function's
                // return value.
                withContext(Dispatchers.IO) {
                    downloadError = downloadAssetsInBackground(urlsList, activity) { downloadCount++ }
                }
            } catch (e: Exception) {
                LogUtils.log(activity, "json", " download assets error :: " + e.message)
                // The error report is switched back to the main thread.
                withContext(Dispatchers.Main) {
                    reportDownloadError(downloadError, activity)
                }
            }
            return downloadError
        }

        fun selectWatchFace(activity: IslamicSeeAllWatchFacesActivity, position: Int) {
            // These two flags choose one of four key pairs; with is_animated true and
            // watch_type_digital false, the choice lands in "animated_analog_selected_folder_name"
            // and "animated_analog_selected_pos".
            val isAnimated =
                activity.islamicPreferenceBilling.preferences.getBoolean("is_animated", false)
            val isDigital =
                activity.islamicPreferenceBilling.preferences.getBoolean("watch_type_digital", false)
            val selectedUrl = activity.urlList[position]
            val folder = getFolderName(activity.context, selectedUrl)

            // Written for every tap, whatever the flags are.
            activity.islamicPreferenceBilling.putInt("main_list_position", position)
            if (isAnimated) {
                if (isDigital) {
                    activity.islamicPreferenceBilling.putString(
                        "animate_digital_selected_folder_name", folder
                    )
                    activity.islamicPreferenceBilling.putInt(
                        "animated_digital_selected_pos", position
                    )
                } else {
                    activity.islamicPreferenceBilling.putString(
                        "animated_analog_selected_folder_name", folder
                    )
                    activity.islamicPreferenceBilling.putInt(
                        "animated_analog_selected_pos", position
                    )
                }
            } else {
                if (isDigital) {
                    activity.islamicPreferenceBilling.putString(
                        "static_digital_selected_folder_name", folder
                    )
                    activity.islamicPreferenceBilling.putInt(
                        "static_digital_selected_pos", position
                    )
                } else {
                    activity.islamicPreferenceBilling.putString(
                        "static_analog_selected_folder_name", folder
                    )
                    activity.islamicPreferenceBilling.putInt(
                        "static_analog_selected_pos", position
                    )
                }
            }

            // Positions count folders across all types; collect the URLs of the selected folder.
            activity.selectedFolderUrls.clear()
            var count = 0
            for (t: IslamicAnimatedWatchFacesModel.DirType in activity.typeList) {
                // With two types holding 3 and 2 folders, position 4 matches the second type's
                // second folder, since count runs 0 to 2 and then 3 to 4.
                for (f in t.dir!!) {
                    if (count == position) {
                        for (u in f.dir!!) activity.selectedFolderUrls.add(u.url)
                    }
                    count++
                }
            }

            // If the folder is already on disk, this returns at once without showing the dialog or
            // starting a download. The result carries the tapped position.
            if (isDownloaded(
                    activity.context, selectedUrl
                )
            ) {
                activity.resultPosition = position
                val returnIntent = Intent()
                returnIntent.putExtra("position", activity.resultPosition)
                activity.setResult(Activity.RESULT_OK, returnIntent)
                activity.finish()
                return
            }

            val dialog = activity.islamicDownloadDialog
            // The lambda reads adsHelper when cancel fires, so it stops the job assigned below.
            dialog.onCancel = { activity.adsHelper?.cancel() }
            val loadingDialog = dialog.dialog
            // When the dialog property is null, the download still runs but nothing is shown.
            if (loadingDialog != null) loadingDialog.show()

            // lifecycleScope cancels this download when the activity is destroyed. Once the files
            // are there, the selection ends as the downloaded branch above does.
            activity.adsHelper = activity.lifecycleScope.launch {
                downloadAssets(activity, activity.selectedFolderUrls)
                loadingDialog?.dismiss()
                // When the files are still missing after the download, the dialog closes and the
                // activity stays open with no result set. Otherwise the second call writes the
                // preferences again before finishing.
                if (isDownloaded(activity.context, selectedUrl)) selectWatchFace(activity, position)
            }
        }
    }
}
