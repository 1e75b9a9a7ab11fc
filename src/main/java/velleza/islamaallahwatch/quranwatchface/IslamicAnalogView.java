package velleza.islamaallahwatch.quranwatchface;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableKt;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;

/**
 * Analog face: three hand bitmaps turned about the view centre, plus two optional complication
 * slots along the bottom. The bitmaps, colorHex and typeface are set from outside, and nothing is
 * drawn until hourHand is non-null.
 */
public final class IslamicAnalogView extends AppCompatImageView {
    public final Calendar calendar;

    public Bitmap hourHand;
    public int hourOffset;
    /**
     * Distance from the bottom edge of the unscaled hand bitmap up to its pivot, in source pixels.
     * layoutBitmaps turns it into hourOffset for the scaled bitmap. minuteScale and secondScale
     * work the same way.
     */
    public int hourScale = 80;

    public int minuteOffset;
    public int minuteScale = 107;

    public Bitmap minuteHand;
    public int secondOffset;
    public int secondScale = 69;

    public Bitmap secondHand;

    public Bitmap complicationBackground;
    public Bitmap leftComplicationIcon;
    public Bitmap rightComplicationIcon;
    public final Paint hourPaint;
    public final Paint minutePaint;
    public final Paint secondPaint;
    public final Paint textPaint;

    public float centerX;
    public float centerY;

    public int viewWidth;
    public int viewHeight;

    public final SharedPreferences preferences;
    public String colorHex;
    public Typeface typeface;


    public Rect leftComplicationIconBounds;
    public Rect leftComplicationTextBounds;

    public Rect rightComplicationIconBounds;
    public Rect rightComplicationTextBounds;
    public boolean complicationStatus;
    public final int[] complicationIconIds;

    public final ArrayList<String> complicationNames;

