package storage

import android.os.Environment
import java.io.File

/** Whether a media dir is mounted and can be written. */
fun isMediaDirAvailable(dir: File?): Boolean =
    dir != null && Environment.getExternalStorageState(dir) == Environment.MEDIA_MOUNTED
