// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package adsexecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    public static final Executor lightweightExecutor = Executors.newSingleThreadExecutor();
}
