// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package adsclient;

import android.content.Context;

/** Runs the initialization on an executor's thread; both class ids do the same. */
public final class InitTask implements Runnable {
    private final MobileAdsSettingManager manager;
    private final Context context;
    private final int classId;

    public InitTask(MobileAdsSettingManager manager, Context context, int classId) {
        this.manager = manager;
        this.context = context;
        this.classId = classId;
    }

    @Override
    public void run() {
        manager.startInitialization(context);
    }
}
