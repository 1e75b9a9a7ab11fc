package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import com.google.android.gms.wearable.DataLayer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import velleza.islamaallahwatch.quranwatchface.IslamicConnectionHelper
import velleza.islamaallahwatch.quranwatchface.IslamicMainActivity
import velleza.islamaallahwatch.quranwatchface.R
import velleza.islamaallahwatch.quranwatchface.startFace
import java.io.File

/**
 * Starts the watch app: the launcher screen with a connected phone, and the watch face driven as
 * the Wear OS host drives it: analog, digital, then a stored digital face; writes target/watch-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatchStart {
    @Test
    fun start() {
        DataLayer.connect("phone", "Phone", IslamicConnectionHelper.WEAR_CAPABILITY)
        val launcher = Robolectric.buildActivity(IslamicMainActivity::class.java).setup().get()
        for (i in 0 until 50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        screenshot(launcher.window.decorView, File("target/watch-launcher.png"))

        val context = RuntimeEnvironment.getApplication()
        val preferences = context.getSharedPreferences(context.getString(R.string.app_name), 0)
        preferences.edit().putBoolean("toggle_button_status", true).apply()
        face(File("target/watch-face-analog.png"))
        preferences.edit().putBoolean("watch_type_animated", false).putBoolean("watch_type_digital", true).apply()
        face(File("target/watch-face-digital.png"))
        // A static digital face from the sample faces, stored as the watch's listener service stores one.
        for (file in File("stubs/server/faces/Static/Digital watch/free/00_00").listFiles()!!) {
            val copy = file.copyTo(File(context.filesDir, "face/" + file.name), true)
            preferences.edit().putString(file.name, copy.path).apply()
        }
        face(File("target/watch-face-digital-stored.png"))
    }

    private fun face(file: File) {
        val engine = startFace()
        val bitmap = Bitmap.createBitmap(454, 454, Bitmap.Config.ARGB_8888)
        engine.onDraw(Canvas(bitmap), Rect(0, 0, 454, 454))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote " + file.absolutePath)
    }
}
