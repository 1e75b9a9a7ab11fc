/*
 * Tests the watch face engine under Robolectric. Each test writes shared preferences and files
 * under filesDir, then starts a fresh engine through startFace. It then checks the engine's
 * fields, or a draw captured by RecordingCanvas, against values computed the same way from the
 * clock. The default time zone is pinned to UTC before each test, and the data layer is reset
 * after each one.
 */
package velleza.islamaallahwatch.quranwatchface

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Looper
import android.support.wearable.complications.ComplicationData
import android.support.wearable.watchface.CanvasWatchFaceService
import android.view.WindowInsets
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.wearable.DataLayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** The host's part: create the engine, size the surface, give insets and visibility. */
internal fun startFace(): IslamicWatchFace.Engine {
    // Every call builds a new service and engine. Tests call this again after changing preferences
    // or files and assert on the newest engine.
    val service = Robolectric.buildService(IslamicWatchFace::class.java).create().get()
    val engine = service.onCreateEngine()
    engine.onCreate(engine.surfaceHolder)
    // A 454 square surface, which matches the canvases used by draw and the 454/1024 scaling in
    // the padding checks.
    engine.onSurfaceChanged(engine.surfaceHolder, 0, 454, 454)
    engine.onApplyWindowInsets(WindowInsets.Builder().setRound(true).build())
    engine.onVisibilityChanged(true)
    return engine
}

/** Records the rotations, the texts and where each bitmap lands, in order, as a face or preview draws. */
internal class RecordingCanvas(bitmap: Bitmap) : Canvas(bitmap) {
    val rotations = ArrayList<Float>()
    val texts = ArrayList<String>()
    val bitmaps = ArrayList<RectF>()
    /**
     * Each angle is recorded and still applied, so later drawing lands where the face intends.
     */
    override fun rotate(degrees: Float) {
        rotations.add(degrees)
        super.rotate(degrees)
    }
    /**
     * Only these two String overloads are caught. Text is recorded but never reaches the bitmap,
     * and text drawn through any other overload goes unrecorded.
     */
    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        texts.add(text)
    }
    override fun drawTextOnPath(text: String, path: Path, hOffset: Float, vOffset: Float, paint: Paint) {
        texts.add(text)
    }
    /**
     * Records the bitmap's unscaled bounds at its left and top. Overloads taking a matrix or a
     * destination rect are not recorded.
     */
    override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
        bitmaps.add(RectF(left, top, left + bitmap.width, top + bitmap.height))
        super.drawBitmap(bitmap, left, top, paint)
    }
}

