/*
 * Robolectric tests of the phone's face picker and the screens it opens, run against a local
 * ContentServer that serves faces from stubs/server/faces. Setup starts the server, points
 * RetrofitClient at it through a system property, clears the cached retrofit instance and marks
 * the active network as validated. mainScreen waits for the catalogue and the first face. The
 * tests then click through the UI and check downloads on disk, data items sent to the watch,
 * billing launches, toasts, dialogs and started activities. Teardown stops the server and resets
 * the data layer and the billing state, which all tests share.
 */
package velleza.islamaallahwatch.quranwatchface.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import billing.BillingService
import com.google.android.gms.wearable.DataLayer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageEvent
import com.google.nativetemplates.utils.BaseApplication
import helper.WatchMessageListenerService
import helpers.OnBackPressedHelper
import network.RetrofitClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import server.ContentServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhoneTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer(File("stubs/server/faces")).start()
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl)
        // Reset together with the property above, so that requests in this test are built against
        // this test's server.
        RetrofitClient.retrofit = null
        validatedNetwork(true)
    }

    @After
    fun tearDown() {
        server.stop()
        DataLayer.reset()
        BillingService.grantForTest(BillingService.PRO_PRODUCT, false)
        BillingService.launched.clear()
    }

    /**
     * Sets whether the active network counts as validated; once it is not, retry shows the
     * no-internet view, as the first test checks.
     */
    private fun validatedNetwork(validated: Boolean) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (validated) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * Polls up to 300 rounds with 20 ms sleeps (about six seconds) and idles the main looper each
     * round so that callbacks posted by background work run. On timeout it throws, naming what it
     * waited for.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The launcher as a user opens it, once the catalogue and the first face are loaded. */
    private fun mainScreen(): IslamicSelectWatchBGActivity {
        val activity = Robolectric.buildActivity(IslamicSelectWatchBGActivity::class.java).setup().get()
        // Both conditions are needed, because the adapter alone can be set while the first face is
        // still loading behind the dialog.
        waitFor("catalogue") { activity.previewAdapter != null && activity.progressDialogHelper!!.dialog!!.isShowing.not() }
        return activity
    }

    /**
     * Faces live under the media directory at their catalogue path, for example Animated/Analog
     * watch/free/00_00.
     */
    private fun faceDir(activity: Activity, folder: String) = File(files.mediaDir(activity), folder)

    @Test
    fun catalogueLoadsTheFirstFourFacesOfTheMode() {
        val activity = mainScreen()
        assertEquals(View.GONE, activity.binding.shimmerView.visibility)
        assertEquals(4, activity.previewAdapter!!.itemCount)
        // The URLs are percent-encoded, so the space in "Analog watch" appears as %20.
        assertTrue(activity.urlStrList.all { it.contains("/Animated/Analog%20watch/") && it.endsWith("w_preview.gif") })
        // The first face was downloaded and shown.
        assertTrue(faceDir(activity, "Animated/Analog watch/free/00_00").resolve("hour.png").isFile)
        assertNotNull(activity.binding.include.analogView.hourHand)

        // With the server stopped, refresh fails and shows dataNotFound. After the network is then
        // marked unvalidated, retry shows noInternet at once, without waiting.
        server.stop()
        activity.binding.txtRefresh.performClick()
        waitFor("failure") { activity.binding.dataNotFound.visibility == View.VISIBLE }

        validatedNetwork(false)
        activity.binding.txtRetry.performClick()
        assertEquals(View.VISIBLE, activity.binding.noInternet.visibility)
    }

    @Test
    fun modeSwitchAndFaceSelection() {
        val activity = mainScreen()
        activity.binding.linDigital.performClick()
        waitFor("digital face") { !activity.progressDialogHelper!!.dialog!!.isShowing }
        assertTrue(activity.islamicPreferenceBilling.getBoolean("watch_type_digital", false))
        assertTrue(activity.urlStrList.all { it.contains("Digital%20watch") })
        assertEquals(View.VISIBLE, activity.binding.include.digitalView.visibility)
        assertEquals(150, activity.binding.include.digitalView.timeTextSizeFactor)

        // Deleting the folder makes selectPosition(2) download again, so the wait below covers a
        // real download. In this catalogue, position 2 is new/00_03.
        faceDir(activity, "Animated/Digital watch/new/00_03").deleteRecursively()
        activity.selectPosition(2)
        waitFor("pro face") { !activity.progressDialogHelper!!.dialog!!.isShowing }
        assertEquals("Animated/Digital watch/new/00_03", activity.islamicPreferenceBilling.getString("animate_digital_selected_folder_name", ""))
        assertEquals(View.VISIBLE, activity.binding.include.imgProBadge.visibility)

        // Cancelling the loading dialog cancels the download.
        faceDir(activity, "Animated/Digital watch/pro/00_02").deleteRecursively()
        activity.selectPosition(3)
        activity.progressDialogHelper!!.dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        // loadJob holds the download that selectPosition(3) started. Deleting pro/00_02 beforehand
        // ensures there is a download to cancel.
        assertTrue(activity.loadJob!!.isCancelled)
    }

    @Test
    fun applySendsTheFaceAndTheWatchAnswers() {
        val activity = mainScreen()
        activity.binding.include.txtApply.performClick()
        // Apply puts a /butterfly item that carries the animation zip but not the preview gif.
        val event = DataLayer.takeDataEvents()[0]
        assertEquals("/butterfly", event.dataItem.uri.path)
        val item = DataMapItem.fromDataItem(event.dataItem).dataMap
        assertTrue(item.getBoolean("is_animated"))
        assertNotNull(item.getAsset("w_animation.zip"))
        assertEquals(null, item.getAsset("w_preview.gif"))
        shadowOf(Looper.getMainLooper()).idle()
        // isApplying stays set until the watch answers, and a second click in the meantime only
        // shows the "Already applied" toast.
        assertTrue(activity.isApplying)
        activity.binding.include.txtApply.performClick()
        assertEquals("Already applied", ShadowToast.getTextOfLatestToast())

        // The phone's message listener relays watch messages to the screen: "done" clears
        // isApplying, and "info dialog" opens an alert dialog.
        val relay = Robolectric.buildService(WatchMessageListenerService::class.java).create().get()
        relay.onMessageReceived(MessageEvent("done", "done".toByteArray(), "watch"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isApplying)
        relay.onMessageReceived(MessageEvent("info dialog", ByteArray(0), "watch"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }

    @Test
    fun proFacesNeedThePurchase() {
        val activity = mainScreen()
        // Position 2 needs the purchase, so without the product, apply launches billing and puts
        // nothing into the data layer.
        activity.selectPosition(2)
        waitFor("pro face") { !activity.progressDialogHelper!!.dialog!!.isShowing }
        activity.binding.include.txtApply.performClick()
        assertEquals(listOf(BillingService.PRO_PRODUCT), BillingService.launched)
        assertEquals(0, DataLayer.takeDataEvents().count)

        // Once the product is granted, the same click sends one item. imgPro still launches
        // billing, which brings the launched count to two.
        BillingService.grantForTest(BillingService.PRO_PRODUCT, true)
        activity.binding.include.txtApply.performClick()
        assertEquals(1, DataLayer.takeDataEvents().count)
        activity.binding.imgPro.performClick()
        assertEquals(2, BillingService.launched.size)
    }

    @Test
    fun shareScreensAndBack() {
        val activity = mainScreen()
        val shadow = shadowOf(activity)
        // Each click queues one started activity, and nextStartedActivity takes them in order, so
        // each assertion checks the click just made.
        activity.binding.imgShare.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadow.nextStartedActivity.action)
        activity.binding.relShortcut.performClick()
        assertEquals(IslamicShortcutActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        activity.binding.relComplication.performClick()
        assertEquals(IslamicComplicationActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        // Back finishes the launcher and leaves the ads frame hidden.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(View.GONE, activity.binding.flAds.visibility)
    }

    @Test
    fun allFacesScreenSelectsAndDownloads() {
        val main = mainScreen()
        main.binding.imgMore.performClick()
        // The intent that imgMore started is reused to open the see-all screen twice.
        val intent = shadowOf(main).nextStartedActivity
        val controller = Robolectric.buildActivity(IslamicSeeAllWatchFacesActivity::class.java, intent).setup()
        val seeAll = controller.get()
        assertEquals(4, seeAll.binding.rvWatchFaces.adapter!!.itemCount)
        // Face 1 is not downloaded yet: the dialog shows, the download runs, the screen answers OK.
        faceDir(main, "Animated/Analog watch/free/00_01").deleteRecursively()
        IslamicSeeAllWatchFacesActivity.selectWatchFace(seeAll, 1)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The see-all screen finishes itself when the download ends, so isFinishing marks
        // completion, with the chosen position returned in the result.
        waitFor("download") { seeAll.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(seeAll).resultCode)
        assertEquals(1, shadowOf(seeAll).resultIntent.getIntExtra("position", -1))
        assertEquals("Animated/Analog watch/free/00_01", main.islamicPreferenceBilling.getString("animated_analog_selected_folder_name", ""))
        assertTrue(faceDir(main, "Animated/Analog watch/free/00_01").resolve("w_animation.zip").isFile)

        // A second see-all screen closed by back returns RESULT_CANCELED.
        val again = Robolectric.buildActivity(IslamicSeeAllWatchFacesActivity::class.java, intent).setup().get()
        again.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
    }

    @Test
    fun applicationStartInitialisesAds() {
        // Checks only that application startup has set the app context and the sdk manager and has
        // initialised the ads before the test runs.
        assertNotNull(BaseApplication.appContext)
        assertNotNull(BaseApplication.sdkManager)
        assertTrue(OnBackPressedHelper.adsInitialized)
    }
}
