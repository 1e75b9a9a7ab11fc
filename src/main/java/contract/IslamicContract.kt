package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import velleza.islamaallahwatch.quranwatchface.activity.IslamicSeeAllWatchFacesActivity

/**
 * Opens the all-faces screen with its extras (url_list, type_list, selected_pos) and gives back
 * the chosen position, or null when the user went back.
 */
class IslamicContract : ActivityResultContract<Bundle, Int?>() {
    override fun createIntent(context: Context, input: Bundle) =
        Intent(context, IslamicSeeAllWatchFacesActivity::class.java).putExtras(input)

    override fun parseResult(resultCode: Int, intent: Intent?): Int? =
        if (resultCode == Activity.RESULT_OK) intent?.getIntExtra("position", 0) else null
}
