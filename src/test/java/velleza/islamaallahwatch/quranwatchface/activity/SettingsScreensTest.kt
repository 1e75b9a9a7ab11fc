/*
 * Robolectric tests of the shortcut and complication settings screens and the watch previews they
 * draw. Each screen starts disabled and is enabled by its toggle. A choice already used in another
 * slot is refused. Apply launches billing until the pro product is granted; after that it saves
 * the choice to IslamicPreferences and sends it to the watch as JSON in one data-layer message.
 * Back with unsaved changes asks for confirmation, and the preview test draws the views onto a
 * RecordingCanvas to check slot layout and the hour hand's angle.
 */
package velleza.islamaallahwatch.quranwatchface.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import billing.BillingService
import com.google.android.gms.wearable.DataLayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import utils.IslamicPreferences
import velleza.islamaallahwatch.quranwatchface.RecordingCanvas
import java.io.File
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val preferences = IslamicPreferences(context)

    @After
    fun tearDown() {
        DataLayer.reset()
        BillingService.grantForTest(BillingService.PRO_PRODUCT, false)
        BillingService.launched.clear()
    }

    /**
     * Idles the main looper so the send runs, then requires exactly one message and parses its
     * bytes as a JSON settings object.
     */
    private fun sentSettings(): JSONObject {
        shadowOf(Looper.getMainLooper()).idle()
        return JSONObject(String(DataLayer.takeMessages().single().second.data))
    }

    /**
     * Triggers back, requires the discard dialog to be showing, presses the given button and runs
     * what that posts. The negative button keeps the screen open, and the positive one finishes
     * it.
     */
    private fun confirmDiscard(back: () -> Unit, answer: Int) {
        back()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(answer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun shortcutScreen() {
        val activity = Robolectric.buildActivity(IslamicShortcutActivity::class.java).setup().get()
        val binding = activity.mBinding
        assertEquals("Alarm", binding.autoCompleteTl.text.toString())
        assertEquals("Find.Phone", binding.autoCompleteBr.text.toString())
        assertEquals(View.VISIBLE, binding.viewDisable.visibility)

        binding.toggleShortcut.isChecked = true
        assertEquals(View.GONE, binding.viewDisable.visibility)
        assertEquals(View.VISIBLE, binding.include.curveTextView.visibility)
        assertTrue(activity.isChange)

        // Calendar is the top right corner's already.
        binding.autoCompleteTl.onItemClickListener.onItemClick(null, null, 2, 2)
        // Position 2 is refused, so the top-left slot stays 1 and the text stays "Alarm". Position
        // 7 is free, so it is taken.
        assertEquals(1, binding.include.curveTextView.topLeft)
        assertEquals("Alarm", binding.autoCompleteTl.text.toString())
        binding.autoCompleteTl.onItemClickListener.onItemClick(null, null, 7, 7)
        assertEquals(7, binding.include.curveTextView.topLeft)

        // Without the product, apply only launches billing, and TOP_LEFT keeps its default of 1.
        binding.txtShortApply.performClick()
        assertEquals(listOf(BillingService.PRO_PRODUCT), BillingService.launched)
        assertEquals(1, preferences.getInt("TOP_LEFT", 1))

        BillingService.grantForTest(BillingService.PRO_PRODUCT, true)
        val watch = DataLayer.connect("watch", "Watch")
        binding.txtShortApply.performClick()
        // The choice is saved as TOP_LEFT but sent under tl_position, together with the toggle
        // state.
        assertEquals(7, preferences.getInt("TOP_LEFT", 1))
        val sent = sentSettings()
        assertEquals(7, sent.getInt("tl_position"))
        assertTrue(sent.getBoolean("toggle_button_status"))
        assertEquals("watch", watch.id)

        // Turning the toggle off leaves an unsaved change, so back asks first.
        binding.toggleShortcut.isChecked = false
        confirmDiscard({ activity.onBackPressed() }, DialogInterface.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)
        confirmDiscard({ activity.onBackPressed() }, DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }

    /**
     * A 500 by 500 bitmap to draw on; the test then reads the bitmaps and rotations recorded from
     * the draw.
     */
    private fun recording() = RecordingCanvas(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888))

    @Test
    fun complicationPreviewsShowTheSlotsAndTheTime() {
        for (face in listOf("Static/Digital watch/free/00_00", "Static/Analog watch/free/00_00")) {
            // Copies the two static faces from the server stubs into the media directory, so the
            // previews find them without a download.
            File("stubs/server/faces", face).copyRecursively(File(files.mediaDir(context), face), true)
        }
        preferences.putBoolean("watch_type_digital", true)
        val digital = Robolectric.buildActivity(IslamicComplicationActivity::class.java).setup().get()
        digital.complicationBinding.toggleShortcut.isChecked = true
        // Bitmaps come back in draw order, a background followed by its icon for each slot, so 0
        // holds 1 and 2 holds 3.
        val slots = recording().also { digital.complicationBinding.include.digitalView.onDraw(it) }.bitmaps
        // Each slot's icon sits on its background.
        assertTrue(slots[0].contains(slots[1].centerX(), slots[1].centerY()))
        assertTrue(slots[2].contains(slots[3].centerX(), slots[3].centerY()))

        val zone = TimeZone.getDefault()
        // The activity is created in UTC but drawn, and the calendar read, in GMT+02:00. The hand
        // therefore has to follow the zone in force at draw time, not at creation.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        preferences.putBoolean("watch_type_digital", false)
        val analog = Robolectric.buildActivity(IslamicComplicationActivity::class.java).setup().get()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))
        val hands = recording().also { analog.complicationBinding.include.analogView.onDraw(it) }
        val now = Calendar.getInstance()
        TimeZone.setDefault(zone)
        // The hour hand turns 30 degrees per hour plus half a degree per minute on a 0 to 11 hour.
        // For example, 3:20 gives 90 + 10 = 100 degrees.
        assertEquals(now.get(Calendar.MINUTE) / 2f + now.get(Calendar.HOUR) * 30, hands.rotations[0])
    }

    @Test
    fun complicationScreen() {
        val activity = Robolectric.buildActivity(IslamicComplicationActivity::class.java).setup().get()
        val binding = activity.complicationBinding
        assertEquals("Date", binding.autoCompleteL.text.toString())
        assertEquals("Day and Date", binding.autoCompleteR.text.toString())
        assertEquals("", binding.autoCompleteC.text.toString())

        binding.toggleShortcut.isChecked = true
        assertEquals(View.GONE, binding.viewDisable.visibility)
        assertTrue(binding.include.analogView.complicationStatus)

        // Position 1 is already used in another slot, so a toast refuses it.
        binding.autoCompleteC.onItemClickListener.onItemClick(null, null, 1, 1)
        assertEquals("Already selected in another slot", ShadowToast.getTextOfLatestToast())
        // The label is set without filtering the dropdown, then the item click picks position 5
        // and marks the screen changed.
        binding.autoCompleteL.setText("Watch Battery", false)
        binding.autoCompleteL.onItemClickListener.onItemClick(null, null, 5, 5)
        assertTrue(activity.hasUnsavedChanges)

        binding.txtCompApply.performClick()
        // Without the product, apply only launches billing.
        assertEquals(listOf(BillingService.PRO_PRODUCT), BillingService.launched)

        BillingService.grantForTest(BillingService.PRO_PRODUCT, true)
        DataLayer.connect("watch", "Watch")
        binding.txtCompApply.performClick()
        // Saved as LEFT and sent as l_position, with the toggle state saved too. Unsaved changes
        // are then cleared, so back finishes without a dialog.
        assertEquals(5, preferences.getInt("LEFT", 1))
        assertTrue(preferences.getBoolean("toggle_button_complication_status", false))
        assertEquals(5, sentSettings().getInt("l_position"))
        assertFalse(activity.hasUnsavedChanges)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
