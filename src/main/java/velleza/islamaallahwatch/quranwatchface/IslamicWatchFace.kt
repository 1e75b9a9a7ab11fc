/*
 * Draws a canvas watch face that shows either analog hand bitmaps or digital time and date text
 * over a static background bitmap or a frame-animated view, plus two complication slots and four
 * curved shortcut labels. onCreate reads shared preferences to choose analog or digital and
 * animated or static, then loads theme offsets, bitmaps and fonts from file paths stored in
 * preferences, or from bundled assets when any required path is missing. onSurfaceChanged rescales
 * those bitmaps and computes complication and text rectangles against a 1024-pixel reference size,
 * and onDraw reads those results on every frame. A Handler loop invalidates at
 * INTERACTIVE_UPDATE_RATE_MS only while the face is visible and not ambient. Time zone, ambient
 * and device-property callbacks keep the calendar and the complication drawables in step with the
 * system.
 */
package velleza.islamaallahwatch.quranwatchface

import velleza.islamaallahwatch.quranwatchface.shortcut.ButterflyCheckInteractiveArea
import velleza.islamaallahwatch.quranwatchface.shortcut.IslamicAppShortCut

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.ComplicationProviderInfo
import android.support.wearable.complications.ProviderInfoRetriever
import android.support.wearable.complications.rendering.ComplicationDrawable
import android.support.wearable.watchface.CanvasWatchFaceService
import android.support.wearable.watchface.WatchFaceStyle
import android.text.DynamicLayout
import android.text.Layout
import android.text.TextPaint
import android.util.SparseArray
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.LinearLayout

import utils.LogUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.Executors

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

/**
 * The service returns a new Engine from onCreateEngine; the provider retriever, component name and
 * update rate live on the service, so each engine it returns reads and writes these same fields.
 */
class IslamicWatchFace : CanvasWatchFaceService() {

    /**
     * System complication providers offered for the left and right slots, indexed by the 1-based
     * "l_position" or "r_position" value minus one.
     */
    @JvmField
    val COMPLICATION_VALUES = intArrayOf(2, 16, 13, 3, 1, 9, 7, 4, 12, 5)

    /*
     * Update rate in milliseconds for interactive mode.
     */
   var INTERACTIVE_UPDATE_RATE_MS = 1000

    /**
     * Created and initialised in initializeComplications, used by retrieveInitialComplicationsData
     * and released in onDestroy; it stays null until the engine's onCreate runs, so the !! uses
     * before that point would throw.
     */
    var mProviderInfoRetriever: ProviderInfoRetriever? = null

    /**
     * Identifies this service to the retriever so that provider info is looked up for this watch
     * face's own complication slots.
     */
    var mWatchFaceComponentName: ComponentName? = null

    /**
     * Each call builds a fresh inner Engine bound to this service instance.
     */
    override fun onCreateEngine(): Engine {
        return Engine()
    }

    /**
     * Holds the slot ids and the redraw message id, which are shared by the engine's loops over
     * complications and by its handler.
     */
    companion object {

        /**
         * Ids of the left and right complications: index 0 is the left slot and index 1 the right.
         */
        @JvmField
        val COMPLICATION_IDS = intArrayOf(0, 1)

        /**
         * The only message id the update handler reacts to; removeMessages with this id is how the
         * redraw loop is stopped before it is restarted or torn down.
         */
        private const val MSG_UPDATE_TIME = 0
    }

