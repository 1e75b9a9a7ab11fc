/*
 * Serves as several unrelated helpers that share two fields, and the constructor chosen decides
 * which methods may be called. As an object pool, mPool is an Object[] stack and mPoolSize counts
 * the filled slots (acquire, release). As a complication data builder, mPool is a Bundle and
 * mPoolSize is the complication type (putFieldIfNotNull, build). As an alert dialog builder, mPool
 * holds AlertController$AlertParams and mPoolSize the theme id (create). As a ViewBoundsCheck
 * callback, mPool is a RecyclerView$LayoutManager and mPoolSize picks the axis. Calling a method
 * meant for another role fails with a ClassCastException on the mPool cast.
 */
package androidx.core.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.wearable.complications.ComplicationData;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertController$AlertParams;
import androidx.appcompat.app.AlertController$AlertParams$3;
import androidx.appcompat.app.AlertController$CheckedItemAdapter;
import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView$LayoutManager;
import androidx.recyclerview.widget.RecyclerView$LayoutParams;
import androidx.recyclerview.widget.ViewBoundsCheck$Callback;

public final class Pools$SimplePool implements ViewBoundsCheck$Callback {
    /**
     * Holds the role-specific state: an Object[], Bundle, AlertParams or LayoutManager.
     */
    public final Object mPool;
    /**
     * Means the live-item count, complication type, theme id or axis, depending on the
     * constructor.
     */
    public int mPoolSize;

