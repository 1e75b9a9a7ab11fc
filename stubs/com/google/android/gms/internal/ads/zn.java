// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package com.google.android.gms.internal.ads;

/** App metadata support handed to the settings service. */
public final class zn {
}