@RunWith(RobolectricTestRunner::class)
class WatchFaceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The same file, named by app_name and opened in private mode, that IslamicPreferences uses,
     * so writes here are what the engine reads.
     */
    private val preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0)

    @Before
    fun setUp() {
        // Hour angles and formatted times are then computed in the zone the engine also starts in.
        // timeZoneChangeMovesTheTime changes it, and the next setUp restores UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun tearDown() = DataLayer.reset()

    private fun draw(engine: IslamicWatchFace.Engine): RecordingCanvas {
        val canvas = RecordingCanvas(Bitmap.createBitmap(454, 454, Bitmap.Config.ARGB_8888))
        engine.onDraw(canvas, Rect(0, 0, 454, 454))
        return canvas
    }

    /**
     * Robolectric's shadow canvas keeps a text log of draw calls, such as bitmaps "scaled to" a
     * size, which tests search with contains or a regex.
     */
    private fun description(canvas: Canvas) = shadowOf(canvas).description

    /** The hour hand's angle at this moment: 30 degrees an hour and half a degree a minute (3:30 gives 105). */
    private fun hourAngle() = Calendar.getInstance().let { it.get(Calendar.MINUTE) / 2f + it.get(Calendar.HOUR) * 30 }

    @Test
    fun bundledAnimatedAnalogThemeShowsTheTimeWithASweepingSecondHand() {
        val engine = startFace()
        assertTrue(engine.isAnimated && engine.analog)
        assertTrue(engine.animationDrawable.numberOfFrames == 4)
        val now = Calendar.getInstance()
        val canvas = draw(engine)
        // Rotations are relative, so the hour angle comes first and the minute hand adds its
        // difference. At 3:30 that is 105 then 75, summing to 180.
        assertEquals(hourAngle(), canvas.rotations[0])
        assertEquals(now.get(Calendar.MINUTE) * 6f, canvas.rotations[0] + canvas.rotations[1])
        // The second hand sweeps: its angle carries the milliseconds.
        val second = canvas.rotations.sum()
        // The whole sum is the second hand's angle. At 12.5 s it is 75 degrees. The draw runs
        // slightly after now was read, so up to 1 degree, a sixth of a second, is allowed above.
        val expected = (now.get(Calendar.SECOND) + now.get(Calendar.MILLISECOND) / 1000f) * 6
        assertTrue("$second vs $expected", second - expected in -0.01f..1f)
        // Four scaled-bitmap entries are expected in the draw log.
        assertEquals(3, Regex("Bitmap scaled to").findAll(description(canvas)).count() - 1)
    }

    /** Stores each file as the watch's listener service does: a copy under filesDir, its path under its name. */
    private fun store(dir: File, vararg files: Pair<String, String>) {
        // Copies each asset byte for byte. The preference key is the bare file name, so storing
        // the same name again replaces the stored path.
        dir.mkdirs()
        for ((name, asset) in files) {
            context.assets.open(asset).use { input -> File(dir, name).outputStream().use { input.copyTo(it) } }
            preferences.edit().putString(name, File(dir, name).path).apply()
        }
    }

    /**
     * Needs dir to exist already; every caller runs store on that dir first.
     */
    private fun storeJson(dir: File, name: String, json: String) {
        File(dir, name).writeText(json)
        preferences.edit().putString(name, File(dir, name).path).apply()
    }

    /**
     * Values are in a 1024 design space. For example, time size 150 scales to 150*454/1024 = 66 by
     * integer division, x1 300 to 133, y1 400 to 177, x2 360 to 159 and y2 600 to 266.
     */
    private val padding = """{"time": 150, "date": 50, "x1": 300, "y1": 400, "x2": 360, "y2": 600, "color": "#00FF00",
        "is_bottom": false, "battery_padding": -20, "date_padding": -10, "battery_padding_end": 2, "font_size": 125,
        "font_color": "#00FF00"}"""

    /** The time and date are drawn at the w_padding.json places, in its size and colour. */
    private fun assertPlacedFromPadding(engine: IslamicWatchFace.Engine) {
        // hh is the 12-hour field, so 13:05 shows as "01:05". Both formats use the default locale.
        assertEquals(SimpleDateFormat("hh:mm").format(Date()), engine.timeDynamicLayout.text.toString())
        assertEquals(SimpleDateFormat("E, MMM dd").format(Date()), engine.dateDynamicLayout.text.toString())
        // The product is divided as Int before conversion, so the engine must truncate the same
        // way.
        assertEquals((150 * 454 / 1024).toFloat(), engine.timePaint.textSize)
        assertEquals(listOf(300 * 454 / 1024, 400 * 454 / 1024), listOf(engine.timeRect.left, engine.timeRect.top))
        assertEquals(listOf(360 * 454 / 1024, 600 * 454 / 1024), listOf(engine.dateRect.left, engine.dateRect.top))
        // "#00FF00" is expected to parse with full alpha.
        assertEquals(0xFF00FF00.toInt(), engine.timePaint.color)
        assertEquals(engine.mTimeTextPaint.typeface, engine.timePaint.typeface)
    }

    @Test
    fun staticFacesLoadStoredFilesOrFallBack() {
        val dir = File(context.filesDir, "static/analog")
        store(dir, "bg.webp" to "w_animation/Comp 4_001.webp", "hour.png" to "hour.png", "minute.png" to "minute.png",
            "second.png" to "second.png")
        // This colour has no leading "#".
        storeJson(dir, "w_data.json", """{"hour": 10, "minute": 20, "second": 30, "color": "FF0000"}""")
        // Only animation is turned off, and digital stays unset, so the static analog branch is
        // taken.
        preferences.edit().putBoolean("watch_type_animated", false).apply()
        val engine = startFace()
        assertEquals(listOf(10, 20, 30), listOf(engine.offSetHourHeight, engine.offSetMinuteHeight, engine.offSetSecondHeight))
        assertEquals(File(dir, "bg.webp").path, engine.path)

        // Digital without stored files: the resource fallback, and the time as "hh:mm".
        preferences.edit().clear().putBoolean("watch_type_animated", false).putBoolean("watch_type_digital", true).apply()
        // clear() dropped every key, including the stored paths, so this engine finds no files
        // even though they stay on disk.
        val digital = startFace()
        assertEquals(SimpleDateFormat("hh:mm").format(Date()), digital.currentTime)
        assertTrue(description(draw(digital)).contains("Bitmap"))

        // Digital with stored files: background, font and the places of w_padding.json.
        val digitalDir = File(context.filesDir, "static/digital")
        store(digitalDir, "bg.webp" to "w_animation/Comp 4_002.webp", "battery.webp" to "complication.webp",
            "date_time.ttf" to "shortcut_font.ttf")
        storeJson(digitalDir, "w_padding.json", padding)
        val stored = startFace()
        assertEquals(File(digitalDir, "bg.webp").path, stored.path)
        assertPlacedFromPadding(stored)
    }

    @Test
    fun animatedFacesDrawTheStoredFramesWithTheirDataAndFonts() {
        // Frames come from the bundled assets Comp 4_000 to 002 and are renamed frame_000 to
        // frame_002.
        val dir = File(context.filesDir, "animated")
        val frames = File(dir, "w_animation").apply { mkdirs() }
        for (i in 0..2) {
            context.assets.open("w_animation/Comp 4_00$i.webp").use { input ->
                File(frames, "frame_00$i.webp").outputStream().use { input.copyTo(it) }
            }
        }
        // The folder's path is stored under "w_animation.zip", the key the engine reads the frames
        // from.
        preferences.edit().putString("w_animation.zip", frames.path).apply()
        store(dir, "hour.png" to "hour.png", "minute.png" to "minute.png", "second.png" to "second.png",
            "complication.webp" to "complication.webp", "com_font.ttf" to "com_font.ttf")
        storeJson(dir, "w_data.json", """{"hour": 11, "minute": 22, "second": 33, "color": "0000FF"}""")
        val analog = startFace()
        // Three stored frames replace the four bundled ones.
        assertEquals(3, analog.animationDrawable.numberOfFrames)
        assertEquals(File(frames, "frame_000.webp").path, analog.path)
        assertEquals(listOf(11, 22, 33), listOf(analog.offSetHourHeight, analog.offSetMinuteHeight, analog.offSetSecondHeight))
        // The colour is stored without "#" and read back with it.
        assertEquals("#0000FF", analog.complicationColor)
        // Each draw shows the next stored frame, scaled to the whole screen, under the stored hands.
        val first = description(draw(analog))
        assertTrue(first.contains("frame_000.webp scaled to 454 x 454") && first.contains("animated/hour.png"))
        assertEquals(454, analog.layout.getChildAt(0).width)
        // The second draw shows frame_001, so each draw advances one frame.
        assertTrue(description(draw(analog)).contains("frame_001.webp scaled to 454 x 454"))

        preferences.edit().putBoolean("watch_type_digital", true).apply()
        store(dir, "date_time.ttf" to "shortcut_font.ttf")
        storeJson(dir, "w_padding.json", padding)
        val digital = startFace()
        // A new digital engine still uses the stored frames and starts again at the first one.
        assertEquals(File(frames, "frame_000.webp").path, digital.path)
        assertPlacedFromPadding(digital)
        assertTrue(description(draw(digital)).contains("frame_000.webp scaled to 454 x 454"))
    }

    @Test
    fun ambientDimsAndDropsSecondHandAndComplications() {
        preferences.edit().putBoolean("toggle_button_complication_status", true).putBoolean("toggle_button_status", true).apply()
        val engine = startFace()
        // The low-bit flag must be read from the properties bundle.
        engine.onPropertiesChanged(Bundle().apply { putBoolean(CanvasWatchFaceService.PROPERTY_LOW_BIT_AMBIENT, true) })
        assertTrue(engine.mLowBitAmbient)
        val interactive = draw(engine)
        engine.onAmbientModeChanged(true)
        val ambient = draw(engine)
        // Interactive mode has four rotations. Ambient keeps only the first two, the hour and
        // minute, and draws no labels.
        assertEquals(3, interactive.rotations.size - 1)
        assertEquals(interactive.rotations.subList(0, 2), ambient.rotations)
        // These are the four corner labels when the toggle is on and no positions are stored.
        assertEquals(listOf("ALARM", "CALENDAR", "FIND.PHONE", "FLASH"), interactive.texts)
        assertEquals(emptyList<String>(), ambient.texts)
    }

    @Test
    fun bgChangeShowsApplyingThenReloadsAndSendsDone() {
        val engine = startFace()
        val broadcasts = LocalBroadcastManager.getInstance(context)
        // The action is prefixed with the package name. LocalBroadcastManager delivers through the
        // main looper, hence the idle.
        broadcasts.sendBroadcast(Intent(context.packageName + ".BG_CHANGE_LOADING"))
        shadowOf(Looper.getMainLooper()).idle()
        // While loading, the only text drawn is this.
        assertEquals(listOf("Applying..."), draw(engine).texts)

        // A connected phone gives the "done" message somewhere to go.
        DataLayer.connect("phone", "Pixel")
        // With l_position 3, slot 0's default provider is expected to be 13.
        preferences.edit().putBoolean("watch_type_digital", true).putInt("l_position", 3).apply()
        broadcasts.sendBroadcast(Intent(context.packageName + ".BG_CHANGE"))
        shadowOf(Looper.getMainLooper()).idle()
        // The flag is read with default true, so a missing key keeps the wait going. This is at
        // most 100 rounds of 20 ms. If the engine never clears the flag, the final assertion
        // fails.
        for (i in 0 until 100) {
            if (!preferences.getBoolean("share_loading", true)) break
            Thread.sleep(20)
        }
        assertFalse(engine.analog)
        assertEquals(13, engine.defaultProviders[0])
        // Exactly one distinct message must arrive: path "done" to node "phone". The set ignores
        // order but also folds duplicates.
        assertEquals(setOf("phone" to "done"), DataLayer.takeMessages().map { it.first to it.second.path }.toSet())
        assertFalse(preferences.getBoolean("share_loading", true))
    }

    @Test
    fun shortcutsAndComplicationsFollowTheStoredSettings() {
        preferences.edit().putBoolean("toggle_button_status", true).putBoolean("toggle_button_complication_status", true)
            .putInt("tl_position", 7).putInt("l_position", 1).putInt("r_position", 10).apply()
        val engine = startFace()
        // Providers for slots 0 and 1 follow l_position 1 and r_position 10.
        assertEquals(mapOf(0 to 2, 1 to 5), engine.defaultProviders)
        // Slot 0's short text is drawn before the corner labels.
        engine.onComplicationDataUpdate(0, ComplicationData(ComplicationData.TYPE_SHORT_TEXT, shortText = "MON 5"))
        val canvas = draw(engine)
        // The labels are drawn on arcs: the bottom ones after a half turn of the canvas.
        assertTrue(canvas.rotations.contains(180f))
        // tl_position 7 turns the first label from ALARM, the default, into SETTINGS.
        assertEquals(listOf("MON 5", "SETTINGS", "CALENDAR", "FIND.PHONE", "FLASH"), canvas.texts)
    }

    @Test
    fun timeZoneChangeMovesTheTime() {
        // The first engine is the bundled animated analog face; the second is static digital.
        val engine = startFace()
        preferences.edit().putBoolean("watch_type_animated", false).putBoolean("watch_type_digital", true).apply()
        val digital = startFace()
        // The angle is taken under UTC, before the zone moves.
        val utc = hourAngle()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))
        // setDefault alone changes Calendar.getInstance(). The broadcast lets the engine update
        // its own time. Two hours add 60 degrees, wrapping past 360: 11:00 gives 330, and 13:00
        // gives 30.
        context.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "GMT+02:00"))
        shadowOf(Looper.getMainLooper()).idle()
        // The minute must not roll over between hourAngle and this draw.
        assertEquals((utc + 60) % 360, draw(engine).rotations[0])
        // The digital face shows the time of each draw.
        draw(digital)
        // The digital face formats the time at each draw, so it now matches the new default zone.
        assertEquals(SimpleDateFormat("hh:mm").format(Date()), digital.timeDynamicLayout.text.toString())
    }
}
