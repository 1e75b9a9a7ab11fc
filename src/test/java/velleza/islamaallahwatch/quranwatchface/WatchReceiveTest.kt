/*
 * Drives the watch-side listener service with what the phone would send: a "/butterfly" data item
 * carrying face flags, a timestamp and assets, or a settings message built by ConnectionCallback.
 * deliver puts the item into the data layer and registers a local receiver that records the
 * BG_CHANGE broadcasts. It then runs onDataChanged on a worker thread and returns whatever that
 * call threw. The tests then check where assets land on disk and in shared preferences, which
 * broadcasts fire and in what order, and which preference keys the phone's settings are stored
 * under.
 */
package velleza.islamaallahwatch.quranwatchface

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.DataLayer
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import helper.ConnectionCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velleza.islamaallahwatch.quranwatchface.service.IslamicBGWearableListenerService
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class WatchReceiveTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file, named by app_name, that the service writes; every assertion reads
     * results from here.
     */
    private val preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0)
    /**
     * Filled in broadcast order by the receivers registered in deliver. Each deliver call adds
     * another receiver, so a second call in one test records each broadcast once per receiver.
     */
    private val actions = ArrayList<String>()

    @After
    fun tearDown() = DataLayer.reset()

    /**
     * Builds an in-memory zip whose entries each hold their own name as bytes. For example,
     * zip("a.webp") gives one entry "a.webp" containing the bytes of "a.webp".
     */
    private fun zip(vararg entries: String) = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { zip -> for (e in entries) { zip.putNextEntry(ZipEntry(e)); zip.write(e.toByteArray()) } }
    }.toByteArray()

    /** The phone puts a face; the host hands the data layer's events to the service off the main thread. */
    private fun deliver(animated: Boolean, digital: Boolean, assets: Map<String, ByteArray>): Throwable? {
        val request = PutDataMapRequest.create("/butterfly")
        request.dataMap.putBoolean("is_animated", animated)
        request.dataMap.putBoolean("is_digital", digital)
        // Read back as the time_stamp preference, which the first test expects to be 42.
        request.dataMap.putLong("time", 42L)
        for ((name, bytes) in assets) request.dataMap.putAsset(name, Asset.createFromBytes(bytes))
        Wearable.getDataClient(context).putDataItem(request.asPutDataRequest())
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            // Keeps the text after the last dot, so "<package>.BG_CHANGE_LOADING" is recorded as
            // "BG_CHANGE_LOADING".
            override fun onReceive(c: Context, intent: Intent) { actions.add(intent.action!!.substringAfterLast('.')) }
        }, IntentFilter().apply { addAction(context.packageName + ".BG_CHANGE"); addAction(context.packageName + ".BG_CHANGE_LOADING") })
        val service = Robolectric.buildService(IslamicBGWearableListenerService::class.java).create().get()
        var failure: Throwable? = null
        // The worker is joined before the looper is idled, so broadcasts the service posted reach
        // the receiver before deliver returns. Catching Throwable hands the exception back to the
        // test so it can assert on its message.
        thread { try { service.onDataChanged(DataLayer.takeDataEvents()) } catch (t: Throwable) { failure = t } }.join()
        shadowOf(Looper.getMainLooper()).idle()
        return failure
    }

    @Test
    fun animatedAnalogFaceIsStoredAndUnpacked() {
        // Connects a phone node so that the service has somewhere to send the info dialog message
        // checked at the end.
        DataLayer.connect("phone", "Pixel")
        val names = listOf("hour.png", "minute.png", "second.png", "w_data.json", "com_font.ttf", "complication.webp")
        // Analog, since digital is false, so the zip is unpacked under
        // animation/analog/w_animation and that folder path is stored under the zip's asset name.
        val failure = deliver(true, false, names.associateWith { it.toByteArray() } + ("w_animation.zip" to zip("Comp 4_000.webp", "Comp 4_001.webp")))
        assertEquals(null, failure)
        val folder = File(context.filesDir, "animation/analog/w_animation")
        assertEquals(folder.path, preferences.getString("w_animation.zip", null))
        assertEquals(listOf("Comp 4_000.webp", "Comp 4_001.webp"), folder.list()!!.sorted())
        // Each plain asset becomes a file whose path is stored under the asset's name. The file
        // holds the asset's bytes, which here are the name itself.
        assertEquals("hour.png", File(preferences.getString("hour.png", null)!!).readText())
        assertTrue(preferences.getBoolean("watch_type_animated", false))
        assertEquals(42L, preferences.getLong("time_stamp", 0))
        assertEquals(listOf("BG_CHANGE_LOADING", "BG_CHANGE"), actions)
        // The face service is not running, so the phone is asked to tell the user.
        for (i in 0 until 100) { if (DataLayer.takeMessages().any { it.second.path == "info dialog" }) return; Thread.sleep(20) }
        throw AssertionError("no info dialog sent")
    }

    @Test
    fun zipEntryClimbingOutIsRefusedAndMissingAssetFails() {
        // An entry starting with ../ would resolve outside the target folder, so the service
        // throws instead of writing it, and deliver returns that exception.
        val escape = deliver(true, true, mapOf("w_animation.zip" to zip("../evil.txt")))
        assertTrue(escape!!.message!!.startsWith("Entry is outside of the target directory"))
        // bg.webp is written before the service fails on a null asset, so the file from before the
        // failure stays on disk.
        val missing = deliver(false, false, mapOf("bg.webp" to ByteArray(1)))
        assertEquals("Asset must be non-null", missing!!.message)
        assertTrue(File(context.filesDir, "static/analog/bg.webp").isFile)
    }

    @Test
    fun settingsFromThePhoneAreStoredUnderTheFaceNames() {
        val watch = DataLayer.connect("watch", "Galaxy Watch")
        context.getSharedPreferences(context.getString(R.string.app_name), 0).edit()
            .putInt("TOP_LEFT", 5).putInt("LEFT", 4).putBoolean("toggle_button_status", true).apply()
        val phone = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // With the watch node given, onSuccess sends exactly one message holding the phone's
        // stored settings.
        ConnectionCallback(phone, 1).onSuccess(listOf(watch))
        val (to, event) = DataLayer.takeMessages().single()
        assertEquals("watch", to)
        // Clearing the preferences first proves that the values checked below come from the
        // message and not from what the phone side wrote.
        preferences.edit().clear().apply()
        val service = Robolectric.buildService(IslamicBGWearableListenerService::class.java).create().get()
        // The message is replayed as if it came from the phone. TOP_LEFT and LEFT arrive stored as
        // tl_position and l_position, while toggle_button_status keeps its name.
        service.onMessageReceived(MessageEvent(event.path, event.data, "phone"))
        assertEquals(5, preferences.getInt("tl_position", 0))
        assertEquals(4, preferences.getInt("l_position", 0))
        assertTrue(preferences.getBoolean("toggle_button_status", false))
    }
}
