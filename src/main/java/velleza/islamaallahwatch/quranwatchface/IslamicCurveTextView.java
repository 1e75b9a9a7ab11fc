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

/**
 * Writes up to four complication labels along arcs just inside the edge of the view, two at the
 * top and two at the bottom.
 */
public final class IslamicCurveTextView extends AppCompatTextView {

    /**
     * Slot values are complication codes read by complicationLabel. A value of 0 or below leaves
     * the slot blank.
     */
    public int topLeft = 1;

    public int topRight = 2;

    public int bottomLeft = 3;

    public int bottomRight = 4;

    public final TextPaint textPaint;

    public IslamicCurveTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        SharedPreferences edit = context.getSharedPreferences(context.getResources().getString(R.string.app_name), 0);
        Intrinsics.checkNotNull(edit);
        edit.edit();
        TextPaint textPaint2 = new TextPaint(1);
        textPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint2.setColor(Color.WHITE);
        textPaint2.setTextSize(this.getTextSize());
        textPaint2.setTypeface(Typeface.createFromAsset(context.getAssets(), "urbanist_semi_bold.ttf"));
        textPaint2.setTextAlign(Paint.Align.CENTER);
        this.textPaint = textPaint2;
    }

    public final int getBottomLeft() {
        return this.bottomLeft;
    }

    public final int getBottomRight() {
        return this.bottomRight;
    }

    /**
     * Codes outside 0 to 10 give an empty label.
     */
    public static String complicationLabel(int i) {
        switch (i) {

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
        float width2 = ((float) canvas.getWidth()) / 2.0f;
        float height = ((float) canvas.getHeight()) / 2.0f;
        Path path = new Path();
        // Height is ignored, so the arcs assume a square view. Angles run clockwise from three
        // o'clock, which puts 200 to 240 at upper left and 290 to 330 at upper right.
        RectF rectF = new RectF(8.0f, 8.0f, width - 8, width - 8);

        path.addArc(rectF, 200.0f, 40.0f);
        Path path2 = new Path();
        path2.addArc(new RectF(8.0f, 8.0f, width - 8, width - 8), 290.0f, 40.0f);
        Path path3 = new Path();
        // Negative sweeps run these arcs backwards. After the 180 degree turn below they lie at
        // the lower left and lower right, and the text reads left to right.
        path3.addArc(new RectF(1.0f, 1.0f, width - 1, width - 1), -20.0f, -40.0f);
        Path path4 = new Path();
        path4.addArc(new RectF(1.0f, 1.0f, width - 1, width - 1), -110.0f, -40.0f);
        int i = this.topLeft;
        TextPaint textPaint2 = this.textPaint;
        if (i > 0) {
            Intrinsics.checkNotNull(textPaint2);
            canvas.drawTextOnPath(complicationLabel(i), path, 0.0f, 0.0f, textPaint2);
        }
        int i2 = this.topRight;
        if (i2 > 0) {
            Intrinsics.checkNotNull(textPaint2);
            canvas.drawTextOnPath(complicationLabel(i2), path2, 0.0f, 0.0f, textPaint2);
        }
        // The bottom labels are drawn upside down on a rotated canvas so they read along the lower arc.
        canvas.save();
        canvas.rotate(180.0f, width2, height);
        int i3 = this.bottomRight;
        if (i3 > 0) {
            Intrinsics.checkNotNull(textPaint2);
            canvas.drawTextOnPath(complicationLabel(i3), path4, 0.0f, 0.0f, textPaint2);
        }
        int i4 = this.bottomLeft;
        if (i4 > 0) {
            Intrinsics.checkNotNull(textPaint2);
            canvas.drawTextOnPath(complicationLabel(i4), path3, 0.0f, 0.0f, textPaint2);
        }
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
    }

    /**
     * setBL, setBR, setTL and setTR redraw at once. The setBottomLeft-style setters only store the
     * value and need a later invalidate to show it.
     */
    public final void setBL(int i) {
        this.bottomLeft = i;
        invalidate();
    }

    public final void setBR(int i) {
        this.bottomRight = i;
        invalidate();
    }

    public final void setBottomLeft(int i) {
        this.bottomLeft = i;
    }

    public final void setBottomRight(int i) {
        this.bottomRight = i;
    }

    public final void setTL(int i) {
        this.topLeft = i;
        invalidate();
    }

    public final void setTR(int i) {
        this.topRight = i;
        invalidate();
    }

    public final void setTopLeft(int i) {
        this.topLeft = i;
    }

    public final void setTopRight(int i) {
        this.topRight = i;
    }
}
