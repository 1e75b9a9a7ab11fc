/*
 * Draws up to four short complication labels curved along the rim of a round view, two on the
 * upper arc and two on the lower arc. Each corner holds an int code that complicationLabel turns
 * into text, and onDraw rebuilds the four arc paths from the canvas width on every draw. setTL,
 * setTR, setBL and setBR store a code and request a redraw, while setTopLeft and its siblings only
 * store the code.
 */
package velleza.islamaallahwatch.quranwatchface;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

public final class IslamicCurveTextView extends AppCompatTextView {

    /**
     * Corner codes use the complicationLabel mapping; a code of 0 or below hides that corner, and
     * a code above 10 draws an empty label.
     */
    public int topLeft = 1;

    public int topRight = 2;

    public int bottomLeft = 3;

    public int bottomRight = 4;

    public final TextPaint textPaint;

    public IslamicCurveTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        SharedPreferences preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        Intrinsics.checkNotNull(preferences);
        preferences.edit();
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        // The size is copied once from the view's text size at construction, so later text size
        // changes on the view do not reach this paint.
        paint.setTextSize(this.getTextSize());
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "urbanist_semi_bold.ttf"));
        // With CENTER alignment, drawTextOnPath centres each label along its 40-degree arc.
        paint.setTextAlign(Paint.Align.CENTER);
        this.textPaint = paint;
    }

    public final int getBottomLeft() {
        return this.bottomLeft;
    }

    public final int getBottomRight() {
        return this.bottomRight;
    }

    /**
     * Maps codes 0–10 to fixed labels; any other code yields an empty string.
     */
    public static String complicationLabel(int code) {
        switch (code) {

            case 0: {
                return "NONE";
            }
            case 1: {
                return "ALARM";
            }

            case 2: {
                return "CALENDAR";
            }

            case 3: {
                return "FLASH";
            }

            case 4: {
                return "FIND.PHONE";
            }

            case 5: {
                return "G.MAPS";
            }

            case 6: {
                return "G.PLAY";
            }

            case 7: {
                return "SETTINGS";
            }

            case 8: {
                return "STOPWATCH";
            }

            case 9: {
                return "TIMER";
            }

            case 10: {
                return "TRANSLATE";
            }

            default:
                return "";
        }
    }

    public final int getTopLeft() {
        return this.topLeft;
    }

    public final int getTopRight() {
        return this.topRight;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        Log.e("check", " onDraw");
        float width = (float) canvas.getWidth();
        float centerX = ((float) canvas.getWidth()) / 2.0f;
        float centerY = ((float) canvas.getHeight()) / 2.0f;
        Path path = new Path();
        // The canvas width sets both dimensions of the oval, so the arcs assume a square view. The
        // top arcs are inset 8 px.
        RectF rectF = new RectF(8.0f, 8.0f, width - 8, width - 8);

        // Android measures arc angles clockwise from three o'clock, so 200–240 degrees is the
        // upper-left rim and 290–330 the upper-right.
        path.addArc(rectF, 200.0f, 40.0f);
        Path path2 = new Path();
        path2.addArc(new RectF(8.0f, 8.0f, width - 8, width - 8), 290.0f, 40.0f);
        Path path3 = new Path();
        // Negative sweeps run counterclockwise. After the 180-degree rotation below, -20..-60
        // lands at 160..120 (lower left) and -110..-150 at 70..30 (lower right). On those arcs the
        // path runs left to right, with glyph tops toward the centre and only a 1 px inset.
        path3.addArc(new RectF(1.0f, 1.0f, width - 1, width - 1), -20.0f, -40.0f);
        Path path4 = new Path();
        path4.addArc(new RectF(1.0f, 1.0f, width - 1, width - 1), -110.0f, -40.0f);
        TextPaint paint = this.textPaint;
        // Only positive codes are drawn, so 0 leaves the corner empty.
        if (this.topLeft > 0) {
            Intrinsics.checkNotNull(paint);
            canvas.drawTextOnPath(complicationLabel(this.topLeft), path, 0.0f, 0.0f, paint);
        }
        if (this.topRight > 0) {
            Intrinsics.checkNotNull(paint);
            canvas.drawTextOnPath(complicationLabel(this.topRight), path2, 0.0f, 0.0f, paint);
        }
        // The bottom labels are drawn upside down on a rotated canvas so they read along the lower arc.
        canvas.save();
        canvas.rotate(180.0f, centerX, centerY);
        if (this.bottomRight > 0) {
            Intrinsics.checkNotNull(paint);
            canvas.drawTextOnPath(complicationLabel(this.bottomRight), path4, 0.0f, 0.0f, paint);
        }
        if (this.bottomLeft > 0) {
            Intrinsics.checkNotNull(paint);
            canvas.drawTextOnPath(complicationLabel(this.bottomLeft), path3, 0.0f, 0.0f, paint);
        }
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Unlike setBottomLeft, this also invalidates, so the new label appears without waiting for
     * another redraw.
     */
    public final void setBL(int value) {
        this.bottomLeft = value;
        invalidate();
    }

    public final void setBR(int value) {
        this.bottomRight = value;
        invalidate();
    }

    /**
     * Stores the code without invalidating, so it shows only on the next redraw.
     */
    public final void setBottomLeft(int value) {
        this.bottomLeft = value;
    }

    public final void setBottomRight(int value) {
        this.bottomRight = value;
    }

    public final void setTL(int value) {
        this.topLeft = value;
        invalidate();
    }

    public final void setTR(int value) {
        this.topRight = value;
        invalidate();
    }

    public final void setTopLeft(int value) {
        this.topLeft = value;
    }

    public final void setTopRight(int value) {
        this.topRight = value;
    }
}
