/*
 * Draws a digital watch face: the time and date in a chosen typeface and color, plus optional left
 * and right complication slots, each with a background, a tinted icon and a label. onSizeChanged
 * records the view size and calls layoutElements. layoutElements sizes the paints, measures
 * placeholder strings to fix the text bounds, scales the bitmaps and computes the slot rectangles
 * beside the time. onDraw formats the current time into those fixed bounds, and reloadIcons
 * rebuilds the slot icons after the slot preferences change. typeface, colorHex, the factors and
 * complicationIcon must be set before layout; while typeface is null, nothing is laid out or
 * drawn.
 */
package velleza.islamaallahwatch.quranwatchface;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableKt;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import utils.LogUtils;

public final class IslamicDigitalView extends AppCompatImageView {
    /**
     * Position and text-size factors are in 1/1024ths of the view size; for example, timeXFactor
     * 512 on a 400px-wide view puts the time's left edge at 400*512/1024 = 200.
     */
    public int timeXFactor;
    public int timeYFactor;
    public int dateXFactor;
    public int dateYFactor;
    public int timeTextSizeFactor;
    public int dateTextSizeFactor;
    /**
     * onDraw rebuilds both layouts on every frame from the real text, while layoutElements builds
     * them only to measure placeholder text.
     */
    public DynamicLayout timeLayout;
    public DynamicLayout dateLayout;
    /**
     * Sized from placeholder text in layoutElements, so the time and date stay centered at the
     * same spot whatever digits are shown.
     */
    public Rect timeBounds;
    public Rect dateBounds;
    public final TextPaint timePaint;
    public final TextPaint datePaint;
    public final Calendar calendar;
    public String colorHex;
    public final Paint iconPaint;
    /**
     * Drawable ids from R.array.complication_icon, indexed by the LEFT and RIGHT preference
     * values; an entry with no resource becomes -1.
     */
    public final int[] iconResIds;
    public int viewWidth;
    public int viewHeight;
    /**
     * Background drawn behind each slot. Every layoutElements call replaces it with a copy scaled
     * from its current size, so it must be assigned before the first layout.
     */
    public Bitmap complicationIcon;
    public Rect leftComplicationBounds;
    public Rect leftLabelBounds;
    public Rect rightComplicationBounds;
    public Rect rightLabelBounds;
    public Bitmap leftIcon;
    public Bitmap rightIcon;
    /**
     * Slot label strings from R.array.complication_value, indexed by the same preference value as
     * iconResIds, so the two arrays must line up.
     */
    public final ArrayList labels;

    public final SharedPreferences preferences;
    public Typeface typeface;
    /**
     * Toggled through setComplicationStatus; when false, onDraw skips both slots and draws only
     * the time and date.
     */
    public boolean complicationsEnabled;


