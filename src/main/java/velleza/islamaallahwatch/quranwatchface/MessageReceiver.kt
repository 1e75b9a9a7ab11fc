/*
 * Handles broadcasts for the watch face engine, and the classId given at construction picks the
 * handler. With classId 0, a BG_CHANGE action re-reads the animated and digital flags from shared
 * preferences, rebuilds and scales the matching face data, restyles the first two complications
 * and restores their providers from saved positions. It then sends a "done" message on a
 * background thread and clears share_loading once that send succeeds, while a BG_CHANGE_LOADING
 * action sets that flag. Any other classId points the engine calendar at the device's default time
 * zone. Every path ends by invalidating the engine so it redraws.
 */
package velleza.islamaallahwatch.quranwatchface

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color

import utils.LogUtils

import velleza.islamaallahwatch.quranwatchface.IslamicWatchFace.Companion.COMPLICATION_IDS

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable

import java.util.TimeZone

class MessageReceiver(
    private val engine : IslamicWatchFace.Engine,
    private val classId : Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (classId){
            // background change broadcasts
            0 -> {
                val action = intent.action
        
                LogUtils.log(engine.watchFace, "aawf", "   MessageReceiver action:: $action")
        
                // The action is matched as the package name plus a suffix, so only these two exact
                // strings do anything and any other action is ignored.
                if (action == engine.watchFace.packageName.toString() + ".BG_CHANGE") {
        
                    // With no saved settings, the defaults (animated true, digital false) give an
                    // animated analog face.
                    engine.isAnimated = engine.sharedPreferences!!.getBoolean("watch_type_animated", true)
                    engine.analog = !engine.sharedPreferences!!.getBoolean("watch_type_digital", false)
        
                    LogUtils.log(engine.watchFace, "aawf", "res isAnimated :: " + engine.isAnimated)
                    LogUtils.log(engine.watchFace, "aawf", "res analog :: " + engine.analog)
        
                    if (engine.isAnimated) {
                        // animated
                        val res = engine.animationBg()
                        // The animated branches pass the result of animationBg into the data
                        // builder. Every branch pairs a data builder with the scale call of the
                        // same kind, digital or analog.
                        if (!engine.analog) {
                            // digital
                            engine.digitalWatchFaceDataAnim(res)
                            engine.scaleDigitalData()
                        } else {
                            // analog
                            engine.analogWatchFaceDataAnim(res)
                            engine.scaleAnalogData()
                        }
                    } else {
                        if (!engine.analog) {
                            // digital
                            engine.digitalWatchFaceData()
                            engine.scaleDigitalData()
                        } else {
                            // analog
                            engine.analogWatchFaceData()
                            engine.scaleAnalogData()
                        }
                    }
                    // The complication background is redrawn before the two complications below
                    // are restyled.
                    engine.drawComplicationsBGView()
                    // Active mode takes the configured font and complicationColor for text, title,
                    // icon and ranged value, while ambient mode keeps the font but fixes those
                    // colors to white. Color.parseColor throws IllegalArgumentException when
                    // complicationColor is not a color string it accepts.
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setTextTypefaceActive(engine.complicationFontTypeFace)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setTitleTypefaceActive(engine.complicationFontTypeFace)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setTextTypefaceAmbient(engine.complicationFontTypeFace)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setTitleTypefaceAmbient(engine.complicationFontTypeFace)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setTextColorActive(Color.parseColor(engine.complicationColor))
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setTitleColorActive(Color.parseColor(engine.complicationColor))
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setIconColorActive(Color.parseColor(engine.complicationColor))
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setRangedValuePrimaryColorActive(Color.parseColor(engine.complicationColor))
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setTextColorAmbient(Color.WHITE)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setTitleColorAmbient(Color.WHITE)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setIconColorAmbient(Color.WHITE)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[0]).setRangedValuePrimaryColorAmbient(Color.WHITE)
        
                    // The second complication gets exactly the same styling as the first.
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setTextTypefaceActive(engine.complicationFontTypeFace)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setTitleTypefaceActive(engine.complicationFontTypeFace)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setTextTypefaceAmbient(engine.complicationFontTypeFace)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setTitleTypefaceAmbient(engine.complicationFontTypeFace)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setTextColorActive(Color.parseColor(engine.complicationColor))
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setTitleColorActive(Color.parseColor(engine.complicationColor))
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setIconColorActive(Color.parseColor(engine.complicationColor))
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setRangedValuePrimaryColorActive(Color.parseColor(engine.complicationColor))
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setTextColorAmbient(Color.WHITE)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setTitleColorAmbient(Color.WHITE)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setIconColorAmbient(Color.WHITE)
                    engine.mComplicationDrawableSparseArray!!.get(COMPLICATION_IDS[1]).setRangedValuePrimaryColorAmbient(Color.WHITE)
        
                    // Set up left and right complications as per saved settings
                    val leftPosition = engine.sharedPreferences!!.getInt("l_position", 1)
                    val rightPosition = engine.sharedPreferences!!.getInt("r_position", 2)
                    // Saved positions are 1-based indexes into COMPLICATION_VALUES, and 0 leaves a
                    // slot unset. For example, l_position 3 sets slot 0 to COMPLICATION_VALUES[2],
                    // and the defaults 1 and 2 pick entries 0 and 1.
                    if (leftPosition > 0) {
                        engine.setDefaultSystemComplicationProvider(0,engine.watchFace.COMPLICATION_VALUES[leftPosition - 1])
                    }
                    if (rightPosition > 0) {
                        engine.setDefaultSystemComplicationProvider(1,engine.watchFace.COMPLICATION_VALUES[rightPosition - 1])
                    }
                    // Initial data is requested only when at least one slot got a provider, so
                    // with both positions at 0 no request is made.
                    if (leftPosition > 0 ||
                        rightPosition > 0) {
                        engine.retrieveInitialComplicationsData()
                    }
        
                    LogUtils.log(engine.watchFace, "wear", "mAnimationReceiver updateComplications")
                    engine.invalidate()
        
                    // A new client is built for each broadcast. Its blocking calls run on the
                    // thread started below and not in onReceive, because blockingConnect is not
                    // allowed on the main thread.
                    val mGoogleApiClient: GoogleApiClient = GoogleApiClient.Builder(engine.watchFace).addApi(Wearable.API).build()
        
                    object : Thread() {
                        override fun run() {
                            mGoogleApiClient.blockingConnect()
        
                            // await blocks this thread until the connected node list arrives.
                            val result = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await()
        
                            val nodes: List<Node> = result.nodes
        
                            if (!nodes.isEmpty()) {
        
                                // Only the first connected node is messaged. With no nodes,
                                // nothing is sent and share_loading stays as it was.
                                val node = nodes[0]
                                // Both the message path and its payload are the string "done".
                                val sendMessageResult = Wearable.MessageApi
                                        .sendMessage(
                                                mGoogleApiClient,
                                                node.id,
                                                "done",
                                                "done".toByteArray())
                                        .await()
        
                                // share_loading is cleared only after the send reports success,
                                // and the engine then redraws.
                                if (sendMessageResult.getStatus().isSuccess) {
                                    LogUtils.log(engine.watchFace, "wear", "received Message: {done} sent to: " + node.displayName)
                                    engine.editor!!.putBoolean("share_loading", false).apply()
        
                                    engine.invalidate()
                                }
                            }
        
                            // The client is disconnected whether or not a node was found or the
                            // send succeeded.
                            mGoogleApiClient.disconnect()
                        }
                    }.start()
                    LogUtils.log(engine.watchFace, "wear", "mAnimationReceiver received message")
                } else if (action == engine.watchFace.packageName + ".BG_CHANGE_LOADING") {
                    // This action sets share_loading to true and redraws; the flag is cleared
                    // again only by a successful "done" send.
                    engine.editor!!.putBoolean("share_loading", true).apply()
        
                    engine.invalidate()
                }
            }
            // refresh the calendar's time zone
            else -> {
                // The default time zone is read at receive time, so the calendar follows a zone
                // change from the next redraw on.
                engine.mCalendar.setTimeZone(TimeZone.getDefault())
                engine.invalidate()
            }
        }
        

    }

}
