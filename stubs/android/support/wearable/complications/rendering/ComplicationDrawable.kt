// Stand-in for ComplicationDrawable of com.google.android.support:wearable (not served by any
// registry). It draws the complication data it was given into its bounds: the icon above the
// short text (or the value of a ranged value as text) and the title, in the active or ambient
// colours and typefaces.
package android.support.wearable.complications.rendering

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.wearable.complications.ComplicationData

/**
 * Draws the last complication data set into its bounds: the icon centred in the top half (or the
 * whole bounds when there is no text), the short text or the ranged value below it at a quarter of
 * the height, and the short title on the bottom edge, in the ambient or active style by the last
 * ambient flag given.
 */
class ComplicationDrawable : Drawable() {
    private var context: Context? = null
    private var data: ComplicationData? = null
    private var ambient = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val active = Style()
    private val ambientStyle = Style()

    private class Style {
        var textTypeface: Typeface? = null
        var titleTypeface: Typeface? = null
        var textColor = Color.WHITE
        var titleColor = Color.WHITE
        var iconColor = Color.WHITE
        var rangedValuePrimaryColor = Color.WHITE
    }

    fun setContext(context: Context) { this.context = context }
    fun setComplicationData(data: ComplicationData?) { this.data = data; invalidateSelf() }
    fun setInAmbientMode(inAmbientMode: Boolean) { ambient = inAmbientMode }
    fun setLowBitAmbient(lowBitAmbient: Boolean) { paint.isAntiAlias = !lowBitAmbient }
    fun setBurnInProtection(burnInProtection: Boolean) {}

    fun setTextTypefaceActive(typeface: Typeface?) { active.textTypeface = typeface }
    fun setTitleTypefaceActive(typeface: Typeface?) { active.titleTypeface = typeface }
    fun setTextTypefaceAmbient(typeface: Typeface?) { ambientStyle.textTypeface = typeface }
    fun setTitleTypefaceAmbient(typeface: Typeface?) { ambientStyle.titleTypeface = typeface }
    fun setTextColorActive(color: Int) { active.textColor = color }
    fun setTitleColorActive(color: Int) { active.titleColor = color }
    fun setIconColorActive(color: Int) { active.iconColor = color }
    fun setRangedValuePrimaryColorActive(color: Int) { active.rangedValuePrimaryColor = color }
    fun setTextColorAmbient(color: Int) { ambientStyle.textColor = color }
    fun setTitleColorAmbient(color: Int) { ambientStyle.titleColor = color }
    fun setIconColorAmbient(color: Int) { ambientStyle.iconColor = color }
    fun setRangedValuePrimaryColorAmbient(color: Int) { ambientStyle.rangedValuePrimaryColor = color }

    /**
     * The time is ignored in this stub, unlike the library drawable, which uses it for
     * time-dependent text.
     */
    fun draw(canvas: Canvas, currentTimeMillis: Long) = draw(canvas)

    override fun draw(canvas: Canvas) {
        val d = data ?: return
        val b = bounds
        if (b.isEmpty) return
        val style = if (ambient) ambientStyle else active
        val text = d.shortText ?: if (d.type == ComplicationData.TYPE_RANGED_VALUE) d.value.toInt().toString() else null
        val iconRect = Rect(b.left, b.top, b.right, if (text == null) b.bottom else b.centerY())
        val c = context
        if (d.icon != null && c != null) {
            val icon = d.icon.loadDrawable(c)
            if (icon != null) {
                val size = minOf(iconRect.width(), iconRect.height())
                icon.setBounds(iconRect.centerX() - size / 2, iconRect.centerY() - size / 2,
                    iconRect.centerX() + size / 2, iconRect.centerY() + size / 2)
                icon.setTint(style.iconColor)
                icon.draw(canvas)
            }
        }
        paint.textSize = b.height() / 4f
        if (text != null) {
            paint.color = if (d.type == ComplicationData.TYPE_RANGED_VALUE) style.rangedValuePrimaryColor else style.textColor
            paint.typeface = style.textTypeface
            val y = if (d.icon == null) b.centerY().toFloat() else b.centerY() + paint.textSize
            canvas.drawText(text.toString(), b.exactCenterX(), y, paint)
        }
        if (d.shortTitle != null) {
            paint.color = style.titleColor
            paint.typeface = style.titleTypeface
            canvas.drawText(d.shortTitle.toString(), b.exactCenterX(), b.bottom - paint.descent(), paint)
        }
    }

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    @Deprecated("Deprecated in Drawable")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
