package helper

import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.wearable.DataItem
import utils.LogUtils
import velleza.islamaallahwatch.quranwatchface.activity.IslamicSelectWatchBGActivity

/**
 * The all-faces screen's result (a face was chosen: show it) and the success of a face sent to
 * the watch (the applying state starts until the watch answers).
 */
class ResultListener(private val classId: Int, private val activity: IslamicSelectWatchBGActivity) :
    ActivityResultCallback<Int?>, OnSuccessListener<DataItem> {

    override fun onActivityResult(result: Int?) {
        if (result == null || activity.watchFaceModels.isEmpty()) return
        activity.loadFrameUrls()
        activity.updateApplyButton()
    }

    override fun onSuccess(item: DataItem) {
        activity.isApplying = true
        LogUtils.toast(activity, "Applying theme on the watch...")
    }
}
