/*
 * Holds a shortcut tap area's key, fixed position (both set to -1), and mutable size and point
 * fields that start at 0. The context is only null-checked and not stored.
 */
package velleza.islamaallahwatch.quranwatchface.shortcut;

import velleza.islamaallahwatch.quranwatchface.IslamicWatchFace;

import kotlin.jvm.internal.Intrinsics;

public final class ButterflyCheckInteractiveArea {

	public final String mKeyValue;

    public final float mTPosX;

    public final float mTPosY;

    public float mTAreaW;

    public float mTAreaH;

    public float mPX;

    public float mPY;

    public ButterflyCheckInteractiveArea( IslamicWatchFace context, String pKey) {
        Intrinsics.checkNotNullParameter(context, "context");
    	this.mKeyValue = pKey;
        this.mTPosX = -1;
        this.mTPosY = -1;
    }

}
