// Stand-in for the ads SDK that BaseApplication reaches under R8 names: it initialises at once and
// never serves an ad (ad services are not rebuilt here).
package adsclient;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import adsapi.RequestConfiguration;
import helpers.InitializationListener;

public final class MobileAdsSettingManager {
    private static final MobileAdsSettingManager INSTANCE = new MobileAdsSettingManager();

    public final Object lock = new Object();
    public final Object settingManagerLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final List<InitializationListener> listeners = new ArrayList<>();
    public Object settingManager;
    public final Object requestConfiguration = new RequestConfiguration();

    public static MobileAdsSettingManager getInstance() {
        return INSTANCE;
    }

    /** Empty: no ad network reports a status here. */
    public String getInitializationStatus() {
        return initialized ? "READY" : "NOT_READY";
    }

    public void ensureSettingManager(Context context) throws RemoteException {
        if (settingManager == null) {
            settingManager = new MobileAdsService();
        }
    }

    /** Completes at once and tells every waiting listener. */
    public void startInitialization(Context context) {
        List<InitializationListener> waiting;
        synchronized (lock) {
            initializing = false;
            initialized = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (InitializationListener listener : waiting) {
            listener.onInitializationComplete(getInitializationStatus());
        }
    }
}
