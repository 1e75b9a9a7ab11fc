// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package com.google.android.gms.internal.ads;

import android.content.Context;

/** SDK flags; ha is the flag that allows initialising off the calling thread (off here). */
public final class jh {
    public static final class Flag {
        public final Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object j() {
            return value;
        }
    }

    public static final Flag ha = new Flag(Boolean.FALSE);

    /** Loads the flags for the context; the stand-in has no remote flags. */
    public static void a(Context context) {
    }
}
