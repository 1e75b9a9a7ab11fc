/*
 * Receives watch-face packages and settings sent from the phone over the Wearable data layer,
 * copies each asset into app-private storage, and records paths, face type and layout values in
 * shared preferences for the face to read. onCreate must run first: it starts the handler thread,
 * makes the binder and opens the preferences editor that the other methods dereference with !!.
 * onDataChanged keeps changed items on "/butterfly", copies their assets through
 * loadByteArrayFromAsset (static faces) or loadByteArrayFromAssetAnim (animated faces, which also
 * unpack zip archives), saves the type flags and newest timestamp, then broadcasts BG_CHANGE. If
 * IslamicWatchFace is not among the running services, it starts a GoogleSigninService on a new
 * thread. onMessageReceived copies layout and toggle values from a JSON message on "/settings" and
 * sends the same broadcast.
 */
package velleza.islamaallahwatch.quranwatchface.service

import velleza.islamaallahwatch.quranwatchface.IslamicWatchFace
import velleza.islamaallahwatch.quranwatchface.R

import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.util.Log

import utils.LogUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.data.DataBufferIterator
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.ChannelApi.ChannelListener
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.Channel
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import org.apache.commons.io.FileUtils
import org.json.JSONObject

/**
 * The class-wide suppression covers its use of ChannelApi.ChannelListener and GoogleApiClient,
 * both deprecated in Play services.
 */
@Suppress("DEPRECATION")
class IslamicBGWearableListenerService : Service(), ChannelListener {

    companion object {
        private const val TAG = "IslamicBGWearableListenerService"
        private const val COMMON_TAG = "common"
    }

    /**
     * Monitor for mDestroyed; in this class only onDestroy takes it.
     */
    val lock = Any()
    /**
     * Runs on the background looper built in onCreate; onDestroy quits that looper and drops
     * queued callbacks.
     */
    var mServiceHandler: Handler? = null
    var mBinder: IBinder? = null
    /**
     * Used only for getFdForAsset; both load methods block on it with Tasks.await, which throws
     * IllegalStateException on the main thread, so they must run off it.
     */
    val mWearableClient: DataClient = Wearable.getDataClient(this)
    var mBindIntent: Intent? = null

    /**
     * Stays null until onCreate; if it is already set, onCreate reuses it instead of starting
     * another thread.
     */
    var mLooper: Looper? = null

    var mName: ComponentName? = null
    /**
     * Whether the service has already been destroyed. Access must be synchronized on [lock].
     */
    var mDestroyed = false

    /**
     * One editor shared by every writer in this class; it is null until onCreate, so any method
     * here called earlier fails on its !! with a NullPointerException.
     */
    var editor: SharedPreferences.Editor? = null

    /**
     * Held only in memory: each new instance starts at 0 and only onDataChanged raises it, e.g.
     * events with times 100 then 90 leave it at 100.
     */
    var latestTimestamp = 0L

    override fun onCreate() {
        super.onCreate()
        mName = ComponentName(this, javaClass.name)
        if (Log.isLoggable("WearableLS", Log.DEBUG)) {
            val string = "onCreate: $mName"
        }
        // The HandlerThread must be started before its looper is read, otherwise getLooper returns
        // null.
        if (mLooper == null) {
            val hThread = HandlerThread("WearableListenerService").apply {
                start()
            }
            mLooper = hThread.looper
        }
        // mLooper is non-null here, set by the branch above or kept from an earlier value.
        mServiceHandler = Handler(mLooper!!)

        mBindIntent = Intent("com.google.android.gms.wearable.BIND_LISTENER").apply {
            component = mName
        }
        mBinder = Binder()
        // The preferences file is named by the app_name string; onDataChanged opens the same file
        // to read the stored type flags, so both places must use the same name.
        val pref = resources.getString(R.string.app_name)
        val preferences = this.getSharedPreferences(pref, Context.MODE_PRIVATE)
        editor = preferences.edit()
        LogUtils.log(this, COMMON_TAG, "$TAG - onCreate")
    }