    public IslamicDigitalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences = context.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        preferences.edit();
        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        timePaint = new TextPaint();
        timePaint.setColor(Color.WHITE);
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setTextAlign(Paint.Align.LEFT);
        datePaint = new TextPaint();
        datePaint.setColor(Color.WHITE);
        datePaint.setStyle(Paint.Style.FILL);
        datePaint.setTextAlign(Paint.Align.LEFT);
        iconPaint = new Paint();
        iconPaint.setTextAlign(Paint.Align.CENTER);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);

        // The TypedArray is copied into a plain int array so it can be recycled right away.
        TypedArray iconIdArray = context.getResources().obtainTypedArray(R.array.complication_icon);
        iconResIds = new int[iconIdArray.length()];
        for (int i = 0; i < iconResIds.length; i++) {
            iconResIds[i] = iconIdArray.getResourceId(i, -1);
        }
        iconIdArray.recycle();

        String[] values = context.getResources().getStringArray(R.array.complication_value);
        labels = new ArrayList(Arrays.asList(values));
        String[] names = context.getResources().getStringArray(R.array.complication_name);
        ArrayList<String> complicationNames = new ArrayList(Arrays.asList(names));
    }

    /**
     * Computes every bound and scaled bitmap that onDraw uses, from viewWidth and viewHeight. It
     * needs a non-null complicationIcon and a colorHex that Color.parseColor accepts, otherwise it
     * throws; with a null typeface it does nothing.
     */
    public final void layoutElements() {
        int left;
        int top;
        String timeText;
        String dateText;
        TextPaint paint;
        int color;

        Bitmap scaledIcon;
        Drawable drawable;
        Bitmap rightBitmap;

        if (this.typeface != null) {
            paint = this.timePaint;
            paint.setColor(Color.parseColor(colorHex));
            // Integer math truncates: on a 454px-high view with a factor of 200 the size is
            // 454*200/1024 = 88.
            paint.setTextSize(viewHeight * timeTextSizeFactor / 1024);
            paint.setTypeface(typeface);
            // The widest fixed-width sample is measured so that timeBounds fits any real hh:mm
            // value drawn later.
            timeText = "00:00";
            timeLayout = new DynamicLayout(timeText, paint, (int) paint.measureText(timeText), Layout.Alignment.ALIGN_NORMAL, 0, 0, false);
            left = viewWidth * timeXFactor / 1024;
            top = viewHeight * timeYFactor / 1024;
            timeBounds = new Rect(left, top, timeLayout.getWidth() + left, timeLayout.getHeight() + top);


            this.datePaint.setColor(Color.parseColor(colorHex));
            this.datePaint.setTextSize(viewHeight * dateTextSizeFactor / 1024);
            this.datePaint.setTypeface(typeface);

            // The date placeholder plays the same role for dateBounds; a longer real date is still
            // centered on the same point.
            dateText = "Mon, Dec 00";
            dateLayout = new DynamicLayout(dateText, this.datePaint, (int) this.datePaint.measureText(dateText), Layout.Alignment.ALIGN_NORMAL, 0, 0, false);
            left = (int) (viewWidth * dateXFactor / 1024);
            top = viewHeight * dateYFactor / 1024;
            dateBounds = new Rect(left, top, dateLayout.getWidth() + left, dateLayout.getHeight() + top);
            // iconPaint both draws the label text and tints the icon bitmaps, so its text size is
            // fixed here at 35/1024 of the height.
            int iconTextSize = viewHeight * 35 / 1024;
            iconPaint.setColor(Color.parseColor(colorHex));
            iconPaint.setTypeface(typeface);
            iconPaint.setTextSize(iconTextSize);

            color = Color.parseColor(this.colorHex);
            // SRC_IN keeps each icon's alpha but replaces its color, so icons drawn with iconPaint
            // take the face color.
            iconPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

            // The background is scaled against a 1024px reference, while the slot icons below use
            // 2224.
            int width = viewWidth * complicationIcon.getWidth() / 1024;
            int height = viewHeight * complicationIcon.getHeight() / 1024;
            scaledIcon = Bitmap.createScaledBitmap(complicationIcon, width, height, true);
            complicationIcon = scaledIcon;

            // The LEFT preference (default 1) selects the left slot's drawable; RIGHT below
            // defaults to 2.
            drawable = ResourcesCompat.getDrawable(getContext().getResources(), iconResIds[preferences.getInt("LEFT", 1)], null);
            Bitmap bitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
            this.leftIcon = bitmap;
            // For example, a 96px drawable on a 454px view becomes 454*96/2224 = 19px.
            int leftIconWidth = viewWidth * leftIcon.getWidth() / 2224;
            int leftIconHeight = viewHeight * leftIcon.getHeight() / 2224;
            this.leftIcon = Bitmap.createScaledBitmap(leftIcon, leftIconWidth, leftIconHeight, true);

            drawable = ResourcesCompat.getDrawable(this.getContext().getResources(), iconResIds[preferences.getInt("RIGHT", 2)], null);

            rightBitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
            this.rightIcon = rightBitmap;
            int rightIconWidth = viewWidth * rightIcon.getWidth() / 2224;
            int rightIconHeight = viewHeight * rightIcon.getHeight() / 2224;
            rightIcon = Bitmap.createScaledBitmap(rightIcon, rightIconWidth, rightIconHeight, true);

            // Complication slots sit to the left and right of the time text.
            float iconLeft = (float) timeBounds.left - (complicationIcon.getWidth() / 5 + complicationIcon.getWidth());
            // Vertically centers the slot background on the time text.
            float iconTop = (float) timeBounds.top + (timeBounds.height() / 2 - complicationIcon.getHeight() / 2);
            int iconWidth = complicationIcon.getWidth();
            float iconHeight = complicationIcon.getHeight();
            left = (int) (iconLeft + 15);
            // The icon area is inset 15px at the sides and 10px at the top and ends at height/1.8;
            // the label area runs from height/1.6 to 10px above the bottom. For a 100px-high icon
            // with iconTop 0, that gives 10..55 and 62..90.
            leftComplicationBounds = new Rect(left, (int) (iconTop + 10), (int) (iconWidth - 15 + iconLeft), (int) (iconHeight / 1.8f + iconTop));
            leftLabelBounds = new Rect(left, (int) (iconHeight / 1.6f + iconTop), (int) (iconLeft + iconWidth - 15), (int) (iconTop + iconHeight - 10));

            // The right slot starts one fifth of an icon width past the time's right edge and
            // mirrors the left slot's inner rectangles.
            float rX = (float) timeBounds.right + complicationIcon.getWidth() / 5;
            float rY = (float) timeBounds.top + (timeBounds.height() / 2 - complicationIcon.getHeight() / 2);
            int rWidth = complicationIcon.getWidth();
            float rHeight = complicationIcon.getHeight();
            int rLeft = (int) (rX + 15);
            rightComplicationBounds = new Rect(rLeft, (int) (rY + 10), (int) (rWidth - 15 + rX), (int) (rHeight / 1.8f + rY));
            rightLabelBounds = new Rect(rLeft, (int) (rHeight / 1.6f + rY), (int) (rX + rWidth - 15), (int) (rY + rHeight - 10));
        }
    }

    /**
     * Rebuilds only the two slot icons from the current preferences, in the same way as
     * layoutElements, then redraws. Bounds and the background are left untouched.
     */
    public final void reloadIcons() {
        String tag = "analog";
        Context context = this.getContext();
        LogUtils.log(context, tag, " viewWidth :: " + viewWidth + " -- viewHeight :: " + viewHeight);
        context = this.getContext();
        LogUtils.log(context, tag, " width :: " + this.getWidth() + " -- height :: " + this.getHeight());
        // Before the first onSizeChanged both sizes are zero, which would give zero scaled sizes,
        // and createScaledBitmap rejects those.
        if (viewWidth > 0 && viewHeight > 0) {
            Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), iconResIds[preferences.getInt("LEFT", 1)], null);
            Bitmap bitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
            this.leftIcon = bitmap;
            int leftIconWidth = viewWidth * leftIcon.getWidth() / 2224;
            int leftIconHeight = viewHeight * leftIcon.getHeight() / 2224;
            this.leftIcon = Bitmap.createScaledBitmap(leftIcon, leftIconWidth, leftIconHeight, true);

            drawable = ResourcesCompat.getDrawable(this.getContext().getResources(), iconResIds[preferences.getInt("RIGHT", 2)], null);

            bitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
            this.rightIcon = bitmap;
            int rightIconWidth = viewWidth * rightIcon.getWidth() / 2224;
            int rightIconHeight = viewHeight * rightIcon.getHeight() / 2224;
            rightIcon = Bitmap.createScaledBitmap(rightIcon, rightIconWidth, rightIconHeight, true);
            this.invalidate();
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The size is stored before layoutElements runs, because every computation there reads
        // these fields.
        viewWidth = width;
        viewHeight = height;
        layoutElements();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        float leftOffset;
        float topOffset;
        SharedPreferences prefs;
        int slot;
        float textY;

        // With a null typeface nothing is drawn, matching layoutElements, which leaves the bounds
        // unset in that case.
        if (typeface != null) {
            if (complicationsEnabled) {
                prefs = this.preferences;
                slot = prefs.getInt("LEFT", 1);
                Paint paint = this.iconPaint;

                String label;
                // A slot value of 0 hides that slot; any positive value draws it.
                if (slot > 0) {
                    float scaledLeftX = (float) timeBounds.left - (complicationIcon.getWidth() / 5 + complicationIcon.getWidth());
                    leftOffset = (float) timeBounds.top + (timeBounds.height() / 2 - complicationIcon.getHeight() / 2);
                    // Passes a null paint, so the background keeps its own colors and is not
                    // tinted.
                    canvas.drawBitmap(complicationIcon, scaledLeftX, leftOffset, null);
                    topOffset = (float) (leftComplicationBounds.width() / 2 + leftComplicationBounds.left);
                    leftOffset = (float) (leftComplicationBounds.height() / 2 + leftComplicationBounds.top);
                    // Centers the tinted icon in leftComplicationBounds.
                    canvas.drawBitmap(leftIcon, topOffset - leftIcon.getWidth() / 2, leftOffset - leftIcon.getHeight() / 2, paint);
                    leftOffset = (float) leftLabelBounds.left + rightComplicationBounds.width() / 2;
                    topOffset = (float) (leftLabelBounds.height() / 2 + leftLabelBounds.top);
                    label = (String) labels.get(prefs.getInt("LEFT", 1));
                    // Because iconPaint is center-aligned, x is the label's middle; subtracting
                    // (descent+ascent)/2 centers it vertically. With an ascent of -28 and a
                    // descent of 8, the baseline is center+10.
                    textY = topOffset - (paint.descent() + paint.ascent()) / 2;
                    canvas.drawText(label, leftOffset, textY, paint);
                }

                slot = prefs.getInt("RIGHT", 2);
                if (slot > 0) {
                    float scaledRightX = (float) timeBounds.right + complicationIcon.getWidth() / 5;
                    leftOffset = (float) timeBounds.top + (timeBounds.height() / 2 - complicationIcon.getHeight() / 2);
                    canvas.drawBitmap(complicationIcon, scaledRightX, leftOffset, null);
                    topOffset = (float) (rightComplicationBounds.width() / 2 + rightComplicationBounds.left);
                    leftOffset = (float) (rightComplicationBounds.height() / 2 + rightComplicationBounds.top);
                    canvas.drawBitmap(rightIcon, topOffset - rightIcon.getWidth() / 2, leftOffset - rightIcon.getHeight() / 2, paint);
                    leftOffset = (float) rightLabelBounds.left + rightLabelBounds.width() / 2;
                    topOffset = (float) (rightLabelBounds.height() / 2 + rightLabelBounds.top);
                    // Uses the same preference index as the icon, so the label matches the chosen
                    // complication.
                    label = (String) labels.get(prefs.getInt("RIGHT", 2));
                    textY = topOffset - (paint.descent() + paint.ascent()) / 2;
                    canvas.drawText(label, leftOffset, textY, paint);
                }
            }

            // The clock is read on each draw, so the shown time changes only when the view is
            // invalidated.
            long now = System.currentTimeMillis();
            this.calendar.setTimeInMillis(now);
            Date dt = new Date(now);
            // hh gives a 12-hour clock without AM/PM, so 14:05 shows as 02:05; both patterns use
            // the default locale.
            String timeText = (new SimpleDateFormat("hh:mm")).format(dt);
            String dateText = (new SimpleDateFormat("E, MMM dd")).format(dt);
            this.timeLayout = new DynamicLayout(timeText, this.timePaint, (int) this.timePaint.measureText(timeText), Layout.Alignment.ALIGN_NORMAL, 0.0F, 0.0F, false);
            // save and restore keep the translation from shifting the date layout drawn next.
            canvas.save();
            // The actual text is centered within the placeholder-sized bounds, so a narrower time
            // stays centered on the same point.
            topOffset = timeBounds.centerX() - timeLayout.getWidth() / 2;
            leftOffset = timeBounds.centerY() - timeLayout.getHeight() / 2;
            canvas.translate(topOffset, leftOffset);
            timeLayout.draw(canvas);
            canvas.restore();
            this.dateLayout = new DynamicLayout(dateText, this.datePaint, (int) this.datePaint.measureText(dateText), Layout.Alignment.ALIGN_NORMAL, 0.0F, 0.0F, false);
            canvas.save();
            topOffset = dateBounds.centerX() - dateLayout.getWidth() / 2;
            leftOffset = dateBounds.centerY() - dateLayout.getHeight() / 2;
            canvas.translate(topOffset, leftOffset);
            dateLayout.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Invalidates so the next onDraw shows or hides the slots.
     */
    public final void setComplicationStatus(boolean complicationStatus) {
        this.complicationsEnabled = complicationStatus;
        this.invalidate();
    }
}
