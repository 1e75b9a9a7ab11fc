/*
 * Draws an analog clock face from bitmap hands, plus up to two complication slots near the bottom
 * edge. onSizeChanged stores the view size and calls layoutBitmaps, which scales the hand,
 * background and icon bitmaps to that size and works out the slot rectangles. onDraw then reads
 * the current time and the LEFT and RIGHT slot choices from the shared preferences and paints the
 * slots followed by the hands. In this class layoutBitmaps runs only from onSizeChanged, so the
 * hand bitmaps, complication background, colorHex and typeface need to be assigned before the view
 * gets its size. reloadComplicationIcons refreshes only the icons after a slot choice changes.
 */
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

public final class IslamicAnalogView extends AppCompatImageView {
    /**
     * Reused on every frame; onDraw overwrites its time each draw instead of allocating a new
     * Calendar.
     */
    public final Calendar calendar;

    public Bitmap hourHand;
    /**
     * Distance in scaled pixels from the bottom edge of the hour bitmap up to its rotation pivot,
     * derived from hourScale by layoutBitmaps.
     */
    public int hourOffset;
    /**
     * Pivot distance from the bottom of the unscaled hour bitmap, in that bitmap's own pixels.
     */
    public int hourScale = 80;

    public int minuteOffset;
    /**
     * Same meaning as hourScale, for the minute bitmap.
     */
    public int minuteScale = 107;

    public Bitmap minuteHand;
    public int secondOffset;
    /**
     * Same meaning as hourScale, for the second bitmap.
     */
    public int secondScale = 69;

    public Bitmap secondHand;

    /**
     * One bitmap, drawn behind both the left and the right slot.
     */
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

    /**
     * The LEFT and RIGHT keys hold indexes into complicationIconIds and complicationNames, so
     * stored values must stay within both arrays.
     */
    public final SharedPreferences preferences;
    /**
     * Hex digits without a leading '#', because layoutBitmaps prepends one before parsing.
     */
    public String colorHex;
    public Typeface typeface;


    /**
     * Set only by layoutBitmaps when hourHand is present; onDraw dereferences these four
     * rectangles whenever complicationStatus is true.
     */
    public Rect leftComplicationIconBounds;
    public Rect leftComplicationTextBounds;

    public Rect rightComplicationIconBounds;
    public Rect rightComplicationTextBounds;
    public boolean complicationStatus;
    /**
     * Drawable resource ids in array order, with -1 for an entry that is not a resource.
     */
    public final int[] complicationIconIds;

    /**
     * Label text per slot choice, indexed the same way as complicationIconIds.
     */
    public final ArrayList<String> complicationNames;

    public IslamicAnalogView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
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
        // The typed array is read once into plain ints and then recycled, so it is not held past
        // the constructor.
        TypedArray iconIdArray = resources.obtainTypedArray(R.array.complication_icon);
        int[] complicationIconIdArray = new int[iconIdArray.length()];
        this.complicationIconIds = complicationIconIdArray;
        int length = complicationIconIdArray.length;

        int index = 0;
        while (index < length) {

            complicationIconIds[index] = iconIdArray.getResourceId(index, -1);
            index++;
        }
        iconIdArray.recycle();
        // The cast relies on toMutableList returning a java.util.ArrayList.
        ArrayList<String> arrayList = (ArrayList<String>) ArraysKt.toMutableList(context.getResources().getStringArray(R.array.complication_value));
        this.complicationNames = arrayList;

