/*
 * Handles the catalogue response. On success it stores the list of face trees on the screen and
 * rebuilds the preview list for the stored mode. On failure, an error code or an empty body, it
 * shows the not-found view. The companion functions read the stored flags is_animated and
 * watch_type_digital. They use them to pick a branch of the tree and a key for the selected face
 * in that mode, and showMode is also called directly when the mode changes.
 */
package helper

import android.view.View
import adapter.IslamicPreviewAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.LogUtils
import velleza.islamaallahwatch.quranwatchface.activity.IslamicSelectWatchBGActivity
import velleza.islamaallahwatch.quranwatchface.models.IslamicAnimatedWatchFacesModel

/**
 * Receives the catalogue: keeps the tree, lists the faces of the current mode and shows them.
 */
class CatalogueCallback(private val classId: Int, private val activity: IslamicSelectWatchBGActivity) :
    Callback<MutableList<IslamicAnimatedWatchFacesModel>> {

    override fun onResponse(
        call: Call<MutableList<IslamicAnimatedWatchFacesModel>>,
        response: Response<MutableList<IslamicAnimatedWatchFacesModel>>
    ) {
        val body = response.body()
        // Loading ends before the check, so it is hidden whatever the outcome.
        activity.hideLoading()
        if (!response.isSuccessful || body.isNullOrEmpty()) {
            activity.binding.dataNotFound.visibility = View.VISIBLE
            return
        }
        activity.watchFaceModels = body
        showMode(activity)
    }

    override fun onFailure(call: Call<MutableList<IslamicAnimatedWatchFacesModel>>, t: Throwable) {
        LogUtils.log(activity, "json", "catalogue failed :: " + t.message)
        activity.hideLoading()
        activity.binding.dataNotFound.visibility = View.VISIBLE
    }

    companion object {
        /** The face folders of the current mode, across its types (free, pro, new). */
        fun modeTypes(activity: IslamicSelectWatchBGActivity): List<IslamicAnimatedWatchFacesModel.DirType> {
            val preferences = activity.islamicPreferenceBilling
            // Takes index 0 of the stored list when animated and 1 otherwise, then index 1 of its
            // dir for digital or 0 for analog. For example, animated analog reads
            // watchFaceModels[0].dir[0].dir. A tree whose dir is null throws here.
            val tree = activity.watchFaceModels[if (preferences.getBoolean("is_animated", false)) 0 else 1]
            return tree.dir!![if (preferences.getBoolean("watch_type_digital", false)) 1 else 0].dir.orEmpty()
        }

        /** Lists one preview url per face of the current mode, shows them and selects the stored face. */
        fun showMode(activity: IslamicSelectWatchBGActivity) {
            // There is nothing to list before the catalogue has arrived.
            if (activity.watchFaceModels.isEmpty()) return
            activity.urlStrList.clear()
            for (type in modeTypes(activity)) {
                for (face in type.dir.orEmpty()) {
                    // Each face adds the url of its first file named w_preview.gif or
                    // w_thumb.webp. A face with neither file adds nothing.
                    face.dir.orEmpty().firstOrNull { it.name == "w_preview.gif" || it.name == "w_thumb.webp" }
                        ?.let { activity.urlStrList.add(it.url) }
                }
            }
            if (activity.urlStrList.isEmpty()) {
                activity.binding.dataNotFound.visibility = View.VISIBLE
                return
            }
            // The adapter is created once with an empty list, and later calls reuse it.
            if (activity.previewAdapter == null) {
                activity.previewAdapter = IslamicPreviewAdapter(activity, ArrayList())
                activity.binding.rvPreview.adapter = activity.previewAdapter
            }
            activity.updatePreviewList()
            val position = activity.islamicPreferenceBilling.getInt(selectedPosKey(activity), 0)
            // A stored position past the end falls back to 0: a stored 7 with 5 urls selects 0.
            activity.selectPosition(if (position < activity.urlStrList.size) position else 0)
        }

        fun selectedPosKey(activity: IslamicSelectWatchBGActivity): String {
            val preferences = activity.islamicPreferenceBilling
            val mode = if (preferences.getBoolean("is_animated", false)) "animated" else "static"
            val type = if (preferences.getBoolean("watch_type_digital", false)) "digital" else "analog"
            // Gives one key per mode, such as animated_digital_selected_pos, so each of the four
            // modes keeps its own selection.
            return "${mode}_${type}_selected_pos"
        }
    }
}