    /**
     * Holds all drawing state. onCreate builds paints and loads theme data, onSurfaceChanged
     * scales bitmaps and computes rectangles, and onDraw only reads the results, so the lateinit
     * bitmaps, layouts and rectangles must be set by the earlier two steps before the first frame
     * uses them.
     */
    inner class Engine : CanvasWatchFaceService.Engine() {

        /**
         * The outer service, used as the Context for resources, assets, preferences, receivers and
         * system services.
         */
        val watchFace: IslamicWatchFace
            get() = this@IslamicWatchFace

        /**
         * Keeps registration of mTimeZoneReceiver paired with its unregistration, so
         * onVisibilityChanged never registers it twice or unregisters it when it is not
         * registered.
         */
        var mRegisteredTimeZoneReceiver = false

        /**
         * Surface centre set by scaleAnalogData or scaleDigitalData; it is the pivot for hand
         * rotation and the base point for placing the analog complication frames.
         */
        var mCenterX = 0F
        var mCenterY = 0F
        /**
         * Pixel offsets computed in scaleAnalogData from the offSet*Height theme values; onDraw
         * subtracts each from its hand bitmap's height to place that hand relative to the centre.
         */
        var hourOffSet = 0
        var minuteOffSet = 0
        var secondOffSet = 0

        /**
         * Created in onCreate; onDraw sets it to the current time on every frame, and the time
         * zone receiver and onVisibilityChanged update its zone.
         */
        lateinit var mCalendar: Calendar

        /**
         * Device display properties from onPropertiesChanged; they are forwarded to both
         * complication drawables and select the first ambient branch in onDraw.
         */
        var mLowBitAmbient = false
        var mBurnInProtection = false
        /**
         * Ratio of surface width to background bitmap width, set by the scale methods;
         * onApplyWindowInsets copies it to the shortcut helper and sizes tap areas from it, and it
         * is 0 until a scale method has run.
         */
        var scale = 0F

        /* Maps active complication ids to the data for that complication. Note: Data will only be
         * present if the user has chosen a provider via the settings activity for the watch face.
         */
        var mActiveComplicationDataSparseArray: SparseArray<ComplicationData>? = null

        /* Maps complication ids to corresponding ComplicationDrawable that renders the
         * the complication data on the watch face.
         */
        var mComplicationDrawableSparseArray: SparseArray<ComplicationDrawable>? = null

        /* A pair of rect to decide where to draw another image in comp */
        lateinit var rectLeft: Rect
        /**
         * Set only by drawComplicationsBGView; onDraw draws mComplicationBitmap at their top-left
         * corners, so reading them before that method runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var rectRight: Rect

        /**
         * Theme file paths read from preferences by the data methods; a null value sends that
         * method to its bundled fallback.
         */
        var path: String? = null
        var hourPath: String? = null
        var minutePath: String? = null
        var secondPath: String? = null

        /**
         * Further theme paths used by the digital data methods; the two font fields are read from
         * the same "date_time.ttf" preference key.
         */
        var batteryPath: String? = null
        var complicationPath: String? = null
        var fontTimePath: String? = null
        var fontDateBatteryShortcutPath: String? = null

        /**
         * Read in onCreate from the inverted "watch_type_digital" preference; it decides hands or
         * text in onDraw, which scale method runs and which branch of drawComplicationsBGView lays
         * out the complications.
         */
        var analog: Boolean = true
        /**
         * Read in onCreate from "watch_type_animated" (default true); when set, onDraw draws the
         * animated layout instead of the background bitmap.
         */
        var isAnimated: Boolean = true

        /**
         * Named after the app_name string resource; onDraw reads "share_loading" and the toggle
         * keys from it on every frame, so changes written elsewhere show on the next redraw.
         */
        lateinit var sharedPreferences: SharedPreferences

        /**
         * Hand offsets in source-bitmap pixels, taken from the theme JSON "hour", "minute" and
         * "second" keys; these initial values are what scaleAnalogData uses when no data method
         * overwrites them.
         */
        var offSetHourHeight: Int = -375
        var offSetMinuteHeight: Int = -375
        var offSetSecondHeight: Int = -367

        /**
         * Null until a data method loads a font; applied to the text and title of both
         * complication drawables in active and ambient modes.
         */
        var complicationFontTypeFace: Typeface? = null

        /**
         * Supplies the shortcut preferences, roundness flag and scale that onDraw reads, and the
         * four tap areas that onApplyWindowInsets positions.
         */
        lateinit var islamicAppShortCut: IslamicAppShortCut

        /**
         * Last surface size seen by onSurfaceChanged, which returns early when the size is
         * unchanged so the already-scaled bitmaps are not scaled again.
         */
        var height: Int = 0
        var width: Int = 0

        /**
         * Used in onCreate to reset "share_loading" to false.
         */
        lateinit var editor: SharedPreferences.Editor
       val shortcutTextColor = "#FFFFFF"
       /**
        * Hex colour string given to Color.parseColor for the complications' active text, title,
        * icon and ranged-value colours; a string parseColor cannot read makes it throw
        * IllegalArgumentException.
        */
       var complicationColor = "#FFFFFF"

        /**
         * Replaced by setTimeAndDate, which runs in onCreate and on every digital frame, before
         * any layout is drawn from them.
         */
        var currentTime: String = "12:00"
        var currentDate: String = "Friday, 25 March"

        /**
         * Tinted through a SRC_IN colour filter, so any bitmap drawn with it takes mWatchTextColor
         * while keeping its own alpha.
         */
        lateinit var mBatteryIconPaint: Paint

        /**
         * Digital spacing values from "w_padding.json"; scaleDigitalData turns paddingDate and
         * paddingBattery into surface pixels with width * value / 1024.
         */
        var paddingBattery: Int = -20
        var paddingDate: Int = -10
        var paddingBatteryEnd: Int = 2
        var color: String = "#FFFFFF"
        /**
         * Time text size in 1024-pixel units; scaleDigitalData overwrites it with the scaled size,
         * for example 125 on a 454-pixel surface becomes 55.
         */
        var fontSize: Int = 125

        /**
         * Digital text sizes and positions in 1024-pixel units, filled by readTimeAndDatePlaces;
         * drawComplicationsBGView scales them, so timeXPos 300 on a 454-pixel surface becomes x =
         * 300 * 454 / 1024 = 133.
         */
        var timeTextSize: Int = 0
        var dateTextSize: Int = 0
        var timeXPos: Int = 0
        var timeYPos: Int = 0
        var dateXPos: Int = 0
        var dateYPos: Int = 0
        /**
         * Colour string applied to timePaint and datePaint in drawComplicationsBGView.
         */
        var textColor: String = "#FFFFFF"

        /**
         * Paints behind the DynamicLayouts; left alignment keeps the text at the layout's origin,
         * since onDraw does the centring itself by translating the canvas.
         */
        lateinit var timePaint: TextPaint
        lateinit var datePaint: TextPaint

        /**
         * Digital-only boxes computed in drawComplicationsBGView; onDraw centres the time and date
         * layouts inside them and the complication frames are placed beside timeRect.
         */
        lateinit var timeRect: Rect
        lateinit var dateRect: Rect

        /**
         * Rebuilt by setTimeAndDate with the current strings; their widths feed the centring
         * arithmetic in onDraw.
         */
        lateinit var timeDynamicLayout: DynamicLayout
        lateinit var dateDynamicLayout: DynamicLayout

        /* Handler to redraw the watch face at the interactive update rate. */
        val mUpdateTimeHandler: Handler = object : Handler() {
            // Each MSG_UPDATE_TIME redraws the face and schedules the next message, so the loop
            // keeps running until removeMessages stops it.
            override fun handleMessage(msg: android.os.Message) {
                when (msg.what) {
                    MSG_UPDATE_TIME -> {
                        invalidate()

                        val timeMs = System.currentTimeMillis()
                        // Aligns the next tick to the next multiple of the rate: with a 1000 ms
                        // rate at a time ending in 12345 ms, 12345 % 1000 = 345, so the delay is
                        // 655 ms and the tick lands on the whole second; with a rate of 1 the
                        // delay is always 1 ms.
                        val delayMs = INTERACTIVE_UPDATE_RATE_MS - timeMs % INTERACTIVE_UPDATE_RATE_MS
                        mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs)
                    }
                }
            }
        }
        /**
         * Only logs whether it received a context and an intent.
         */
        inner class MessageReceiver : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                LogUtils.log(watchFace, "wear", "bg change receiver : " +(context != null) + " - " + (intent != null))
            }
        }
        /**
         * An instance of the package-level MessageReceiver class, not the inner class above, built
         * with this engine and 0; onCreate registers it with LocalBroadcastManager for the two
         * BG_CHANGE actions.
         */
        val mAnimationReceiver = velleza.islamaallahwatch.quranwatchface.MessageReceiver(this, 0)

        /**
         * Updates the calendar's zone from the broadcast's "time-zone" extra and redraws;
         * TimeZone.getTimeZone gives GMT for an id it does not recognise.
         */
        val mTimeZoneReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val timeZoneId = intent.getStringExtra("time-zone")
                mCalendar.timeZone = (java.util.TimeZone.getTimeZone(timeZoneId))
                invalidate()
            }
        }
        /**
         * Order matters here: the paints must exist before setTimeAndDate, which uses timePaint
         * and datePaint, and before the data methods, which set typefaces and colours on them;
         * drawComplicationsBGView later reapplies the complication font and colours once theme
         * data has loaded.
         */
        override fun onCreate(holder: SurfaceHolder) {
            super.onCreate(holder)
            // Enables tap events so the watch face can receive taps on its shortcut areas.
            setWatchFaceStyle(WatchFaceStyle.Builder(watchFace).setAcceptsTapEvents(true).build())
            mCalendar = Calendar.getInstance()

            // The flag keeps the local receiver from being registered twice and is cleared again
            // in onDestroy on unregistration.
            if (!mRegisteredAnimationReceiver) {
                mRegisteredAnimationReceiver = true
                val filter = IntentFilter()
                filter.addAction(watchFace.packageName + ".BG_CHANGE")
                filter.addAction(watchFace.packageName + ".BG_CHANGE_LOADING")
                LocalBroadcastManager.getInstance(watchFace).registerReceiver(mAnimationReceiver, filter)
            }

            islamicAppShortCut = IslamicAppShortCut(watchFace)

            sharedPreferences = watchFace.getSharedPreferences(watchFace.resources.getString(R.string.app_name), Context.MODE_PRIVATE)
            editor = sharedPreferences.edit()
            // Full-size overlay; onSurfaceChanged replaces it with a copy scaled to the surface
            // width.
            mOverlayBitmap = BitmapFactory.decodeResource(watchFace.resources, R.drawable.shortcut_overlay)
            // Default complication frame from assets; the data methods may replace it with a theme
            // file or a resource bitmap.
            mComplicationBitmap = watchFace.assets.open("complication.webp").use(BitmapFactory::decodeStream)

            mBackgroundPaint = Paint().apply {
                color = BLACK
            }

            mWatchHandColor = WHITE

            mHourPaint = Paint().apply {
                color = mWatchHandColor
                strokeWidth = 5f
                isAntiAlias = true
                strokeCap = Paint.Cap.ROUND
                isFilterBitmap = true
            }

            mMinutePaint = Paint().apply {
                color = mWatchHandColor
                strokeWidth = 3f
                isAntiAlias = true
                strokeCap = Paint.Cap.ROUND
                isFilterBitmap = true
            }

            mSecondPaint = Paint().apply {
                color = WHITE
                strokeWidth = 2f
                isAntiAlias = true
                strokeCap = Paint.Cap.ROUND
                isFilterBitmap = true
            }

            // Used only for the centred "Applying..." message that onDraw shows while
            // "share_loading" is true.
            mApplyPaint = Paint().apply {
                color = WHITE
                typeface = Typeface.createFromAsset(watchFace.assets, "shortcut_font.ttf")
                textAlign = Paint.Align.CENTER
                textSize = 50F
                style = Paint.Style.FILL
                isAntiAlias = true
            }

            mWatchTextColor = WHITE

            // Its typeface, set later by the digital data methods, is copied into timePaint and
            // datePaint by drawComplicationsBGView, so this paint carries the theme font.
            mTimeTextPaint = Paint().apply {
                color = mWatchTextColor
                textAlign = Paint.Align.CENTER
                textSize = 110F
                style = Paint.Style.FILL
                isAntiAlias = true
            }

            mDateTextPaint = Paint().apply {
                color = mWatchTextColor
                textAlign = Paint.Align.CENTER
                textSize = 20F
                style = Paint.Style.FILL
                isAntiAlias = true
            }

            mBatteryPaint = Paint().apply {
                color = mWatchTextColor
                textAlign = Paint.Align.CENTER
                textSize = 20F
                style = Paint.Style.FILL
                isAntiAlias = true
            }

            shortcutPaint = Paint().apply {
                color = WHITE
                textAlign = Paint.Align.CENTER
                typeface = Typeface.createFromAsset(watchFace.assets, "shortcut_font.ttf")
                textSize = 18F
                style = Paint.Style.FILL
                isAntiAlias = true
            }

            // Starts tinted to the initial text colour; the digital data methods replace the
            // filter once the theme colour is known.
            mBatteryIconPaint = Paint().apply {
                this.colorFilter = PorterDuffColorFilter(mWatchTextColor, PorterDuff.Mode.SRC_IN)
                isAntiAlias = true
            }

            timePaint = TextPaint().apply {
                color = WHITE
                style = Paint.Style.FILL
                textAlign = Paint.Align.LEFT
                isAntiAlias = true
            }

            datePaint = TextPaint().apply {
                color = WHITE
                style = Paint.Style.FILL
                textAlign = Paint.Align.LEFT
                isAntiAlias = true
            }

            // Needs timePaint and datePaint, so it must stay after their creation.
            setTimeAndDate()

            // Runs with the initial complicationColor and a null typeface; the theme values loaded
            // below reach the drawables only when drawComplicationsBGView reapplies them.
            initializeComplications()


            // Clears the flag so the face does not start on the "Applying..." screen.
            editor.putBoolean("share_loading", false).apply()
            analog = !sharedPreferences.getBoolean("watch_type_digital", false)
            isAnimated = sharedPreferences.getBoolean("watch_type_animated", true)

            // animationBg runs first because it builds the layout and animation drawable, sets the
            // update rate to 1 ms, and returns either the first frame's file path or "assets",
            // which the animated data methods use as the background path.
            if (isAnimated) {
                val animFile = animationBg()
                if (analog)
                    analogWatchFaceDataAnim(animFile)
                else
                    digitalWatchFaceDataAnim(animFile)
            } else {
                if (analog)
                    analogWatchFaceData()
                else
                    digitalWatchFaceData()
            }

            // Reapplies the bundled font and white to the shortcut paint after the data methods,
            // so the shortcut labels look the same whichever branch ran.
            shortcutPaint.typeface = Typeface.createFromAsset(watchFace.assets, "shortcut_font.ttf")
            shortcutPaint.color = Color.parseColor("#FFFFFF")

        }

        /**
         * Builds the retriever and the two complication drawables, assigns default providers from
         * the stored slot choices, and activates both slot ids; it must run before
         * onPropertiesChanged or onAmbientModeChanged, which dereference the drawable array with
         * !!.
         */
        private fun initializeComplications() {


            LogUtils.log(watchFace, "wear", "initializeComplications()")
            // The retriever does its lookups on this cached pool and must be initialised before
            // retrieveProviderInfo is called.
            mProviderInfoRetriever = ProviderInfoRetriever(watchFace.applicationContext, Executors.newCachedThreadPool())
            mProviderInfoRetriever!!.init()

            mWatchFaceComponentName = ComponentName(watchFace, IslamicWatchFace::class.java)

            // Sized to the two slots; onComplicationDataUpdate fills it as data arrives.
            mActiveComplicationDataSparseArray = SparseArray(COMPLICATION_IDS.size)

            // Creates a placeholder ComplicationDrawable for each location where the user can
            // add a complication on the watch face.
            val leftComplicationDrawable =
                    watchFace.getDrawable(R.drawable.custom_complication_styles) as ComplicationDrawable
            // The drawable is inflated from a resource and needs a context set before it can draw.
            leftComplicationDrawable.setContext(watchFace.applicationContext)


            val rightComplicationDrawable =
                    watchFace.getDrawable(R.drawable.custom_complication_styles) as ComplicationDrawable
            rightComplicationDrawable.setContext(watchFace.applicationContext)


            // Adds new complications to a SparseArray to simplify setting styles and ambient
            // properties for all complications, i.e., iterate over them all.
            mComplicationDrawableSparseArray = SparseArray(COMPLICATION_IDS.size)
            // The keys 0 and 1 must match COMPLICATION_IDS, because every loop and lookup goes
            // through those ids.
            mComplicationDrawableSparseArray!!.put(0, leftComplicationDrawable)
            mComplicationDrawableSparseArray!!.put(1, rightComplicationDrawable)

            // At this point complicationFontTypeFace is still null and complicationColor has its
            // initial value.
            setComplicationsActiveAndAmbientColors()

            // The defaults here are 1 and 2, while onDraw and drawComplicationsBGView read the
            // same keys with default 0, so with nothing stored a default provider is assigned but
            // the slot gets zero-size bounds and no frame.
            var leftComplicationValue =  sharedPreferences.getInt("l_position", 1)
            var rightComplicationValue = sharedPreferences.getInt("r_position", 2)

            // Sets default complication ids for each provider.
            if(leftComplicationValue > 0) {
                // Preference values are 1-based, and 0 or less means the slot is empty. 1 to 10 map
                // to the providers of COMPLICATION_VALUES. Any value above 10 throws
                // ArrayIndexOutOfBoundsException.
                setDefaultSystemComplicationProvider(0, COMPLICATION_VALUES[leftComplicationValue - 1])
            }

            if(rightComplicationValue > 0) {
                // Same mapping as the left slot: for example r_position 2 selects
                // COMPLICATION_VALUES[1].
                setDefaultSystemComplicationProvider(1, COMPLICATION_VALUES[rightComplicationValue - 1])
            }

            // Tells the system both slots are active so it sends data for them through
            // onComplicationDataUpdate.
            setActiveComplications(*COMPLICATION_IDS)

            // Provider info is requested only when at least one slot has a stored choice above 0.
            if(leftComplicationValue > 0 || rightComplicationValue > 0) {
                retrieveInitialComplicationsData()
            }
        }

        /**
         * Asks for provider info for both slot ids; the callback only logs the slot id, and the
         * complication data itself arrives through onComplicationDataUpdate.
         */
        fun retrieveInitialComplicationsData() {
            mProviderInfoRetriever!!.retrieveProviderInfo(
                    object : ProviderInfoRetriever.OnProviderInfoReceivedCallback() {
                        override fun onProviderInfoReceived(
                                watchFaceComplicationId: Int,
                                complicationProviderInfo: ComplicationProviderInfo?
                        ) {
                            LogUtils.log(watchFace, "wear", "onProviderInfoReceived: $watchFaceComplicationId")
                        }
                    },
                    mWatchFaceComponentName,
                    *COMPLICATION_IDS
            )
        }

        /**
         * Gives both drawables the complication typeface and, in active mode, complicationColor
         * for text, title, icon and ranged value; ambient mode always uses white.
         */
        protected fun setComplicationsActiveAndAmbientColors() {

            for (complicationId in COMPLICATION_IDS) {
                val complicationDrawable = mComplicationDrawableSparseArray!!.get(complicationId)

                complicationDrawable.setTextTypefaceActive(complicationFontTypeFace)
                complicationDrawable.setTitleTypefaceActive(complicationFontTypeFace)
                complicationDrawable.setTextTypefaceAmbient(complicationFontTypeFace)
                complicationDrawable.setTitleTypefaceAmbient(complicationFontTypeFace)

                complicationDrawable.setTextColorActive(Color.parseColor(complicationColor))
                complicationDrawable.setTitleColorActive(Color.parseColor(complicationColor))
                complicationDrawable.setIconColorActive(Color.parseColor(complicationColor))
                complicationDrawable.setRangedValuePrimaryColorActive(Color.parseColor(complicationColor))

                complicationDrawable.setTextColorAmbient(WHITE)
                complicationDrawable.setTitleColorAmbient(WHITE)
                complicationDrawable.setIconColorAmbient(WHITE)
                complicationDrawable.setRangedValuePrimaryColorAmbient(WHITE)
            }
        }

        /**
         * Either paints the "Applying..." screen or draws background, complications, hands or
         * text, and shortcut labels in that order, so later layers cover earlier ones; the
         * preferences are read here on every frame, so toggles take effect on the next redraw.
         */
        override fun onDraw(canvas: Canvas, bounds: Rect) {

            // While "share_loading" is true nothing but the message is drawn.
            var applying = sharedPreferences.getBoolean("share_loading", false)

            if(applying) {
                canvas.drawColor(BLACK)
                // Subtracting half of descent plus ascent centres the text vertically: with ascent
                // -46 and descent 12 the baseline sits 17 pixels below the canvas middle.
                canvas.drawText("Applying...", (canvas.width / 2).toFloat(), ((canvas.height / 2) - ((mApplyPaint.descent() + mApplyPaint.ascent()) / 2)), mApplyPaint)
            } else {

                var now = System.currentTimeMillis()

                // The calendar is moved to the current time each frame, and the hand angles below
                // are read from it.
                mCalendar.timeInMillis = now

                // Both ambient branches draw the background dimmed: LightingColorFilter multiplies
                // each channel by 0x22/0xFF and adds 1, so a white pixel of 255 becomes 34 + 1 =
                // 35.
                if (mAmbient && (mLowBitAmbient || mBurnInProtection)) {
                    val p = Paint()
                    p.colorFilter = LightingColorFilter(Color.parseColor("#222222"), 1)
                    canvas.drawBitmap(mBackgroundBitmap, 0F, 0F, p)
                } else if(mAmbient) {
                    val p = Paint()
                    p.colorFilter = LightingColorFilter(Color.parseColor("#222222"), 1)
                    canvas.drawBitmap(mBackgroundBitmap, 0F, 0F, p)
                } else {
                    // The animated face draws the layout built in animationBg rather than
                    // mBackgroundBitmap.
                    if(isAnimated) {
                        // Exact specs, so the view fills the canvas whatever the frame size.
                        layout.measure(View.MeasureSpec.makeMeasureSpec(canvas.width, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(canvas.height, View.MeasureSpec.EXACTLY))
                        // The view tree is not attached to any window in this code, so it has to
                        // be measured, laid out and drawn by hand on each frame.
                        layout.layout(0, 0, canvas.width, canvas.height)
                        layout.draw(canvas)
                    } else
                        canvas.drawBitmap(mBackgroundBitmap, 0F, 0F, mBackgroundPaint)
                }

                // Draw complications
                if (sharedPreferences.getBoolean("toggle_button_complication_status", false) && !mAmbient) {
                    // Complications are drawn only when "toggle_button_complication_status" is
                    // true and the face is not ambient.
                    for (complicationId in COMPLICATION_IDS) {
                        val complicationDrawable = mComplicationDrawableSparseArray!!.get(complicationId)

                        // The frame bitmap is drawn only for analog faces, and only behind a slot
                        // whose stored position is above 0.
                        if(complicationId == 0) {
                            if(sharedPreferences.getInt("l_position", 0) > 0 && analog)
                                canvas.drawBitmap(mComplicationBitmap!!, rectLeft.left.toFloat(), rectLeft.top.toFloat(), null)
                        } else if(complicationId == 1) {
                            if(sharedPreferences.getInt("r_position", 0) > 0 && analog)
                                canvas.drawBitmap(mComplicationBitmap!!, rectRight.left.toFloat(), rectRight.top.toFloat(), null)
                        }
                        // The drawable draws its current data within its own bounds; a slot set to
                        // Rect(0,0,0,0) has zero-size bounds.
                        complicationDrawable.draw(canvas, now)
                    }
                }

                // Draw hands
                if(analog) {
                    // Second angle includes milliseconds for a smooth sweep at 6 degrees per
                    // second; at 10:30:15.500 it is 15.5 * 6 = 93 degrees.
                    var mSecond = mCalendar.get(Calendar.SECOND) + mCalendar.get(Calendar.MILLISECOND) / 1000.0f
                    mSecond = mSecond * 6F
                    val mMinute = mCalendar.get(Calendar.MINUTE) * 6F
                    // Hour angle is 30 degrees per hour plus half a degree per minute, using the 0
                    // to 11 Calendar.HOUR: at 10:30 it is 30 / 2 + 10 * 30 = 315 degrees, and the
                    // minute angle is 30 * 6 = 180.
                    val mHour = (mCalendar.get(Calendar.MINUTE) / 2F) + (mCalendar.get(Calendar.HOUR) * 30)

                    // Rotations are cumulative: each hand rotates relative to the previous one
                    canvas.save()

                    // Hour hand
                    canvas.rotate(mHour, mCenterX, mCenterY)
                    // Each hand is centred horizontally and its top is placed at centre -
                    // (bitmapHeight - offset): for a 177-pixel hand with offset 35 on a 454-pixel
                    // surface, the top is 227 - 142 = 85, so the bitmap extends 35 pixels below
                    // the pivot.
                    canvas.drawBitmap(mHourBitmap, (width / 2).toFloat() - (mHourBitmap.width / 2), (height / 2).toFloat() - (mHourBitmap.height - hourOffSet), mHourPaint)

                    // Minute hand
                    canvas.rotate(mMinute - mHour, mCenterX, mCenterY)
                    canvas.drawBitmap(mMinuteBitmap, (width / 2).toFloat() - (mMinuteBitmap.width / 2), (height / 2).toFloat() - (mMinuteBitmap.height - minuteOffSet), mMinutePaint)

                    // Second hand
                    if (!mAmbient) {
                        // Again relative to the canvas's current minute rotation; the second hand
                        // is skipped in ambient mode.
                        canvas.rotate(mSecond - mMinute, mCenterX, mCenterY)
                        canvas.drawBitmap(mSecondBitmap, (width / 2).toFloat() - (mSecondBitmap.width / 2), (height / 2).toFloat() - (mSecondBitmap.height - secondOffSet), mSecondPaint)
                    }

                    // Restores the canvas state saved before the hour rotation, so the shortcut
                    // layer draws unrotated.
                    canvas.restore()

                } else {
                    // Rebuilds both layouts with the current time and date text on every digital
                    // frame.
                    setTimeAndDate()
                    // time
                    canvas.save()
                    // Centres the layout in timeRect: the canvas origin moves to the rectangle's
                    // centre minus half the layout size, and the layout draws from that origin.
                    canvas.translate(
                            (timeRect.centerX() - (timeDynamicLayout.width / 2)).toFloat(),
                            (timeRect.centerY() - (timeDynamicLayout.height / 2)).toFloat()
                    )
                    timeDynamicLayout.draw(canvas)
                    canvas.restore()

                    // date
                    canvas.save()
                    // Same centring for the date inside dateRect.
                    canvas.translate(
                            (dateRect.centerX() - (dateDynamicLayout.width / 2)).toFloat(),
                            (dateRect.centerY() - (dateDynamicLayout.height / 2)).toFloat()
                    )
                    dateDynamicLayout.draw(canvas)
                    canvas.restore()

                }


                // Draw shortcut
                if (sharedPreferences.getBoolean("toggle_button_status", false) && !mAmbient) {
                    // The overlay was scaled to the surface width in onSurfaceChanged and is drawn
                    // from the top-left corner.
                    canvas.drawBitmap(mOverlayBitmap, 0F, 0F, null)

                    // mStartPointX is the canvas width, used as the side of the square that holds
                    // the label arcs; mStartPointY and mEndPointY are the canvas centre, used as
                    // the pivot of the 180-degree rotation below.
                    var mStartPointX = canvas.width.toFloat()
                    var mStartPointY = canvas.width / 2F
                    var mEndPointY = canvas.height / 2F

                    // On round screens the arcs are inset: with scale 1.0, padding is 42 and
                    // bottomPadding is 23; on square screens the negative values push the arc
                    // ovals past the canvas edges.
                    var padding = 32F * islamicAppShortCut.mScale + 10
                    var bottomPadding = 18F * islamicAppShortCut.mScale + 5

                    if(!islamicAppShortCut.mIsRound) {
                        padding = islamicAppShortCut.mScale * -10F
                        bottomPadding = islamicAppShortCut.mScale * -20F
                    }


                    var mTLPath = Path()
                    var mTRPath = Path()
                    var mBLPath = Path()
                    var mBRPath = Path()

                    // Android arc angles start at 3 o'clock and increase clockwise, so 200 to 240
                    // degrees lies in the upper-left and 290 to 330 in the upper-right.
                    mTLPath.addArc(RectF(padding, padding, mStartPointX - padding, mStartPointX - padding), 200F, 40F)
                    mTRPath.addArc(RectF(padding, padding, mStartPointX - padding, mStartPointX - padding), 290F, 40F)

                    // The bottom-left arc runs from -20 back to -60 degrees and the bottom-right
                    // arc from -120 back to -160, both in the upper half; the 180-degree rotation
                    // below moves them to 160 to 120 and 60 to 20 degrees, along the lower edge.
                    mBLPath.addArc(RectF(bottomPadding, bottomPadding, mStartPointX - bottomPadding, mStartPointX - bottomPadding), -20F, -40F)
                    mBRPath.addArc(RectF(bottomPadding, bottomPadding, mStartPointX - bottomPadding, mStartPointX - bottomPadding), -120F, -40F)

                    // The !! throws if the shortcut helper has no preferences.
                    val shortcutPreferences = islamicAppShortCut.sharedPreferences!!

                    // Default label choices are 1 to 4 for the four corners; a stored value of 0
                    // or less hides that label.
                    val tlPosition = shortcutPreferences.getInt("tl_position", 1)
                    val trPosition = shortcutPreferences.getInt("tr_position", 2)
                    val blPosition = shortcutPreferences.getInt("bl_position", 3)
                    val brPosition = shortcutPreferences.getInt("br_position", 4)

                    if(tlPosition > 0)
                        canvas.drawTextOnPath(IslamicAppShortCut.getShortCutType(tlPosition), mTLPath, 0f, 0f, shortcutPaint);

                    if(trPosition > 0)
                        canvas.drawTextOnPath(IslamicAppShortCut.getShortCutType(trPosition), mTRPath, 0f, 0f, shortcutPaint);

                    canvas.save()
                    // Rotating about the canvas centre carries the two bottom arcs, built in the
                    // upper half, down to the lower half before their text is drawn.
                    canvas.rotate(180F, mStartPointY, mEndPointY)
                        if(brPosition > 0)
                            canvas.drawTextOnPath(IslamicAppShortCut.getShortCutType(brPosition), mBRPath, 0f, 0f, shortcutPaint);
                        if(blPosition > 0)
                            canvas.drawTextOnPath(IslamicAppShortCut.getShortCutType(blPosition), mBLPath, 0f, 0f, shortcutPaint);
                    canvas.restore()
                }
            }

        }

        /**
         * Tells the shortcut helper whether the screen is round and places the four tap areas near
         * the corners; the !! throws on null insets.
         */
        override fun onApplyWindowInsets(insets: WindowInsets?) {
            super.onApplyWindowInsets(insets)
            val isRound = insets!!.isRound()
            islamicAppShortCut.mIsRound = isRound
            islamicAppShortCut.mScale = scale
            // Tap areas sit 130 * scale from the edges on round screens and 70 * scale on square
            // ones, each 40 * scale on a side; with scale 1.0 and width 454, the right areas are
            // centred at x = 324.
            val mPX = if (isRound) 130F * scale else 70F * scale
            val mPY = mPX
            val areaSize = 40F * scale

            val tLeft: ButterflyCheckInteractiveArea = islamicAppShortCut.mShortcutTLeft
            tLeft.mPX = mPX
            tLeft.mPY = mPY
            tLeft.mTAreaH = areaSize
            tLeft.mTAreaW = areaSize

            val tRight: ButterflyCheckInteractiveArea = islamicAppShortCut.mShortcutTRight
            // The right and bottom positions are mirrored from the engine's width and height,
            // which are 0 until onSurfaceChanged has run.
            tRight.mPX = width - mPX
            tRight.mPY = mPY
            tRight.mTAreaH = areaSize
            tRight.mTAreaW = areaSize

            val bLeft: ButterflyCheckInteractiveArea = islamicAppShortCut.mShortcutBLeft
            bLeft.mPX = mPX
            bLeft.mPY = height - mPY
            bLeft.mTAreaH = areaSize
            bLeft.mTAreaW = areaSize

            val bRight: ButterflyCheckInteractiveArea = islamicAppShortCut.mShortcutBRight
            bRight.mPX = width - mPX
            bRight.mPY = height - mPY
            bRight.mTAreaH = areaSize
            bRight.mTAreaW = areaSize
        }

        /**
         * Stores the low-bit and burn-in flags and passes them to both complication drawables so
         * they render in the matching ambient style.
         */
        override fun onPropertiesChanged(properties: Bundle) {
            super.onPropertiesChanged(properties)
            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false)
            mBurnInProtection = properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false)
            for (complicationId in COMPLICATION_IDS) {
                mComplicationDrawableSparseArray!!.get(complicationId).setLowBitAmbient(mLowBitAmbient)
                mComplicationDrawableSparseArray!!.get(complicationId).setBurnInProtection(mBurnInProtection)
            }
        }

        /**
         * Switches both drawables' ambient mode, restarts or stops the redraw loop, and redraws
         * once so the face changes appearance immediately.
         */
        override fun onAmbientModeChanged(inAmbientMode: Boolean) {
            super.onAmbientModeChanged(inAmbientMode)
            mAmbient = inAmbientMode
            for (complicationId in COMPLICATION_IDS) {
                mComplicationDrawableSparseArray!!.get(complicationId).setInAmbientMode(mAmbient)
            }
            // The timer runs only in interactive mode.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME)
            // The loop restarts only when visible and interactive; in ambient mode it stays
            // stopped.
            if (isVisible && !mAmbient) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME)
            }
            invalidate()
        }

        /**
         * Keeps the latest data per slot and gives it to that slot's drawable; the !! lookups
         * assume initializeComplications has run.
         */
        override fun onComplicationDataUpdate(watchFaceComplicationId: Int, data: ComplicationData) {
            mActiveComplicationDataSparseArray!!.put(watchFaceComplicationId, data)
            mComplicationDrawableSparseArray!!.get(watchFaceComplicationId).setComplicationData(data)
            invalidate()
        }

        /**
         * Stops the redraw loop, releases the retriever and unregisters the local receiver before
         * the engine is torn down; the time zone receiver is unregistered only through
         * onVisibilityChanged.
         */
        override fun onDestroy() {
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME)
            mProviderInfoRetriever?.release()
            if (mRegisteredAnimationReceiver) {
                mRegisteredAnimationReceiver = false
                LocalBroadcastManager.getInstance(watchFace).unregisterReceiver(mAnimationReceiver)
            }
            super.onDestroy()
        }



        /**
         * Registers the time zone receiver while visible and unregisters it when hidden, then
         * starts or stops the redraw loop to match.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)

            if (visible) {
                if (!mRegisteredTimeZoneReceiver) {
                    mRegisteredTimeZoneReceiver = true
                    watchFace.registerReceiver(mTimeZoneReceiver, IntentFilter(Intent.ACTION_TIMEZONE_CHANGED))
                }
                // The zone is reset to the default on becoming visible, so a change made while the
                // receiver was unregistered still takes effect.
                mCalendar.timeZone = (TimeZone.getDefault())
                invalidate()
            } else if (mRegisteredTimeZoneReceiver) {
                mRegisteredTimeZoneReceiver = false
                watchFace.unregisterReceiver(mTimeZoneReceiver)
            }

            /* Check and trigger whether or not timer should be running (only in active mode). */
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME)
            if (isVisible && !mAmbient) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME)
            }
        }


        /**
         * Scales everything for a new surface size and lays out the complications; the early
         * return stops repeated calls with the same size from scaling the bitmaps again.
         */
        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            // The loaded bitmaps and sizes are already scaled for this size.
            if (width == this.width && height == this.height) return
            this.width = width;
            this.height = height;
            // animationDrawable is set only by animationBg, so this is skipped for non-animated
            // faces, where touching it would throw.
            if(::animationDrawable.isInitialized) {
                animationDrawable.reqWidth = width
                animationDrawable.reqHeight = height
            }
            // Keeps the overlay's aspect ratio while matching the surface width: a 1024-pixel
            // overlay on a 454-pixel surface uses ratio 0.443.
            var ratio = width.toFloat() / mOverlayBitmap.width.toFloat()
            mOverlayBitmap = Bitmap.createScaledBitmap(mOverlayBitmap, (mOverlayBitmap.width * ratio).toInt(), (mOverlayBitmap.height * ratio).toInt(), true)

            // Must run before drawComplicationsBGView, which reads mCenterX and mCenterY from the
            // scale methods.
            if(analog)
                scaleAnalogData()
            else
                scaleDigitalData()

            // Lays out complications after scaling, because it reads the centre and the surface
            // size.
            drawComplicationsBGView()
        }

        /**
         * Computes the complication frame rectangles and drawable bounds from the surface size,
         * and in digital mode also the time and date boxes, then reapplies the complication
         * typeface and colours that the data methods loaded.
         */
        fun drawComplicationsBGView() {

            if(analog) {
                // Inside its own initializer the local name is not yet in scope, so width and
                // height here refer to the engine fields: a 200 by 150 frame on a 454-pixel square
                // surface becomes 88 by 66.
                val width = ((mComplicationBitmap!!.width * width) / 1024).toFloat()
                val height = ((mComplicationBitmap!!.height * height) / 1024).toFloat()
                mComplicationBitmap = Bitmap.createScaledBitmap(mComplicationBitmap!!, width.toInt(), height.toInt(), true)

                // The left frame ends 10 pixels left of centre, and its top sits at the bottom
                // edge minus frame height minus frame width: on 454 pixels it spans (129, 300) to
                // (217, 366).
                val centerX = (mCenterX - width - 10F)
                val centerY = (mCenterY * 2) - height - width

                rectLeft = Rect(
                        (centerX).toInt(),
                        (centerY).toInt(),
                        (centerX + width).toInt(),
                        (centerY + height).toInt()
                )

                // The drawable is inset 10 pixels on the sides and bottom and 15 at the top inside
                // the frame, giving (139, 315) to (207, 356) in the example above.
                val mComplicationRectLeft = Rect(
                        rectLeft.left + 10,
                        rectLeft.top + 15,
                        rectLeft.right - 10,
                        rectLeft.bottom - 10
                )

                val lPosition = sharedPreferences.getInt("l_position", 0)

                val leftComplicationDrawable =  mComplicationDrawableSparseArray!!.get(0)

                // A slot with position 0 or less gets zero-size bounds.
                if(lPosition > 0)
                    leftComplicationDrawable.bounds = mComplicationRectLeft
                else
                    leftComplicationDrawable.bounds = Rect(0,0,0,0)


                // The right frame starts 10 pixels right of centre, mirroring the left one: 237 to
                // 325 in the example.
                val centerX2 = mCenterX + 10F
                rectRight = Rect(
                        (centerX2).toInt(),
                        (centerY).toInt(),
                        (centerX2 + width).toInt(),
                        (centerY + height).toInt()
                )

                val mComplicationRectRight = Rect(
                        rectRight.left + 10,
                        rectRight.top + 15,
                        rectRight.right - 10,
                        rectRight.bottom - 10
                )

                val rPosition = sharedPreferences.getInt("r_position", 0)

                val rightComplicationDrawable =  mComplicationDrawableSparseArray!!.get(1)

                if(rPosition > 0)
                    rightComplicationDrawable.bounds = mComplicationRectRight
                else
                    rightComplicationDrawable.bounds = Rect(0,0,0,0)
            } else {
                // Digital branch: the text boxes are sized from the theme values and sample
                // strings, and the complication frames are set beside the time box.
                timePaint.color = Color.parseColor(textColor)
                // Text size scales with the surface height, for example timeTextSize 100 on 454
                // pixels gives 44.
                timePaint.textSize = ((height * timeTextSize) / 1024).toFloat()
                // The time paint already holds the theme font, stored or bundled.
                timePaint.typeface = mTimeTextPaint.typeface

                // The layout is built on the sample "00:00" only so that timeRect can be sized
                // from its width and height; setTimeAndDate at the end replaces it with the real
                // text.
                timeDynamicLayout = DynamicLayout("00:00", timePaint, timePaint.measureText("00:00").toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 0f, 0f, false)

                // Position scales with the surface, and the box takes the sample layout's size
                // from that origin.
                var x1 = (width * timeXPos) / 1024
                var y1 = (height * timeYPos) / 1024
                var x2 = timeDynamicLayout.width + x1
                var y2 = timeDynamicLayout.height  + y1

                timeRect = Rect(x1, y1, x2,y2)

                datePaint.color = Color.parseColor(textColor)
                datePaint.textSize = ((height * dateTextSize) / 1024).toFloat()
                datePaint.typeface = mTimeTextPaint.typeface

                // The date box is sized from a sample date string in the same way.
                dateDynamicLayout = DynamicLayout("Mon, Dec 00", datePaint, datePaint.measureText("Mon, Dec 00").toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 0f, 0f, false)

                x1 = (width * dateXPos) / 1024
                y1 = (height * dateYPos) / 1024
                x2 = dateDynamicLayout.width + x1
                y2 = dateDynamicLayout.height  + y1

                dateRect = Rect(x1, y1, x2,y2)

                // The digital branch reloads the frame from a resource on each call, so its
                // scaling always starts from the full-size bitmap.
                mComplicationBitmap = BitmapFactory.decodeResource(watchFace.resources, R.drawable.complication_bg)
                    val width = ((mComplicationBitmap!!.width * width) / 1024).toFloat()
                    val height = ((mComplicationBitmap!!.height * height) / 1024).toFloat()
                    mComplicationBitmap = Bitmap.createScaledBitmap(mComplicationBitmap!!, width.toInt(), height.toInt(), true)

                    // The left frame sits just left of timeRect, vertically centred on it.
                    var centerX = timeRect.left.toFloat() - mComplicationBitmap!!.width
                    var centerY = timeRect.top.toFloat() + ((timeRect.height() / 2) - (mComplicationBitmap!!.height / 2))

                    rectLeft = Rect(
                            (centerX).toInt(),
                            (centerY).toInt(),
                            (centerX + width).toInt(),
                            (centerY + height).toInt()
                    )

                    // Same 10 and 15 pixel insets as the analog branch, measured from the frame's
                    // float origin.
                    val mComplicationRectLeft = Rect(
                            (centerX + 10).toInt(),
                            (centerY + 15).toInt(),
                            (centerX + width - 10).toInt(),
                            (centerY + height - 10).toInt()
                    )

                    val lPosition = sharedPreferences.getInt("l_position", 0)

                    val leftComplicationDrawable =  mComplicationDrawableSparseArray!!.get(0)

                    leftComplicationDrawable.bounds =
                            if (lPosition > 0) mComplicationRectLeft else Rect(0, 0, 0, 0)

                // The right frame starts at the time box's right edge, at the same height.
                centerX = timeRect.right.toFloat()
                    centerY = timeRect.top.toFloat() + ((timeRect.height() / 2) - (mComplicationBitmap!!.height / 2))

                    rectRight = Rect(
                            (centerX).toInt(),
                            (centerY).toInt(),
                            (centerX + width).toInt(),
                            (centerY + height).toInt()
                    )

                val mComplicationRectRight = Rect(
                        (centerX + 10).toInt(),
                        (centerY + 15).toInt(),
                        (centerX + width - 10).toInt(),
                        (centerY + height - 10).toInt()
                )

                val rPosition = sharedPreferences.getInt("r_position", 0)

                val rightComplicationDrawable =  mComplicationDrawableSparseArray!!.get(1)

                rightComplicationDrawable.bounds =
                        if (rPosition > 0) mComplicationRectRight else Rect(0, 0, 0, 0)
                // Rebuilds the layouts with the current text now that the paints have their final
                // size, colour and font.
                setTimeAndDate()
            }

            // Reapplies the same styling as setComplicationsActiveAndAmbientColors, this time with
            // the font and colour that the data methods loaded after initializeComplications ran.
            for (complicationId in COMPLICATION_IDS) {
                val complicationDrawable = mComplicationDrawableSparseArray!!.get(complicationId)

                complicationDrawable.setTextTypefaceActive(complicationFontTypeFace)
                complicationDrawable.setTitleTypefaceActive(complicationFontTypeFace)
                complicationDrawable.setTextTypefaceAmbient(complicationFontTypeFace)
                complicationDrawable.setTitleTypefaceAmbient(complicationFontTypeFace)

                complicationDrawable.setTextColorActive(Color.parseColor(complicationColor))
                complicationDrawable.setTitleColorActive(Color.parseColor(complicationColor))
                complicationDrawable.setIconColorActive(Color.parseColor(complicationColor))
                complicationDrawable.setRangedValuePrimaryColorActive(Color.parseColor(complicationColor))

                complicationDrawable.setTextColorAmbient(WHITE)
                complicationDrawable.setTitleColorAmbient(WHITE)
                complicationDrawable.setIconColorAmbient(WHITE)
                complicationDrawable.setRangedValuePrimaryColorAmbient(WHITE)
            }

        }

        /**
         * Scales the background to the surface width and sizes each hand against a 1024-pixel
         * reference surface, converting each theme offset to pixels of the scaled hand.
         */
        fun scaleAnalogData() {
            // For example a 1024-pixel background on a 454-pixel surface gives scale 0.443.
            scale = width.toFloat() / mBackgroundBitmap.width.toFloat()
            mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap,
                    (mBackgroundBitmap.width * scale).toInt(),
                    (mBackgroundBitmap.height * scale).toInt(), true)
            mCenterX = width / 2F
            mCenterY = height / 2F

            // Hand size depends only on the surface size: a 400-pixel hand on a 454-pixel surface
            // becomes 400 * 454 / 1024 = 177 pixels tall.
            var hourWidth = (mHourBitmap.width * width) / 1024
            var hourHeight = (mHourBitmap.height * height) / 1024

            // Must run before the bitmap is replaced, since it divides by the original height:
            // offset 80 becomes 177 * 80 / 400 = 35 with integer division.
            hourOffSet = (hourHeight * offSetHourHeight) / mHourBitmap.height

            mHourBitmap = Bitmap.createScaledBitmap(mHourBitmap, hourWidth, hourHeight, true)


            var minuteWidth = (mMinuteBitmap.width * width) / 1024
            var minuteHeight = (mMinuteBitmap.height * height) / 1024

            minuteOffSet = (minuteHeight * offSetMinuteHeight) / mMinuteBitmap.height

            mMinuteBitmap = Bitmap.createScaledBitmap(mMinuteBitmap, minuteWidth, minuteHeight, true)

            var secondWidth = (mSecondBitmap.width * width) / 1024
            var secondHeight = (mSecondBitmap.height * height) / 1024

            secondOffSet = (secondHeight * offSetSecondHeight) / mSecondBitmap.height

            mSecondBitmap = Bitmap.createScaledBitmap(mSecondBitmap, secondWidth, secondHeight, true)
        }

        /**
         * Scales the background and the digital font size and paddings from 1024-pixel units to
         * the surface width.
         */
        fun scaleDigitalData() {
            mCenterX = width / 2F
            mCenterY = height / 2F

            scale = width.toFloat() / mBackgroundBitmap.width.toFloat()
            mBackgroundBitmap = Bitmap.createScaledBitmap(mBackgroundBitmap,
                    (mBackgroundBitmap.width * scale).toInt(),
                    (mBackgroundBitmap.height * scale).toInt(), true)

            // Overwrites fontSize with its scaled value, which then becomes the time paint's text
            // size.
            fontSize = (width.toFloat() * fontSize / 1024).toInt()
            mTimeTextPaint.textSize = fontSize.toFloat()

            paddingDate = (width.toFloat() * paddingDate / 1024).toInt()
            paddingBattery = (width.toFloat() * paddingBattery / 1024).toInt()

            paddingBatteryEnd = 2
        }

        /**
         * Loads a static analog theme: offsets from the JSON file whose path is stored under
         * "w_data.json", then the four bitmaps from stored paths, or everything from assets when
         * any path is missing.
         */
        fun analogWatchFaceData() {
            // The static face redraws once a second.
            INTERACTIVE_UPDATE_RATE_MS = 1000

            val dataFile = sharedPreferences.getString("w_data.json", null)
            if (dataFile != null) {
                LogUtils.log(watchFace, "sawf", " dataFile :: $dataFile")

                val mFile: File = File(dataFile)
                var json: String? = null

                try {
                    val inputStream = FileInputStream(mFile)

                    // available() is used as the file length and a single read fills the buffer.
                    val size = inputStream.available()

                    val buffer = ByteArray(size)

                    inputStream.read(buffer)

                    inputStream.close()

                    json = String(buffer, Charsets.UTF_8)

                } catch (e: IOException) {
                    e.printStackTrace()
                    // A read failure falls back to fixed offsets and leaves json null, so the JSON
                    // step is skipped.
                    offSetHourHeight = 80
                    offSetMinuteHeight = 107
                    offSetSecondHeight = 69
                }

                if (json != null) {
                    try {
                        val jObject = JSONObject(json)
                        // Values may be JSON numbers or numeric strings, since each is turned into
                        // a string and parsed; a missing key throws JSONException and sends all
                        // three offsets to the same fallback.
                        offSetHourHeight = jObject.get("hour").toString().toInt()
                        offSetMinuteHeight = jObject.get("minute").toString().toInt()
                        offSetSecondHeight = jObject.get("second").toString().toInt()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        offSetHourHeight = 80
                        offSetMinuteHeight = 107
                        offSetSecondHeight= 69
                    }
                }

                LogUtils.log(watchFace, "sawf", " json h :: $offSetHourHeight")
                LogUtils.log(watchFace, "sawf", " json m :: $offSetMinuteHeight")
                LogUtils.log(watchFace, "sawf", " json s :: $offSetSecondHeight")

                path = sharedPreferences.getString("bg.webp", null)
                hourPath = sharedPreferences.getString("hour.png", null)
                minutePath = sharedPreferences.getString("minute.png", null)
                secondPath = sharedPreferences.getString("second.png", null)

                LogUtils.log(watchFace, "sawf", " path :: $path")
                LogUtils.log(watchFace, "sawf", " hourPath :: $hourPath")
                LogUtils.log(watchFace, "sawf", " minutePath :: $minutePath")
                LogUtils.log(watchFace, "sawf", " secondPath :: $secondPath")
            }

            // All four paths must be present; otherwise assetsData replaces the offsets and every
            // bitmap with the bundled versions.
            if (path != null && hourPath != null && minutePath != null && secondPath != null) {
                mBackgroundBitmap = BitmapFactory.decodeFile(path)
                mHourBitmap = BitmapFactory.decodeFile(hourPath)
                mMinuteBitmap = BitmapFactory.decodeFile(minutePath)
                mSecondBitmap = BitmapFactory.decodeFile(secondPath)
            } else {
                assetsData()
            }
        }

        /**
         * Loads the bundled theme: offsets and complication colour from the assets' w_data.json,
         * the first animation frame as the background, the three hands, the complication frame and
         * the complication font.
         */
        fun assetsData() {
            var json: String? = null
            try {
                val inputStream = watchFace.assets.open("w_data.json")

                val size = inputStream.available()
                val buffer = ByteArray(size)

                inputStream.read(buffer)

                inputStream.close()

                json = String(buffer, Charsets.UTF_8)

            } catch (e: IOException) {
                // On a read failure the offsets return to the field defaults and the colour to
                // white.
                e.printStackTrace()
                offSetHourHeight = -375
                offSetMinuteHeight = -375
                offSetSecondHeight = -367
                complicationColor = "#FFFFFF"
            }

            if (json != null) {
                try {
                    val jObject = JSONObject(json)
                    offSetHourHeight = jObject.get("hour").toString().toInt()
                    offSetMinuteHeight = jObject.get("minute").toString().toInt()
                    offSetSecondHeight = jObject.get("second").toString().toInt()
                    // The JSON colour is stored without a leading '#', so one is added here before
                    // parseColor sees it.
                    complicationColor = "#" + jObject.get("color")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    offSetHourHeight = -375
                    offSetMinuteHeight = -375
                    offSetSecondHeight  = -367
                    complicationColor = "#FFFFFF"
                }
            }

            LogUtils.log(watchFace, "sawf", " json h :: $offSetHourHeight")
            LogUtils.log(watchFace, "sawf", " json m :: $offSetMinuteHeight")
            LogUtils.log(watchFace, "sawf", " json s :: $offSetSecondHeight")
            LogUtils.log(watchFace, "sawf", " json c :: $shortcutTextColor")

            // The static bundled background is the first frame of the bundled animation.
            mBackgroundBitmap = watchFace.assets.open("w_animation/Comp 4_000.webp").use(BitmapFactory::decodeStream)
            mHourBitmap = watchFace.assets.open("hour.png").use(BitmapFactory::decodeStream)
            mMinuteBitmap = watchFace.assets.open("minute.png").use(BitmapFactory::decodeStream)
            mSecondBitmap = watchFace.assets.open("second.png").use(BitmapFactory::decodeStream)
            mComplicationBitmap = watchFace.assets.open("complication.webp").use(BitmapFactory::decodeStream)
            complicationFontTypeFace = Typeface.createFromAsset(watchFace.assets, "com_font.ttf")
        }

        /**
         * Loads an animated analog theme whose background is the first frame returned by
         * animationBg; "assets" means the bundled animation, and then every resource comes from
         * assetsData.
         */
        fun analogWatchFaceDataAnim(bgPath: String) {
            if(bgPath != "assets") {
                var comFontPath: String? = null
                val dataFile = sharedPreferences.getString("w_data.json", null)
                if (dataFile != null) {
                    LogUtils.log(watchFace, "aawf", " dataFile :: $dataFile")
                    LogUtils.log(watchFace, "aawf", " bgPath :: $bgPath")

                    val mFile: File = File(dataFile)
                    var json: String? = null

                    try {
                        val inputStream = FileInputStream(mFile)

                        val size = inputStream.available()

                        val buffer = ByteArray(size)

                        inputStream.read(buffer)

                        inputStream.close()

                        json = String(buffer, Charsets.UTF_8)

                    } catch (e: IOException) {
                        e.printStackTrace()
                        offSetHourHeight = -375
                        offSetMinuteHeight = -375
                        offSetSecondHeight = -367
                        complicationColor = "#FFFFFF"
                    }

                    if (json != null) {
                        try {
                            val jObject = JSONObject(json)
                            offSetHourHeight = jObject.get("hour").toString().toInt()
                            offSetMinuteHeight = jObject.get("minute").toString().toInt()
                            offSetSecondHeight = jObject.get("second").toString().toInt()
                            complicationColor = "#" + jObject.get("color")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            offSetHourHeight = -375
                            offSetMinuteHeight = -375
                            offSetSecondHeight = -367
                            complicationColor = "#FFFFFF"
                        }
                    }

                    LogUtils.log(watchFace, "sawf", " json h :: $offSetHourHeight")
                    LogUtils.log(watchFace, "sawf", " json m :: $offSetMinuteHeight")
                    LogUtils.log(watchFace, "sawf", " json s :: $offSetSecondHeight")

                    // The first animation frame becomes the static background that ambient mode
                    // dims.
                    path = bgPath
                    hourPath = sharedPreferences.getString("hour.png", null)
                    minutePath = sharedPreferences.getString("minute.png", null)
                    secondPath = sharedPreferences.getString("second.png", null)
                    complicationPath = sharedPreferences.getString("complication.webp", null)
                    comFontPath = sharedPreferences.getString("com_font.ttf", null)

                    LogUtils.log(watchFace, "aawf", " path :: $path")
                    LogUtils.log(watchFace, "aawf", " hourPath :: $hourPath")
                    LogUtils.log(watchFace, "aawf", " minutePath :: $minutePath")
                    LogUtils.log(watchFace, "aawf", " secondPath :: $secondPath")
                    LogUtils.log(watchFace, "aawf", " complicationPath :: $complicationPath")
                }

                // All six paths are required, including the complication frame and font; otherwise
                // the bundled theme is used.
                if (path != null && hourPath != null && minutePath != null && secondPath != null && complicationPath != null && comFontPath != null) {
                    mBackgroundBitmap = BitmapFactory.decodeFile(path)
                    mHourBitmap = BitmapFactory.decodeFile(hourPath)
                    mMinuteBitmap = BitmapFactory.decodeFile(minutePath)
                    mSecondBitmap = BitmapFactory.decodeFile(secondPath)
                    mComplicationBitmap = BitmapFactory.decodeFile(complicationPath)
                    complicationFontTypeFace = Typeface.createFromFile(comFontPath)
                } else {
                    assetsData()
                }

            } else {
                assetsData()
            }
        }

        /**
         * Loads a static digital theme: spacing, colour, font size and text placement from the
         * file whose path is stored under "w_padding.json", then background and fonts from stored
         * paths, or bundled resources when any is missing.
         */
        fun digitalWatchFaceData() {
            INTERACTIVE_UPDATE_RATE_MS = 1000

            val dataFile = sharedPreferences.getString("w_padding.json", null)
            if (dataFile != null) {
                LogUtils.log(watchFace, "sawf", " dataFile :: $dataFile")

                val mFile: File = File(dataFile)
                var json: String? = null

                try {
                    val inputStream = FileInputStream(mFile)

                    val size = inputStream.available()

                    val buffer = ByteArray(size)

                    inputStream.read(buffer)

                    inputStream.close()

                    json = String(buffer, Charsets.UTF_8)

                } catch (e: IOException) {
                    e.printStackTrace()
                    paddingBattery = -20
                    paddingDate = -10
                    paddingBatteryEnd = 2
                    color = "#FFFFFF"
                    fontSize = 125
                }

                if (json != null) {
                    try {
                        val jObject = JSONObject(json)
                        // These casts need whole JSON numbers for the paddings and font size and a
                        // string for "font_color"; JSONObject.get returns Integer for whole
                        // numbers that fit an int.
                        paddingBattery = jObject.get("battery_padding") as Int
                        paddingDate = jObject.get("date_padding") as Int
                        paddingBatteryEnd = jObject.get("battery_padding_end") as Int
                        color = jObject.get("font_color") as String
                        fontSize = jObject.get("font_size") as Int
                        // onDraw places the time and date from the same keys as the animated face.
                        readTimeAndDatePlaces(jObject)
                        // textColor takes the theme colour so drawComplicationsBGView can tint
                        // timePaint and datePaint with it.
                        textColor = color
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        paddingBattery = -20
                        paddingDate = -10
                        paddingBatteryEnd = 2
                        color = "#FFFFFF"
                        fontSize = 125
                    }
                }

                LogUtils.log(watchFace, "sawf", " json paddingBattery :: $paddingBattery")
                LogUtils.log(watchFace, "sawf", " json paddingDate :: $paddingDate")
                LogUtils.log(watchFace, "sawf", " json paddingBatteryEnd :: $paddingBatteryEnd")
                LogUtils.log(watchFace, "sawf", " json color :: $color")
                LogUtils.log(watchFace, "sawf", " json fontSize :: $fontSize")

                // Both font fields come from the same key, so time, date and battery share one
                // font file.
                path = sharedPreferences.getString("bg.webp", null)
                batteryPath = sharedPreferences.getString("battery.webp", null)
                fontTimePath = sharedPreferences.getString("date_time.ttf", null)
                fontDateBatteryShortcutPath = sharedPreferences.getString("date_time.ttf", null)

                LogUtils.log(watchFace, "sawf", " path :: $path")
                LogUtils.log(watchFace, "sawf", " batteryPath :: $batteryPath")
                LogUtils.log(watchFace, "sawf", " fontTimePath :: $fontTimePath")
            }

            // Uses the theme only when background, both font paths and the battery image path are
            // all present.
            if (path != null && fontTimePath != null && fontDateBatteryShortcutPath != null && batteryPath != null) {
                mBackgroundBitmap = BitmapFactory.decodeFile(path)
                mTimeTextPaint.typeface = Typeface.createFromFile(fontTimePath)
                mDateTextPaint.typeface = Typeface.createFromFile(fontDateBatteryShortcutPath)
                mBatteryPaint.typeface = Typeface.createFromFile(fontDateBatteryShortcutPath)

                mWatchTextColor = Color.parseColor(color)

                mBatteryIconPaint.colorFilter = PorterDuffColorFilter(mWatchTextColor, PorterDuff.Mode.SRC_IN)

                mTimeTextPaint.color = Color.parseColor(color)
                mDateTextPaint.color = Color.parseColor(color)
                mBatteryPaint.color = Color.parseColor(color)
            } else {
                // Fallback: bundled background and shortcut font, with every text paint and the
                // battery tint set to white.
                mBackgroundBitmap = BitmapFactory.decodeResource(watchFace.resources, R.drawable.watchface_service_bg)
                var typeFace = Typeface.createFromAsset(watchFace.assets, "shortcut_font.ttf")
                mTimeTextPaint.typeface = typeFace
                mDateTextPaint.typeface = typeFace
                mBatteryPaint.typeface = typeFace
                shortcutPaint.typeface = typeFace

                mWatchTextColor = Color.parseColor("#FFFFFF")

                mBatteryIconPaint.colorFilter = PorterDuffColorFilter(mWatchTextColor, PorterDuff.Mode.SRC_IN)

                mTimeTextPaint.color = Color.parseColor("#FFFFFF")
                shortcutPaint.color = Color.parseColor("#FFFFFF")
                mDateTextPaint.color = Color.parseColor("#FFFFFF")
                mBatteryPaint.color = Color.parseColor("#FFFFFF")
            }
        }

        /** Reads the time and date text sizes and positions, in 1024-px units, from "w_padding.json". */
        fun readTimeAndDatePlaces(jObject: JSONObject) {
            // toString().toInt() accepts JSON numbers or numeric strings; anything else throws
            // NumberFormatException, which the callers' JSONException handlers do not cover.
            timeTextSize = jObject.get("time").toString().toInt()
            dateTextSize = jObject.get("date").toString().toInt()
            timeXPos = jObject.get("x1").toString().toInt()
            timeYPos = jObject.get("y1").toString().toInt()
            dateXPos = jObject.get("x2").toString().toInt()
            dateYPos = jObject.get("y2").toString().toInt()
        }

        /**
         * Loads an animated digital theme: text sizes, positions and colour from the
         * "w_padding.json" file, the first animation frame as background, and fonts from stored
         * paths, or bundled resources when a path is missing.
         */
        fun digitalWatchFaceDataAnim(bgPath: String) {
            val dataFile = sharedPreferences.getString("w_padding.json", null)
            if (dataFile != null) {
                LogUtils.log(watchFace, "sawf", " dataFile :: $dataFile")

                val mFile: File = File(dataFile)
                var json: String? = null

                try {
                    val inputStream = FileInputStream(mFile)

                    val size = inputStream.available()

                    val buffer = ByteArray(size)

                    inputStream.read(buffer)

                    inputStream.close()

                    json = String(buffer, Charsets.UTF_8)

                } catch (e: IOException) {
                    e.printStackTrace()
                    timeTextSize = 0
                    dateTextSize = 0
                    timeXPos = 0
                    timeYPos = 0
                    dateXPos = 0
                    dateYPos = 0
                    textColor = "#FFFFFF"
                    complicationColor = "#FFFFFF"
                }

                if (json != null) {
                    try {
                        val jObject = JSONObject(json)
                        readTimeAndDatePlaces(jObject)
                        // Both colours come from the same key and go to parseColor as they are, so
                        // the stored value needs its own leading '#' or a colour name.
                        textColor = jObject.get("color").toString()
                        complicationColor = jObject.get("color").toString()
                        // The result is discarded, but get throws JSONException when "is_bottom"
                        // is absent, which sends every value in this block to its fallback.
                        jObject.get("is_bottom").toString().toBoolean()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        timeTextSize = 0
                        dateTextSize = 0
                        timeXPos = 0
                        timeYPos = 0
                        dateXPos = 0
                        dateYPos = 0
                        textColor = "#FFFFFF"
                        complicationColor = "#FFFFFF"
                    }
                }

                LogUtils.log(watchFace, "sawf", " json paddingBattery :: $paddingBattery")
                LogUtils.log(watchFace, "sawf", " json paddingDate :: $paddingDate")
                LogUtils.log(watchFace, "sawf", " json paddingBatteryEnd :: $paddingBatteryEnd")
                LogUtils.log(watchFace, "sawf", " json color :: $color")
                LogUtils.log(watchFace, "sawf", " json fontSize :: $fontSize")

                // The background path is the frame path from animationBg, or "assets" when the
                // bundled animation is used.
                path = bgPath
                fontTimePath = sharedPreferences.getString("date_time.ttf", null)
                fontDateBatteryShortcutPath = sharedPreferences.getString("date_time.ttf", null)

                LogUtils.log(watchFace, "sawf", " path :: $path")
                LogUtils.log(watchFace, "sawf", " batteryPath :: $batteryPath")
                LogUtils.log(watchFace, "sawf", " fontTimePath :: $fontTimePath")
            }

            // Unlike the static digital method, no battery image path is needed here.
            if (path != null && fontTimePath != null && fontDateBatteryShortcutPath != null) {
                mBackgroundBitmap = BitmapFactory.decodeFile(path)
                // The complication frame always comes from the resource in digital mode.
                mComplicationBitmap = BitmapFactory.decodeResource(watchFace.resources, R.drawable.complication_bg)

                mTimeTextPaint.typeface = Typeface.createFromFile(fontTimePath)
                mDateTextPaint.typeface = Typeface.createFromFile(fontDateBatteryShortcutPath)
                mBatteryPaint.typeface = Typeface.createFromFile(fontDateBatteryShortcutPath)
                complicationFontTypeFace = Typeface.createFromFile(fontTimePath)

                // mWatchTextColor and these three paints use the color field, which this method
                // does not read from JSON; timePaint and datePaint take textColor later in
                // drawComplicationsBGView.
                mWatchTextColor = Color.parseColor(color)

                mBatteryIconPaint.colorFilter = PorterDuffColorFilter(mWatchTextColor, PorterDuff.Mode.SRC_IN)

                mTimeTextPaint.color = Color.parseColor(color)
                mDateTextPaint.color = Color.parseColor(color)
                mBatteryPaint.color = Color.parseColor(color)
            } else {
                mBackgroundBitmap = BitmapFactory.decodeResource(watchFace.resources, R.drawable.watchface_service_bg)
                mComplicationBitmap = BitmapFactory.decodeResource(watchFace.resources, R.drawable.complication_bg)
                var typeFace = Typeface.createFromAsset(watchFace.assets, "shortcut_font.ttf")
                mTimeTextPaint.typeface = typeFace
                mDateTextPaint.typeface = typeFace
                mBatteryPaint.typeface = typeFace
                shortcutPaint.typeface = typeFace
                complicationFontTypeFace = typeFace

                mWatchTextColor = Color.parseColor("#FFFFFF")

                mBatteryIconPaint.colorFilter = PorterDuffColorFilter(mWatchTextColor, PorterDuff.Mode.SRC_IN)

                mTimeTextPaint.color = Color.parseColor("#FFFFFF")
                shortcutPaint.color = Color.parseColor("#FFFFFF")
                mDateTextPaint.color = Color.parseColor("#FFFFFF")
                mBatteryPaint.color = Color.parseColor("#FFFFFF")
            }

        }

        /**
         * Set only by animationBg; onSurfaceChanged checks isInitialized before updating its
         * requested size.
         */
        lateinit var animationDrawable: IslamicAnimationDrawable

        /**
         * Built in animationBg as a LinearLayout holding one ImageView whose background is the
         * animation drawable; onDraw measures, lays out and draws it on every animated frame.
         */
        lateinit var layout: LinearLayout;
        lateinit var mTimeTextPaint: Paint
        lateinit var mDateTextPaint: Paint
        lateinit var mBatteryPaint: Paint

        lateinit var mBackgroundPaint: Paint
        /**
         * Replaced by a copy scaled to the surface width in scaleAnalogData or scaleDigitalData.
         */
        lateinit var mBackgroundBitmap: Bitmap

        lateinit var mOverlayBitmap: Bitmap
        /**
         * Nullable because it is assigned from several sources; onDraw and drawComplicationsBGView
         * dereference it with !!.
         */
        var mComplicationBitmap: Bitmap? = null

        lateinit var mHourPaint: Paint
        lateinit var mHourBitmap: Bitmap

        lateinit var mMinutePaint: Paint
        lateinit var mMinuteBitmap: Bitmap

        lateinit var mSecondPaint: Paint
        lateinit var mSecondBitmap: Bitmap

        /**
         * Set in onAmbientModeChanged; it selects the dimmed background and hides complications,
         * the second hand and the shortcut labels.
         */
        var mAmbient: Boolean = false
        var mMuteMode: Boolean = false
        var mWatchTextColor: Int = 0
        var mWatchHandColor: Int = 0

        lateinit var mApplyPaint : Paint
        lateinit var shortcutPaint: Paint

        /**
         * Paired with the local broadcast registration in onCreate and the unregistration in
         * onDestroy.
         */
        var mRegisteredAnimationReceiver :Boolean = false

        /**
         * Builds the view that draws the animation, fills the animation drawable with frames, and
         * returns the first frame's file path, or "assets" when no stored folder exists.
         */
        fun animationBg(): String {

            var fileName = "assets"

            // The animated face asks for a redraw every millisecond; the handler's delay works out
            // to 1 ms on every tick.
            INTERACTIVE_UPDATE_RATE_MS = 1


            // The stored value is used as a directory: File.list returns null for a path that is
            // not a directory, and the !! then throws.
            val dataFile = sharedPreferences.getString("w_animation.zip", null)

            val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)

            layout = LinearLayout(watchFace)
            layout.layoutParams = params
            val imageView = ImageView(watchFace)
            imageView.layoutParams = params

            layout.addView(imageView)

            animationDrawable = IslamicAnimationDrawable(watchFace)

            if(dataFile != null) {
                LogUtils.log(watchFace, "aawf", " dataFile :: $dataFile")
                val file = File(dataFile)
                LogUtils.log(watchFace, "aawf", " file :: ${file.absolutePath}")
                val list = file.list()!!
                LogUtils.log(watchFace, "aawf", " list :: ${list.size}")

                // Sorting by name puts the first frame at index 0; an empty folder makes list[0]
                // throw ArrayIndexOutOfBoundsException.
                if(list.size > 1)
                    Arrays.sort(list)

                LogUtils.log(watchFace, "aawf", " list[0] :: ${list[0]}")


                val fName = "$dataFile/${list[0]}"
                LogUtils.log(watchFace, "images", "first file name :: $fName")
                // The first frame is used as the background path
                fileName = fName

                try {
                    // Only the first frame is decoded here, and every frame added below wraps that
                    // same bitmap, with the frame count passed as the second argument.
                    var bmp = BitmapFactory.decodeFile(fName)

                    LogUtils.log(watchFace, "images", "bmp w :: ${bmp.width}" + " -- h :: ${bmp.height}")

                    for (i in list.indices) {
                        val drawable = BitmapDrawable(watchFace.resources, bmp)
                        animationDrawable.addFrame(drawable, list.size)
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                }
                imageView.background = animationDrawable
                animationDrawable.setFolderPath(file.absolutePath)

                // width and height are still 0 during onCreate; onSurfaceChanged sets the real
                // requested size later.
                animationDrawable.reqWidth = width
                animationDrawable.reqHeight = height

                // Start is queued through the view's post rather than called directly.
                imageView.post { animationDrawable.start() }
            } else {
                // Bundled branch: the frame count comes from the asset folder's listing, and the
                // !! throws if it returns null.
                val list = watchFace.assets.list("w_animation")!!
                LogUtils.log(watchFace, "aawf", " list :: ${list.size}")

                if(list.size > 1)
                    Arrays.sort(list)

                LogUtils.log(watchFace, "aawf", " list[0] :: ${list[0]}")

                fileName = "assets"

                LogUtils.log(watchFace, "images", "first file name :: $fileName")

                try {
                    // The bundled first frame is opened by a fixed name, the same file that
                    // assetsData uses as the static background.
                    var `byte` = watchFace.assets.open("w_animation/Comp 4_000.webp")

                    var bmp = BitmapFactory.decodeStream(`byte`)
                    `byte`.close()

                    LogUtils.log(watchFace, "images", "bmp w :: ${bmp.width}" + " -- h :: ${bmp.height}")

                    for (i in list.indices) {
                        val drawable = BitmapDrawable(watchFace.resources, bmp)
                        animationDrawable.addFrame(drawable, list.size)
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                }
                imageView.background = animationDrawable
                animationDrawable.setFolderPath("assets")

                animationDrawable.reqWidth = width
                animationDrawable.reqHeight = height

                imageView.post { animationDrawable.start() }

            }


            return fileName
        }

        /**
         * Formats the system time with the default locale and zone, not mCalendar, so this follows
         * TimeZone.getDefault: 13:05 becomes "01:05" in the 12-hour "hh:mm" pattern, and the date
         * reads like "Fri, Mar 25".
         */
        fun setTimeAndDate() {
            val currentTimeMillis = System.currentTimeMillis()
            val date = Date(currentTimeMillis)
            currentTime = SimpleDateFormat("hh:mm").format(date)
            currentDate = SimpleDateFormat("E, MMM dd").format(date)

            val batteryManager = watchFace.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

            // Each layout is exactly as wide as its measured text, so it holds the text on one
            // line and onDraw can centre it by its width and height.
            timeDynamicLayout = DynamicLayout(currentTime, timePaint, timePaint.measureText(currentTime).toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 0f, 0f, false)

            dateDynamicLayout = DynamicLayout(currentDate, datePaint, datePaint.measureText(currentDate).toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 0f, 0f, false)

        }

    }

}
