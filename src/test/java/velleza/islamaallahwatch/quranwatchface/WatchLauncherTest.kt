/*
 * Robolectric test of the launcher screen with a phone node that has the wear capability connected
 * through the data layer. It waits for the connection check to settle, then checks that the open
 * button reads "Open on Phone". It also checks that clicking it sends one remote intent addressed
 * to the app's own package. Teardown resets the data layer and the recorded remote intents, so
 * nodes and intents do not leak into later tests.
 */
package velleza.islamaallahwatch.quranwatchface

import android.os.Looper
import android.widget.TextView
import com.google.android.gms.wearable.DataLayer
import com.google.android.wearable.intent.RemoteIntent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WatchLauncherTest {
    @After
    fun tearDown() {
        DataLayer.reset()
        RemoteIntent.sent.clear()
    }

    private fun launcherAfterCheck(): IslamicMainActivity {
        val activity = Robolectric.buildActivity(IslamicMainActivity::class.java).setup().get()
        // Polls up to 50 rounds, 20 ms apart (about one second), and drains the main looper each
        // round because the check completes asynchronously. It stops as soon as a watch is
        // reported connected and the install text has left "Checking...". On timeout it still
        // returns the activity, and the assertions then fail.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isWatchConnect && activity.textInstall.text != "Checking...") break
            Thread.sleep(20)
        }
        return activity
    }

    @Test
    fun phoneWithTheAppOpensTheAppOnThePhone() {
        DataLayer.connect("phone", "Pixel", IslamicConnectionHelper.WEAR_CAPABILITY)
        val activity = launcherAfterCheck()
        assertEquals("Open on Phone", activity.findViewById<TextView>(R.id.txt_open).text)
        activity.findViewById<android.view.View>(R.id.lin_open).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails unless the click sent exactly one remote intent.
        assertEquals("android-app://" + activity.packageName, RemoteIntent.sent.single().second.dataString)
    }
}
