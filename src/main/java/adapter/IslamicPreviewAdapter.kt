package adapter

import adapters.WatchFaceAdapter
import velleza.islamaallahwatch.quranwatchface.activity.IslamicSelectWatchBGActivity

/**
 * The main screen's first faces; a tap selects the face, and the stored main_list_position is
 * marked.
 */
class IslamicPreviewAdapter(activity: IslamicSelectWatchBGActivity, urls: List<String>) :
    WatchFaceAdapter(activity, 0, urls, { activity.selectPosition(it) }) {

    private val preferences = activity.islamicPreferenceBilling

    var urlList: List<String>
        @JvmName("getPreviewUrls") get() = urls
        @JvmName("setPreviewUrls") set(value) { urls = value }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        selectedPos = preferences.getInt("main_list_position", 0)
        super.onBindViewHolder(holder, position)
    }
}