        ArrayList<String> arrayList2 = (ArrayList<String>) ArraysKt.toMutableList(context.getResources().getStringArray(R.array.complication_name));
    }

    // Scales the hands from a 1024px design and the icons from a 2224px design to the view size,
    // then computes the icon and text areas of the two complication slots.
    public final void layoutBitmaps() {
        // The centre is the rotation pivot that onDraw uses for all three hands.
        centerX = viewWidth / 2.0f;
        centerY = viewHeight / 2.0f;
        Bitmap bitmap = this.hourHand;
        // Only the hour hand is tested here; once it is set, the minute hand, second hand and
        // complicationBackground must be set too, or the null checks below fail.
        if (bitmap != null) {
            Intrinsics.checkNotNull(bitmap);
            // Multiplying before dividing keeps integer precision: a 40 px wide hand on a 512 px
            // view gives 40*512/1024 = 20.
            int width = bitmap.getWidth() * this.viewWidth;
            Intrinsics.checkNotNull(this.hourHand);
            width = width / 1024;
            Intrinsics.checkNotNull(this.hourHand);
            int height = (this.viewHeight * this.hourHand.getHeight()) / 1024;
            // The offset is computed from the old height before the field is replaced. Example: a
            // 400 px tall hand on a 512 px view becomes 200 px tall, so hourOffset = 80*200/400 =
            // 40.
            this.hourOffset = (this.hourScale * height) / this.hourHand.getHeight();
            // The field now holds the scaled copy, so each call expects the hand fields to hold
            // design-size bitmaps.
            this.hourHand = Bitmap.createScaledBitmap(this.hourHand, width, height, true);
            Intrinsics.checkNotNull(this.minuteHand);
            width = (this.viewWidth * this.minuteHand.getWidth()) / 1024;
            Intrinsics.checkNotNull(this.minuteHand);
            height = (this.viewHeight * this.minuteHand.getHeight()) / 1024;
            this.minuteOffset = (this.minuteScale * height) / this.minuteHand.getHeight();
            this.minuteHand = Bitmap.createScaledBitmap(this.minuteHand, width, height, true);
            Intrinsics.checkNotNull(this.secondHand);
            width = (this.viewWidth * this.secondHand.getWidth()) / 1024;
            Intrinsics.checkNotNull(this.secondHand);
            height = (this.viewHeight * this.secondHand.getHeight()) / 1024;
            this.secondOffset = (this.secondScale * height) / this.secondHand.getHeight();
            this.secondHand = Bitmap.createScaledBitmap(this.secondHand, width, height, true);

            // Text size scales with the view height: 35*454/1024 gives 15 under integer division.
            int textSize = 35 * this.viewHeight / 1024;

            // Color.parseColor throws IllegalArgumentException for a string it cannot read,
            // including "#null" when colorHex was never set.
            this.textPaint.setColor(Color.parseColor("#" + this.colorHex));
            this.textPaint.setTypeface(this.typeface);

            this.textPaint.setTextSize((float) textSize);
            // SRC_IN keeps each source pixel's alpha but replaces its colour, so the icons that
            // onDraw paints with textPaint take the text colour.
            this.textPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#" + this.colorHex), PorterDuff.Mode.SRC_IN));

            Intrinsics.checkNotNull(this.complicationBackground);
            width = this.viewWidth * this.complicationBackground.getWidth();
            Intrinsics.checkNotNull(this.complicationBackground);
            this.complicationBackground = Bitmap.createScaledBitmap(this.complicationBackground, width / 1024, (this.viewHeight * this.complicationBackground.getHeight()) / 1024, true);
            Resources resources = getContext().getResources();
            int[] iArr = this.complicationIconIds;
            SharedPreferences sharedPreferences = this.preferences;
            Intrinsics.checkNotNull(sharedPreferences);
            // The LEFT default is 1 and the RIGHT default is 2; the stored int indexes
            // complicationIconIds directly. reloadComplicationIcons repeats this loading.
            Drawable leftDrawable = ResourcesCompat.getDrawable(resources, iArr[sharedPreferences.getInt("LEFT", 1)], null);
            Intrinsics.checkNotNull(leftDrawable);
            // The drawable is rasterized at its intrinsic size, then scaled against a 2224-unit
            // design rather than the 1024 used for the hands.
            this.leftComplicationIcon = DrawableKt.toBitmap(leftDrawable, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight(), null);
            Intrinsics.checkNotNull(this.leftComplicationIcon);
            width = (this.viewWidth * this.leftComplicationIcon.getWidth()) / 2224;
            Intrinsics.checkNotNull(this.leftComplicationIcon);
            this.leftComplicationIcon = Bitmap.createScaledBitmap(this.leftComplicationIcon, width, (this.viewHeight * this.leftComplicationIcon.getHeight()) / 2224, true);
            Drawable rightDrawable = ResourcesCompat.getDrawable(getContext().getResources(), iArr[this.preferences.getInt("RIGHT", 2)], null);
            Intrinsics.checkNotNull(rightDrawable);
            this.rightComplicationIcon = DrawableKt.toBitmap(rightDrawable, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight(), null);
            Intrinsics.checkNotNull(this.rightComplicationIcon);
            width = (this.viewWidth * this.rightComplicationIcon.getWidth()) / 2224;
            Intrinsics.checkNotNull(this.rightComplicationIcon);
            this.rightComplicationIcon = Bitmap.createScaledBitmap(this.rightComplicationIcon, width, (this.viewHeight * this.rightComplicationIcon.getHeight()) / 2224, true);
            // The insets are fixed view pixels and are not scaled with the view size.
            float insetX = 15f;
            float insetY = 10f;
            // The left slot spans from viewWidth/2 - (w/3 + w) to that plus w, where w is the
            // background width. Example: view 450, background 90x60. The slot spans x 105..195, or
            // 120..180 after the 15 px insets. The icon area runs y 340..363, from the top 450-120
            // = 330 plus 10 down to 330 + 60/1.8. The text area runs y 367..380.
            this.leftComplicationIconBounds = new Rect((int) (((float) (this.viewWidth / 2)) - (this.complicationBackground.getWidth() / 3 + this.complicationBackground.getWidth()) + insetX), (int) (((float) this.viewHeight) - ((float) this.complicationBackground.getHeight() * 2) + insetY), (int) ((((float) (this.viewWidth / 2)) - (this.complicationBackground.getWidth() / 3 + this.complicationBackground.getWidth())) + ((float) this.complicationBackground.getWidth()) - insetX), (int) ((float) this.viewHeight - ((float) this.complicationBackground.getHeight() * 2) + ((float) this.complicationBackground.getHeight()) / 1.8f));
            this.leftComplicationTextBounds = new Rect((int) (((float) (this.viewWidth / 2)) - (this.complicationBackground.getWidth() / 3 + this.complicationBackground.getWidth()) + insetX), (int) ((float) this.viewHeight - ((float) this.complicationBackground.getHeight() * 2) + ((float) this.complicationBackground.getHeight()) / 1.6f), (int) ((((float) (this.viewWidth / 2)) - (this.complicationBackground.getWidth() / 3 + this.complicationBackground.getWidth())) + ((float) this.complicationBackground.getWidth()) - insetX), (int) ((float) this.viewHeight - ((float) this.complicationBackground.getHeight() * 2) + ((float) this.complicationBackground.getHeight()) - insetY));
            // The right slot mirrors the left one, starting w/3 to the right of centre. With the
            // same numbers the icon and text areas span x 270..330.
            this.rightComplicationIconBounds = new Rect((int) (((float) (this.viewWidth / 2)) + (this.complicationBackground.getWidth() / 3) + insetX), (int) (((float) this.viewHeight) - ((float) this.complicationBackground.getHeight() * 2) + insetY), (int) (((float) (this.viewWidth / 2)) + (this.complicationBackground.getWidth() / 3) + ((float) this.complicationBackground.getWidth()) - insetX), (int) ((float) this.viewHeight - ((float) this.complicationBackground.getHeight() * 2) + ((float) this.complicationBackground.getHeight()) / 1.8f));
            this.rightComplicationTextBounds = new Rect((int) (((float) (this.viewWidth / 2)) + (this.complicationBackground.getWidth() / 3) + insetX), (int) ((float) this.viewHeight - ((float) this.complicationBackground.getHeight() * 2) + ((float) this.complicationBackground.getHeight()) / 1.6f), (int) (((float) (this.viewWidth / 2)) + (this.complicationBackground.getWidth() / 3) + ((float) this.complicationBackground.getWidth()) - insetX), (int) ((float) this.viewHeight - ((float) this.complicationBackground.getHeight() * 2) + ((float) this.complicationBackground.getHeight()) - insetY));
        }
    }

    /**
     * Rebuilds only the two icon bitmaps from the current LEFT and RIGHT choices and then redraws.
     * The slot rectangles are kept because they depend only on the background size. The size guard
     * matters because a zero view size would give a zero scaled width, which
     * Bitmap.createScaledBitmap rejects. Icons are decoded again from their drawables each time,
     * so repeated calls do not compound the scaling.
     */
    public final void reloadComplicationIcons() {
        if (this.viewWidth > 0 && this.viewHeight > 0) {
            Resources resources = getContext().getResources();
            int[] iArr = this.complicationIconIds;
            SharedPreferences sharedPreferences = this.preferences;
            Intrinsics.checkNotNull(sharedPreferences);
            Drawable leftDrawable = ResourcesCompat.getDrawable(resources, iArr[sharedPreferences.getInt("LEFT", 1)], null);
            Intrinsics.checkNotNull(leftDrawable);
            this.leftComplicationIcon = DrawableKt.toBitmap(leftDrawable, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight(), null);
            Intrinsics.checkNotNull(this.leftComplicationIcon);
            int width = (this.viewWidth * this.leftComplicationIcon.getWidth()) / 2224;
            Intrinsics.checkNotNull(this.leftComplicationIcon);
            this.leftComplicationIcon = Bitmap.createScaledBitmap(this.leftComplicationIcon, width, (this.viewHeight * this.leftComplicationIcon.getHeight()) / 2224, true);
            Drawable rightDrawable = ResourcesCompat.getDrawable(getContext().getResources(), iArr[this.preferences.getInt("RIGHT", 2)], null);
            Intrinsics.checkNotNull(rightDrawable);
            this.rightComplicationIcon = DrawableKt.toBitmap(rightDrawable, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight(), null);
            Intrinsics.checkNotNull(this.rightComplicationIcon);
            int width2 = this.viewWidth * this.rightComplicationIcon.getWidth();
            Intrinsics.checkNotNull(this.rightComplicationIcon);
            this.rightComplicationIcon = Bitmap.createScaledBitmap(this.rightComplicationIcon, width2 / 2224, (this.viewHeight * this.rightComplicationIcon.getHeight()) / 2224, true);
            invalidate();
        }
    }

    /**
     * Nothing is drawn until hourHand is set. The slots are painted first so that the hands cover
     * them.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (this.hourHand != null) {
            if (this.complicationStatus) {
                Intrinsics.checkNotNull(this.preferences);
                SharedPreferences sharedPreferences = this.preferences;
                int left = sharedPreferences.getInt("LEFT", 1);
                // A stored value of 0 hides the left slot; the right slot below follows the same
                // rule.
                if (left > 0) {
                    // This x matches the left edge that layoutBitmaps used for
                    // leftComplicationIconBounds, so the background and its rectangles line up.
                    canvas.drawBitmap(this.complicationBackground, (float) (this.viewWidth / 2) - ((float) this.complicationBackground.getWidth()) - ((float) (this.complicationBackground.getWidth() / 3)), (float) this.viewHeight - ((float) this.complicationBackground.getHeight() * 2), null);
                    // The icon is centred in its rectangle and drawn with textPaint so that the
                    // SRC_IN tint applies.
                    canvas.drawBitmap(this.leftComplicationIcon, ((float) (this.leftComplicationIconBounds.width() / 2 + this.leftComplicationIconBounds.left)) - (this.leftComplicationIcon.getWidth() / 2), ((float) (this.leftComplicationIconBounds.height() / 2 + this.leftComplicationIconBounds.top)) - (this.leftComplicationIcon.getHeight() / 2), this.textPaint);
                    // Both the text and icon rectangles are background width minus 30 px wide, so
                    // half of either width lands on the slot centre, where the CENTER-aligned text
                    // is anchored.
                    float textX = ((float) this.leftComplicationTextBounds.left) + (this.rightComplicationIconBounds.width() / 2);
                    float textY = (float) (this.leftComplicationTextBounds.height() / 2 + this.leftComplicationTextBounds.top);
                    Paint paint = this.textPaint;
                    // Subtracting (descent + ascent)/2 centres the glyphs vertically: with ascent
                    // -12 and descent 3 the baseline sits 4.5 px below the rectangle's middle.
                    canvas.drawText(this.complicationNames.get(this.preferences.getInt("LEFT", 1)), textX, textY - (paint.descent() + paint.ascent()) / 2.0f, paint);
                }
                int right = sharedPreferences.getInt("RIGHT", 2);
                if (right > 0) {
                    canvas.drawBitmap(this.complicationBackground, ((float) (this.viewWidth / 2)) + (this.complicationBackground.getWidth() / 3), (float) this.viewHeight - ((float) this.complicationBackground.getHeight() * 2), null);
                    canvas.drawBitmap(this.rightComplicationIcon, ((float) (this.rightComplicationIconBounds.width() / 2 + this.rightComplicationIconBounds.left)) - (this.rightComplicationIcon.getWidth() / 2), ((float) (this.rightComplicationIconBounds.height() / 2 + this.rightComplicationIconBounds.top)) - (this.rightComplicationIcon.getHeight() / 2), this.textPaint);
                    float textX2 = ((float) this.rightComplicationTextBounds.left) + (this.rightComplicationTextBounds.width() / 2);
                    float textY2 = (float) (this.rightComplicationTextBounds.height() / 2 + this.rightComplicationTextBounds.top);
                    Paint paint2 = this.textPaint;
                    canvas.drawText(this.complicationNames.get(this.preferences.getInt("RIGHT", 2)), textX2, textY2 - (paint2.descent() + paint2.ascent()) / 2.0f, paint2);
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            Intrinsics.checkNotNull(this.calendar);
            // The zone is reapplied every frame, so a change of device time zone shows on the next
            // draw.
            this.calendar.setTimeZone(TimeZone.getDefault());
            this.calendar.setTimeInMillis(currentTimeMillis);
            // The second hand includes milliseconds so it sweeps, while the minute hand steps once
            // a minute. Example at 10:20:30.500: second 183, minute 120, hour 10*30 + 20/2 = 310
            // degrees.
            float secondAngle = (((float) this.calendar.get(Calendar.SECOND)) + (((float) this.calendar.get(Calendar.MILLISECOND)) / 1000f)) * 6.0f;
            float minuteAngle = 6.0f * ((float) this.calendar.get(Calendar.MINUTE));
            // Calendar.HOUR runs 0–11, so the hour angle stays below 360.
            float hourAngle = ((float) this.calendar.get(Calendar.MINUTE)) / 2.0f + ((float) (this.calendar.get(Calendar.HOUR) * 30));
            // Rotations accumulate: the canvas turns to hourAngle, then by the minute-minus-hour
            // difference, then by the second-minus-minute difference, so each hand ends up at its
            // own absolute angle.
            canvas.save();
            canvas.rotate(hourAngle, this.centerX, this.centerY);
            Intrinsics.checkNotNull(this.hourHand);
            // Each hand is centred horizontally, and its top sits at centreY - (height - offset),
            // which puts the pivot point offset px above the bitmap's bottom on the rotation
            // centre. Example: height 200, offset 40 gives a top 160 px above centre.
            canvas.drawBitmap(this.hourHand, ((float) (this.viewWidth / 2)) - (this.hourHand.getWidth() / 2), ((float) (this.viewHeight / 2)) - (((float) this.hourHand.getHeight()) - ((float) this.hourOffset)), this.hourPaint);
            canvas.rotate(minuteAngle - hourAngle, centerX, centerY);
            Intrinsics.checkNotNull(this.minuteHand);
            canvas.drawBitmap(this.minuteHand, ((float) (this.viewWidth / 2)) - (this.minuteHand.getWidth() / 2), ((float) (this.viewHeight / 2)) - (((float) this.minuteHand.getHeight()) - ((float) this.minuteOffset)), this.minutePaint);
            canvas.rotate(secondAngle - minuteAngle, centerX, centerY);
            Intrinsics.checkNotNull(this.secondHand);
            canvas.drawBitmap(this.secondHand, ((float) (this.viewWidth / 2)) - (this.secondHand.getWidth() / 2), ((float) (this.viewHeight / 2)) - (((float) this.secondHand.getHeight()) - ((float) this.secondOffset)), this.secondPaint);
            // Undoes all three rotations, so anything drawn after this call is unrotated.
            canvas.restore();
        }
    }


    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The size is stored before layoutBitmaps runs because all of its scaling reads these two
        // fields.
        this.viewWidth = width;
        this.viewHeight = height;
        layoutBitmaps();
    }

    /**
     * When set to true, onDraw reads the slot rectangles, so this needs layoutBitmaps to have run
     * with hands present.
     */
    public final void setComplicationStatus(boolean status) {
        this.complicationStatus = status;
        invalidate();
    }
}
