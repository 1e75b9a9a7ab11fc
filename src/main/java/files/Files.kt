package files

import android.app.Activity
import android.content.Context
import android.net.Uri
import storage.isMediaDirAvailable
import utils.LogUtils
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The face folder of a file url: its last four folders, such as "Animated/Analog watch/free/00_00".
 */
fun getFolderName(context: Context, url: String): String {
    val segments = Uri.parse(url).pathSegments
    return segments.subList(maxOf(0, segments.size - 5), segments.size - 1).joinToString("/")
}

/** The media folder faces are downloaded to: the first available media dir. */
fun mediaDir(context: Context): File =
    context.externalMediaDirs.firstOrNull { isMediaDirAvailable(it) } ?: File("/storage/emulated/0/Android/media/")

/** Whether the face of this url already has its files on the device. */
fun isDownloaded(context: Context, url: String): Boolean =
    File(mediaDir(context), getFolderName(context, url)).list()?.isNotEmpty() == true

/**
 * Downloads every url into the media folder of its face, calling onFile after each file, and
 * returns the face's folder path. A failed file throws IOException and leaves no partial file.
 */
fun downloadAssetsInBackground(urls: List<String>, context: Context, onFile: () -> Unit): String {
    var folder = ""
    for (url in urls) {
        val dir = File(mediaDir(context), getFolderName(context, url))
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("Cannot create $dir")
        val target = File(dir, Uri.parse(url).lastPathSegment!!)
        val part = File(dir, target.name + ".part")
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            if (!part.renameTo(target)) throw IOException("Cannot write $target")
        } finally {
            part.delete()
            connection.disconnect()
        }
        folder = dir.absolutePath
        onFile()
    }
    return folder
}

/** Tells the user that a download failed; folder is the path written so far, empty if none. */
fun reportDownloadError(folder: String, activity: Activity) {
    LogUtils.log(activity, "json", "download error, folder :: $folder")
    LogUtils.toast(activity, "Download failed, please try again")
}