    override fun onDestroy() {
        if (Log.isLoggable("WearableLS", Log.DEBUG)) {
            val string = "onDestroy: $mName"
        }

        // mDestroyed is set under the lock before the looper stops; checkNotNull throws
        // IllegalStateException when onCreate never ran, and the looper is quit before pending
        // callbacks are removed.
        synchronized(lock) {
            mDestroyed = true
            checkNotNull(mServiceHandler) {
                "onDestroy: mServiceHandler not set, did you override onCreate() but forget to " +
                        "call super.onCreate()? component=$mName"
            }
            val currentServiceHandler = mServiceHandler!!
            currentServiceHandler.looper.quit()
            currentServiceHandler.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }

    /**
     * Returns the plain Binder for the listed Wearable actions; a null intent, null action or any
     * other action gets null, which refuses the bind.
     */
    override fun onBind(intent: Intent?): IBinder? {
        if (intent == null) {
            return null
        }
        val action = intent.action
        if (action == null) {
            return null
        }
        when (action) {
            "com.google.android.gms.wearable.BIND_LISTENER",
            "com.google.android.gms.wearable.DATA_CHANGED",
            "com.google.android.gms.wearable.NODE_MIGRATED",
            "com.google.android.gms.wearable.CHANNEL_EVENT",
            "com.google.android.gms.wearable.REQUEST_RECEIVED",
            "com.google.android.gms.wearable.MESSAGE_RECEIVED",
            "com.google.android.gms.wearable.CAPABILITY_CHANGED" -> {
                return mBinder
            }
            else -> {
                if (Log.isLoggable("WearableLS", Log.DEBUG)) {
                    val string = intent.toString()
                }
                return null
            }
        }
    }

    /**
     * Blocks on getFdForAsset, reads the whole stream into memory, writes it under filesDir and
     * stores the absolute path in preferences under name. Example: "bg.webp" with isDigital false
     * ends up at "<filesDir>/static/analog/bg.webp". A null asset throws IllegalArgumentException,
     * which propagates out of onDataChanged and stops the loads after it.
     */
    fun loadByteArrayFromAsset(asset: Asset?, name: String, isDigital: Boolean) {
        if (asset == null) {
            LogUtils.log(this, COMMON_TAG, "loadByteArrayFromAsset - asset null")
            throw IllegalArgumentException("Asset must be non-null")
        }
        val assetInputStream = Tasks.await(
            mWearableClient.getFdForAsset(asset)
        ).inputStream
        val inputStream = assetInputStream
        val byteArrayOutputStream = ByteArrayOutputStream()

        val bufferSize = 4096
        val byteArray = ByteArray(bufferSize)
        var offset: Int
        // read returns the byte count of each chunk (at most 4096) and -1 at the end, so only the
        // bytes actually read are copied.
        while (inputStream.read(byteArray).also { offset = it } != -1) {
            byteArrayOutputStream.write(byteArray, 0, offset)
        }
        inputStream.close()
        val dir = if (isDigital) {
            "/static/digital/"
        } else {
            "/static/analog/"
        }
        val fileName = StringBuilder(filesDir.absolutePath)
            .append(dir).append(name).toString()
        // FileUtils.writeByteArrayToFile creates missing parent directories and replaces any
        // existing file of that name.
        FileUtils.writeByteArrayToFile(File(fileName), byteArrayOutputStream.toByteArray())
        LogUtils.log(
            this, COMMON_TAG, "$TAG - loadByteArrayFromAsset - saved :: $name"
        )
        val editor = editor!!
        // apply writes asynchronously, so the path may reach disk after this method returns.
        editor.putString(name, fileName).apply()
    }

    /**
     * Same copy as loadByteArrayFromAsset but under "/animation/", and a name containing ".zip" is
     * also unpacked into a directory beside the archive.
     */
    fun loadByteArrayFromAssetAnim(asset: Asset?, name: String, isDigital: Boolean) {

        if (asset == null) {
            LogUtils.log(this, COMMON_TAG, "loadByteArrayFromAsset - asset null")
            throw IllegalArgumentException("Asset must be non-null")
        }

        val assetInputStream = Tasks.await(
            mWearableClient.getFdForAsset(asset)
        ).inputStream

        val inputStream = assetInputStream
        val byteArrayOutputStream = ByteArrayOutputStream()

        val bufferSize = 4096
        val byteArray = ByteArray(bufferSize)
        var offset: Int
        while (inputStream.read(byteArray).also { offset = it } != -1) {
            byteArrayOutputStream.write(byteArray, 0, offset)
        }
        inputStream.close()
        val dir = if (isDigital) {
            "/animation/digital/"
        } else {
            "/animation/analog/"
        }
        val fileName = StringBuilder(filesDir.absolutePath)
            .append(dir).append(name).toString()

        FileUtils.writeByteArrayToFile(File(fileName), byteArrayOutputStream.toByteArray())
        LogUtils.log(
            this, COMMON_TAG, "$TAG - loadByteArrayFromAsset - saved :: $name"
        )
        LogUtils.log(this, COMMON_TAG, " path is ::: $fileName")
        if (fileName.contains(".zip")) {
            // Extract into a directory named like the archive without its extension
            val destinationFileName =
                fileName.replaceRange(fileName.length - 4, fileName.length, "")
            // For archives, preferences hold the directory path rather than the archive path.
            // Example: ".../animation/digital/w_animation.zip" becomes
            // ".../animation/digital/w_animation". Other names store the file path in the else
            // branch.
            editor!!.putString(name, destinationFileName).apply()
            LogUtils.log(this, COMMON_TAG, " desPath is ::: $destinationFileName")
            val file = File(fileName)
            val destinationDirectory = File(destinationFileName)
            val zipFile = ZipInputStream(BufferedInputStream(FileInputStream(file)))
            // Any earlier extraction is removed first: its contents are cleaned unless the path is
            // a symbolic link, then the directory or link itself is deleted.
            if (destinationDirectory.exists()) {
                if (destinationDirectory.exists()) {
                    if (!Files.isSymbolicLink(destinationDirectory.toPath())) {
                        FileUtils.cleanDirectory(destinationDirectory)
                    }
                    Files.delete(destinationDirectory.toPath())
                }
            }
            try {
                val buffer = ByteArray(8192)
                var fileEntry: ZipEntry?
                val destinationRoot = destinationDirectory.canonicalPath
                // Each entry is resolved to a canonical path that must equal the root or lie under
                // root plus a separator, or an IOException ends extraction. With root
                // ".../w_animation", entry "../x.png" fails, and the added separator also rejects
                // a sibling such as ".../w_animation2".
                while (zipFile.nextEntry.also { fileEntry = it } != null) {
                    val destinationFile = File(destinationDirectory, fileEntry!!.name)
                    val destinationPath = destinationFile.canonicalPath
                    if (destinationPath != destinationRoot &&
                        !destinationPath.startsWith(destinationRoot + File.separator)
                    ) {
                        throw IOException(
                            "Entry is outside of the target directory: " + fileEntry!!.name
                        )
                    }
                    // A directory entry creates itself and a file entry creates its parent, so
                    // archives that omit directory entries still extract.
                    val parentDirectory = when {
                        fileEntry!!.isDirectory -> destinationFile
                        else -> destinationFile.parentFile
                    }
                    if (!parentDirectory.isDirectory && !parentDirectory.mkdirs()) {
                        throw FileNotFoundException(
                            "Failed to ensure directory: " +
                                    parentDirectory.absolutePath
                        )
                    }
                    // Directory entries carry no data, so nothing is written for them.
                    if (fileEntry!!.isDirectory)
                        continue
                    val fileOutputStream = FileOutputStream(destinationFile)
                    try {
                        // zipFile.read returns only the current entry's bytes and -1 at that
                        // entry's end, so each output file receives exactly one entry.
                        while (true) {
                            val count = zipFile.read(buffer)
                            if (count == -1) {
                                break
                            }
                            fileOutputStream.write(buffer, 0, count)
                        }
                    } finally {
                        fileOutputStream.close()
                    }
                }
            } finally {
                // The stream is closed whether extraction finishes or throws; any exception then
                // propagates to onDataChanged.
                zipFile.close()
                LogUtils.log(
                    this, COMMON_TAG, "AAWBGWearableListenerService - un zip sccessful"
                )
            }

        } else {
            editor!!.putString(name, fileName).apply()
        }

    }

    /**
     * Collects matching events, copies their assets, stores type flags and timestamp, broadcasts,
     * then checks whether the face service is running. An exception from any load ends the method
     * before the flags are saved and before BG_CHANGE is sent.
     */
    fun onDataChanged(dataEvents: DataEventBuffer) {
        val events: MutableList<DataEvent> = ArrayList()

        val iterator = DataBufferIterator(dataEvents)
        while (iterator.hasNext()) {
            val event = iterator.next()

            // Only TYPE_CHANGED items on "/butterfly" count; deletions and other paths are
            // skipped.
            val isWatchFacePath = when (event.type) {
                DataEvent.TYPE_CHANGED -> {
                    event.dataItem.uri.path == "/butterfly"
                }
                else -> false
            }

            if (isWatchFacePath) {
                events.add(event)
            }
        }

        // The face shows "Applying..." while the assets of a new face are copied.
        if (events.isNotEmpty()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("${packageName}.BG_CHANGE_LOADING"))
        }

        // These flags keep the values of the last matching event. With no matching events they
        // keep the stored values, which are written back below.
        val stored = getSharedPreferences(resources.getString(R.string.app_name), Context.MODE_PRIVATE)
        var watchFaceType = stored.getBoolean("watch_type_animated", false)
        var isDigital = stored.getBoolean("watch_type_digital", false)

        // DataMap.getBoolean returns false for a missing key, so a map without "is_animated" or
        // "is_digital" is treated as static or analog.
        for (event in events) {
            val dataMapItem = DataMapItem.fromDataItem(event.dataItem).dataMap
            watchFaceType = dataMapItem.getBoolean("is_animated")
            isDigital = dataMapItem.getBoolean("is_digital")

            // The four type combinations need different asset sets; each asset is saved under its
            // own key name, and that name is also its preferences key, which the face reads back.
            if (watchFaceType) {
                if (isDigital) {
                    loadByteArrayFromAssetAnim(
                        dataMapItem.getAsset("w_animation.zip"), "w_animation.zip", isDigital
                    )
                    loadByteArrayFromAssetAnim(
                        dataMapItem.getAsset("date_time.ttf"), "date_time.ttf", isDigital
                    )
                    loadByteArrayFromAssetAnim(
                        dataMapItem.getAsset("w_padding.json"), "w_padding.json", isDigital
                    )
                } else {
                    loadByteArrayFromAssetAnim(
                        dataMapItem.getAsset("w_animation.zip"), "w_animation.zip", isDigital
                    )
                    loadByteArrayFromAssetAnim(
                        dataMapItem.getAsset("hour.png"), "hour.png", isDigital
                    )
                    loadByteArrayFromAssetAnim(
                        dataMapItem.getAsset("minute.png"), "minute.png", isDigital
                    )
                    loadByteArrayFromAssetAnim(
                        dataMapItem.getAsset("second.png"), "second.png", isDigital
                    )
                    loadByteArrayFromAssetAnim(
                        dataMapItem.getAsset("w_data.json"), "w_data.json", isDigital
                    )
                    loadByteArrayFromAssetAnim(
                        dataMapItem.getAsset("com_font.ttf"), "com_font.ttf", isDigital
                    )
                    loadByteArrayFromAssetAnim(
                        dataMapItem.getAsset("complication.webp"), "complication.webp", isDigital
                    )
                }
            } else {
                if (isDigital) {
                    loadByteArrayFromAsset(
                        dataMapItem.getAsset("battery.webp"), "battery.webp", isDigital
                    )

                    loadByteArrayFromAsset(
                        dataMapItem.getAsset("bg.webp"), "bg.webp", isDigital
                    )

                    loadByteArrayFromAsset(
                        dataMapItem.getAsset("date_time.ttf"), "date_time.ttf", isDigital
                    )

                    loadByteArrayFromAsset(
                        dataMapItem.getAsset("w_padding.json"), "w_padding.json", isDigital
                    )
                } else {
                    loadByteArrayFromAsset(
                        dataMapItem.getAsset("bg.webp"), "bg.webp", isDigital
                    )

                    loadByteArrayFromAsset(
                        dataMapItem.getAsset("hour.png"), "hour.png", isDigital
                    )
                    loadByteArrayFromAsset(
                        dataMapItem.getAsset("minute.png"), "minute.png", isDigital
                    )
                    loadByteArrayFromAsset(
                        dataMapItem.getAsset("second.png"), "second.png", isDigital
                    )

                    loadByteArrayFromAsset(
                        dataMapItem.getAsset("w_data.json"), "w_data.json", isDigital
                    )
                }
            }

            // getLong returns 0 when "time" is missing.
            val timeStamp = dataMapItem.getLong("time")

            // Uses >=, so an equal timestamp still updates and logs.
            if (timeStamp >= latestTimestamp) {
                latestTimestamp = timeStamp
                LogUtils.log(
                    this, COMMON_TAG, "$TAG - onDataChanged - timestamp :: $timeStamp"
                )
            }
        }
        editor!!.putBoolean("watch_type_animated", watchFaceType).apply()
        editor!!.putBoolean("watch_type_digital", isDigital).apply()
        // time_stamp gets the in-memory latestTimestamp, which a new instance with no matching
        // events writes as 0.
        editor!!.putLong("time_stamp", latestTimestamp).apply()

        // BG_CHANGE is sent even when no event matched, after the loading broadcast sent only for
        // matched events.
        val intent = Intent("${packageName}.BG_CHANGE")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        LogUtils.log(this, COMMON_TAG, "$TAG - onDataChanged")

        val watchService = android.content.ComponentName(
            this, IslamicWatchFace::class.java
        )

        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        var active = false
        // Scans running services for IslamicWatchFace's component; Int.MAX_VALUE leaves the list
        // uncapped.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (service.service == watchService) {
                active = true
                break
            }
        }
        LogUtils.log(this, COMMON_TAG, "$TAG - active service $active")
        // Only when the face service is not found, a GoogleApiClient for the Wearable API is built
        // and passed to GoogleSigninService, whose start is called on a new thread.
        if (!active) {
            val googleApiClient = GoogleApiClient.Builder(this).addApi(Wearable.API).build()
            Thread { GoogleSigninService(googleApiClient, "info dialog", this).start() }.start()
        }
    }

    /**
     * Stores the phone's shortcut and complication settings under the names the face reads, then
     * tells the face to apply them.
     */
    fun onMessageReceived(event: MessageEvent) {
        // Messages on any other path are ignored.
        if (event.path != "/settings") return
        // The payload is decoded with the platform default charset; a missing or mistyped key
        // throws JSONException, and values already put stay pending on the shared editor until its
        // next apply.
        val settings = JSONObject(String(event.data))
        // The six position values are copied as ints under identical key names.
        for (key in listOf("tl_position", "tr_position", "bl_position", "br_position", "l_position", "r_position")) {
            editor!!.putInt(key, settings.getInt(key))
        }
        editor!!.putBoolean("toggle_button_status", settings.getBoolean("toggle_button_status"))
        editor!!.putBoolean("toggle_button_complication_status", settings.getBoolean("toggle_button_complication_status"))
        editor!!.apply()
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("${packageName}.BG_CHANGE"))
    }

    /**
     * Channel callbacks are required by ChannelListener but do nothing here.
     */
    override fun onChannelOpened(channel: Channel) {}

    override fun onChannelClosed(channel: Channel) {}

    override fun onInputClosed(channel: Channel) {

    }

    override fun onOutputClosed(channel: Channel) {

    }
}
