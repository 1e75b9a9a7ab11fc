package helper

import kotlinx.coroutines.CoroutineScope
import velleza.islamaallahwatch.quranwatchface.activity.IslamicSelectWatchBGActivity
import kotlin.coroutines.Continuation

/**
 * Downloads the selected face's files, then closes the loading dialog and shows the face.
 */
class IslamicSelectLoader(
    private val activity: IslamicSelectWatchBGActivity,
    private val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val folder = activity.downloadAssets(ArrayList(activity.frameUrls))
        activity.progressDialogHelper?.dialog?.dismiss()
        if (folder.isNotEmpty()) activity.updateApplyButton()
    }
}
