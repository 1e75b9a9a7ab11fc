package storage

import java.io.File

/** Whether a media dir is there (the system gives null for an unmounted one) and can be written. */
fun isMediaDirAvailable(dir: File?): Boolean = dir != null && (dir.isDirectory || dir.mkdirs()) && dir.canWrite()
