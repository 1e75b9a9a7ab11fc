package helper

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.widget.ImageView
import files.mediaDir
import org.json.JSONObject
import utils.IslamicPreferences
import velleza.islamaallahwatch.quranwatchface.IslamicAnalogView
import velleza.islamaallahwatch.quranwatchface.IslamicDigitalView
import velleza.islamaallahwatch.quranwatchface.R
import java.io.File

/**
 * Shows the selected face in a screen's preview: the background in the preview image and the
 * hands or the time and date in the analog or digital view above it.
 */
object WatchFaceHelper {
    lateinit var appContext: Context
    private var previewImage: ImageView? = null
    private var analogView: IslamicAnalogView? = null
    private var digitalView: IslamicDigitalView? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** The downloaded folder of the face selected in the current mode. */
    fun selectedFolder(): String {
        val preferences = IslamicPreferences(appContext)
        val isAnimated = preferences.getBoolean("is_animated", false)
        val isDigital = preferences.getBoolean("watch_type_digital", false)
        return when {
            isAnimated && isDigital -> preferences.getString("animate_digital_selected_folder_name", "Animated/Digital watch/free/00_00")
            isAnimated -> preferences.getString("animated_analog_selected_folder_name", "Animated/Analog watch/free/00_00")
            isDigital -> preferences.getString("static_digital_selected_folder_name", "Static/Digital watch/free/00_00")
            else -> preferences.getString("static_analog_selected_folder_name", "Static/Analog watch/free/00_00")
        }
    }

    /** Sizes the digital view to the preview image and shows the selected face in it. */
    @JvmStatic
    fun resizeDigitalPreview(width: Int, height: Int, image: ImageView, view: IslamicDigitalView) {
        previewImage = image
        digitalView = view
        view.layoutParams = view.layoutParams.apply { this.width = width; this.height = height }
        loadDigitalPreview(selectedFolder())
    }

    /** Sizes the analog view to the preview image and shows the selected face in it. */
    @JvmStatic
    fun resizeAnalogPreview(width: Int, height: Int, image: ImageView, view: IslamicAnalogView) {
        previewImage = image
        analogView = view
        view.layoutParams = view.layoutParams.apply { this.width = width; this.height = height }
        loadAnalogPreview(selectedFolder())
    }

    private fun faceDir(folder: String): File? =
        File(mediaDir(appContext), folder).takeIf { it.list()?.isNotEmpty() == true }

    private fun loadBackground(dir: File) {
        val bg = listOf("bg.webp", "w_preview.gif").map { File(dir, it) }.firstOrNull { it.isFile } ?: return
        previewImage?.setImageBitmap(BitmapFactory.decodeFile(bg.path))
    }

    fun loadAnalogPreview(folder: String) {
        val view = analogView ?: return
        val dir = faceDir(folder) ?: return
        // The folder of a digital face has no w_data.json: the analog view then keeps what it has.
        val data = JSONObject(File(dir, "w_data.json").takeIf { it.isFile }?.readText() ?: return)
        loadBackground(dir)
        view.hourScale = data.getInt("hour")
        view.minuteScale = data.getInt("minute")
        view.secondScale = data.getInt("second")
        view.colorHex = data.getString("color")
        view.hourHand = BitmapFactory.decodeFile(File(dir, "hour.png").path)
        view.minuteHand = BitmapFactory.decodeFile(File(dir, "minute.png").path)
        view.secondHand = BitmapFactory.decodeFile(File(dir, "second.png").path)
        val font = File(dir, "com_font.ttf")
        view.typeface = if (font.isFile) Typeface.createFromFile(font) else Typeface.createFromAsset(appContext.assets, "com_font.ttf")
        val complication = File(dir, "complication.webp")
        view.complicationBackground = if (complication.isFile) BitmapFactory.decodeFile(complication.path)
        else appContext.assets.open("complication.webp").use { BitmapFactory.decodeStream(it) }
        // A view that already has its size gets no new layout pass, so it lays itself out here.
        if (view.viewWidth > 0 && view.viewWidth == view.layoutParams.width) view.layoutBitmaps()
        view.requestLayout()
        view.invalidate()
    }

    fun loadDigitalPreview(folder: String) {
        val view = digitalView ?: return
        val dir = faceDir(folder) ?: return
        loadBackground(dir)
        val padding = JSONObject(File(dir, "w_padding.json").takeIf { it.isFile }?.readText() ?: return)
        view.timeTextSizeFactor = padding.getInt("time")
        view.dateTextSizeFactor = padding.getInt("date")
        view.timeXFactor = padding.getInt("x1")
        view.timeYFactor = padding.getInt("y1")
        view.dateXFactor = padding.getInt("x2")
        view.dateYFactor = padding.getInt("y2")
        view.colorHex = padding.getString("color")
        view.typeface = Typeface.createFromFile(File(dir, "date_time.ttf"))
        view.complicationIcon = BitmapFactory.decodeResource(appContext.resources, R.drawable.complication_bg)
        if (view.viewWidth > 0 && view.viewWidth == view.layoutParams.width) view.layoutElements()
        view.requestLayout()
        view.invalidate()
    }
}