    /**
     * Any mode other than 1 builds an empty pool: size 3 gives an array of three nulls while
     * mPoolSize stays 0. A size of 0 or less is rejected before the array is created.
     */
    public Pools$SimplePool(int size, int mode) {
        if (mode != 1) {
            if (size <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            this.mPool = new Object[size];
            return;
        }
        // Complication data builder: the size holds the complication type, the pool is a Bundle of fields
        this.mPoolSize = size;
        Bundle bundle = new Bundle();
        this.mPool = bundle;
        // Types 7 and 4 start with IMAGE_STYLE set to 1. The name is first passed with the type to
        // ComplicationData._access$600, the same call putFieldIfNotNull makes before each store.
        if (size == 7 || size == 4) {
            ComplicationData._access$600(this.mPoolSize, "IMAGE_STYLE");
            bundle.putInt("IMAGE_STYLE", 1);
        }
    }

    /**
     * Stores the pair unchanged. getChildStart, getChildEnd and getParentEnd expect obj to be a
     * RecyclerView$LayoutManager and read pMaxSize as the axis, where 1 is horizontal and anything
     * else is vertical.
     */
    public Pools$SimplePool(int pMaxSize, Object obj) {
        this.mPoolSize = pMaxSize;
        this.mPool = obj;
    }

    public Pools$SimplePool(Context context) {
        // The theme is resolved twice, first from 0 to get themeId and then again from themeId for
        // the wrapper context. themeId is kept so that create() passes the same theme to the
        // AlertDialog constructor.
        int themeId = AlertDialog.resolveDialogTheme(context, 0);
        this.mPool = new AlertController$AlertParams(new ContextThemeWrapper(context, AlertDialog.resolveDialogTheme(context, themeId)));
        this.mPoolSize = themeId;
    }

    /**
     * Copies the collected parameters into the new dialog's AlertController. The values go on the
     * controller's fields, and the matching views are updated only when they already exist.
     */
    public AlertDialog create() {
        AlertController$AlertParams alertParams = (AlertController$AlertParams) this.mPool;
        AlertDialog dialog = new AlertDialog(alertParams.mContext, this.mPoolSize);
        View view = alertParams.mCustomTitleView;
        AlertController alert = dialog.mAlert;
        // A custom title view takes precedence: title and icon are applied only when none was set.
        if (view != null) {
            View customTitleView = alertParams.mCustomTitleView;
            alert.mCustomTitleView = customTitleView;
        } else {
            CharSequence title = alertParams.mTitle;
            if (title != null) {
                alert.mTitle = title;
                TextView textView = alert.mTitleView;
                if (textView != null) {
                    textView.setText(title);
                }
            }
            Drawable icon = alertParams.mIcon;
            if (icon != null) {
                alert.mIcon = icon;
                alert.mIconId = 0;
                ImageView iconView = alert.mIconView;
                if (iconView != null) {
                    // 0 is View.VISIBLE, so an icon view hidden earlier is shown once a drawable
                    // is supplied.
                    iconView.setVisibility(0);
                    alert.mIconView.setImageDrawable(icon);
                }
            }
        }
        CharSequence message = alertParams.mMessage;
        if (message != null) {
            alert.mMessage = message;
            TextView textView2 = alert.mMessageView;
            if (textView2 != null) {
                textView2.setText(message);
            }
        }
        CharSequence charSequence = alertParams.mPositiveButtonText;
        if (charSequence != null) {
            // -1 and -3 are the DialogInterface ids for the positive and neutral buttons, and a
            // button is added only when its text is set.
            alert.setButton(-1, charSequence, alertParams.mPositiveButtonListener);
        }
        CharSequence charSequence2 = alertParams.mNeutralButtonText;
        if (charSequence2 != null) {
            alert.setButton(-3, charSequence2, alertParams.mNeutralButtonListener);
        }
        // The list view is inflated without a parent, and its item layout is the single-choice one
        // when mIsSingleChoice is set.
        if (alertParams.mAdapter != null) {
            AlertController$RecycleListView lv = (AlertController$RecycleListView) alertParams.mInflater.inflate(alert.mListLayout, (ViewGroup) null);
            int i = alertParams.mIsSingleChoice ? alert.mSingleChoiceItemLayout : alert.mListItemLayout;
            ListAdapter listAdapter = alertParams.mAdapter;
            if (listAdapter == null) {
                listAdapter = new AlertController$CheckedItemAdapter(alertParams.mContext, i);
            }
            alert.mAdapter = listAdapter;
            alert.mCheckedItem = alertParams.mCheckedItem;
            if (alertParams.mOnClickListener != null) {
                // Item clicks go to a listener that is given both the params and the controller.
                lv.setOnItemClickListener(new AlertController$AlertParams$3(0, alertParams, alert));
            }
            if (alertParams.mIsSingleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE.
                lv.setChoiceMode(1);
            }
            alert.mListView = lv;
        }
        alertParams.getClass();
        // Cancelable, cancel-on-outside-touch and the null cancel/dismiss listeners are fixed
        // values, and only the key listener is copied from the params.
        dialog.setCancelable(true);
        alertParams.getClass();
        dialog.setCanceledOnTouchOutside(true);
        alertParams.getClass();
        dialog.setOnCancelListener(null);
        alertParams.getClass();
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = alertParams.mOnKeyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    /**
     * Gives the child's outer end along the axis: edge plus decor inset plus margin. Horizontally,
     * right 100, inset 4 and margin 8 give 112. The getClass call throws a NullPointerException
     * when mPool is null.
     */
    public int getChildEnd(View view) {
        switch (this.mPoolSize) {
            case 1:
                ViewGroup.MarginLayoutParams margins2 = (RecyclerView$LayoutParams) view.getLayoutParams();
                RecyclerView$LayoutManager layoutManager2 = (RecyclerView$LayoutManager) this.mPool;
                layoutManager2.getClass();
                Rect rect2 = ((RecyclerView$LayoutParams) view.getLayoutParams()).mDecorInsets;
                return view.getRight() + rect2.right + margins2.rightMargin;
            default:
                ViewGroup.MarginLayoutParams margins = (RecyclerView$LayoutParams) view.getLayoutParams();
                RecyclerView$LayoutManager layoutManager = (RecyclerView$LayoutManager) this.mPool;
                layoutManager.getClass();
                Rect rect = ((RecyclerView$LayoutParams) view.getLayoutParams()).mDecorInsets;
                return view.getBottom() + rect.bottom + margins.bottomMargin;
        }
    }

    /**
     * Mirrors getChildEnd on the leading side by subtracting the inset and margin. Vertically, top
     * 50, inset 2 and margin 6 give 42.
     */
    public int getChildStart(View view) {
        switch (this.mPoolSize) {
            case 1:
                ViewGroup.MarginLayoutParams margins2 = (RecyclerView$LayoutParams) view.getLayoutParams();
                RecyclerView$LayoutManager layoutManager2 = (RecyclerView$LayoutManager) this.mPool;
                layoutManager2.getClass();
                Rect rect2 = ((RecyclerView$LayoutParams) view.getLayoutParams()).mDecorInsets;
                return (view.getLeft() - rect2.left) - margins2.leftMargin;
            default:
                ViewGroup.MarginLayoutParams margins = (RecyclerView$LayoutParams) view.getLayoutParams();
                RecyclerView$LayoutManager layoutManager = (RecyclerView$LayoutManager) this.mPool;
                layoutManager.getClass();
                Rect rect = ((RecyclerView$LayoutParams) view.getLayoutParams()).mDecorInsets;
                return (view.getTop() - rect.top) - margins.topMargin;
        }
    }

    /**
     * Gives the content end of the parent: for axis 1, width 320 minus right padding 16 gives 304,
     * and otherwise height minus bottom padding.
     */
    public int getParentEnd() {
        switch (this.mPoolSize) {
            case 1:
                RecyclerView$LayoutManager layoutManager2 = (RecyclerView$LayoutManager) this.mPool;
                return layoutManager2.mWidth - layoutManager2.getPaddingRight();
            default:
                RecyclerView$LayoutManager layoutManager = (RecyclerView$LayoutManager) this.mPool;
                return layoutManager.mHeight - layoutManager.getPaddingBottom();
        }
    }

    /**
     * Pops the most recently released object (LIFO), or returns null when empty. The vacated slot
     * is nulled so the pool no longer references the handed-out object.
     */
    public Object acquire() {
        int i = this.mPoolSize;
        if (i > 0) {
            int i2 = i - 1;
            Object obj = this.mPool;
            Object obj2 = ((Object[]) obj)[i2];
            ((Object[]) obj)[i2] = null;
            this.mPoolSize = i - 1;
            return obj2;
        }
        return null;
    }

    /**
     * Each field listed in REQUIRED_FIELDS for the type must be present or an
     * IllegalStateException names it. A type outside that table's range throws an index exception
     * instead. Inside the same loop, a burn-in-protection icon or small image is accepted only
     * alongside its normal counterpart.
     */
    public ComplicationData build() {
        for (String str : ComplicationData.REQUIRED_FIELDS[this.mPoolSize]) {
            Object obj = this.mPool;
            if (!((Bundle) obj).containsKey(str)) {
                int i = this.mPoolSize;
                // The capacity of 39 extra chars covers the fixed text around the field name.
                StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 39);
                sb.append("Field ");
                sb.append(str);
                sb.append(" is required for type ");
                sb.append(i);
                throw new IllegalStateException(sb.toString());
            }
            if (((Bundle) obj).containsKey("ICON_BURN_IN_PROTECTION") && !((Bundle) obj).containsKey("ICON")) {
                throw new IllegalStateException("Field ICON must be provided when field ICON_BURN_IN_PROTECTION is provided.");
            }
            if (((Bundle) obj).containsKey("SMALL_IMAGE_BURN_IN_PROTECTION") && !((Bundle) obj).containsKey("SMALL_IMAGE")) {
                throw new IllegalStateException("Field SMALL_IMAGE must be provided when field SMALL_IMAGE_BURN_IN_PROTECTION is provided.");
            }
        }
        return new ComplicationData(this);
    }

    /**
     * Passing null removes the field, so a value cleared this way becomes missing for build()'s
     * required-field check.
     */
    public void putFieldIfNotNull(Parcelable value, String fieldName) {
        ComplicationData._access$600(this.mPoolSize, fieldName);
        Object obj = this.mPool;
        if (value == null) {
            ((Bundle) obj).remove(fieldName);
        } else if (((Object) value) instanceof String) {
            ((Bundle) obj).putString(fieldName, (String) (Object) value);
        } else {
            ((Bundle) obj).putParcelable(fieldName, value);
        }
    }

    /**
     * Scans only the live slots for the same reference and throws if the object is already pooled.
     * When the pool is full the object is dropped silently: with capacity 2 and two items held,
     * release does nothing.
     */
    public void release(Object obj) {
        boolean found = false;
        int i = 0;
        while (true) {
            int i2 = this.mPoolSize;
            if (i >= i2) {
                break;
            } else if (((Object[]) this.mPool)[i] == obj) {
                found = true;
                break;
            } else {
                i++;
            }
        }
        if (found) {
            throw new IllegalStateException("Already in the pool!");
        }
        Object obj2 = this.mPool;
        int length = ((Object[]) obj2).length;
        int i3 = this.mPoolSize;
        if (i3 < length) {
            ((Object[]) obj2)[i3] = obj;
            this.mPoolSize = i3 + 1;
        }
    }
}
