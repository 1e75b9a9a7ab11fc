/*
 * Loads the phone app's face picker from a local content server, then captures it and the two
 * editor screens. The order matters: the catalogue url is set before the activity is built, and a
 * bounded poll waits for the grid to fill before any capture or click.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.ImageView
import network.RetrofitClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ContentServer
import velleza.islamaallahwatch.quranwatchface.R
import velleza.islamaallahwatch.quranwatchface.activity.IslamicSelectWatchBGActivity
import java.io.File

/** Starts the phone app with the content-server stand-in on 127.0.0.1 and writes target/phone.png,
 * then target/shortcut.png and target/complication.png of the screens its buttons open. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneStart {
    @Test
    fun start() {
        val server = ContentServer(File("stubs/server/faces")).start()
        // This must happen before the activity exists. RetrofitClient reads this property when
        // retrofit is first read and keeps the instance it builds, so a later change has no
        // effect.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl)
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        val activity = Robolectric.buildActivity(IslamicSelectWatchBGActivity::class.java).setup().get()
        // The loop runs at most 300 rounds with a 20 ms sleep each, so the wait is bounded. Each
        // round drains the main looper. It stops once the adapter is set, the progress dialog is
        // closed and every attached grid cell has a face drawable.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            val grid = activity.binding.rvPreview
            if (activity.previewAdapter != null && activity.progressDialogHelper!!.dialog!!.isShowing.not() && grid.childCount > 0 &&
                (0 until grid.childCount).all { grid.getChildAt(it).findViewById<ImageView>(R.id.img_face).drawable != null }) break
            Thread.sleep(20)
        }
        // Execution also reaches this point when all 300 rounds ran out, so a screenshot is taken
        // even if loading never finished.
        shadowOf(Looper.getMainLooper()).idle()
        screenshot(activity.window.decorView, File("target/phone.png"))
        // The Shortcuts and Complications buttons open their screens, as a user taps them.
        for ((button, name) in listOf(activity.binding.relShortcut to "shortcut", activity.binding.relComplication to "complication")) {
            button.performClick()
            // The click only records the intent. The screen is built from that intent by class
            // name, so its extras reach the screen.
            val intent = shadowOf(activity).nextStartedActivity
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            // The user switches the screen's toggle on to choose, which lifts the disabling overlay.
            screen.findViewById<View>(R.id.toggle_shortcut).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            screenshot(screen.window.decorView, File("target/$name.png"))
        }
        server.stop()
    }
}

/**
 * Forces the view to an exact 1080 by 1920 layout, whatever the emulated display is. It draws the
 * view into a bitmap of that size and saves it as PNG.
 */
fun screenshot(view: View, file: File) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
    val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("Wrote " + file.absolutePath)
}
