// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package com.google.android.gms.internal.ads;

/** Switches for initialising on a background (a) or a lightweight (b) thread; both off. */
public final class li {
    public static final jh.Flag a = new jh.Flag(Boolean.FALSE);
    public static final jh.Flag b = new jh.Flag(Boolean.FALSE);
}
