// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package adsclient;

import com.google.android.gms.internal.ads.jh;

public final class AdsSdkComponents {
    public static final AdsSdkComponents instance = new AdsSdkComponents();

    public final FlagReader flagReader = new FlagReader();

    public static final class FlagReader {
        public Object readFlag(jh.Flag flag) {
            return flag.value;
        }
    }
}