    public IslamicAnalogView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), 0);
        Intrinsics.checkNotNull(this.preferences);
        this.preferences.edit();


        Resources resources = context.getResources();
        this.calendar = Calendar.getInstance();
        Intrinsics.checkNotNull(this.calendar);
        calendar.setTimeZone(TimeZone.getDefault());

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        this.hourPaint = paint;

        Paint paint2 = new Paint();
        paint2.setColor(Color.WHITE);
        paint2.setAntiAlias(true);
        paint2.setFilterBitmap(true);
        this.minutePaint = paint2;

        Paint paint3 = new Paint();
        paint3.setColor(Color.WHITE);
        paint3.setAntiAlias(true);
        paint3.setFilterBitmap(true);
        this.secondPaint = paint3;

        Paint paint4 = new Paint();
        paint4.setTextAlign(Paint.Align.CENTER);
        paint4.setColor(Color.WHITE);
        paint4.setAntiAlias(true);
        paint4.setFilterBitmap(true);
        this.textPaint = paint4;
        // Entries that are not resources become -1. The LEFT and RIGHT preferences index both this
        // array and complicationNames, so both resource arrays must hold the same entries in the
        // same order.
        TypedArray iconIdArray = resources.obtainTypedArray(R.array.complication_icon);
        int[] complicationIconIdArray = new int[iconIdArray.length()];
        this.complicationIconIds = complicationIconIdArray;
        int length = complicationIconIdArray.length;

        int i2 = 0;
        while (i2 < length) {

            complicationIconIds[i2] = iconIdArray.getResourceId(i2, -1);
            i2++;
        }
        // The TypedArray must be recycled once read and not used afterwards.
        iconIdArray.recycle();
        ArrayList<String> arrayList = (ArrayList<String>) ArraysKt.toMutableList(context.getResources().getStringArray(R.array.complication_value));
        this.complicationNames = arrayList;

        ArrayList<String> arrayList2 = (ArrayList<String>) ArraysKt.toMutableList(context.getResources().getStringArray(R.array.complication_name));
    }

    // Scales the hands from a 1024px design and the icons from a 2224px design to the view size,
    // then computes the icon and text areas of the two complication slots.
    public final void layoutBitmaps() {
        IslamicAnalogView view = this;
        centerX = viewWidth / 2.0f;
        centerY = viewHeight / 2.0f;
        Bitmap bitmap = view.hourHand;
        // Only hourHand is tested. The minute and second hands and complicationBackground must
        // also be set, or checkNotNull throws. Each call replaces the bitmaps with scaled copies,
        // so they must be back at design size before the next call, or the scaling is applied
        // again.
        if (bitmap != null) {
            Intrinsics.checkNotNull(bitmap);
            // Example: a 60x500 hand on a 454 px view becomes 60*454/1024 = 26 wide by 221 high,
            // since integer division truncates.
            int width = bitmap.getWidth() * view.viewWidth;
            Intrinsics.checkNotNull(view.hourHand);
            width = width / 1024;
            Intrinsics.checkNotNull(view.hourHand);
            int height = (view.viewHeight * view.hourHand.getHeight()) / 1024;
            // This must run before the bitmap is replaced, because it divides by the unscaled
            // height. Example: 80*221/500 = 35 px from the bottom of the scaled hand.
            view.hourOffset = (view.hourScale * height) / view.hourHand.getHeight();
            view.hourHand = Bitmap.createScaledBitmap(view.hourHand, width, height, true);
            Intrinsics.checkNotNull(view.minuteHand);
            width = (view.viewWidth * view.minuteHand.getWidth()) / 1024;
            Intrinsics.checkNotNull(view.minuteHand);
            height = (view.viewHeight * view.minuteHand.getHeight()) / 1024;
            view.minuteOffset = (view.minuteScale * height) / view.minuteHand.getHeight();
            view.minuteHand = Bitmap.createScaledBitmap(view.minuteHand, width, height, true);
            Intrinsics.checkNotNull(view.secondHand);
            width = (view.viewWidth * view.secondHand.getWidth()) / 1024;
            Intrinsics.checkNotNull(view.secondHand);
            height = (view.viewHeight * view.secondHand.getHeight()) / 1024;
            view.secondOffset = (view.secondScale * height) / view.secondHand.getHeight();
            view.secondHand = Bitmap.createScaledBitmap(view.secondHand, width, height, true);

            // Example: 35*454/1024 = 15 px on a 454 px view.
            int textSize = 35 * view.viewHeight / 1024;

            String str = "#";
            // colorHex must be hex digits without the leading '#', such as "FF8800". A null or
            // malformed value makes parseColor throw.
            view.textPaint.setColor(Color.parseColor(str + view.colorHex));
            view.textPaint.setTypeface(view.typeface);

            view.textPaint.setTextSize((float) textSize);
            // onDraw draws the icon bitmaps with textPaint, so this filter tints them in the text
            // colour.
            view.textPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(str + view.colorHex), PorterDuff.Mode.SRC_IN));

            Intrinsics.checkNotNull(view.complicationBackground);
            width = view.viewWidth * view.complicationBackground.getWidth();
            Intrinsics.checkNotNull(view.complicationBackground);
            view.complicationBackground = Bitmap.createScaledBitmap(view.complicationBackground, width / 1024, (view.viewHeight * view.complicationBackground.getHeight()) / 1024, true);
            Resources resources = getContext().getResources();
            int[] iArr = view.complicationIconIds;
            SharedPreferences sharedPreferences = view.preferences;
            Intrinsics.checkNotNull(sharedPreferences);
            // The stored slot value indexes complicationIconIds directly, and a value outside the
            // array throws. Icons are scaled from a 2224 px design, unlike the 1024 px hands.
            Drawable leftDrawable = ResourcesCompat.getDrawable(resources, iArr[sharedPreferences.getInt("LEFT", 1)], (Resources.Theme) null);
            Intrinsics.checkNotNull(leftDrawable);
            view.leftComplicationIcon = DrawableKt.toBitmap(leftDrawable, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight(), null);
            Intrinsics.checkNotNull(view.leftComplicationIcon);
            width = (view.viewWidth * view.leftComplicationIcon.getWidth()) / 2224;
            Intrinsics.checkNotNull(view.leftComplicationIcon);
            view.leftComplicationIcon = Bitmap.createScaledBitmap(view.leftComplicationIcon, width, (view.viewHeight * view.leftComplicationIcon.getHeight()) / 2224, true);
            Drawable rightDrawable = ResourcesCompat.getDrawable(getContext().getResources(), iArr[view.preferences.getInt("RIGHT", 2)], (Resources.Theme) null);
            Intrinsics.checkNotNull(rightDrawable);
            view.rightComplicationIcon = DrawableKt.toBitmap(rightDrawable, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight(), null);
            Intrinsics.checkNotNull(view.rightComplicationIcon);
            width = (view.viewWidth * view.rightComplicationIcon.getWidth()) / 2224;
            Intrinsics.checkNotNull(view.rightComplicationIcon);
            view.rightComplicationIcon = Bitmap.createScaledBitmap(view.rightComplicationIcon, width, (view.viewHeight * view.rightComplicationIcon.getHeight()) / 2224, true);
            // These are fixed pixel insets and do not scale with the view: 15 on each side, 10 at
            // top and bottom.
            float f = (float) 15;
            float f2 = (float) 10;
            // The left slot ends bgW/3 left of centre and the right slot starts bgW/3 right of it,
            // with bgW/3 taken by integer division. Both slots sit 2*bgH above the bottom edge,
            // matching where onDraw draws the backgrounds. Vertically the icon takes top+10 to
            // top+bgH/1.8 and the text top+bgH/1.6 to top+bgH-10. With bgH 90 that gives 10..50
            // and 56..80.
            view.leftComplicationIconBounds = new Rect((int) (((float) (view.viewWidth / 2)) - (view.complicationBackground.getWidth() / 3 + view.complicationBackground.getWidth()) + f), (int) (((float) view.viewHeight) - ((float) view.complicationBackground.getHeight() * 2) + f2), (int) ((((float) (view.viewWidth / 2)) - (view.complicationBackground.getWidth() / 3 + view.complicationBackground.getWidth())) + ((float) view.complicationBackground.getWidth()) - f), (int) ((float) view.viewHeight - ((float) view.complicationBackground.getHeight() * 2) + ((float) view.complicationBackground.getHeight()) / 1.8f));
            view.leftComplicationTextBounds = new Rect((int) (((float) (view.viewWidth / 2)) - (view.complicationBackground.getWidth() / 3 + view.complicationBackground.getWidth()) + f), (int) ((float) view.viewHeight - ((float) view.complicationBackground.getHeight() * 2) + ((float) view.complicationBackground.getHeight()) / 1.6f), (int) ((((float) (view.viewWidth / 2)) - (view.complicationBackground.getWidth() / 3 + view.complicationBackground.getWidth())) + ((float) view.complicationBackground.getWidth()) - f), (int) ((float) view.viewHeight - ((float) view.complicationBackground.getHeight() * 2) + ((float) view.complicationBackground.getHeight()) - f2));
            view.rightComplicationIconBounds = new Rect((int) (((float) (view.viewWidth / 2)) + (view.complicationBackground.getWidth() / 3) + f), (int) (((float) view.viewHeight) - ((float) view.complicationBackground.getHeight() * 2) + f2), (int) (((float) (view.viewWidth / 2)) + (view.complicationBackground.getWidth() / 3) + ((float) view.complicationBackground.getWidth()) - (float) 15), (int) ((float) view.viewHeight - ((float) view.complicationBackground.getHeight() * 2) + ((float) view.complicationBackground.getHeight()) / 1.8f));
            view.rightComplicationTextBounds = new Rect((int) (((float) (view.viewWidth / 2)) + (view.complicationBackground.getWidth() / 3) + f), (int) ((float) view.viewHeight - ((float) view.complicationBackground.getHeight() * 2) + ((float) view.complicationBackground.getHeight()) / 1.6f), (int) (((float) (view.viewWidth / 2)) + (view.complicationBackground.getWidth() / 3) + ((float) view.complicationBackground.getWidth()) - f), (int) ((float) view.viewHeight - ((float) view.complicationBackground.getHeight() * 2) + ((float) view.complicationBackground.getHeight()) - f2));
        }
    }

    /**
     * Reloads the two icons after the LEFT or RIGHT choice changes. The bounds from layoutBitmaps
     * are kept, so no new layout is needed.
     */
    public final void reloadComplicationIcons() {
        // Before the first size change both sizes are 0, and createScaledBitmap throws for a width
        // or height below 1.
        if (this.viewWidth > 0 && this.viewHeight > 0) {
            Resources resources = getContext().getResources();
            int[] iArr = this.complicationIconIds;
            SharedPreferences sharedPreferences = this.preferences;
            Intrinsics.checkNotNull(sharedPreferences);
            Drawable leftDrawable = ResourcesCompat.getDrawable(resources, iArr[sharedPreferences.getInt("LEFT", 1)], (Resources.Theme) null);
            Intrinsics.checkNotNull(leftDrawable);
            this.leftComplicationIcon = DrawableKt.toBitmap(leftDrawable, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight(), null);
            Intrinsics.checkNotNull(this.leftComplicationIcon);
            int width = (this.viewWidth * this.leftComplicationIcon.getWidth()) / 2224;
            Intrinsics.checkNotNull(this.leftComplicationIcon);
            this.leftComplicationIcon = Bitmap.createScaledBitmap(this.leftComplicationIcon, width, (this.viewHeight * this.leftComplicationIcon.getHeight()) / 2224, true);
            Drawable rightDrawable = ResourcesCompat.getDrawable(getContext().getResources(), iArr[this.preferences.getInt("RIGHT", 2)], (Resources.Theme) null);
            Intrinsics.checkNotNull(rightDrawable);
            this.rightComplicationIcon = DrawableKt.toBitmap(rightDrawable, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight(), null);
            Intrinsics.checkNotNull(this.rightComplicationIcon);
            int width2 = this.viewWidth * this.rightComplicationIcon.getWidth();
            Intrinsics.checkNotNull(this.rightComplicationIcon);
            this.rightComplicationIcon = Bitmap.createScaledBitmap(this.rightComplicationIcon, width2 / 2224, (this.viewHeight * this.rightComplicationIcon.getHeight()) / 2224, true);
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Canvas canvas2 = canvas;
        // Nothing is drawn until the hand bitmaps are loaded and laid out.
        if (this.hourHand != null) {
            if (this.complicationStatus) {
                Intrinsics.checkNotNull(this.preferences);
                SharedPreferences sharedPreferences = this.preferences;
                int i = sharedPreferences.getInt("LEFT", 1);
                // A slot value of 0 leaves that slot empty.
                if (i > 0) {
                    canvas2.drawBitmap(this.complicationBackground, (float) (this.viewWidth / 2) - ((float) this.complicationBackground.getWidth()) - ((float) (this.complicationBackground.getWidth() / 3)), (float) this.viewHeight - ((float) this.complicationBackground.getHeight() * 2), null);
                    canvas2.drawBitmap(this.leftComplicationIcon, ((float) (this.leftComplicationIconBounds.width() / 2 + this.leftComplicationIconBounds.left)) - (this.leftComplicationIcon.getWidth() / 2), ((float) (this.leftComplicationIconBounds.height() / 2 + this.leftComplicationIconBounds.top)) - (this.leftComplicationIcon.getHeight() / 2), this.textPaint);
                    float left = ((float) this.leftComplicationTextBounds.left) + (this.rightComplicationIconBounds.width() / 2);
                    float top = (float) (this.leftComplicationTextBounds.height() / 2 + this.leftComplicationTextBounds.top);
                    Paint paint = this.textPaint;
                    // Subtracting half of descent+ascent puts the middle of the glyphs on top.
                    // With ascent -20 and descent 5, the baseline moves 7.5 px down. The stored
                    // value must also be a valid index into complicationNames.
                    canvas2.drawText(this.complicationNames.get(this.preferences.getInt("LEFT", 1)), left, top - (paint.descent() + paint.ascent()) / 2.0f, paint);
                }
                int i2 = sharedPreferences.getInt("RIGHT", 2);
                if (i2 > 0) {
                    canvas2.drawBitmap(this.complicationBackground, ((float) (this.viewWidth / 2)) + (this.complicationBackground.getWidth() / 3), (float) this.viewHeight - ((float) this.complicationBackground.getHeight() * 2), null);
                    canvas2.drawBitmap(this.rightComplicationIcon, ((float) (this.rightComplicationIconBounds.width() / 2 + this.rightComplicationIconBounds.left)) - (this.rightComplicationIcon.getWidth() / 2), ((float) (this.rightComplicationIconBounds.height() / 2 + this.rightComplicationIconBounds.top)) - (this.rightComplicationIcon.getHeight() / 2), this.textPaint);
                    float left2 = ((float) this.rightComplicationTextBounds.left) + (this.rightComplicationTextBounds.width() / 2);
                    float top2 = (float) (this.rightComplicationTextBounds.height() / 2 + this.rightComplicationTextBounds.top);
                    Paint paint2 = this.textPaint;
                    canvas2.drawText(this.complicationNames.get(this.preferences.getInt("RIGHT", 2)), left2, top2 - (paint2.descent() + paint2.ascent()) / 2.0f, paint2);
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            Intrinsics.checkNotNull(this.calendar);
            this.calendar.setTimeZone(TimeZone.getDefault());
            this.calendar.setTimeInMillis(currentTimeMillis);
            Calendar calendar2 = this.calendar;
            Intrinsics.checkNotNull(calendar2);
            float f = (float) 1000;
            // Calendar fields 13, 14, 12 and 10 are SECOND, MILLISECOND, MINUTE and 12-hour HOUR.
            // The second hand includes milliseconds so it sweeps, while the minute hand steps once
            // a minute. Example at 10:20:30.500: second 183, minute 120, hour 10*30 + 20/2 = 310
            // degrees.
            float f2 = (((float) calendar2.get(13)) + (((float) this.calendar.get(14)) / f)) * 6.0f;
            Calendar calendar3 = this.calendar;
            Intrinsics.checkNotNull(calendar3);
            float f3 = 6.0f * ((float) calendar3.get(12));
            Calendar calendar4 = this.calendar;
            Intrinsics.checkNotNull(calendar4);
            float f4 = ((float) calendar4.get(12)) / 2.0f;
            float f5 = f4 + ((float) (calendar4.get(10) * 30));
            Canvas canvas3 = canvas;
            canvas.save();
            // Rotations add up, so each later hand rotates by the difference from the previous
            // angle, and restore drops them all. The drawing order puts hour under minute under
            // second.
            canvas3.rotate(f5, this.centerX, this.centerY);
            Intrinsics.checkNotNull(this.hourHand);
            // Places the point hourOffset px above the bitmap's bottom on the view centre, so the
            // hand turns about that point.
            canvas.drawBitmap(this.hourHand, ((float) (this.viewWidth / 2)) - (this.hourHand.getWidth() / 2), ((float) (this.viewHeight / 2)) - (((float) this.hourHand.getHeight()) - ((float) this.hourOffset)), this.hourPaint);
            canvas3.rotate(f3 - f5, centerX, centerY);
            Intrinsics.checkNotNull(this.minuteHand);
            canvas.drawBitmap(this.minuteHand, ((float) (this.viewWidth / 2)) - (this.minuteHand.getWidth() / 2), ((float) (this.viewHeight / 2)) - (((float) this.minuteHand.getHeight()) - ((float) this.minuteOffset)), this.minutePaint);
            canvas3.rotate(f2 - f3, centerX, centerY);
            Intrinsics.checkNotNull(this.secondHand);
            canvas.drawBitmap(this.secondHand, ((float) (this.viewWidth / 2)) - (this.secondHand.getWidth() / 2), ((float) (this.viewHeight / 2)) - (((float) this.secondHand.getHeight()) - ((float) this.secondOffset)), this.secondPaint);
            canvas3.restore();
        }
    }


    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.viewWidth = i;
        this.viewHeight = i2;
        // Each size change rescales whatever bitmaps are held at that moment.
        layoutBitmaps();
    }

    /**
     * Shows or hides the complication slots on the next draw.
     */
    public final void setComplicationStatus(boolean z) {
        this.complicationStatus = z;
        invalidate();
    }
}
